/*
 * After the base binding, fills the fragment's chatBubbleColorCodes from the name colors
 * string-array resource, matching its @BindArray field.
 */
package com.callevik.android;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.callevik.android.ui.chat.ChatListFragment_ViewBinding;

public class SubmissionSearchResultFragment_ViewBinding extends ChatListFragment_ViewBinding {

    public SubmissionSearchResultFragment_ViewBinding(SubmissionSearchResultFragment target, View source) {
        super(target, source);

        Context context = source.getContext();
        Resources res = context.getResources();

        target.chatBubbleColorCodes = res.getStringArray(R.array.name_colors_array);
    }
}
