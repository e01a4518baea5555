/*
 * Deletes a chat message on the server through the job queue after first updating the local copy.
 * onAdded marks the stored chat as QUEUED and archived as soon as the job is added. onRun sends a
 * group-chat delete when groupId is set, and otherwise a direct-chat delete when userId is set.
 * Only the group path changes the local chat again, setting it to SENT in its onError callback.
 */
package com.callevik.android.Jobs;

import androidx.annotation.Nullable;

import app.util.Checks;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelChat;

import app.util3.ChatUtilities;
import app.util3.UiUtils;

import api.ApiClient;
import api.ChatApi;
import api.DirectoryCallback;

import navigation.AppContainer;

import java.util.UUID;

public class JobDeleteChat extends SPJob {

    private UUID chatToDeleteId;
    /**
     * groupId takes priority over userId; if both are null, onRun sends nothing.
     */
    private UUID groupId, userId;

    public JobDeleteChat(UUID chatToDeleteId, UUID groupId, UUID userId) {
        // Priority 12; the job needs a network connection and is persisted across restarts.
        super(new Params(12).requireNetwork().persist());
        this.chatToDeleteId = chatToDeleteId;
        this.groupId = groupId;
        this.userId = userId;
    }

    @Override
    public void onAdded() {
        try {
            ModelChat chat = AppContainer.Companion.getInstance().getChatDao().findByChatId(chatToDeleteId);
            if (Checks.isNotNull(chat)) {
                chat.setStatus("QUEUED");
                chat.setArchived(true);
                AppContainer.Companion.getInstance().getChatDao().saveChat(chat);
                // Updates the last-message record so chat list previews reflect the archived chat.
                ChatUtilities.updateLastReceivedMessage(chat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRun() {
        try {
            if (Checks.isNotNull(groupId)) {
                // If the group is no longer stored locally, a toast is shown and the job finishes
                // without sending a request.
                if (Checks.isNotNull(AppContainer.Companion.getInstance().getGroupRepository().findGroup(groupId))) {
                    ChatApi chatApi = ApiClient.getInstance().createService(ChatApi.class);
                    ApiClient.enqueueWithListener(chatApi.deleteGroupChat(groupId.toString(), chatToDeleteId.toString()), null, new DirectoryCallback() {
                        // enqueueWithListener hands the server's success to onError.
                        @Override
                        public void onError(SPResult result) {
                            try {
                                // Reloads the chat rather than using a copy from onAdded, and
                                // changes only the status; the archived flag set in onAdded is
                                // left as it is.
                                ModelChat chat = AppContainer.Companion.getInstance().getChatDao().findByChatId(chatToDeleteId);
                                if (Checks.isNotNull(chat)) {
                                    chat.setStatus("SENT");
                                    AppContainer.Companion.getInstance().getChatDao().saveChat(chat);
                                    ChatUtilities.updateLastReceivedMessage(chat);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            // Network failures are shown to the user; the local chat keeps the
                            // QUEUED status set in onAdded.
                            ApiClient.showNetworkError(throwable);
                        }

                        @Override
                        public void onSuccess(SPResult result) {
                        }
                    });
                } else {
                    UiUtils.showShortToastResource(R.string.some_error_occured_please_try_later);
                }
            } else if (Checks.isNotNull(userId)) {
                // The direct-chat delete needs the contact to exist locally; otherwise only a
                // toast is shown.
                if (Checks.isNotNull(AppContainer.Companion.getInstance().getContactDao().findByUserId(userId))) {
                    ChatApi chatApi = ApiClient.getInstance().createService(ChatApi.class);
                    // None of these callbacks touch the local chat, so it stays QUEUED and
                    // archived as onAdded left it.
                    ApiClient.enqueueWithListener(chatApi.deleteChat(chatToDeleteId.toString()), null, new DirectoryCallback() {
                        @Override
                        public void onFailure(Throwable throwable) {
                            ApiClient.showNetworkError(throwable);
                        }

                        @Override
                        public void onError(SPResult result) {
                        }

                        @Override
                        public void onSuccess(SPResult result) {
                        }
                    });
                } else {
                    UiUtils.showShortToastResource(R.string.some_error_occured_please_try_later);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Wrapping in a RuntimeException lets the job queue see the failure and retry through
            // shouldReRunOnThrowable.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {

    }

    @Override
    protected int getRetryLimit() {
        // After 10 failed runs the job is dropped.
        return 10;
    }

    @Nullable
    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Runs 1 to 5 back off exponentially from 1000 ms; later runs wait a fixed 30000 ms, so
        // run 6 waits 30 seconds.
        if (runCount > 5) {
            {
                RetryConstraint retry = new RetryConstraint(true);
                retry.setNewDelayInMs(30000L);
                return retry;
            }
        }
        return RetryConstraint.createExponentialBackoff(runCount, 1000);
    }
}
