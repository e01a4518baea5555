// Stand-in for MPAndroidChart's AxisBase, not the real one: an axis' settings and its label formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private ValueFormatter valueFormatter = new ValueFormatter() {
    };
    private boolean drawGridLines = true, centerAxisLabels;
    private float granularity = 1f, axisMinimum = Float.NaN, axisMaximum = Float.NaN;
    private int labelCount = 6;

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public void setGranularity(float granularity) { this.granularity = granularity; }
    public void setLabelCount(int count) { labelCount = count; }
    public void setCenterAxisLabels(boolean enabled) { centerAxisLabels = enabled; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public void setAxisMaximum(float max) { axisMaximum = max; }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
