/*
 * Receives connectivity callbacks and reposts each change to the main handler as a
 * NetworkStateTask. The task carries true when a network becomes available and false when one is
 * lost.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

/** @noinspection NullableProblems*/
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkListener listener;

    public NetworkStateCallback(NetworkListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onAvailable(Network network) {
        NetworkStateTask task = new NetworkStateTask(this, true, 0);
        Handlers.mainHandler().post(task);
    }

    @Override
    public void onLost(Network network) {
        NetworkStateTask task = new NetworkStateTask(this, false, 0);
        Handlers.mainHandler().post(task);
    }
}
