/*
 * Supplies the related-link list from two sources: a server search with the query the fragment
 * builds, and locally stored child chats of the parent answer. Both page against the current chat
 * list. The server request uses the list size as its offset. The local query loads the first page
 * when the list is empty; otherwise it loads rows before the first item's local timestamp. The
 * fragment must set parentAnswerId, formSchemaIdentifier and searchQuery before either method
 * runs.
 */
package com.callevik.android.ui.caseManagement.formSubmissionList;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.FormSchemaIdentifier;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.ui.search.FullSearchQueryDto;

import api.ApiClient;
import api.ChatApi;
import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Call;
import rx.schedulers.SchedulerProvider;
import app.util.Checks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RelatedLinkFormSubmissionListPresenter extends ChatListPresenter {

    public UUID parentAnswerId;
    public FormSchemaIdentifier formSchemaIdentifier;
    public FullSearchQueryDto searchQuery;
    public ModelGroup group2;

    @Override
    public Call<SPResult> createChatRequest() {
        ChatApi service = ApiClient.getInstance().createService(ChatApi.class);
        // The offset is the number of chats already held; computePageSize is told whether this is
        // the first page.
        return service.searchGroupChats(searchQuery, getChatList().size(),
                computePageSize(Checks.isEmptyList(getChatList())));
    }

    @Override
    public void assignGroupScreen(ModelChat chat) {
        chat.setScreenId("CASE");
    }

    @Override
    public List<ModelChat> queryLocalChats(int limit) {
        List<ModelChat> chats = new ArrayList<>();
        try {
            if (Checks.isEmptyList(getChatList())) {
                getChatList().clear();
                chats = (ArrayList<ModelChat>) databaseHelper.getChatDao().getChildChats(
                        formSchemaIdentifier.getGroupId(), parentAnswerId, limit);
            } else {
                // Index 0 is the anchor: it is refreshed from the database, and its local
                // timestamp bounds the next page.
                ModelChat lastChat = (ModelChat) getChatList().get(0);
                databaseHelper.getChatDao().getDao().refresh(lastChat);
                chats = (ArrayList<ModelChat>) databaseHelper.getChatDao().getChildChatsBefore(
                        formSchemaIdentifier.getGroupId(), parentAnswerId,
                        limit, ((ModelChat) getChatList().get(0)).getLocalTimestamp());
            }

        } catch (Exception e) {
            // Any failure, including a null formSchemaIdentifier or a failed cast, is printed and
            // leaves chats as the empty list created above.
            e.printStackTrace();
        }

        return chats;
    }

    public RelatedLinkFormSubmissionListPresenter(ToastView toastView, SchedulerProvider schedulerProvider,
            CompositeDisposable compositeDisposable) {
        super(toastView, schedulerProvider, compositeDisposable);
    }

}
