/*
 * Abstract file root whose constructor rejects a null root directory.
 */
package unnamed;

import java.io.File;

public abstract class FileRootBase extends FileRoot {
    public FileRootBase(File rootDir) {
        // Java requires super first, so the parent constructor receives rootDir before the null
        // check runs.
        super(rootDir);
        RuntimeChecks.checkNotNullParameter("rootDir", rootDir);
    }
}
