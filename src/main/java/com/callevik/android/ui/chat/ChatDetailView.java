/*
 * Declares what a chat detail screen exposes to its collaborators. This covers the recycler view;
 * updating, showing and replying to chats; loading a page bounded by head, tail and anchor chat
 * ids; search state with a PublishSubject of search strings; and selection. It also gives access
 * to the group, contact and group member, an observable of unread counts for a group id, the
 * shared CompositeDisposable, a context, and a MIME type array.
 */
package com.callevik.android.ui.chat;

import android.content.Context;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.widgets.EmptyRecyclerView;

import navigation.AppContainer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import java.util.UUID;

public interface ChatDetailView {
    EmptyRecyclerView getRecyclerView();

    void updateChat(ModelChat modelChat);

    void showChat(ModelChat message);

    void replyToChat(ModelChat message);

    void loadChatPage(UUID headChatId, UUID tailChatId, UUID anchorChatId);

    boolean isSearching();

    io.reactivex.subjects.PublishSubject<String> getSearchSubject();

    void setActiveGroupId(UUID activeGroupId);

    void setChatSelected(ModelChat chat,boolean showSelection);

    ModelGroup getGroup();

    Observable<Integer> observeUnread(final UUID gid);

    AppContainer getPresenterView();

    ChatsLoadedCallback getListener();

    CompositeDisposable getDisposables();

    ModelContact getContact();

    ModelGroupMember getGroupMember();

    Context getContext2();
    
    String[] getMimeTypes();

}
