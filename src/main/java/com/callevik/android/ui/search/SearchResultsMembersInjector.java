/*
 * Static helper that sets SearchResultsFragment's searchResultsPresenter during injection.
 */
package com.callevik.android.ui.search;

public final class SearchResultsMembersInjector {
    public static void injectPresenter(SearchResultsFragment searchResultsFragment, SearchResultsPresenter<SearchView2> presenter) {
        searchResultsFragment.searchResultsPresenter = presenter;
    }
}
