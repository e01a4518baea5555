/*
 * Deletes a form answer in two stages. onAdded removes the local answer summary at once and looks
 * up the answer's chat, then onRun, once the queue has network, asks the server to delete the
 * answer and reacts to the status it returns. The chat found in onAdded is kept in modelChat and
 * is the one removed when the delete fails, so onRun relies on onAdded having run first. Failures
 * are logged and rethrown, which leaves retries to shouldReRunOnThrowable and getRetryLimit.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import app.util3.AppUtils;
import app.util3.NotificationHelper;
import app.util3.UiUtils;

import api.ApiClient;
import api.ChatApi;

import java.sql.SQLException;

import retrofit2.Response;

import navigation.AppContainer;

public class JobDeleteForm extends SPJob {

    ModelChat modelChat;
    ModelFormAnswerSummary modelFormAnswerSummary;
    ModelChat chatToDelete;

    public JobDeleteForm(ModelFormAnswerSummary modelFormAnswerSummary, ModelChat chatToDelete) {
        // Priority 12. requireNetwork holds the job until a connection exists, and persist keeps
        // it queued across app restarts.
        super(new Params(12).requireNetwork().persist());
        this.modelFormAnswerSummary = modelFormAnswerSummary;
        this.chatToDelete = chatToDelete;
    }

    @Override
    public void onAdded() {

        try {
            // Runs when the job is added, before onRun. An SQLException is only printed, so the
            // local delete below still happens.
            modelChat = AppContainer.appComponentHolder.getComponent().getChatDao().findChatByAnswerId(modelFormAnswerSummary.getAnswerId());
            AppContainer.appComponentHolder.getComponent().getChatDao().saveChat(modelChat);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The summary is removed locally straight away, whatever the server later answers.
        AppContainer.appComponentHolder.getComponent().getFormAnswerRepository().delete(this.modelFormAnswerSummary);
    }

    @Override
    public void onRun() throws Exception {

        try {

            Preferences pref = new com.callevik.android.types.Preferences(getApplicationContext());

            ChatApi chatApi = ApiClient.getInstance().createService(ChatApi.class);

            ModelChat chat = AppContainer.appComponentHolder.getComponent().getChatDao().findChatByGroupId(this.modelFormAnswerSummary.getGroupId());

            if (chat != null) {
                NotificationHelper.handleGroupChatMessage(null, chat, false);
            }

            Response<SPResult> response = ApiClient.executeOrThrow(chatApi.deleteFormAnswer(this.modelFormAnswerSummary.getGroupId().toString(), this.modelFormAnswerSummary.getFormId().toString(),
                    this.modelFormAnswerSummary.getAnswerId().toString()));

            // A null body counts as a failure and goes to throwException. A status of 0 or 404 is
            // treated as deleted and shows a toast. Any other status removes the chat found in
            // onAdded and shows a failed-delete notification.
            if (response.body() != null) {
                if (response.body().getStatus() != 0 && response.body().getStatus() != 404) {

                    // Skipped when onAdded found no chat. The group must also exist for the chat
                    // to be removed.
                    ModelGroup groupToHide = modelChat == null ? null : AppContainer.appComponentHolder.getComponent().getGroupRepository().findGroup(modelChat.getGroupId());

                    if (groupToHide != null) {
                        AppContainer.appComponentHolder.getComponent().getChatDao().deleteChat(modelChat);
                        NotificationHelper.handleGroupChatMessage(null, modelChat, false);
                        NotificationHelper.showFailedFormDeleteNotification(null, groupToHide, modelChat);
                    }

                } else {
                    // Toasts need the main thread, and onRun runs on a job queue worker thread.
                    ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.form_deleted));
                        }
                    });
                }
            } else {
                throwException();
            }

        } catch (Exception e) {

            AppUtils.logException(e);
            e.printStackTrace();
            // Rethrowing hands the failure to shouldReRunOnThrowable.
            throw e;
        }

    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {


    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {

        // Runs 1 to 5 back off exponentially from a 1000 ms base. From the sixth failure on, each
        // retry waits a fixed 30 seconds, until the 10 runs allowed by getRetryLimit are used.
        if (runCount > 5) {
            RetryConstraint retryConstraint = new RetryConstraint(true);
            retryConstraint.setNewDelayInMs(30000L);
            return retryConstraint;
        }
        return RetryConstraint.createExponentialBackoff(runCount, 1000);
    }

    @Override
    protected int getRetryLimit() {
        return 10;
    }
}
