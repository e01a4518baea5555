/*
 * Supplies the chat list for one task and one status on top of ChatListPresenter's loading flow.
 * Local chats come from the chat table, filtered by group, task and status title. Remote chats
 * come from the creator-task search endpoint, and the response is unpacked into ModelChat objects.
 * Both task and status must be set on the public fields before any of these methods run, as they
 * are read without null checks.
 */
package com.callevik.android.ui.chat;

import android.util.Log;

import api.ApiClient;
import api.ChatApi;
import app.util.Checks;
import com.fasterxml.jackson.core.type.TypeReference;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.StatusModel;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.ToastView;
import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Call;
import rx.schedulers.SchedulerProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public class CreatedTaskInstancesPresenter extends ChatListPresenter {
    public ModelTask task;
    public StatusModel status;

    public CreatedTaskInstancesPresenter(ToastView toastView, SchedulerProvider schedulerProvider, CompositeDisposable disposables) {
        super(toastView, schedulerProvider, disposables);
    }

    @Override
    public List<ModelChat> queryLocalChats(int start) {
        ArrayList<ModelChat> chats = new ArrayList<>();

        try {
            // An empty list means the first page, read from the newest chats. Otherwise the query
            // continues before lastTimestamp, the inherited cursor of the oldest loaded chat.
            if (Checks.isEmptyList(getChatList())) {
                getChatList().clear();
                // The task id reaches the query as a UUID rebuilt from its string form.
                chats = (ArrayList<ModelChat>) databaseHelper.getChatDao().findTaskChats(group.getGroupId(), UUID.fromString(task.getTaskId().toString()), status.getTitle(), start);
            } else {
                chats = (ArrayList<ModelChat>) databaseHelper.getChatDao().findTaskChatsBefore(group.getGroupId(), UUID.fromString(task.getTaskId().toString()), status.getTitle(), lastTimestamp, start);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return chats;
    }

    @Override
    public Call<SPResult> createChatRequest() {
        ArrayList<String> taskStatus =new ArrayList<String>();
        ArrayList<UUID> taskIdList =new ArrayList<UUID>();
        taskIdList.add(task.getTaskId());
        HashMap<String, Object> options = new HashMap<>();
        // The two combined status titles expand to their member statuses, and "In
        // Progress/Pending" also sets showPendingItems. Any other title is sent as the single
        // status.
        if (status.getTitle().equals("In Progress/Pending")){
            taskStatus.add("In Progress");
            taskStatus.add("Not Started");
            options.put("showPendingItems",true);
        }else if (status.getTitle().equals("Declined/Aborted")){
            taskStatus.add("Declined");
            taskStatus.add("Aborted");

        }else {
            taskStatus.add(status.getTitle());
        }
        options.put("direction","DESC");
        options.put("orderBy", "updatedOn");
        options.put("taskStatuses", taskStatus);
        options.put("taskIds", taskIdList);
        // Sent as the string "true", not as a boolean.
        options.put("chatsRequired",true+"");
        options.put("groupId",group.getGroupId());

        // The page index is the number of loaded chats divided by the page size. For example, 40
        // loaded chats with a page size of 20 request page 2. computePageSize is told whether the
        // list is empty, so the first page can use a different size.
        return ApiClient.getInstance()
                .createService(ChatApi.class)
                .searchCreatorTasks(group.getCompanyId(), options, getChatList().size() / computePageSize(Checks.isEmptyList(getChatList())), computePageSize(Checks.isEmptyList(getChatList())));
    }

    @Override
    public ArrayList<ModelChat> parseChats(SPResult response) {
        Log.d("abc","??????????");
        // Expects the response to be a list whose first element is a map holding a "groupChats"
        // array; only that first element is read.
        LinkedHashMap groupChatMap = (LinkedHashMap) ((ArrayList) response.getResponse()).get(0);
        ArrayList<LinkedHashMap> groupChatMapArrayList = (ArrayList<LinkedHashMap>) groupChatMap.get("groupChats");

        // Jackson converts the raw maps into ModelChat instances; the anonymous TypeReference
        // keeps the generic element type that a plain class literal would lose.
        ArrayList<ModelChat> modelChatlist = ApplicationFile.getInstance().getObjectMapper().convertValue(groupChatMapArrayList, new TypeReference<ArrayList<ModelChat>>() {
        });

        return modelChatlist;
    }
}
