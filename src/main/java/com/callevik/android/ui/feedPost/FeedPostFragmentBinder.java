/*
 * Sets the fragment's presenter by direct field assignment, so that field must stay reachable from
 * this package.
 */
package com.callevik.android.ui.feedPost;

public final class FeedPostFragmentBinder {
    public static void setPresenter(FeedAndPostFragment instance, FeedPostPresenter<FeedPostView> presenter) {
        instance.presenter = presenter;
    }
}
