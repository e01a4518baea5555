// Stand-in for Firebase Performance's Timer, not the real one: microseconds since it was made or reset.
package com.google.firebase.perf.util;

public class Timer {
    private long startNanos;

    public Timer() {
        reset();
    }

    private void reset() {
        startNanos = System.nanoTime();
    }

    public long getDurationMicros() {
        return (System.nanoTime() - startNanos) / 1000L;
    }
}
