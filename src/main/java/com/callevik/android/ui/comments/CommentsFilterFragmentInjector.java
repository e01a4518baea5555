/*
 * Assigns the filter presenter directly to the fragment's package-visible field during member
 * injection.
 */
package com.callevik.android.ui.comments;

import com.callevik.android.ui.search.SearchView2;

public final class CommentsFilterFragmentInjector {

    public static void injectPresenter(CommentsFilterFragment fragment, CommentsFilterPresenter<SearchView2> presenter) {
        fragment.presenter = presenter;
    }
}
