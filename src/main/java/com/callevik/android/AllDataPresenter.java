/*
 * Loads and pages search results for AllDataFragment on top of ChatListPresenter. Each server
 * request takes its body from the view's getFullSearchQuery, and the endpoint depends on whether
 * the "Chats" filter answer is "FORM". Each parsed page adds its chat ids to loadedChatIds, which
 * queryLocalChats passes with lastTimestamp to the local ChatDao. The fragment clears both when
 * the filters change.
 */
package com.callevik.android;

import com.callevik.android.ui.search.FullSearchQueryDto;
import navigation.AppContainer;
import com.callevik.android.Jackson.SPResult;
import api.ApiClient;
import api.ChatApi;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFilter;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.SearchOperationPojo;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.ui.search.SearchView2;
import rx.schedulers.SchedulerProvider;
import com.callevik.android.utils.validation.ValidationUtils;

import io.reactivex.disposables.CompositeDisposable;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Presenter for search results. It remembers the ids already shown so the local repository query
 * can keep to them.
 */
public class AllDataPresenter<V extends SearchView2> extends ChatListPresenter<V> {
    /**
     * Ids in first-seen order with no repeats; public so the fragment can clear it in setFilters.
     */
    public ArrayList<UUID> loadedChatIds = new ArrayList<>();
    /**
     * Form-field conditions that the fragment reads when building a FormAnswer query; null or
     * empty adds no field conditions.
     */
    ArrayList<SearchOperationPojo> searchOperations;
    public ModelGroup group;
    @Override
    public ModelGroup getGroup() {
        return group;
    }

    public AllDataPresenter(ToastView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    private boolean isNotForm(ModelFilter mf) {
        return  (!mf.getAnswer().equals("FORM"));
    }

    @Override
    public List<ModelChat> queryLocalChats(int i) {
        ArrayList<ModelChat> result = new ArrayList<>();
        // Any failure here, including a null group or a failed cast, is printed and yields an
        // empty list, so local loading never throws.
        try {
            result = (ArrayList<ModelChat>) AppContainer.getInstance().getChatDao().getByIdsBeforeServer(getGroup().getGroupId(),loadedChatIds,i,lastTimestamp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    public Call<SPResult> createChatRequest() {
        FullSearchQueryDto filterObject = getView().getFullSearchQuery();
        if(ValidationUtils.isNotEmpty(getChatList())) {
            int size =  getChatList().size();
        }
        // Form searches use searchGroupChats and other searches use searchChats, both with the
        // fixed arguments 0 and 50. Between calls, only the LESS_THAN cut-off in the query body
        // changes.
        if(isNotForm((ModelFilter) getView().getFilters().get("Chats"))) {
            return ApiClient.getInstance().createService(ChatApi.class).searchChats(filterObject,0,50);
        }
        else {
            return ApiClient.getInstance().createService(ChatApi.class).searchGroupChats(filterObject,0,50);
        }
    }

    @Override
    public ArrayList<ModelChat> parseChats(SPResult result) {
        ArrayList<ModelChat> chatlist = super.parseChats(result);
        for (ModelChat chat: chatlist
             ) {
            // contains keeps each id once. It is CompositeDisposable linear scan, so each check grows with the
            // number of loaded chats.
            if (!loadedChatIds.contains(chat.getChatId())) loadedChatIds.add(chat.getChatId());

        }
        return chatlist;
    }
}
