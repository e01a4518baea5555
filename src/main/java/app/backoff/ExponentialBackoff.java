/*
 * Computes a retry delay that doubles with each attempt, starting from an initial duration and
 * capped at a maximum. The constructor rejects a zero or negative value for either bound.
 */
package app.backoff;

public final class ExponentialBackoff implements BackoffStrategy {

    private final long initialDurationMillis;
    private final long maxDurationMillis;

    public ExponentialBackoff(long initialDurationMillis, long maxDurationMillis) {
        this.initialDurationMillis = initialDurationMillis;
        this.maxDurationMillis = maxDurationMillis;

        boolean initialPositive = initialDurationMillis > 0;
        if (!initialPositive) {
            String s = "initialDurationMillis, " + initialDurationMillis + ", must be positive";
            throw new IllegalArgumentException(s.toString());
        }

        boolean maxPositive = maxDurationMillis > 0;
        if (!maxPositive) {
            String s = "maxDurationMillis, " + maxDurationMillis + ", must be positive";
            throw new IllegalArgumentException(s.toString());
        }
    }

    @Override
    public long getDelayMillis(int attemptNumber) {
        // Example: with an initial 100 ms, attempt 3 gives 100 × 2^3 = 800 ms, and attempt 0 gives
        // the initial value itself. A huge attempt number makes the double Infinity, which the min
        // then clamps to the maximum.
        double backedOff = initialDurationMillis * Math.pow(2, attemptNumber);
        return (long) Math.min(maxDurationMillis, backedOff);
    }
}
