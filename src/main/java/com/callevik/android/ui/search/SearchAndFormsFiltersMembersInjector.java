/*
 * Static helper that stores a presenter in SearchAndFormsFiltersFragment's presenter field during
 * member injection.
 */
package com.callevik.android.ui.search;

public final class SearchAndFormsFiltersMembersInjector {
    public static void injectPresenter(SearchAndFormsFiltersFragment searchAndFormsFiltersFragment,
                                       SearchAndFormsFiltersFragmentPresenter<Object> presenter) {
        searchAndFormsFiltersFragment.presenter = presenter;
    }
}
