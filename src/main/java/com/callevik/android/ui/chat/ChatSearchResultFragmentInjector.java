/*
 * Writes the given presenter straight into the fragment's presenter field, with no construction or
 * checks.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.ui.search.SearchView2;

public final class ChatSearchResultFragmentInjector {
    public static void injectPresenter(ChatSearchResultFragment target, ChatSearchResultPresenter<SearchView2> presenter) {
        target.presenter = presenter;
    }
}
