/*
 * Stores the given presenter directly in the fragment's draftedFormsListPresenter field, replacing
 * any earlier value.
 */
package com.callevik.android.ui.form.drafts;

import com.callevik.android.ui.chat.ChatListView;

public final class DraftedFormsPresenterInjector {

    public static void injectPresenter(
            DraftedFormsFragment fragment,
            DraftedFormsListPresenter<ChatListView> presenter
    ) {
        fragment.draftedFormsListPresenter = presenter;
    }

}
