package app.networkcheck;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import java.util.HashSet;
import java.util.Set;

import app.connectivity.NetworkChecker;

/**
 * Builds a checker that follows the device's network through ConnectivityManager callbacks. A type
 * of -1 follows any internet network; ConnectivityManager.TYPE_WIFI or TYPE_MOBILE limit it to
 * that transport. The listener gets (type, connected, metered) on every change.
 */
public class ConnectivityCheckBuilder {

    public NetworkChecker build(Context context, final int type, final NetworkChecker.StateListener listener) {
        final ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (type == ConnectivityManager.TYPE_WIFI) {
            requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        }
        final NetworkRequest request = requestBuilder.build();
        return new NetworkChecker() {
            private final Set<Network> networks = new HashSet<Network>();
            private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    networks.add(network);
                    NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
                    boolean metered = capabilities == null ? manager.isActiveNetworkMetered()
                            : !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
                    listener.onStateChanged(type, true, metered);
                }

                @Override
                public void onLost(Network network) {
                    networks.remove(network);
                    listener.onStateChanged(type, !networks.isEmpty(), manager.isActiveNetworkMetered());
                }
            };
            private boolean started;

            @Override
            public void start() {
                if (started || manager == null) {
                    return;
                }
                networks.clear();
                manager.registerNetworkCallback(request, callback);
                started = true;
            }

            @Override
            public void stop() {
                if (!started) {
                    return;
                }
                manager.unregisterNetworkCallback(callback);
                started = false;
            }
        };
    }
}
