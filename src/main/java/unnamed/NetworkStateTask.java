/*
 * Captures a connectivity flag so that it can be delivered later, on whatever thread runs the
 * task.
 */
package unnamed;

/** Tells a callback's listener whether the network is connected. */
public final class NetworkStateTask implements Runnable {
    public final NetworkStateCallback callback;
    public final boolean isConnected;
    public final int mode;

    public NetworkStateTask(NetworkStateCallback callback, boolean isConnected, int mode) {
        this.callback = callback;
        this.isConnected = isConnected;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The listener is read when the task runs, not when it is built.
        this.callback.listener.onConnectivityChanged(this.isConnected);
    }
}
