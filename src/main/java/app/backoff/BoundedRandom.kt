package app.backoff

import java.util.Random

/**
 * Returns a random delay in `[0, delay)` below the exponential delay,
 * or the delay itself once it has reached the upper bound.
 */
class BoundedRandom(
    private val lowerBound: Long,
    private val upperBound: Long,
    private val random: Random
) : BackoffStrategy {
    private val source = ExponentialBackoff(lowerBound, upperBound)
    override fun getDelayMillis(attempt: Int): Long {
        val delay = source.getDelayMillis(attempt)
        // At the cap the delay is returned unchanged. Below it, a value in [0, delay) is drawn, so
        // a delay of 800 gives 0 to 799.
        return if (delay == upperBound) delay else randomBelow(delay)
    }

    private fun randomInRange(range: LongRange): Long {
        return range.start + random.nextInt((range.endInclusive - range.start).toInt())
    }

    private fun randomBelow(upper: Long): Long {
        return randomInRange(0L..upper)
    }
}
