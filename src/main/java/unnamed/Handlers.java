/*
 * Makes one main-looper Handler on the first call; synchronized so that concurrent first calls
 * share it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler is created lazily and then reused for every caller.
 */
public final class Handlers {
    private static Handler mainHandler;

    public static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
