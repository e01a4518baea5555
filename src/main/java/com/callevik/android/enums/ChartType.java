package com.callevik.android.enums;

/**
 * How a form analytics query is drawn. intValue is what FormSearchQuery stores in chartType; an
 * unset column reads as 0, which is LINE. toString gives the name the chart type picker shows.
 */
public enum ChartType {
    LINE(0, "Line"),
    BAR(1, "Bar"),
    PIE(2, "Pie"),
    TABLE(3, "Table");

    public final int intValue;
    private final String displayName;

    ChartType(int intValue, String displayName) {
        this.intValue = intValue;
        this.displayName = displayName;
    }

    /**
     * The type stored under value; an unknown value gives LINE.
     */
    public static ChartType fromInt(int value) {
        for (ChartType type : values()) {
            if (type.intValue == value) {
                return type;
            }
        }
        return LINE;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
