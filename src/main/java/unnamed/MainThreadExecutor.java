/*
 * Task executor that can report whether the caller runs on the main looper's thread.
 */
package unnamed;

import android.os.Looper;

public final class MainThreadExecutor extends TaskExecutor {
    public Object cachedValue;

    public final boolean isOnMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
