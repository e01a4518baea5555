/*
 * Sets the activity's presenter field directly, which is possible because both classes share a
 * package.
 */
package com.callevik.android.ui.createPost;

public final  class CreatePostMembersInjector  {
  public static void injectPresenter(CreatePostActivity instance, CreatePostPresenter<CreatePostView> presenter) {
    instance.presenter = presenter;

  }
}
