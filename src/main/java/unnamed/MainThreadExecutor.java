package unnamed;

import android.os.Looper;

import java.util.concurrent.Executors;

public final class MainThreadExecutor extends TaskExecutor {
    public Object cachedValue;

    public MainThreadExecutor() {
        Executors.newFixedThreadPool(4, new WorkerThreadFactory());
    }

    public final boolean isOnMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
