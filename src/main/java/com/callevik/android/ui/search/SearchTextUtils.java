/*
 * Supplies the search term separator, which is a single space for any view passed.
 */
package com.callevik.android.ui.search;

public final class SearchTextUtils {

    public static String getSeparator(final SearchView2 view) {
        String separator = " ";
        return separator;
    }
}
