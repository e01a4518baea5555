/*
 * Toast-capable view that the presenter closes once a submission has been recorded.
 */
package com.callevik.android.ui.createPost;

import com.callevik.android.ui.base.ToastView;

public interface CreatePostView extends ToastView {

    void close();

}
