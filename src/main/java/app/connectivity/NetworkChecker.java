package app.connectivity;

/**
 * Interface to indicate that a checker or a service will be checking the
 * device's network state
 *
 */
public interface NetworkChecker extends ConnectivityCheck {

    /**
     * Listener passed through ConnectivityMonitor; addCheck registers it with type -1.
     */
    interface StateListener {

        /**
         * Reports connectivity and metering together for the given network type.
         */
        void onStateChanged(int networkType, boolean isConnected, boolean isMetered);
    }
}
