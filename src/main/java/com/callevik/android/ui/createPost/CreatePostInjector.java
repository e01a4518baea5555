/*
 * Injection contract the generated component must implement for the create-post activity.
 */
package com.callevik.android.ui.createPost;

public interface CreatePostInjector {

    void inject(CreatePostActivity target);
}
