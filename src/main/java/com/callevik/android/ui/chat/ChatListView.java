/*
 * Declares the operations a chat list screen offers on top of ToastView. These are removing,
 * updating, replacing and appending chats; applying a DiffUtil result while optionally preserving
 * the viewport or scrolling to the bottom; refresh, load-more, retry, empty and progress
 * indicators; scroll handling; selection and delete dialog; unread counts; link previews; typing
 * indicators; and dismissing the keyboard.
 */
package com.callevik.android.ui.chat;

import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.models.LinkPreview;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.base.ToastView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public interface ChatListView extends ToastView {

    void removeChatAt(int position);

    void updateChatAt(int viewPosition, ModelChat chatModel, boolean selectChanged);

    /**
     * Redeclares ToastView's method here, so it appears alongside the list operations and is given
     * the same int argument.
     */
    @Override
    void showToastRes(int errors_mimimum_1);

    List<ModelChat> getChats();

    void setChats(List<ModelChat> chats);

    void scrollToPosition(int mostRecentPositionBelowHeader);

    void setRefreshing(boolean refreshing);

    void setLoadingMore(boolean b);

    void showRetry();

    void showNewChatIndicator();

    void showToast(String formattedMessage);

    void showEmptyChats();

    int getFirstVisiblePosition();

    void hideNewChatIndicator();

    void restoreScrollPosition();

    void refreshAdapter();

    void postOnLayout(Runnable restoreScrollPosition);

    void openChat(UUID c);

    void setEmptyState(boolean groupsEmpty, boolean isSearchContext);

    void startRefresh();

    void hideEmptyChats();

    void scrollToBottom();

    void applyDiff(List<ModelChat> chats, boolean preserveViewport, DiffUtil.DiffResult result, boolean scrollToBottom);

    void appendChats(ArrayList chats);

    void setUnreadCount(Integer totalUnread, boolean isInitial);

    void clearSelection();

    void showDeleteDialog();

    void setItemSelected(int i, boolean b);

    int getSelectedCount();

    void showProgressBar();

    void showLinkPreview(LinkPreview linkPreview);

    void showTypingIndicator();

    void hideTypingIndicator();

    void hideProgressBar();

    void dismissKeyboard();

}
