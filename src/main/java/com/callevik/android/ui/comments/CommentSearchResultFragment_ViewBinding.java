/*
 * Binds the same views as the chat list binding, then loads the name color array from resources
 * into chatBubbleColorCodes, as the @BindArray field declares.
 */
package com.callevik.android.ui.comments;

import android.view.View;

import com.callevik.android.R;
import com.callevik.android.ui.chat.ChatListFragment_ViewBinding;

public class CommentSearchResultFragment_ViewBinding extends ChatListFragment_ViewBinding {

    public CommentSearchResultFragment_ViewBinding(CommentSearchResultFragment target, View source) {
        super(target, source);

        target.chatBubbleColorCodes = source.getContext().getResources().getStringArray(R.array.name_colors_array);
    }
}
