/*
 * Chat list view that also exposes what search presenters read: the full query, the separator and
 * the filters.
 */
package com.callevik.android.ui.search;

import com.callevik.android.ui.chat.ChatListView;

import java.util.HashMap;

public interface SearchView2 extends ChatListView {

    FullSearchQueryDto getFullSearchQuery();

    String getSearchSeparator();

    HashMap getFilters();
}
