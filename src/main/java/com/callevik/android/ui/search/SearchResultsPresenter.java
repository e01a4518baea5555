/*
 * Drives the search results list on top of ChatListPresenter. Server requests are built from the
 * view's full search query, and every chat parsed from a response is recorded in loadedChatIds.
 * Local paging then asks the chat DAO only for those ids, so pages read from the device show only
 * chats that a search has already returned.
 */
package com.callevik.android.ui.search;

import app.util.Checks;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.chat.ChatListPresenter;

import api.ApiClient;
import api.ChatApi;

import retrofit2.Call;

import rx.schedulers.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SearchResultsPresenter<V extends SearchView2> extends ChatListPresenter<V> {

    /**
     * Returned by getGroup, and must be set before queryLocalChats, which reads its group id.
     */
    public ModelGroup group9;
    /**
     * Holds each chat id once, in the order it arrived, because parseChats skips ids that are
     * already present.
     */
    public ArrayList<UUID> loadedChatIds = new ArrayList<UUID>();

    public SearchResultsPresenter(ToastView toastView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(toastView, schedulerProvider, compositeDisposable);
    }

    @Override
    public List<ModelChat> queryLocalChats(int offset) {
        ArrayList<ModelChat> chats = new ArrayList<ModelChat>();

        try {
            // Any failure, including a null group, is printed and an empty list is returned
            // instead.
            return (ArrayList) dataManager.getChatDao().getByIdsBeforeServer(getGroup().getGroupId(), loadedChatIds, offset, lastTimestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return chats;
    }

    @Override
    public Call<SPResult> createChatRequest() {
        FullSearchQueryDto searchQueries = ((SearchView2) getView()).getFullSearchQuery();

        int chatsCount = 0;
        if (Checks.hasItems(getChatList())) {
            chatsCount = getChatList().size();
        }

        Call<SPResult> chatsRequest;
        // If the separator is "CHATS", the request is searchChats; any other string gives
        // searchGroupChats. The separator must be non-null, and both calls pass the fixed
        // arguments 0 and 50.
        if (((SearchView2) getView()).getSearchSeparator().equals("CHATS")) {
            chatsRequest = ApiClient.getInstance().createService(ChatApi.class).searchChats(searchQueries, 0, 50);
        } else {
            chatsRequest = ApiClient.getInstance().createService(ChatApi.class).searchGroupChats(searchQueries, 0, 50);
        }

        return chatsRequest;
    }

    @Override
    public ArrayList<ModelChat> parseChats(SPResult response) {
        ArrayList<ModelChat> chats = super.parseChats(response);

        for (ModelChat eachChat : chats) {

            // contains is a linear scan, so with n loaded ids each new chat costs O(n).
            if (!loadedChatIds.contains(eachChat.getChatId())) {
                loadedChatIds.add(eachChat.getChatId());
            }

        }

        return chats;
    }

    @Override
    public ModelGroup getGroup() {
        return group9;
    }


}
