package app.connectivity;

/**
 * A check that can be started and stopped
 *
 *
 */
public interface ConnectivityCheck {

    /**
     * Called again every time ConnectivityMonitor adds a check, so implementations receive
     * repeated start calls.
     */
    void start();

    /**
     * Called by ConnectivityMonitor.stopChecks for every registered check.
     */
    void stop();
}
