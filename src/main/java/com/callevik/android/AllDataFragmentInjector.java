package com.callevik.android;

import com.callevik.android.ui.search.SearchView2;

public final class AllDataFragmentInjector {
    /**
     * Sets the field directly, so call this before the fragment first uses presenter.
     */
    public static void injectPresenter(AllDataFragment target, AllDataPresenter<SearchView2> presenter) {
        target.presenter = presenter;
    }
}
