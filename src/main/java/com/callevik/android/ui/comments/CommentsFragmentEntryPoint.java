/*
 * Declares how the comments fragment receives its fields from the component.
 */
package com.callevik.android.ui.comments;

public interface CommentsFragmentEntryPoint {

    void injectCommentsFragment(CommentsFragment commentsFragment);
}
