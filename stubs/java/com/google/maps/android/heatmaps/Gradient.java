// Stand-in for Maps Utils' heat map Gradient, not the real one: colors and where each starts (0..1, ascending).
package com.google.maps.android.heatmaps;

public class Gradient {
    public final int[] mColors;
    public final float[] mStartPoints;

    public Gradient(int[] colors, float[] startPoints) {
        if (colors.length != startPoints.length) throw new IllegalArgumentException("colors and startPoints should be same length");
        if (colors.length == 0) throw new IllegalArgumentException("No colors have been defined");
        for (int i = 1; i < startPoints.length; i++) {
            if (startPoints[i] <= startPoints[i - 1]) throw new IllegalArgumentException("startPoints should be in increasing order");
        }
        mColors = colors.clone();
        mStartPoints = startPoints.clone();
    }
}
