/*
 * Lets an object receive the FeedAndPostActivity it works with through a single callback.
 */
package com.callevik.android.ui.feedPost;

public interface FeedAndPostActivityListener {
    void attachActivity(FeedAndPostActivity activity);
}
