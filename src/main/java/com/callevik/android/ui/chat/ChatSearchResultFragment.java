/*
 * Shows chat search results by reusing the chat list fragment's layout and list handling, with the
 * bottom view, the down button and load-more turned off. On create it copies the unread count,
 * group-chat flag, group and member from the regular chat list presenter into a
 * ChatSearchResultPresenter. It then installs that presenter as chatListPresenter, so list loading
 * in the base classes goes through search. The presenter calls back into getFullSearchQuery for
 * the server query and into getFilters for the local database filter.
 */
package com.callevik.android.ui.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindArray;

import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFilter;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.reports.ResourceReference;
import com.callevik.android.ui.search.FullSearchQueryDto;
import com.callevik.android.ui.search.Order;
import com.callevik.android.ui.search.SearchQuery;
import com.callevik.android.ui.search.SearchQueryDto;
import com.callevik.android.ui.search.SearchTextUtils;
import com.callevik.android.ui.search.SearchView2;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatSearchResultFragment extends ChatSearchResultInjectBase implements SearchView2 {

    /**
     * ChatSearchResultFragment_ViewBinding fills this field separately; it hides the inherited
     * field of the same name, which the base binding fills.
     */
    @BindArray(R.array.name_colors_array)
    String[] chatBubbleColorCodes;
    ChatSearchResultPresenter<SearchView2> presenter;
    ModelGroup group;
    /**
     * Keyed by filter name such as "Sender", "Chats", "Chat Type", "Contains" or "Date"; the shape
     * of each value's answer depends on its key.
     */
    HashMap<String, ModelFilter> filters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter must already be assigned once super.onCreate returns. The values are copied
        // once, so later changes on the chat list presenter are not seen here.
        presenter.unreadCount = getChatListPresenter().unreadCount;
        presenter.isGroupChat = getChatListPresenter().isGroupChat;
        presenter.listGroup = getChatListPresenter().group;
        presenter.groupMember = getChatListPresenter().groupMember;
        // After this cast, base-class code that uses chatListPresenter talks to the search
        // presenter.
        chatListPresenter = (ChatListPresenter<ChatListView>) (ChatListPresenter) presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // The bottom view is set GONE so it takes no space in the results layout.
        mBottomViewLinearLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public FullSearchQueryDto getFullSearchQuery() {
        // One top-level GroupChat query joins one sub-query per filter key with AND, and results
        // are ordered by timestamp ascending. For example, filters {"Sender": [ids], "Date":
        // {from, to}} give an IN on fromUserId and a Range on localTimestamp. HashMap iteration
        // gives no fixed order for these sub-queries.
        FullSearchQueryDto fullSearchQueryDto = new FullSearchQueryDto();
        ArrayList<Order> order = new ArrayList<>();
        ArrayList<SearchQueryDto> searchQueries = new ArrayList<>();
        Order o = new Order();
        o.setKey("timestamp");
        o.setDirection("ASC");
        order.add(o);
        SearchQuery sq = new SearchQuery();
        sq.setFrom(null);
        sq.setType("GroupChat");
        sq.setOperator("AND");
        ArrayList<SearchQuery> queries = new ArrayList<>();
        sq.setSearchQueries(queries);
        for (String key : filters.keySet()) {
            SearchQuery eq = new SearchQuery();
            ModelFilter modelFilter = filters.get(key);
            switch (key) {
                case "Sender":
                    eq.setOperator("IN");
                    eq.setType("GroupChat");
                    eq.setKey("fromUserId");
                    eq.setStringValues((ArrayList<String>) modelFilter.getAnswer());
                    break;
                // The Chats filter's answer is not read; the sub-query always matches the
                // fragment's current group id.
                case "Chats":
                    eq.setOperator("EQUALS");
                    eq.setKey("groupId");
                    eq.setType("GroupChat");
                    eq.setValue(group.getGroupId().toString());
                    break;
                case "Chat Type":
                    eq.setOperator("IN");
                    eq.setType("GroupChat");
                    eq.setKey("type");
                    eq.setStringValues((ArrayList<String>) modelFilter.getAnswer());
                    break;
                case "Contains":
                    // The Contains answer is a map whose "Contains" entry holds the text to search
                    // for.
                    HashMap<String, Object> contains = (HashMap<String, Object>) modelFilter.getAnswer();
                    eq.setKey("text");
                    eq.setOperator("CONTAINS");
                    eq.setType("GroupChat");
                    eq.setValue(String.valueOf(contains.get("Contains")));
                    break;
                case "Date":
                    eq.setOperator("Range");
                    eq.setType("GroupChat");
                    eq.setKey("localTimestamp");
                    // The Date answer is a map with "from" and "to" entries, passed on in their
                    // toString forms.
                    HashMap<String, Object> from = (HashMap<String, Object>) modelFilter.getAnswer();
                    eq.setFrom(from.get("from").toString());
                    eq.setTo(from.get("to").toString());
                    break;
            }
            queries.add(eq);
        }
        // The resource reference scopes the whole query to this group.
        ResourceReference resourceReference = new ResourceReference();
        resourceReference.setGroupId(group.getGroupId());

        SearchQueryDto searchQueryDto = new SearchQueryDto();
        searchQueryDto.setSearchQuery(sq);
        searchQueryDto.setResourceReference(resourceReference);
        searchQueries.add(searchQueryDto);

        fullSearchQueryDto.setOrder(order);
        fullSearchQueryDto.setSearchQueries(searchQueries);
        return fullSearchQueryDto;
    }

    @Override
    public void updateDownFabVisibility() {
        // Kept hidden on every call, whatever the scroll position.
        downFabFrameLayout.setVisibility(View.GONE);
    }

    public void onSearchStarted() {

    }

    @Override
    public String getSearchSeparator() {
        return SearchTextUtils.getSeparator(this);
    }

    @Override
    public HashMap getFilters() {
        return this.filters;
    }

    @Override
    public void setLoadingMore(boolean isLoading) {
        // The flag is ignored; the progress bar is hidden in both cases.
        hideProgressBar();
    }

    public void onChatSelected(ModelChat chat) {

    }

    public boolean isLoadMoreEnabled() {
        // Paging is off for search results.
        return false;
    }

    public void onSearchRefreshed() {

    }

    public void onSearchStopped() {

    }

    @Override
    public void showEmptyState(int stringId, int resId, int subtextId) {
        // The passed ids are ignored; the no-result image and texts are always shown.
        getRecyclerView().showEmptyViewWithSubtext(R.string.no_search_result_found, R.drawable.ic_no_results_image, R.string.please_start_a_new_search);
    }
}
