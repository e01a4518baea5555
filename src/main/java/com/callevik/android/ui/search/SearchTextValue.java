/*
 * Holds one search text string, fixed at construction.
 */
package com.callevik.android.ui.search;

public class SearchTextValue {

    private final String value;

    public SearchTextValue(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
