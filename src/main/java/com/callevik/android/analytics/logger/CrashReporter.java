package com.callevik.android.analytics.logger;

/**
 * Entry point for crash reporting. The reporting hooks currently do nothing.
 */
public class CrashReporter {

    /**
     * A static variable that only has reference to the CrashReporter instance. This
     * volatile keyword makes sure that the variable is not stored in CPU cache and
     * always read from the memory.
     */
    private static volatile CrashReporter instance;

    /**
     * Returns unique instance of this class. This implementation uses Double-Checked
     * Locking. This ensures that subsequent calls after initializing the class
     * do not incur the overheads of synchronization.
     *
     * @return unique instance of this CrashReporter class.
     */
    public static CrashReporter getInstance() {
        // Double-checked locking on a volatile field, so only the first calls take the lock.
        if (instance == null) {
            synchronized (CrashReporter.class) {
                if (instance == null) {
                    instance = new CrashReporter();
                }
            }
        }
        return instance;
    }

    /**
     * This does nothing; message and tag are dropped.
     */
    public static void log(final String message, final String tag) {
    }

    /**
     * This does nothing, so the lock guards no state.
     */
    public synchronized void flush() {
    }

    /**
     * @param exception thrown that caused the crash.
     */
    public void recordException(final Throwable exception) {
    }
}
