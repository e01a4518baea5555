// Stand-in for MPAndroidChart's Transformer, not the real one: the chart's values-to-pixels mapping (here the identity).
package com.github.mikephil.charting.utils;

public class Transformer {
    private final ViewPortHandler viewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }
}
