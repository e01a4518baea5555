/*
 * Binds ChatSearchResultFragment. The parent binding fills the inherited views, then
 * chatBubbleColorCodes is loaded from the name_colors_array string-array resource of the source
 * view's context.
 */
package com.callevik.android;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.callevik.android.ui.chat.ChatListFragment_ViewBinding;

public class ChatSearchResultFragment_ViewBinding extends ChatListFragment_ViewBinding {
    public ChatSearchResultFragment_ViewBinding(ChatSearchResultFragment target, View source) {
        super(target, source);

        Context context = source.getContext();
        Resources res = context.getResources();
        target.chatBubbleColorCodes = res.getStringArray(R.array.name_colors_array);
    }
}
