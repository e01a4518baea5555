/*
 * Chat list presenter for submission search results. Local pages come from the chat DAO, filtered
 * by the group's id and the view's filters; remote pages come from ChatApi.searchChats with the
 * view's full search query. Its public group field backs getGroup and is filled in by the
 * fragment's onCreate.
 */
package com.callevik.android.ui.search;

import navigation.AppContainer;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.chat.ChatListPresenter;

import api.ApiClient;
import api.ChatApi;

import io.reactivex.disposables.CompositeDisposable;

import retrofit2.Call;

import rx.schedulers.SchedulerProvider;

import app.util.Checks;

import java.util.ArrayList;
import java.util.List;

public class SubmissionSearchResultPresenter<V extends SearchView2> extends ChatListPresenter<V> {

    public ModelGroup group;

    public SubmissionSearchResultPresenter(final BaseView view, final SchedulerProvider schedulerProvider, final CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }
    // ************************************ CHAT LIST VIEW - LOCAL CHATS ******************************

    @Override
    public List<ModelChat> queryLocalChats(final int pageNumber) {
        // Any exception, including a failed cast of the DAO result to ArrayList, is printed, and
        // this empty list is returned instead.
        ArrayList<ModelChat> modelChatList = new ArrayList<>();
        try {
            modelChatList = (ArrayList<ModelChat>) AppContainer.getInstance().getChatDao().getFormsMatchingFilter(getGroup().getGroupId(),
                    ((SearchView2) getView()).getFilters());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modelChatList;
    }

    @Override
    public Call<SPResult> createChatRequest() {
        FullSearchQueryDto fullSearchQueryDto = ((SearchView2) getView()).getFullSearchQuery();
        // The offset is the number of chats already loaded, and computePageSize is told whether
        // the list is still empty. For example, with 40 chats loaded the request starts at offset
        // 40.
        return ApiClient.getInstance().createService(ChatApi.class).searchChats(fullSearchQueryDto,
                getChatList().size(), computePageSize(Checks.isEmptyList(getChatList())));
    }

    @Override
    public ModelGroup getGroup() {
        return this.group;
    }
}
