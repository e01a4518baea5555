/*
 * Shows search results in the parent chat list, set up the same way as the chat search fragment.
 * It hides the bottom bar, shows an empty state when there are no results, turns paging off, and
 * in k5 copies the search host's state into CommentSearchResultPresenter before installing it as
 * the parent's chatListPresenter. buildFilterObject returns null, so this view supplies no server
 * query object. The presenter only gets the filter map through getFilters.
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

public class CommentSearchResultFragment extends ChatListFragment implements SearchResultView {

    CommentSearchResultPresenter<SearchResultView> presenter;
    @BindArray(R.array.name_colors_array) String[] chatBubbleColorCodes;

    /**
     * A raw map, handed as is to the presenter through getFilters.
     */
    HashMap filters;

    @Override
    public void onResultsLoading() {

    }

    @Override
    public void showNoResults(int currentSearchPageNumber, int groupCount, int totalItemsFound) {
        // The counts are ignored, so every "no results" call shows the same empty state.
        getStateView().showEmpty(R.string.no_search_result_found, R.drawable.ic_no_results_image, R.string.please_start_a_new_search);
    }

    @Override
    public void onChatSelected(ModelChat model) {

    }

    @Override
    public void onSearchRefreshed(boolean stateSearch) {
        hideLoading();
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
    public FullSearchQueryDto buildFilterObject() {
        // No query object is built for this view.
        return null;
    }

    @Override
    public HashMap getFilters() {
        return filters;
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


        // The presenter reads these host values when loading, so they must be copied before the
        // list asks it for data.
        presenter.currentMember = getSearchHost().currentMember;
        presenter.memberMap = getSearchHost().memberMap;
        presenter.currentMember = getSearchHost().currentMember;
        presenter.groupId = getSearchHost().groupId;
        presenter.group = getSearchHost().group;
        presenter.userId = getSearchHost().userId;
        // The double cast through the raw type lets the same object serve as the parent's
        // presenter, so the parent's list calls run this presenter's overrides.
        chatListPresenter = (ChatListPresenter<ChatListView>) (ChatListPresenter) presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This runs after super, which returns the inflated view, so the bottom bar is hidden on
        // the result list.
        mBottomViewLinearLayout.setVisibility(View.GONE);
        return view;
    }

}
