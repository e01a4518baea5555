/*
 * Loads chat search results for one group in two ways. loadChats runs the view's filter map
 * against the local chat DAO. fetchSearchResults builds a SearchApi call from the view's
 * buildFilterObject, with the offset and limit derived from how many chats are already held. The
 * fragment assigns group in its k5, and getGroup returns it for the local search.
 */
package com.callevik.android;

import com.callevik.android.ui.search.FullSearchQueryDto;
import navigation.AppContainer;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import api.ApiClient;
import com.callevik.android.network.SearchApi;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.utils.validation.ValidationUtils;
import rx.schedulers.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class ChatSearchResultPresenter<V extends SearchResultView> extends ChatListPresenter<V> {

    public ChatSearchResultPresenter(ToastView dataManager, SchedulerProvider mSchedulerProvider, CompositeDisposable mCompositeDisposable) {
        super(dataManager, mSchedulerProvider, mCompositeDisposable);
    }

    @Override
    public ModelGroup getGroup() {
        return group;
    }

    @Override
    public List<ModelChat> loadChats(int mNumOfItems) {

        List<ModelChat> chatList = new ArrayList<>();
        try {
            // Any failure is printed and yields an empty list. That includes CompositeDisposable
            // non-SearchResultView view and CompositeDisposable result that is not an ArrayList. mNumOfItems is not
            // used.
            chatList = (ArrayList) AppContainer.getInstance().chatDao().searchChats(getGroup().getGroupId(), ((SearchResultView) getMvpView()).getFilters());
        } catch (Exception e) {
            // On any failure the empty list created above is returned.
            e.printStackTrace();
        }

        return chatList;
    }

    @Override
    public retrofit2.Call<SPResult> fetchSearchResults() {
        // The query is rebuilt from the view's current filters on each fetch.
        FullSearchQueryDto filterObject = ((SearchResultView) getMvpView()).buildFilterObject();
        ApiClient apiManager = ApiClient.getInstance();
        SearchApi api = apiManager.createService(SearchApi.class);
        // The offset is the number of chats already loaded; for example, 20 held chats give offset
        // 20 and a limit from getLimit(20). The Retrofit call is returned unexecuted, so nothing
        // is sent until the caller executes or enqueues it.
        return api.search(filterObject, getChats().size(), getLimit(ValidationUtils.getSize(getChats())));
    }

    /**
     * Assigned from the search host by the fragment; getGroup returns it for the local search.
     */
    public ModelGroup group;

}
