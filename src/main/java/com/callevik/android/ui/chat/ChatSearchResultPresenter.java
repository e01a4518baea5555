/*
 * Loads search results for the chat list. createChatRequest sends the view's full search query to
 * the chat search API, and queryLocalChats filters the local chat table by group and by the view's
 * filters. Both depend on listGroup, which ChatSearchResultFragment sets in onCreate before use.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.search.FullSearchQueryDto;
import com.callevik.android.ui.search.SearchView2;

import api.ApiClient;
import api.ChatApi;
import app.util.Checks;
import rx.schedulers.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class ChatSearchResultPresenter<V extends SearchView2> extends ChatListPresenter<V> {

    public ModelGroup listGroup;

    public ChatSearchResultPresenter(ToastView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    @Override
    public Call<SPResult> createChatRequest() {
        FullSearchQueryDto searchQuery = getView().getFullSearchQuery();
        return ApiClient.getInstance()
                .createService(ChatApi.class).searchChats(searchQuery, getChatList().size(), computePageSize(Checks.isEmptyList(getChatList())));
    }

    @Override
    public List<ModelChat> queryLocalChats(int offet) {
        List<ModelChat> chatList = new ArrayList<>();
        try {
            chatList = (ArrayList) databaseHelper.getChatDao().getChatsByFilter(getGroup().getGroupId(), getView().getFilters());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatList;
    }

    @Override
    public ModelGroup getGroup() {
        return listGroup;
    }
}
