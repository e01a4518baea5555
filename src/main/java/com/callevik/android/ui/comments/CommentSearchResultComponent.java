/*
 * Declares the injection hook that supplies dependencies to a CommentSearchResultFragment
 * instance.
 */
package com.callevik.android.ui.comments;

public interface CommentSearchResultComponent {

    void injectInto(CommentSearchResultFragment fragment);
}
