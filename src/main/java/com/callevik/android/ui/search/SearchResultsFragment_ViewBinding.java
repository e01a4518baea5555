/*
 * Reuses the chat list binding for the search results fragment, then also loads the color name
 * array into chatBubbleColorCodes.
 */
package com.callevik.android.ui.search;

import android.view.View;

import com.callevik.android.R;
import com.callevik.android.ui.chat.ChatListFragment_ViewBinding;

public final class SearchResultsFragment_ViewBinding extends ChatListFragment_ViewBinding {
    public SearchResultsFragment_ViewBinding(SearchResultsFragment target, View source) {
        // The parent binds the shared chat list views first.
        super(target, source);

        target.chatBubbleColorCodes = source.getContext().getResources().getStringArray(R.array.name_colors_array);
    }
}
