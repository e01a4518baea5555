/*
 * Runs the chat list bindings through ChatListFragment_ViewBinding, then loads the
 * name_colors_array string array from the source view's resources into chatBubbleColorCodes.
 */
package com.callevik.android;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.callevik.android.ui.chat.ChatListFragment_ViewBinding;

public class AllDataFragment_ViewBinding extends ChatListFragment_ViewBinding {

    public AllDataFragment_ViewBinding(AllDataFragment target, View source) {
        super(target, source);

        Context context = source.getContext();
        Resources res = context.getResources();
        target.chatBubbleColorCodes = res.getStringArray(R.array.name_colors_array);
    }
}
