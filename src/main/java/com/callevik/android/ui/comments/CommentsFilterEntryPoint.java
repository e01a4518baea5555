/*
 * Declares how the filter fragment receives its fields from the component.
 */
package com.callevik.android.ui.comments;

public interface CommentsFilterEntryPoint {

    void injectFilterFragment(CommentsFilterFragment filterFragment);
}
