package com.callevik.android.enums;

/**
 * Whether a chart's data is aggregated into one series. intValue is what FormSearchQuery stores in
 * chartAggregationType; an unset column reads as 0, which is not COLLAPSED.
 */
public enum ChartAggregationType {
    COLLAPSED(1);

    public final int intValue;

    ChartAggregationType(int intValue) {
        this.intValue = intValue;
    }
}
