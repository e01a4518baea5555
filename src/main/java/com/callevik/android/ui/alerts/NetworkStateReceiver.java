/*
 * Tracks connectivity from broadcasts and fans the result out to listeners. Each broadcast with
 * extras re-reads the active network, updates a three-state flag and calls every listener, even
 * when nothing changed; a listener added later hears the last known state at once.
 */
package com.callevik.android.ui.alerts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashSet;
import java.util.Set;

public class NetworkStateReceiver extends BroadcastReceiver {

    public interface Listener {
        void onConnected();
        void onDisconnected();
    }

    protected Set<Listener> listeners = new HashSet<>();
    /**
     * Stays null until a broadcast settles the state; while null, no listener is called.
     */
    protected Boolean connected = null;

    public NetworkStateReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
            connected = true;
        } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
            // Only an explicit no-connectivity extra marks offline; any other non-connected
            // broadcast keeps the last value.
            connected = false;
        }

        notifyAllListeners();
    }

    private void notifyListener(Listener listener) {
        if (connected == null || listener == null) {
            return;
        }

        if (connected) {
            listener.onConnected();
        } else {
            listener.onDisconnected();
        }
    }

    private void notifyAllListeners() {
        for (Listener l : listeners) {
            notifyListener(l);
        }
    }

    public void addListener(Listener l) {
        // HashSet ignores a duplicate, yet it still gets the immediate state call below.
        listeners.add(l);
        notifyListener(l);
    }

    public void removeListener(Listener l) {
        listeners.remove(l);
    }
}
