/*
 * The contract a feed screen implements so its presenter can show loading, read and replace the
 * post list, track visible positions, page count and cursor, remove a post by id and apply
 * DiffUtil results.
 */
package com.callevik.android.ui.feedPost;

import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.base.ToastView;

import java.util.List;
import java.util.UUID;

public interface FeedPostView extends ToastView {

    void showLoading();

    void hideLoading();

    /* Getters and setters */
    void setFirstVisible(Integer integer);

    void setLastVisible(Integer integer);

    String getCursor();

    List<SPNewsFeedModel> getPosts();

    void setPageCount(Integer integer);

    void removePost(UUID postId);

    void dispatchDiffResult(androidx.recyclerview.widget.DiffUtil.DiffResult result);

    void setSelectedIndex(Integer postsCount);

    void setPosts(List<SPNewsFeedModel> response);
}
