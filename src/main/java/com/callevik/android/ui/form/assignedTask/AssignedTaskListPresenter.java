/*
 * Loads one group's assigned tasks for a status title, both from the local database and from the
 * server task search. The fragment's onCreate sets the public group and statusModel fields. Both
 * fields are dereferenced by the query and the request, so they must be non-null first. The page
 * size is fixed at 100.
 */
package com.callevik.android.ui.form.assignedTask;

import app.util.Checks;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.StatusModel;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.chat.ChatListPresenter;

import api.ApiClient;
import api.ChatApi;

import io.reactivex.disposables.CompositeDisposable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import rx.schedulers.SchedulerProvider;

public class AssignedTaskListPresenter extends ChatListPresenter {
    public ModelGroup group;
    public StatusModel statusModel;
    private boolean horizontalView = false;
    public static int PAGE_SIZE = 100;

    public AssignedTaskListPresenter(BaseView baseView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(baseView, schedulerProvider, compositeDisposable);
    }

    /**
     * override functions
     */

    @Override
    public List<ModelChat> queryLocalChats(int offset) {
        // Reads up to PAGE_SIZE tasks for the group and status title. If an SQLException occurs,
        // it returns the empty list instead.
        List<ModelChat> emptyList = new ArrayList<>();
        try {
            return (ArrayList) databaseHelper.getChatDao().getTasksByStatus(this.group.getGroupId(), statusModel.getTitle(), (long) PAGE_SIZE);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return emptyList;
    }

    @Override
    public Call<SPResult> createChatRequest() {
        List<String> statuses = new ArrayList<>();
        HashMap hashMap = new HashMap();

        // Each of the two combined titles becomes two server statuses, and "In Progress/Pending"
        // also asks for pending items. Any other title is sent as its single status.
        if(statusModel.getTitle().equals("In Progress/Pending")){
            statuses.add("In Progress");
            statuses.add("Not Started");
            hashMap.put("showPendingItems", true);
        } else if(statusModel.getTitle().equals("Declined/Aborted")){
            statuses.add("Declined");
            statuses.add("Aborted");
        } else {
            statuses.add(statusModel.getTitle());
        }


        // Asks for newest first by creation time; taskIds and chatsRequired are sent as explicit
        // nulls.
        hashMap.put("direction", "DESC");
        hashMap.put("orderBy", "createdOn");
        hashMap.put("taskStatuses", statuses);
        hashMap.put("taskIds", null);
        hashMap.put("chatsRequired", null);
        hashMap.put("groupId", group.getGroupId());

        // The page argument is the loaded count divided by the page size. For example, 200 chats
        // with a size of 100 gives 2, and 150 chats gives 1 through integer division.
        return ApiClient.getInstance().createService(ChatApi.class).searchUserTasks(group.getCompanyId(),
                hashMap,
                getChatList().size() / computePageSize(Checks.isEmptyList(getChatList())),
                computePageSize(Checks.isEmptyList(getChatList())));
    }

    @Override
    public int compareByTimestamp(ModelChat modelChat1, ModelChat modelChat2) {
        Long sortTimestamp1 = modelChat1.getServerTimestamp();
        Long sortTimestamp2 = modelChat2.getServerTimestamp();
        // Chats without a server timestamp sort before those with one, and two missing timestamps
        // count as equal. Otherwise the order is ascending by timestamp.
        if (sortTimestamp1 == null && sortTimestamp2 == null) {
            return 0;
        }
        if (sortTimestamp1 != null && sortTimestamp2 == null) {
            return 1;
        }
        if (sortTimestamp1 == null) {
            return -1;
        }
        return sortTimestamp1.compareTo(sortTimestamp2);
    }

    public void setHorizontalView(boolean enabled) {
        horizontalView = enabled;
    }

    @Override
    public int getDefaultPageSize(boolean isSearching) {
        // Returns the same size whether or not a search is active.
        return PAGE_SIZE;
    }

    @Override
    public ModelGroup getGroup() {
        return this.group;
    }
}
