/*
 * Assigns the comments presenter directly to the fragment's package-visible field.
 */
package com.callevik.android.ui.comments;

public final class CommentsFragmentInjector {

    public static void injectPresenter(CommentsFragment fragment, CommentsFragmentPresenter<CommentsFragmentView> presenter) {
        fragment.presenter = presenter;
    }
}
