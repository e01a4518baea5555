/*
 * Loads the chats for a comment search result from the comment and chat DAOs held by the app
 * container. loadChats asks the comment DAO for comments in the assigned group that match the
 * view's filters, extractChatIds turns them into chat ids, and the chat DAO returns the chats with
 * those ids in the same group. getGroup returns only the public group field, so the owner must
 * assign it before any load.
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

public class CommentSearchResultPresenter<V extends SearchResultView> extends ChatListPresenter<V>{

    /**
     * Read through getGroup for both DAO calls; it stays null until something outside the
     * presenter assigns it.
     */
    public ModelGroup group;

    public CommentSearchResultPresenter (ToastView dataManager, SchedulerProvider sp, CompositeDisposable compositeDisposable) {
        super(dataManager, sp, compositeDisposable);
    }

    /**
     * Keeps one id per comment in the order given, so two comments in the same chat add that
     * chat's id twice; an empty comment list gives an empty id list.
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
        // The view must be CompositeDisposable SearchResultView, and group must be set before loading, or getGroupId
        // throws. The DAO result must be an ArrayList, or this cast fails.
        ArrayList<UUID> chatIds = extractChatIds((ArrayList<ModelComment>) AppContainer.getInstance().getCommentDao().filterComments(getGroup().getGroupId(), ((SearchResultView) getMvpView()).getFilters()));
        // The chat lookup uses the same group id as the comment filter, and the plusOrMinus
        // argument plays no part in the result.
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
