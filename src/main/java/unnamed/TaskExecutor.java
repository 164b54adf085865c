package unnamed;

import java.io.Closeable;
import java.io.IOException;

/** Runs tasks on worker threads or the main thread. */
public abstract class TaskExecutor {
    /** Closes closeable; a failure to close is added to cause, or thrown when there is none. */
    public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        // With no pending failure, any error from close propagates straight to the caller.
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeError) {
            // Suppressed rather than thrown, so the original cause still propagates and the close
            // error is not lost.
            cause.addSuppressed(closeError);
        }
    }
}
