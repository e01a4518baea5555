/*
 * Sets a search filter fragment's presenter field directly, as its member injection step.
 */
package com.callevik.android.ui.chat.searchfilter;

import chatsearch.SearchFilterMvpView;

public final class SearchFilterFragmentInjector {

    public static void injectPresenter(SearchFilterFragment fragment, SearchFilterPresenter<SearchFilterMvpView> presenter) {
        fragment.presenter = presenter;
    }
}
