/*
 * Assigns a presenter straight into the fragment's package-visible presenter field, so the
 * fragment gets its presenter without constructing one.
 */
package com.callevik.android.ui.comments;

import com.callevik.android.ui.search.SearchView2;

public final class CommentSearchResultInjector {

    public static void injectPresenter(CommentSearchResultFragment fragment,
                                       CommentSearchResultPresenter<SearchView2> presenter) {

        fragment.presenter = presenter;
    }
}
