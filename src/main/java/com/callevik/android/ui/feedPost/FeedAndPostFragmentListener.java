/*
 * Lets an object receive the FeedAndPostFragment it works with through a single callback.
 */
package com.callevik.android.ui.feedPost;

public interface FeedAndPostFragmentListener {
    void attachFragment(FeedAndPostFragment fragment);
}
