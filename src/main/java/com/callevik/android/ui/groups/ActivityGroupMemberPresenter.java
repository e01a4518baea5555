/*
 * Runs the group-member network actions for a view that implements ActivityGroupMemberView: adding
 * a member from a contact or from a selection, refreshing a group from the server, and leaving a
 * group. Each action builds a GroupService call through ApiClient. The add and exit flows use
 * enqueueWithExecutor with a progress message and a ResultCallback, while refresh shows its own
 * loading dialog and replaces local group data in a background task. Local changes go through the
 * databaseHelper DAOs and are announced with a GroupUpdatedEvent on the default EventBus.
 */
package com.callevik.android.ui.groups;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.events.GroupUpdatedEvent;

import api.ApiClient;
import api.FeedCallback;
import api.GroupService;
import api.ResultCallback;

import app.analytics.AnalyticsEvent;
import app.util3.AppUtils;

import events.EventHub;

import rx.schedulers.SchedulerProvider;

import de.greenrobot.event.EventBus;

import tasks.AsyncTaskBuilder;

import io.reactivex.disposables.CompositeDisposable;

import retrofit2.Call;
import retrofit2.Response;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import java.sql.SQLException;
import java.util.UUID;

public class ActivityGroupMemberPresenter <V extends ActivityGroupMemberView> extends BasePresenter<V> {
    /**
     * Must be set before a refresh succeeds, because the refresh task publishes an analytics event
     * through it.
     */
    public EventHub eventPublisher;

    public void addGroupMember(final ModelGroup group, final ModelContact member) {

        Call<SPResult> call = ApiClient.getInstance().createService(GroupService.class).addUserToGroup(group.getGroupId(), member.getUserId());

        ApiClient.enqueueWithExecutor(call, R.string.adding_new_group_member, new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                // If the view has detached by the time the response arrives, nothing is shown or
                // saved locally, even though the server already handled the request.
                if (isViewAttached()) {
                    getView().showError(result.getMessage());

                    ModelGroupMember groupMember = objectMapper.convertValue(result.getResponse(), ModelGroupMember.class);
                    // The group id is taken from the request's group and set before saving, so the
                    // stored member row belongs to this group.
                    groupMember.setGroupId(group.getGroupId());
                    databaseHelper.getGroupMemberDao().saveMember(groupMember);

                    GroupUpdatedEvent event = new GroupUpdatedEvent();
                    // Posted after the save so that listeners reload group data that already
                    // includes the new member.
                    EventBus.getDefault().post(event);
                }
            }
        });

    }

    public void refreshGroup(final ModelGroup group) {

        Call<SPResult> call = ApiClient.getInstance().createService(GroupService.class).getGroup(group.getGroupId());
        // Closed in onFailure, in onError, or in the background task's onComplete or onError.
        AppUtils.showLoadingDialog(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.downloading_group_detail));
        ApiClient.enqueueWithStatusCallback(call, new FeedCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                AppUtils.dismissProgressDialog();
            }

            @Override
            public void onSuccess(final Response<SPResult> response) {
                new AsyncTaskBuilder<>()
                        .execute(new AsyncTaskBuilder.TaskCallback() {
                            @Override
                            public void doInBackground() {
                                ModelGroup resultGroup = null;

                                resultGroup = objectMapper.convertValue(response.body().getResponse(), ModelGroup.class);
                                // The last message, its timestamp and the meta info come from the
                                // local copy, because the saved row is built from the server
                                // object.
                                resultGroup.setLastReceivedMessage(group.getLastReceivedMessage());
                                resultGroup.setLatestMessageTimeStamp(group.getLatestMessageTimeStamp());
                                resultGroup.setGroupMetaInfo(group.getGroupMetaInfo());

                                // Local rows for this group are deleted before the server copy is
                                // saved. If upsertGroup throws, the deletions stay and the error is
                                // passed on to onError.
                                databaseHelper.getGroupMemberDao().deleteByGroupId(group.getGroupId());
                                databaseHelper.getCommentDao().deleteByGroupId(group.getGroupId());
                                databaseHelper.getChatDao().deleteByGroupId(group.getGroupId());
                                databaseHelper.getFormDao().deleteByGroup(group.getGroupId());
                                databaseHelper.getTaskDao().deleteByGroupId(group.getGroupId());

                                try {
                                    databaseHelper.getGroupRepository().upsertGroup(resultGroup, true, true);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                    throw new RuntimeException(e);
                                }

                                // The update event is posted only after the upsert succeeds; a
                                // thrown exception skips both the event and the analytics publish.
                                GroupUpdatedEvent event = new GroupUpdatedEvent();
                                EventBus.getDefault().post(event);
                                eventPublisher.publishChat(new AnalyticsEvent(Event.GROUP_REFRESH_SUCCESS));
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                AppUtils.dismissProgressDialog();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                AppUtils.dismissProgressDialog();
                                Toast.makeText(ApplicationFile.getInstance().getWrappedAppContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }

            @Override
            public void onError(Response<SPResult> response) {
                // A non-success response only closes the dialog and shows no message.
                AppUtils.dismissProgressDialog();
            }
        });
    }

    public void exitGroup(final ModelGroup group, final ModelGroupMember groupMember) {
        // The request is removeAllMembers for the group id, while the local step below deletes
        // only the given member's row.
        Call<SPResult> call = ApiClient.getInstance().createService(GroupService.class).removeAllMembers(group.getGroupId());

        ApiClient.enqueueWithExecutor(call, R.string.exiting_group, new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                try {
                    if (isViewAttached()) {
                        databaseHelper.getGroupMemberDao().deleteMember(group.getGroupId(), groupMember.getUserId());

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("userExitedFromGroup", true);

                        Intent intent = new Intent();
                        intent.putExtras(bundle);

                        // The intent carries userExitedFromGroup=true for the view to act on.
                        getView().startActivityIntent(intent);
                        getView().showLoading();

                        String errorMsg = result.getMessage();
                        getView().showError(errorMsg);
                    }
                } catch (Exception e) {
                    // Any exception is logged and swallowed, so the finally block still closes the
                    // dialog.
                    AppUtils.logException(e);
                    e.printStackTrace();
                } finally {
                    // The dialog is closed whether or not the view was attached or an exception
                    // was caught.
                    AppUtils.dismissProgressDialog();
                }
            }
        });
    }

    public void addMemberFromSelection(final ModelGroup group , SelectedMember member) {
        // The selection's entity id must be a valid UUID string; fromString throws before any
        // request is made.
        Call<SPResult> call = ApiClient.getInstance().createService(GroupService.class).addUserToGroup(group.getGroupId(), UUID.fromString(member.getEntityId()));

        ApiClient.enqueueWithExecutor(call, R.string.adding_new_group_member, new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                if (isViewAttached()) {
                    getView().showError(result.getMessage());

                    ModelGroupMember groupMember = objectMapper.convertValue(result.getResponse(), ModelGroupMember.class);
                    // As in addGroupMember, the member row is tied to the request's group before
                    // it is saved.
                    groupMember.setGroupId(group.getGroupId());

                    databaseHelper.getGroupMemberDao().saveMember(groupMember);

                    EventBus.getDefault().post(new GroupUpdatedEvent());
                }
            }
        });
    }

    /**
     * Passes the toast view, scheduler provider and disposable container on to BasePresenter.
     */
    public ActivityGroupMemberPresenter(ToastView toastView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(toastView, schedulerProvider, compositeDisposable);
    }
}
