/*
 * Shows search results for one group inside the chat list screen, reusing ChatListFragment with
 * its own presenter swapped in. The filters map, set through setFilters, is turned by
 * getFullSearchQuery into a FullSearchQueryDto. It is a chat search over GroupChat records when
 * the "Chats" filter's answer is not "FORM", and otherwise a FormAnswer search built from the
 * presenter's searchOperations. The fragment and AllDataPresenter share paging state: setFilters
 * resets the presenter's list, loaded ids and timestamp and fetches again, and each query limits
 * results by the first loaded item's server timestamp. Injection has to be done before onCreate,
 * which reads and rewires the presenter.
 */
package com.callevik.android;

import com.callevik.android.ui.search.FullSearchQueryDto;
import com.callevik.android.ui.search.SearchQueryDto;
import com.callevik.android.ui.search.SearchQuery;
import com.callevik.android.ui.search.Order;
import com.callevik.android.ui.search.SearchTextUtils;
import com.callevik.android.ui.search.SearchView2;
import com.callevik.android.ui.reports.ResourceReference;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindArray;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.di.component.fragment.FragmentComponent;
import com.callevik.android.events.ChatItemEvent;
import com.callevik.android.events.ChatReactionEvent;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFilter;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.SearchOperationPojo;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.ui.chat.ChatListView;
import events.ChatSearchEvent;
import com.callevik.android.utils.validation.ValidationUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class AllDataFragment extends ChatListFragment implements SearchView2 {
    /**
     * Group whose chats or form answers are searched; newInstance sets it, onCreate hands it to
     * the presenter, and its id goes into every query built here.
     */
    ModelGroup group;
    /**
     * Optional form id; when non-null the form branch adds a formId EQUALS query and sets a formId
     * on the resource reference, so it has to be a valid UUID string.
     */
    String formId;
    @Inject
    AllDataPresenter<SearchView2> presenter;
    /**
     * Filters keyed by label ("Contains", "Date", "Chat Type", "Chats", "Sender"). The "Chats"
     * entry has to be present, because both this fragment and the presenter read its answer to
     * choose between chat and form search.
     */
    HashMap<String, ModelFilter> filters;
    @BindArray(R.array.name_colors_array) String[] chatBubbleColorCodes;
    public HashMap getFilterMap() {
        return getFilters();
    }
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void injectOnce() {
        super.injectOnce();
        // The null check keeps repeated calls from injecting a second time.
        if (presenter == null) {
            injectComponent((FragmentComponent) generatedComponent());
        }
    }

    protected void injectComponent(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    public String getSearchSeparator() {
        return SearchTextUtils.getSeparator(this);
    }

    @Override
    public HashMap getFilters() {
        return filters;
    }

    /**
     * A new filter set starts the search from scratch. It clears the shown items, the presenter
     * list and the loaded ids, and takes a fresh lastTimestamp, so results from the previous
     * filters are not mixed in. Before injection (presenter null) the filters are only stored.
     */
    public void setFilters(HashMap filters) {
        this.filters = filters;
        if (presenter != null) {

            getChats().clear();
            presenter.getChatList().clear();
            presenter.loadedChatIds.clear();
            // queryLocalChats passes this timestamp to ChatDao.getByIdsBeforeServer, so it has to
            // be reset with the rest of the paging state.
            presenter.lastTimestamp = System.currentTimeMillis();
            presenter.isLastPage = false;
            presenter.fetchPage(true);

        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are read from the base presenter before chatListPresenter is reassigned a
        // few lines below.
        presenter.groupMember = getChatListPresenter().groupMember;
        presenter.isGroupChat = getChatListPresenter().isGroupChat;
        // group comes from newInstance; if JSON serialization failed there, it is still null here.
        presenter.group = group;
        // The base class drives its list through chatListPresenter. The double cast through the raw
        // type is needed because the generic view types differ.
        this.chatListPresenter = (ChatListPresenter<ChatListView>) (ChatListPresenter) presenter;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = super.onCreateView(inflater,container,savedInstanceState);
        // Hides the bottom area inherited from the chat list layout.
        mBottomViewLinearLayout.setVisibility(View.GONE);

        return mView;

    }

    /**
     * True when the filter's answer is anything other than the string "FORM"; a map or list answer
     * also counts as not a form.
     */
    private boolean isNotForm(ModelFilter mf) {
        return  (!mf.getAnswer().equals("FORM"));
    }
    @Override
    public void showEmptyState(int text1, int imageId, int text2) {
        // The three arguments are ignored; the empty view always shows the no-results message with
        // the prompt to start a new search.
        getRecyclerView().showEmptyViewWithSubtext(R.string.no_search_result_found,R.drawable.ic_no_results_image,R.string.please_start_a_new_search);
    }
    @Override
    public FullSearchQueryDto getFullSearchQuery() {
        // The "Chats" filter decides the branch: a "FORM" answer builds a FormAnswer search and
        // any other answer builds a GroupChat search. A missing "Chats" entry makes the filter
        // null and fails here.
        if (isNotForm((ModelFilter) getFilterMap().get("Chats"))) {
            FullSearchQueryDto filterObject = new FullSearchQueryDto();
            ArrayList<Order> orderList = new ArrayList<Order>();

            ArrayList<SearchQueryDto> searchObjectList = new ArrayList<>();


            //order object

            Order order = new Order();
            // Results are asked for newest first by timestamp, which pairs with the LESS_THAN
            // cut-off added further down.
            order.setKey("timestamp");
            order.setDirection("DESC");
            orderList.add(order);


            //sq begin
            SearchQuery searchQueryMainObject = new SearchQuery();
            // The top-level query only joins its child queries with AND and carries no key or
            // value of its own.
            searchQueryMainObject.setFrom(null);
            searchQueryMainObject.setType("GroupChat");
            searchQueryMainObject.setOperator("AND");
            ArrayList<SearchQuery> searchQueryList = new ArrayList<SearchQuery>();
            searchQueryMainObject.setSearchQueries(searchQueryList);

            // An empty-text ChatSearchEvent is posted first. When a "Contains" filter exists, a
            // second event with its text follows from inside the loop, so listeners end on the
            // current term.
            ChatSearchEvent searchEvent = new ChatSearchEvent("",true,null);
            EventBus.getDefault().post(searchEvent);

            SearchQuery searchQuery = null;
            // Each filter key adds one child query. HashMap iteration order is unspecified, so the
            // order of the children is not fixed.
            for (String key : filters.keySet()) {
                searchQuery = new SearchQuery();
                ModelFilter mf = filters.get(key);
                switch (key) {
                    case "Contains":

                        searchQuery.setKey("text");
                        searchQuery.setOperator("CONTAINS");
                        searchQuery.setType("GroupChat");
                        // The Contains answer is a map whose "Contains" entry holds the text;
                        // String.valueOf turns a missing entry into "null" instead of throwing.
                        final HashMap map = (HashMap) mf.getAnswer();
                        final String value = String.valueOf(map.get("Contains"));
                        searchQuery.setValue(value);
                        ChatSearchEvent searchEventInner = new ChatSearchEvent(value,true,null);
                        EventBus.getDefault().post(searchEventInner);
                        break;
                    case "Date":
                        searchQuery.setOperator("RANGE");
                        searchQuery.setType("GroupChat");
                        searchQuery.setKey("timestamp");
                        // The Date answer has to be a map with non-null "from" and "to" entries;
                        // toString on a missing entry throws a NullPointerException.
                        final HashMap map2 = (HashMap) mf.getAnswer();
                        searchQuery.setFrom(map2.get("from").toString());
                        searchQuery.setTo(map2.get("to").toString());
                        break;
                    case "Chat Type":
                        searchQuery.setOperator("IN");
                        searchQuery.setType("GroupChat");
                        searchQuery.setKey("type");
                        // Chat Type and Sender answers are lists of strings sent as IN values.
                        searchQuery.setStringValues((ArrayList) mf.getAnswer());
                        break;
                    case "Chats":
                        searchQuery.setOperator("EQUALS");
                        searchQuery.setKey("groupId");
                        searchQuery.setType("GroupChat");
                        // The Chats filter's answer only picks the branch; the value sent is the
                        // fragment's own group id.
                        searchQuery.setValue(group.getGroupId().toString());
                        break;
                    case "Sender":
                        searchQuery.setOperator("IN");
                        searchQuery.setType("GroupChat");
                        searchQuery.setKey("fromUserId");
                        searchQuery.setStringValues((ArrayList)mf.getAnswer());
                        break;
                    default:
                        break;
                }
                searchQueryList.add(searchQuery);
            }


            // only results older than the first loaded chat
            SearchQuery sq2 = new SearchQuery();
            sq2.setOperator("LESS_THAN");
            sq2.setType("GroupChat");
            sq2.setKey("timestamp");
            // Worked case: if the first loaded item has server timestamp 1234, the value is "1234"
            // and only older chats match. With nothing loaded, the cut-off is the current time in
            // milliseconds.
            if(ValidationUtils.isNotEmpty(presenter.getChatList())) {
                sq2.setValue(presenter.getChatList().get(0).getServerTimestamp().toString());
            }
            else {
                sq2.setValue(Long.valueOf(System.currentTimeMillis()).toString());
            }
            searchQueryList.add(sq2);
            // Limits results to these ten chat types, so any other type is excluded even with no
            // "Chat Type" filter. When that filter is set, both IN queries are added.
            ArrayList<String> list = new ArrayList<>();
            list.add("AUDIO");
            list.add("TEXT");
            list.add("FILE");
            list.add("IMAGE");
            list.add("CONTACT");
            list.add("LOCATION");
            list.add("POLL");
            list.add("NOTIFICATION");
            list.add("VIDEO");
            list.add("LINK");
            SearchQuery sq3 = new SearchQuery();
            sq3.setOperator(SearchQuery.IN);
            sq3.setType(SearchQuery.GROUP_CHAT);
            sq3.setKey("type");
            sq3.setStringValues(list);
            searchQueryList.add(sq3);
            //RESOURCE REFERENCE
            ResourceReference resourceReference = new ResourceReference();
            // The resource reference scopes the whole search to this group.
            resourceReference.setGroupId(group.getGroupId());

            SearchQueryDto searchObject = new SearchQueryDto();
            searchObject.setSearchQuery(searchQueryMainObject);
            searchObject.setResourceReference(resourceReference);
            searchObjectList.add(searchObject);
            filterObject.setOrder(orderList);
            filterObject.setSearchQueries(searchObjectList);

            return filterObject;
        }
        else {

            // Form branch: searches FormAnswer records ordered by createdOn, newest first, always
            // limited to the group by a groupId EQUALS query.
            FullSearchQueryDto filterObject = new FullSearchQueryDto();
            ArrayList<Order> orderList = new ArrayList<Order>();

            ArrayList<SearchQueryDto> searchObjectList = new ArrayList<>();


            //order object

            Order order = new Order();
            order.setKey("createdOn");
            order.setDirection("DESC");
            orderList.add(order);


            //sq begin
            SearchQuery searchQueryMainObject = new SearchQuery();
            searchQueryMainObject.setFrom(null);
            searchQueryMainObject.setType("FormAnswer");
            searchQueryMainObject.setOperator("AND");
            ArrayList<SearchQuery> searchQueryList = new ArrayList<SearchQuery>();
            searchQueryMainObject.setSearchQueries(searchQueryList);

            SearchQuery sq1 = new SearchQuery();
            sq1.setKey("groupId");
            sq1.setValue(group.getGroupId().toString());
            sq1.setOperator("EQUALS");
            sq1.setType("FormAnswer");
            searchQueryList.add(sq1);

            if (formId != null) {
                SearchQuery sq4 = new SearchQuery();
                sq4.setKey("formId");
                sq4.setValue(formId);
                sq4.setOperator("EQUALS");
                sq4.setType("FormAnswer");
                searchQueryList.add(sq4);
            }

            // A search operation becomes a child query only if it has a real key (not null and not
            // the "Add Fields" placeholder) and a value of the kind its field needs. Incomplete
            // operations are dropped rather than sent empty.
            if(ValidationUtils.isNotEmpty(presenter.searchOperations)) {
                for(SearchOperationPojo sop : presenter.searchOperations) {
                    if(sop.getSearchFieldKey()!=null && !sop.getSearchFieldKey().equals("Add Fields")) {
                        SearchQuery sq2 = new SearchQuery();
                        sq2.setOperator(sop.getSearchOperation());
                        sq2.setKey(sop.getSearchFieldKey());
                        sq2.setType(sop.getSearchFieldType());
                        // group_member fields send the chosen member ids as string values.
                        // getFirstFieldDescription has to be non-null here, since equals is called
                        // on it.
                        if(sop.getFirstFieldObject()!=null && (sop.getFirstFieldObject().getFirstFieldDescription().equals("group_member"))) {

                            if(ValidationUtils.isNotEmpty(sop.getMemberIds())) {
                                sq2.setStringValues((ArrayList) sop.getMemberIds());
                                searchQueryList.add(sq2);
                            }

                        }
                        else if(sop.getFirstFieldObject()!=null && (sop.getFirstFieldObject().getFirstFieldDescription().equals("string_list"))) {
                            if(ValidationUtils.isNotEmpty(sop.getSelectedEnumList())) {
                                sq2.setStringValues(sop.getSelectedEnumList());
                                searchQueryList.add(sq2);
                            }
                        }
                        else {
                            // RANGE needs both start and end timestamps, and the operation is
                            // skipped if either is missing. Any other operator needs non-blank
                            // search text.
                            if(sop.getSearchOperation()!=null && sop.getSearchOperation().equals(SearchQuery.RANGE)) {
                                if(sop.getStartTimeStamp()!=null && sop.getEndTimeStamp()!=null ) {
                                    sq2.setTo(sop.getEndTimeStamp());
                                    sq2.setFrom(sop.getStartTimeStamp());
                                    searchQueryList.add(sq2);
                                }
                            }
                            else {
                                if(sop.getSearchValue()!=null && ValidationUtils.hasText(sop.getSearchValue())) {
                                    sq2.setValue(sop.getSearchValue());
                                    searchQueryList.add(sq2);
                                }
                            }
                        }
                    }
                }
            }
            // only results older than the first loaded chat
            SearchQuery sq2 = new SearchQuery();
            sq2.setOperator("LESS_THAN");
            sq2.setType("FormAnswer");
            sq2.setKey("createdOn");
            if(ValidationUtils.isNotEmpty(presenter.getChatList())) {
                // Same cut-off as the chat branch, applied to createdOn: the first loaded item's
                // server timestamp, or the current time when nothing is loaded.
                sq2.setValue(presenter.getChatList().get(0).getServerTimestamp().toString());
            }
            else {
                sq2.setValue(Long.valueOf(System.currentTimeMillis()).toString());
            }
            searchQueryList.add(sq2);
            //RESOURCE REFERENCE
            ResourceReference resourceReference = new ResourceReference();
            resourceReference.setGroupId(group.getGroupId());
            if (formId != null) {
                // UUID.fromString throws IllegalArgumentException on a malformed formId.
                resourceReference.setFormId(UUID.fromString(formId));
            }

            SearchQueryDto searchObject = new SearchQueryDto();
            searchObject.setSearchQuery(searchQueryMainObject);
            searchObject.setResourceReference(resourceReference);
            searchObjectList.add(searchObject);
            filterObject.setOrder(orderList);
            filterObject.setSearchQueries(searchObjectList);

            return filterObject;
        }

    }

    @Override
    public void updateDownFabVisibility() {
        // The jump-down button is always hidden in search results.
        downFabFrameLayout.setVisibility(View.GONE);
    }


    /**
     * Serializes the group member to JSON with the application's ObjectMapper and stores it in the
     * arguments with the group id and an open_group_chat flag. The group is held only in a field,
     * not in the bundle. If serialization fails, the fragment is returned with no arguments and no
     * group.
     */
    public static AllDataFragment newInstance(ModelGroup group,UUID groupId, ModelGroupMember gm) {

        Bundle args = new Bundle();
        AllDataFragment fragment = new AllDataFragment();
        try {
            String value = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(gm);
            args.putSerializable("groupId", groupId);
            args.putString("bundleModelGroupMember", value);
            args.putBoolean("open_group_chat", true);
            fragment.setArguments(args);
            fragment.group = group;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return fragment;
    }



    /**
     * These handlers do nothing for search results.
     */
    public void onSearchCleared() {

    }

    public void onReactionAction(ChatReactionEvent event) {

    }

    public void onRefresh() {
    }

    public void onMessageAction(ChatItemEvent event) {

    }


    public void onChatItemClick(ModelChat chat) {

    }



}
