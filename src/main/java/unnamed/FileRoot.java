package unnamed;

import java.io.File;

/** A tree of files under rootDir. */
public abstract class FileRoot {
    public final File rootDir;

    public FileRoot(File rootDir) {
        this.rootDir = rootDir;
    }
}
