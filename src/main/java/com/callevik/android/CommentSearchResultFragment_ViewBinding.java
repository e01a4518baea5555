/*
 * Binds the search-result fragment: after the parent chat list binding runs, fills its chat bubble
 * color array from the name colors string array resource.
 */
package com.callevik.android;

import android.view.View;

import com.callevik.android.ui.chat.ChatListFragment_ViewBinding;

public class CommentSearchResultFragment_ViewBinding extends ChatListFragment_ViewBinding {
    public CommentSearchResultFragment_ViewBinding(CommentSearchResultFragment target, View view) {
        super(target, view);
        target.chatBubbleColorCodes = view.getContext().getResources().getStringArray(R.array.name_colors_array);
    }
}
