/*
 * View contract for search results: search terms, filters, empty state, and hiding loading.
 */
package com.callevik.android.ui.search;

import java.util.ArrayList;
import java.util.HashMap;

public interface SearchResultsView {
    ArrayList<String> getSearchTerms();

    void showEmptyState();

    void setFilters(HashMap filters);

    void hideLoading();
}
