// Stand-in for MPAndroidChart's ValueFormatter, not the real one: turns a value into its label (by default the number itself).
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
