package app.connectivity;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import app.networkcheck.ConnectivityCheckBuilder;

/**
 * A Network Connectivity Checker for monitoring
 * network connectivity changes
 *
 *
 */
public class ConnectivityMonitor {

    /**
     * Only instance creation takes the lock; this set is not guarded by it.
     */
    private Set<NetworkChecker> checkers;
    /**
     * Held weakly, so once the context is gone no new checker can be built.
     */
    private WeakReference<Context> contextRef;
    /**
     * Volatile is needed for the double-checked locking in getInstance.
     */
    private static volatile ConnectivityMonitor instance;
    private static final Object lock = new Object();

    private ConnectivityMonitor(Context context) {
        checkers = new HashSet<>();
        // Keeps the application context, not the caller's, and the context passed on later calls
        // is ignored.
        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    /**
     * @param context the context to bind
     * @return the shared instance of {@link ConnectivityMonitor}
     */
    public static ConnectivityMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectivityMonitor(context);
                }
            }
        }
        return instance;
    }

    /**
     * @param listener receives changes on the network state changes
     * @param type     network type to check
     * @return the shared instance of {@link ConnectivityMonitor}
     */
    public ConnectivityMonitor addCheckForType(int type, NetworkChecker.StateListener listener) {
        Context ctx = contextRef.get();
        if (ctx != null) {
            // If the context is gone, no checker is added, but the existing ones are still started
            // below.
            checkers.add(new ConnectivityCheckBuilder().build(ctx, type, listener));
        }
        // Starts every registered checker on each add, including ones already running.
        startChecks();
        return instance;
    }

    /**
     * Starts all checks
     */
    public void startChecks() {
        for (NetworkChecker check : checkers) {
            check.start();
        }
        if (checkers.size() > 0) {
            Log.i("ConnectivityChecker", "started ConnectivityChecker");
        }
    }

    /**
     * Stops all checks
     */
    public void stopChecks() {
        for (NetworkChecker check : checkers) {
            check.stop();
        }
    }

    /**
     * @param stateListener receives changes on the network state changes
     * @return the shared instance of {@link ConnectivityMonitor}
     */
    public ConnectivityMonitor addCheck(NetworkChecker.StateListener stateListener) {
        // Uses -1 as the type; ConnectivityCheckBuilder decides what it means.
        return addCheckForType(-1, stateListener);
    }
}
