/*
 * Declares the injection hook that supplies dependencies to a CommentsActivity instance.
 */
package com.callevik.android.ui.comments;

public interface CommentsActivityComponent {

    void injectInto(CommentsActivity activity);
}
