/*
 * Shows a chat list built from comment filters by reusing the chat list screen with its bottom bar
 * hidden and paging turned off. On creation it copies the search query, selected filter, list
 * mode, group and sort order from the source presenter into its own presenter, then installs that
 * presenter as the list's presenter, so list loads go through it. That presenter reads the filters
 * back from this fragment through getFilters.
 */
package com.callevik.android;

import com.callevik.android.ui.search.FullSearchQueryDto;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindArray;

import com.callevik.android.di.component.fragment.FragmentComponent;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.ui.chat.ChatListView;

import java.util.HashMap;

public class CommentsFilterFragment extends ChatListFragment implements SearchResultView{

    CommentsFilterPresenter<SearchResultView> presenter;
    /**
     * Raw map returned unchanged by getFilters, so its contents decide which comments the
     * presenter matches; it is not assigned within this class.
     */
    HashMap filters;

    @BindArray
    String[] chatBubbleColorCodes;

    @Override
    protected void injectDependencies(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void showEmptyState(int imageId, int title, int description) {
        // Ignores all three arguments and always shows the fixed no-result title, image and
        // start-a-new-search hint.
        super.getEmptyStateView().showEmpty(R.string.no_search_result_found, R.drawable.ic_no_results_image, R.string.please_start_a_new_search);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public boolean canLoadMore() {
        // Always false, so the list never asks for a further page.
        return false;
    }

    @Override
    public void onRefreshChanged(boolean isRefreshing) {
        // Whether refreshing is starting or ending, the refresh is stopped at once.
        stopRefreshing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; each value is taken from the source presenter so the filtered
        // list uses the same query, filter, mode, group and sort as the screen it came from.
        presenter.searchQuery = getSourcePresenter().searchQuery;
        presenter.selectedFilter = getSourcePresenter().selectedFilter;
        presenter.searchQuery = getSourcePresenter().searchQuery;
        presenter.listMode = getSourcePresenter().listMode;
        presenter.group = getSourcePresenter().modelGroup;
        presenter.sortOrder = getSourcePresenter().sortOrder;
        // raw cast bridges the presenter's view type to the list's view type
        this.chatListPresenter = (ChatListPresenter<ChatListView>) (ChatListPresenter) presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Done after the parent has built the view, so the bottom bar field is already bound when
        // it is hidden.
        mBottomViewLinearLayout.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onChatSelected(ModelChat chat) {

    }

    @Override
    public void hideDownFab() {
        // Overrides the parent so the down button is hidden rather than animated or kept.
        downFabFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public HashMap getFilters() {
        return filters;
    }

    @Override
    public FullSearchQueryDto getFilterObject() {
        return null;
    }
}
