/*
 * Presenter for a chat list of form answers within one group. Remote pages come from the search
 * API, using the filter object the view builds and continuing after the chats already loaded.
 * Local results come from the chat repository, filtered by the group id and the view's filters
 * map. group is a public field the fragment fills in onCreate.
 */
package com.callevik.android;

import com.callevik.android.ui.search.FullSearchQueryDto;
import com.callevik.android.Jackson.SPResult;
import api.ApiClient;
import com.callevik.android.api.SearchApi;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.chat.ChatListPresenter;
import rx.schedulers.SchedulerProvider;
import com.callevik.android.utils.validation.ValidationUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SubmissionSearchResultPresenter<V extends SearchResultView> extends ChatListPresenter<V> {
    public ModelGroup group;

    public SubmissionSearchResultPresenter(ToastView dataManager, SchedulerProvider schedulerProvider
            , CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public Call<SPResult> createSearchRequest() {
        FullSearchQueryDto filterObject = getView().buildFilterObject();
        // Sends the current chat count as the offset and the last loaded chat's timestamp, so the
        // next page continues after what is already shown.
        Call<SPResult> call = ApiClient.getInstance().createService(SearchApi.class).search(filterObject, getChats().size(), getLastTimestamp(ValidationUtils.lastItem(getChats())));
        return call;
    }


    @Override
    public List<ModelChat> getChatsForPage(int page) {
        ArrayList<ModelChat> newChats = new ArrayList<>();
        try {
            // Any failure, including a cast or repository error, is printed and yields an empty
            // list.
            newChats = (ArrayList<ModelChat>) dataManager.getChatRepository().getFormsMatchingFilter(getGroup().getGroupId(), getView().getFilters());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newChats;
    }

    @Override
    public ModelGroup getGroup() {
        return group;
    }

}
