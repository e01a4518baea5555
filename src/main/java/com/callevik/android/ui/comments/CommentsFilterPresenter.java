/*
 * Presenter that reads chats only from the local database and builds no network request, since
 * createChatRequest returns null. queryLocalChats filters comments in the current group by the
 * view's filters and returns the chats that hold them. The group is read from group7, which the
 * fragment fills.
 */
package com.callevik.android.ui.comments;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.ui.search.SearchView2;

import rx.schedulers.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CommentsFilterPresenter<V extends SearchView2> extends ChatListPresenter<V> {
    public ModelGroup group7;

    @Override
    public retrofit2.Call<SPResult> createChatRequest() {
        return null;
    }

    /**
     * Maps each comment to its chat id in order. Duplicates stay when one chat has several
     * matching comments, and an empty input yields an empty list.
     */
    public ArrayList<UUID> extractChatIds(ArrayList<ModelComment> comments) {
        ArrayList<UUID> chatIdsArray = new ArrayList<>();
        for (ModelComment model : comments) {
            chatIdsArray.add(model.getChatId());
        }
        return chatIdsArray;
    }

    // Loads the chats that own the comments matching the current filters
    @Override
    public List<ModelChat> queryLocalChats(int startAt) {
        ArrayList<ModelChat> localChats = new ArrayList<ModelChat>();
        // getGroup() returns group7, so it must be set before querying. startAt is ignored, and
        // each call returns every match instead of a page.
        ArrayList<ModelComment> comments = (ArrayList) this.databaseHelper.getCommentDao().findComments(this.getGroup().getGroupId(), ((SearchView2)this.getView()).getFilters());
        ArrayList<UUID> chatIdsArray = extractChatIds(comments);
        localChats = (ArrayList) this.databaseHelper.getChatDao().getByIds(this.getGroup().getGroupId(), chatIdsArray);
        return localChats;
    }

    @Override
    public ModelGroup getGroup() {
        return this.group7;
    }

    public CommentsFilterPresenter(ToastView toastView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(toastView, schedulerProvider, compositeDisposable);
    }
}
