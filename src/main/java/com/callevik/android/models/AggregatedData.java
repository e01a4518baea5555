package com.callevik.android.models;

import java.util.ArrayList;

public class AggregatedData {


    /**
     * The sum of the numeric values; a value that is neither a number nor a numeric string is
     * skipped.
     */
    public static Double getSumOfItems(ArrayList<Object> values) {
        double sum = 0;
        for (Object value : values) {
            Double number = toDouble(value);
            if (number != null) {
                sum += number;
            }
        }
        return sum;
    }

    /**
     * The mean of the numeric values, counting only those that are numbers or numeric strings; 0
     * when there are none.
     */
    public static Double getAvgOfItems(ArrayList<Object> values) {
        double sum = 0;
        int count = 0;
        for (Object value : values) {
            Double number = toDouble(value);
            if (number != null) {
                sum += number;
                count++;
            }
        }
        return count == 0 ? 0d : sum / count;
    }

    private static Double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value == null) {
            return null;
        }
        try {
            return Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
