/*
 * A read-only chat-list screen that shows form-answer search results for one group. In onCreate it
 * copies group, member and company state from the parent presenter into its own presenter. It also
 * installs that presenter as the base class's chatListPresenter, so the inherited list loading
 * runs through it. buildFilterObject turns the filters map into a search request ordered by
 * timestamp, always restricted to the group and to a form when a "Form" entry is present. The
 * bottom input area and the down button are hidden, and an empty result shows a fixed message.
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

import javax.inject.Inject;

public class SubmissionSearchResultFragment extends ChatListFragment implements SearchResultView {

    @BindArray(R.array.name_colors_array)
    String[] chatBubbleColorCodes;

    @Inject
    SubmissionSearchResultPresenter<SearchResultView> presenter;

    ModelGroup group;

    HashMap<String, ModelFilter> filters;

    public SubmissionSearchResultFragment() {
    }

    /**
     * The group goes into a field rather than the arguments bundle, while the member travels in
     * the bundle as a JSON string.
     */
    public static SubmissionSearchResultFragment newInstance(ModelGroup group, UUID groupId, ModelGroupMember modelGroupMember) {
        SubmissionSearchResultFragment fragment = null;
        try {
            fragment = new SubmissionSearchResultFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("groupId", groupId);
            bundle.putString("bundleModelGroupMember", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelGroupMember));
            bundle.putBoolean("open_group_chat", true);
            fragment.setArguments(bundle);

            fragment.group = group;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return fragment;
    }

    @Override
    protected void injectDependencies(FragmentComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    public void onAttachToPresenter() {

    }

    @Override
    public void onDetachFromPresenter() {

    }

    @Override
    public FullSearchQueryDto buildFilterObject() {

        FullSearchQueryDto filter = new FullSearchQueryDto();


        List<Order> order = new ArrayList<Order>();
        List<SearchQueryDto> searchObjects = new ArrayList<SearchQueryDto>();
        Order timestampOrder = new Order();
        // Results are ordered by timestamp, oldest first.
        timestampOrder.setKey("timestamp");
        timestampOrder.setDirection("ASC");
        order.add(timestampOrder);

        SearchQuery from = new SearchQuery();


        from.setFrom(null);
        from.setType("FormAnswer");
        // The top-level query over FormAnswer combines its child clauses with AND.
        from.setOperator("AND");

        List<SearchQuery> searchQueries = new ArrayList<SearchQuery>();
        from.setSearchQueries(searchQueries);

        // The group clause is always present, so results never leave the selected group.
        SearchQuery groupQuery = new SearchQuery();
        groupQuery.setKey("groupId");
        groupQuery.setValue(group.getGroupId().toString());
        groupQuery.setOperator("EQUALS");
        groupQuery.setType("formAnswer");
        searchQueries.add(groupQuery);

        UUID formId = null;
        // Only the "Form" key adds a clause, e.g. {Form: X, Chats: ...} yields "groupId EQUALS
        // group" and "formId EQUALS X".
        for (String key : filters.keySet()) {
            SearchQuery formQuery = new SearchQuery();
            ModelFilter modelFilter = filters.get(key);
            if (key.equals("Form")) {
                formQuery.setKey("formId");
                formQuery.setValue(modelFilter.getAnswer().toString());
                // The answer text must parse as a UUID, otherwise IllegalArgumentException is
                // thrown; with no "Form" entry formId stays null.
                formId = UUID.fromString(modelFilter.getAnswer().toString());
                formQuery.setOperator("EQUALS");
                formQuery.setType("formAnswer");
            } else {
                // The other entries ("Chats" holds the search mode) are no answer fields, so they
                // add no clause.
                continue;
            }
            searchQueries.add(formQuery);
        }

        // The resource reference names the same group and form that the clauses filter on.
        ResourceReference ref = new ResourceReference();
        ref.setGroupId(group.getGroupId());
        ref.setFormId(formId);

        SearchQueryDto searchObject = new SearchQueryDto();
        searchObject.setSearchQuery(from);
        searchObject.setResourceReference(ref);
        searchObjects.add(searchObject);

        filter.setOrder(order);
        filter.setSearchQueries(searchObjects);

        return filter;
    }

    @Override
    public boolean isEditable() {
        // Returning false keeps the search results read-only.
        return false;
    }

    @Override
    public void hideDownFab() {
        downFabFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public void onChatsLoaded() {
    }

    @Override
    public void onChatSelected(ModelChat convo) {

    }

    @Override
    public void showEmptyState(int type, int rowCount, int itemCount) {
        // The same no-results message is shown whatever the type or counts.
        getEmptyView().show(R.string.no_search_result_found, R.drawable.ic_no_results_image, R.string.please_start_a_new_search);
    }

    @Override
    public HashMap getFilters() {
        return filters;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.groupId = getParentPresenter().groupId;
        presenter.groupMember = getParentPresenter().groupMember;
        presenter.groupId = getParentPresenter().groupId;
        presenter.openGroupChat = getParentPresenter().openGroupChat;
        presenter.group = getParentPresenter().selectedGroup;
        presenter.companyId = getParentPresenter().companyId;
        // Routes the base class's list logic to this presenter through a raw cast.
        chatListPresenter = (ChatListPresenter<ChatListView>) (ChatListPresenter) presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Hides the bottom input area, which has no use on a results screen.
        mBottomViewLinearLayout.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void refreshList(boolean removeAllChats) {
        // Always reloads through loadChats; the removeAllChats flag is not used.
        loadChats();
    }
}
