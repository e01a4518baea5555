/*
 * Chat list fragment that shows the form submissions of one group that match the current filters.
 * onCreate copies chat state from the existing chat list presenter into the injected
 * SubmissionSearchResultPresenter and installs it as chatListPresenter, so the inherited list code
 * uses it. That presenter then calls back into getFullSearchQuery and getFilters. Several list
 * behaviours are switched off here: scrolling to the bottom, reply previews, initial page
 * requests, the down button and the bottom bar.
 */
package com.callevik.android.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindArray;

import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFilter;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.ui.chat.ChatListView;
import com.callevik.android.ui.reports.ResourceReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class SubmissionSearchResultFragment extends SubmissionSearchResultFragmentBase implements SearchView2 {

    /**
     * Set by SubmissionSearchResultMembersInjector on attach, which is before onCreate reads it.
     */
    SubmissionSearchResultPresenter<SearchView2> presenter;
    /**
     * Its groupId anchors every query; it must be set before getFullSearchQuery runs, or that
     * method throws a NullPointerException.
     */
    ModelGroup group;
    /**
     * Keyed filter entries; only the "Form" entry becomes a query clause, and the presenter passes
     * the whole map to its local query.
     */
    HashMap<String, ModelFilter> filters;


    @BindArray(R.array.name_colors_array)
    String chatBubbleColorCodes[];

    /**
     * Builds one query ordered by timestamp ascending: an AND clause of type FormAnswer holding
     * groupId EQUALS the group, plus formId EQUALS the answer of a "Form" filter if there is one.
     * For example, filters {"Form" → X, "Chats" → …} give the clauses [groupId = G, formId = X]
     * and the resource reference (G, X). With no "Form" entry, formId stays null.
     */
    @Override
    public FullSearchQueryDto getFullSearchQuery() {
        FullSearchQueryDto fullSearchQueryDto = new FullSearchQueryDto();

        ArrayList<Order> order = new ArrayList<>();
        ArrayList<SearchQueryDto> searchQueries = new ArrayList<>();

        Order order1 = new Order();
        order1.setKey("timestamp");
        order1.setDirection("ASC");
        order.add(order1);

        SearchQuery clauseQueries = new SearchQuery();

        UUID formId = null;
        clauseQueries.setFrom(null);
        clauseQueries.setType("FormAnswer");
        clauseQueries.setOperator("AND");

        ArrayList<SearchQuery> searchQueryRings = new ArrayList<>();
        clauseQueries.setSearchQueries(searchQueryRings);

        SearchQuery baseQuery = new SearchQuery();
        baseQuery.setKey("groupId");
        baseQuery.setValue(group.getGroupId().toString());
        baseQuery.setOperator("EQUALS");
        baseQuery.setType("formAnswer");
        searchQueryRings.add(baseQuery);

        for (String key : filters.keySet()) {
            SearchQuery searchQuery = new SearchQuery();
            ModelFilter filter = filters.get(key);
            if (key.equals("Form")) {
                searchQuery.setKey("formId");
                searchQuery.setValue(filter.getAnswer().toString());
                // The same answer also fills the ResourceReference; an answer string that is not a
                // UUID makes UUID.fromString throw an IllegalArgumentException.
                formId = UUID.fromString(filter.getAnswer().toString());
                searchQuery.setOperator("EQUALS");
                searchQuery.setType("formAnswer");
            } else {
                // The other entries ("Chats" holds the search mode) are no answer fields, so they
                // add no clause.
                continue;
            }

            searchQueryRings.add(searchQuery);
        }

        // Pairs the group with the selected form, or with a null form when there was no "Form"
        // filter.
        ResourceReference resourceReference = new ResourceReference();
        resourceReference.setGroupId(group.getGroupId());
        resourceReference.setFormId(formId);

        SearchQueryDto searchQueryDto = new SearchQueryDto();
        searchQueryDto.setSearchQuery(clauseQueries);
        searchQueryDto.setResourceReference(resourceReference);

        searchQueries.add(searchQueryDto);

        fullSearchQueryDto.setOrder(order);
        fullSearchQueryDto.setSearchQueries(searchQueries);
        return fullSearchQueryDto;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copy the chat state of the current list presenter into the search presenter before it takes over
        presenter.unreadCount = getChatListPresenter().unreadCount;
        presenter.isGroupChat = getChatListPresenter().isGroupChat;
        presenter.group = getChatListPresenter().group;
        presenter.groupMember = getChatListPresenter().groupMember;
        // From here on, inherited list code calls the search presenter. The raw cast bridges the
        // differing generic types, and getChatListPresenter() must not be null at this point.
        chatListPresenter = (ChatListPresenter<ChatListView>) (ChatListPresenter) presenter;
    }

    @Override
    public boolean isGroupSearchEnabled() {
        // Group search is turned off for this result list.
        return false;
    }

    @Override
    public String getSearchSeparator() {
        return SearchTextUtils.getSeparator(this);
    }

    @Override
    public HashMap getFilters() {
        return filters;
    }

    @Override
    public void showReplyPreview(ModelChat chat) {

    }

    @Override
    public void showEmptyState(int icon, int title, int subtitle) {
        // The icon, title and subtitle arguments are ignored; the fixed no-results text, image and
        // subtext are always shown.
        getRecyclerView().showEmptyViewWithSubtext(R.string.no_search_result_found, R.drawable.ic_no_results_image, R.string.please_start_a_new_search);
    }

    @Override
    public void scrollToBottom() {

    }

    @Override
    public void updateDownFabVisibility() {
        // Every visibility update keeps the scroll-down button hidden.
        downFabFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public void setLoadingMore(boolean isLoadingMore) {
        // Whether the argument is true or false, the only effect is to hide the progress bar.
        hideProgressBar();
    }

    @Override
    public void requestInitialPage() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the parent has inflated and bound the layout, so mBottomViewLinearLayout is
        // available to hide.
        mBottomViewLinearLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void dismissKeyboard() {

    }
}
