/*
 * Binds SubmissionSearchResultFragment's views: it runs the chat list bindings first, then loads
 * chatBubbleColorCodes from the name_colors_array string array resource through the view's
 * context.
 */
package com.callevik.android.ui.search;

import android.view.View;

import com.callevik.android.R;
import com.callevik.android.ui.chat.ChatListFragment_ViewBinding;

public class SubmissionSearchResultFragment_ViewBinding extends ChatListFragment_ViewBinding {
    public SubmissionSearchResultFragment_ViewBinding(SubmissionSearchResultFragment submissionSearchResultFragment, View view) {
        super(submissionSearchResultFragment,view);
        submissionSearchResultFragment.chatBubbleColorCodes = view.getContext().getResources().getStringArray(R.array.name_colors_array);
    }
}
