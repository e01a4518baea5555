package com.callevik.android.ui.chat;

import android.content.Context;
import android.view.View;

import com.callevik.android.R;

/**
 * All views are bound by ChatListFragment_ViewBinding, which also supplies unbind.
 */
public class ChatSearchResultFragment_ViewBinding extends ChatListFragment_ViewBinding {

    public ChatSearchResultFragment_ViewBinding(ChatSearchResultFragment target, View source) {
        super(target, source);

        Context context = source.getContext();
        // The super constructor already loaded this same array into the target.
        target.chatBubbleColorCodes = context.getResources().getStringArray(R.array.name_colors_array);
    }
}
