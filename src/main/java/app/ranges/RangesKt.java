/*
 * Static facade that forwards each call unchanged to the same-named RangesBase method. It covers
 * int and long max and min, int clamping, and builders for IntProgression and IntRange values.
 */
package app.ranges;

/**
 * Each wrapper is a direct pass-through, adding no checks or conversions of its own.
 */
public final class RangesKt extends RangesBase {
    public static int maxInt(int a, int b) {
        return RangesBase.maxInt(a, b);
    }

    public static long maxLong(long a, long b) {
        return RangesBase.maxLong(a, b);
    }

    public static int minInt(int a, int b) {
        return RangesBase.minInt(a, b);
    }

    public static long minLong(long a, long b) {
        return RangesBase.minLong(a, b);
    }

    public static int clampInt(int value, int minimum, int maximum) {
        return RangesBase.clampInt(value, minimum, maximum);
    }

    public static IntProgression rangeUntil(int from, int to) {
        return RangesBase.rangeUntil(from, to);
    }

    public static IntProgression stepProgression(IntProgression progression, int step) {
        return RangesBase.stepProgression(progression, step);
    }

    public static IntRange downTo(int from, int to) {
        return RangesBase.downTo(from, to);
    }
}
