/*
 * Immutable snapshot of four frame counts: total, slow, jank and frozen. It turns each of the last
 * three into a whole-number share of the total and prints a short report. All three percentages go
 * through one helper, so they share its truncation and its zero-total rule.
 */
package com.callevik.android.performance.frame_rate;

import kotlin.text.StringsKt;

public final class FrameRateStats {

    private final long totalFrames, slowFrames, jankFrames, frozenFrames;

    public FrameRateStats(long totalFrames, long slowFrames, long jankFrames, long frozenFrames) {
        this.totalFrames = totalFrames;
        this.slowFrames = slowFrames;
        this.jankFrames = jankFrames;
        this.frozenFrames = frozenFrames;
    }

    // Share of the total frame count, in whole percent; 0 when no frames were counted
    private final long percentOf(long frames) {
        long total = this.totalFrames;
        if (total != 0) {
            // Integer division truncates, so 7 slow frames out of 30 gives 700 / 30 = 23, not
            // 23.3.
            return (frames * 100) / total;
        }
        return 0;
    }

    public final long frozenFramePercent() {
        return percentOf(this.frozenFrames);
    }

    public final long jankFramePercent() {
        return percentOf(this.jankFrames);
    }

    public final long slowFramePercent() {
        return percentOf(this.slowFrames);
    }

    @Override
    public String toString() {
        // trimIndent drops the leading and trailing blank lines and the shared twelve-space
        // indentation, which leaves three report lines starting at column zero.
        return StringsKt.trimIndent("\n" +
                "            Total Frames : " + totalFrames + ",\n" +
                "            Slow Frames  : " + slowFrames + " (" + slowFramePercent() + "%),\n" +
                "            Frozen Frames: " + frozenFrames + " ( " + frozenFramePercent() + "%)\n        ");
    }
}
