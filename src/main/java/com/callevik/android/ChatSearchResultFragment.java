/*
 * Shows group-chat search results in the parent chat list, with the bottom bar hidden and paging
 * turned off, since canLoadMore returns false. In k5 it copies the search host's member, group and
 * user state into its presenter, then installs that presenter as the parent's chatListPresenter,
 * so the parent's list calls reach the search presenter. The presenter reads the filter map
 * through getFilters and asks buildFilterObject for a server query built from the same map.
 * newInstance supplies the group whose id scopes that query.
 */
package com.callevik.android;

import com.callevik.android.ui.search.FullSearchQueryDto;
import com.callevik.android.ui.search.SearchQueryDto;
import com.callevik.android.ui.search.SearchQuery;
import com.callevik.android.ui.search.Order;
import com.callevik.android.ui.reports.ResourceReference;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindArray;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.di.component.fragment.FragmentComponent;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFilter;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.ui.chat.ChatListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ChatSearchResultFragment extends ChatListFragment implements SearchResultView {

    /**
     * One object with two roles: it is this view's search presenter, and after the cast in k5 it
     * is also the parent's chatListPresenter.
     */
    ChatSearchResultPresenter<SearchResultView> presenter;
    @BindArray(R.array.name_colors_array) String[] chatBubbleColorCodes;
    /**
     * Set only in newInstance and kept outside the arguments bundle. buildFilterObject reads its
     * group id for the "Chats" filter and the resource reference.
     */
    ModelGroup group;

    /**
     * Keyed by filter type ("Chats", "Sender", "Date", "Contains", "Chat Type"). Each value's
     * answer becomes one sub-query in buildFilterObject, and getFilters hands the same map to the
     * presenter for the local search.
     */
    HashMap<String, ModelFilter> filters;

    /**
     * The member is written to JSON with the app's ObjectMapper. If that write throws, the stack
     * trace is printed and the fragment comes back with no arguments and no group, because
     * setArguments and the group assignment follow the write inside the same try.
     */
    public static ChatSearchResultFragment newInstance(ModelGroup group, UUID groupId, ModelGroupMember groupMember) {
        Bundle args = new Bundle();
        ChatSearchResultFragment fragment = new ChatSearchResultFragment();
        try {
            args.putSerializable("groupId", groupId);
            args.putString("bundleModelGroupMember", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(groupMember));
            args.putBoolean("open_group_chat", true);
            fragment.setArguments(args);
            fragment.group = group;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public void onSearchRefreshed(boolean stateSearch) {
        hideLoading();
    }

    @Override
    public void onResultsLoading() {

    }

    @Override
    public void showNoResults(int currentSearchPageNumber, int groupCount, int totalItemsFound) {
        // The page number and counts are ignored, so the same empty state is shown for every "no
        // results" call.
        getStateView().showEmpty(R.string.no_search_result_found, R.drawable.ic_no_results_image, R.string.please_start_a_new_search);
    }

    @Override
    public void onChatSelected(ModelChat model) {

    }

    /**
     * Builds one SearchQueryDto whose query ANDs one sub-query per filters entry, sorted by
     * timestamp ascending. Sub-query order follows HashMap iteration order.
     */
    @Override
    public FullSearchQueryDto buildFilterObject() {
        FullSearchQueryDto object = new FullSearchQueryDto();
        List<Order> orderList = new ArrayList<>();
        List<SearchQueryDto> searchObjectList = new ArrayList<>();

        Order order = new Order();
        order.setKey("timestamp");
        order.setDirection("ASC");

        orderList.add(order);

        SearchQuery searchQuery = new SearchQuery();
        //attach filters:
        searchQuery.setFrom(null);
        // The top-level query combines its sub-queries with AND. The list is attached before the
        // loop fills it, so each query added below is already part of searchQuery.
        searchQuery.setType("GroupChat");
        searchQuery.setOperator("AND");
        List<SearchQuery> queries = new ArrayList<>();
        searchQuery.setSearchQueries(queries);

        // Example: filters holding "Chats" and "Sender" gives two sub-queries: groupId EQUALS the
        // group's id, and fromUserId IN the Sender answer list. Their order follows the map's key
        // order.
        for (String filterType: filters.keySet()) {
            SearchQuery query = new SearchQuery();

            ModelFilter modelFilter = filters.get(filterType);
            // A key that matches no case still adds an empty SearchQuery at the queries.add call
            // below.
            switch (filterType) {
                case "Chats":
                    query.setOperator("EQUALS");
                    query.setKey("groupId");
                    query.setType("GroupChat");
                    query.setValue(group.getGroupId().toString());
                    break;
                case "Sender":
                    query.setOperator("IN");
                    query.setType("GroupChat");
                    query.setKey("fromUserId");
                    // The answer is taken as a raw List and passed as the IN values.
                    query.setStringValues((List) modelFilter.getAnswer());
                    break;
                case "Date":
                    query.setOperator("Range");
                    query.setType("GroupChat");
                    query.setKey("localTimestamp");
                    // The Date answer is a map with "from" and "to" keys, each turned into a
                    // string with toString. A missing key makes toString throw
                    // NullPointerException.
                    HashMap<String, Object> hashMap = (HashMap<String, Object>) modelFilter.getAnswer();
                    query.setFrom(hashMap.get("from").toString());
                    query.setTo(hashMap.get("to").toString());
                    break;
                case "Contains":
                    query.setKey("text");
                    query.setOperator("CONTAINS");
                    query.setType("GroupChat");
                    HashMap<String, Object> containsHashMap = (HashMap<String, Object>) modelFilter.getAnswer();
                    // String.valueOf turns a missing "Contains" entry into the text "null" rather
                    // than throwing.
                    query.setValue(String.valueOf(containsHashMap.get("Contains")));
                    break;
                case "Chat Type":
                    query.setOperator("IN");
                    query.setType("GroupChat");
                    query.setKey("type");
                    query.setStringValues((List) modelFilter.getAnswer());
                    break;
            }

            queries.add(query);
        }

        // The group id is sent twice, here as the resource reference and, when "Chats" is present,
        // as a sub-query.
        ResourceReference reference = new ResourceReference();
        reference.setGroupId(group.getGroupId());

        SearchQueryDto searchObjectSecond = new SearchQueryDto();
        searchObjectSecond.setSearchQuery(searchQuery);
        searchObjectSecond.setResourceReference(reference);

        searchObjectList.add(searchObjectSecond);

        // The result is always one ascending timestamp order and exactly one SearchQueryDto.
        object.setOrder(orderList);
        object.setSearchQueries(searchObjectList);

        return object;
    }

    @Override
    public HashMap getFilters() {
        return filters;
    }

    @Override
    public void onItemsRefreshed() {

    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    public void onPageFinished() {

    }

    @Override
    public void hideFab() {
        downFabFrameLayout.setVisibility(View.GONE);
    }

    @Override
    protected void injectDependencies(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    public void k5(Bundle savedInstanceState) {
        super.k5(savedInstanceState);

        // The presenter reads these host values when it loads chats, so they must be copied before
        // the list asks it for data.
        presenter.currentMember = getSearchHost().currentMember;
        presenter.memberMap = getSearchHost().memberMap;
        presenter.currentMember = getSearchHost().currentMember;
        presenter.groupId = getSearchHost().groupId;
        presenter.group = getSearchHost().group;
        presenter.userId = getSearchHost().userId;
        // The double cast through the raw type lets the same object fill the parent's field. Calls
        // the parent makes through it then run this presenter's overrides of loadChats and
        // fetchSearchResults.
        chatListPresenter = (ChatListPresenter<ChatListView>) (ChatListPresenter) presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This runs after super, which returns the inflated view, so the bottom bar is hidden on
        // the search result list.
        mBottomViewLinearLayout.setVisibility(View.GONE);
        return view;
    }

}
