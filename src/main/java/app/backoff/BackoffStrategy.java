package app.backoff;

/**
 * Retry delay policy; callers pass the number of the attempt about to be made.
 */
public interface BackoffStrategy {
    /**
     * Returns the recommended delay in milliseconds before making the next attempt.
     *
     * @param attemptNumber The number of the attempt that will be made after this backoff.
     */
    long getDelayMillis(int attemptNumber);
}
