/*
 * Fallback row for posts the adapter maps to no known view type, such as -1; binding and clearing
 * both set its single text view to empty, so the row displays no post data.
 */
package com.callevik.android.ui.feedPost;

import android.view.View;
import android.widget.TextView;

import com.callevik.android.R;
import com.callevik.android.models.SPNewsFeedModel;

public class DefaultFeedPostViewHolder extends FeedPostViewHolder {
    TextView defaultTextView;

    /**
     * showMedia is accepted to match the other holders' constructors but is not kept.
     */
    public DefaultFeedPostViewHolder(View view, FeedPostDependencies listener, boolean showMedia) {
        super(view, listener);
        defaultTextView = (TextView) view.findViewById(R.id.default_text_view);
    }

    private void clearTextView() {
        defaultTextView.setText("");
    }

    private void clearDefaultText() {
        defaultTextView.setText("");
    }

    void bindModel(SPNewsFeedModel spNewsFeedModel) {
        bindDefaultContent(spNewsFeedModel);
    }

    void bindDefaultContent(SPNewsFeedModel spNewsFeedModel) {
        clearDefaultText();
    }

    void clearView() {
        clearTextView();
    }
}
