/*
 * Lists the chats whose comments match a filter set, reusing the chat list screen. onCreate copies
 * the group, member, unread count and group-chat flag from the chat list presenter into a
 * CommentSearchResultPresenter. It then installs that presenter as chatListPresenter, so the base
 * list loads its rows through the comment query. The view callbacks hide the bottom bar, progress
 * bar and down button, and turn scrolling and reply hooks into no-ops.
 */
package com.callevik.android.ui.comments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindArray;

import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.ui.chat.ChatListView;
import com.callevik.android.ui.search.FullSearchQueryDto;
import com.callevik.android.ui.search.SearchView2;
import com.callevik.android.ui.search.SearchTextUtils;

import java.util.HashMap;

public class CommentSearchResultFragment extends CommentSearchResultBaseFragment implements SearchView2 {

    @BindArray(R.array.name_colors_array)
    String[] chatBubbleColorCodes;
    CommentSearchResultPresenter<SearchView2> presenter;
    HashMap filters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter must be set by the time super.onCreate returns, or these reads throw
        // NullPointerException. The values are read from getChatListPresenter() before
        // chatListPresenter is replaced below.
        this.presenter.unreadCount = this.getChatListPresenter().unreadCount;
        this.presenter.isGroupChat = this.getChatListPresenter().isGroupChat;
        this.presenter.group6 = this.getChatListPresenter().group;
        this.presenter.groupMember = this.getChatListPresenter().groupMember;
        // The cast goes through the raw type because ChatListPresenter<SearchView2> cannot be cast
        // directly to ChatListPresenter<ChatListView>.
        this.chatListPresenter = (ChatListPresenter<ChatListView>) (ChatListPresenter) this.presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mBottomViewLinearLayout.setVisibility(View.GONE);
        return v;
    }

    @Override
    public FullSearchQueryDto getFullSearchQuery() {
        return null;
    }

    @Override
    public void showEmptyState(int resultCount, int noResultsIconImageRef, int please_start_a_new_search) {
        // Ignores its arguments and always shows the fixed no-results text, image and subtext.
        this.getRecyclerView().showEmptyViewWithSubtext(R.string.no_search_result_found, R.drawable.ic_no_results_image, R.string.please_start_a_new_search);
    }

    @Override
    public void scrollToBottom() {
    }

    @Override
    public void showReplyPreview(ModelChat model) {
    }

    @Override
    public void requestInitialPage() {
    }

    @Override
    public void setLoadingMore(boolean b) {
        // The flag is ignored, so the progress bar is hidden whether loading starts or ends.
        this.hideProgressBar();
    }

    @Override
    public void updateDownFabVisibility() {
        downFabFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean isGroupSearchEnabled() {
        return false;
    }

    @Override
    public String getSearchSeparator() {
        return SearchTextUtils.getSeparator(this);
    }

    @Override
    public HashMap getFilters() {
        // Package-private and never assigned in this class, so it stays null unless set elsewhere
        // in the package. The presenter passes it to the comment query.
        return this.filters;
    }

    @Override
    public void dismissKeyboard() {
    }
}
