/*
 * Carries a group ID and an optional type label as a persisted job that needs network. When the
 * queue runs it, onRun deletes that group's chat rows through the chat DAO and then posts a
 * ToggleState built with true and the group ID, with the type as its text and checked set to true.
 */
package com.callevik.android;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.data.AppDataManager;
import app.events.ToggleState;
import app.events2.EventBus;

import java.util.UUID;

/**
 * Background job that removes stored chats for a group, then tells chat screens through
 * EventBus.
 */
public class DeleteChatsOnRoleUpdateJob extends Job {

    private UUID groupId;
    private String type;

    public DeleteChatsOnRoleUpdateJob(UUID groupId) {
        // Priority 1, and persist keeps the job across process restarts, so its fields must stay
        // serializable, as the UUID and String are.
        super(new Params(1)
                .requireNetwork()
                .persist());
        this.groupId = groupId;
    }

    public DeleteChatsOnRoleUpdateJob(UUID groupId,String type){
        super(new Params(1)
                .requireNetwork()
                .persist());
        this.groupId = groupId;
        this.type = type;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        AppDataManager.AppComponentHolder.getInstance().getChatDao().deleteByGroupId(groupId);
        // The one-argument constructor leaves type null, so in that case the posted event carries
        // null text.
        ToggleState clearRequest = new ToggleState(true,groupId);
        clearRequest.setText(type);
        clearRequest.setChecked(true);
        EventBus.getInstance().post(clearRequest);
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }
}
