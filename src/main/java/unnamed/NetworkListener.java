/*
 * Told of each change in connectivity; the flag is true when connected.
 */
package unnamed;

public interface NetworkListener {
    void onConnectivityChanged(boolean isConnected);
}
