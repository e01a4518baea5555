/*
 * Row for view type 5, built from the loader layout; binding and clearing do nothing, so it shows
 * only what the layout inflates.
 */
package com.callevik.android.ui.feedPost;

import android.view.View;

import com.callevik.android.models.SPNewsFeedModel;

public class LoaderFeedPostViewHolder extends FeedPostViewHolder {
    public LoaderFeedPostViewHolder(View itemView, FeedPostDependencies listener, boolean showMedia) {
        super(itemView, listener);
    }

    void bindLoader(SPNewsFeedModel model) {
    }

    void clearView() {

    }
}
