/*
 * Turns the view's comment filters into a list of chats from local storage. filterComments finds
 * matching comments in the assigned group, extractChatIds maps them to chat ids, and the chat DAO
 * returns those chats for the same group. The public group field is the only source for getGroup,
 * so it must be set before loadChats runs.
 */
package com.callevik.android;

import navigation.AppContainer;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.chat.ChatListPresenter;
import rx.schedulers.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CommentsFilterPresenter<V extends SearchResultView> extends ChatListPresenter<V> {

    public ModelGroup group;

    public CommentsFilterPresenter(ToastView dataManager, SchedulerProvider sp, CompositeDisposable compositeDisposable) {
        super(dataManager, sp, compositeDisposable);
    }

    /**
     * One id per comment, in order; duplicates stay when several comments share a chat, and empty
     * input gives an empty list.
     */
    public ArrayList<UUID> extractChatIds(ArrayList<ModelComment> comments) {
        ArrayList<UUID> chatIds = new ArrayList<>();
        for (ModelComment comment: comments) {
            chatIds.add(comment.getChatId());
        }
        return chatIds;
    }

    @Override
    public List<ModelChat> loadChats(int plusOrMinus) {
        ArrayList<ModelComment> comments = new ArrayList<>();
        // The view must implement SearchResultView and group must be non-null, or the cast or
        // getGroupId throws; the comment DAO must return an ArrayList for the cast to succeed.
        ArrayList<UUID> chatIds = extractChatIds((ArrayList<ModelComment>) AppContainer.getInstance().getCommentDao().filterComments(getGroup().getGroupId(), ((SearchResultView) getMvpView()).getFilters()));
        return (ArrayList<ModelChat>) AppContainer.getInstance().chatDao().getByIds(getGroup().getGroupId(), chatIds);
    }

    @Override
    public retrofit2.Call<SPResult> createSearchRequest() {
        return null;
    }

    @Override
    public ModelGroup getGroup() {
        return group;
    }


}
