/*
 * Uploads one locally stored comment, either to a chat or to a post, and on success replaces the
 * local record with one carrying the server's comment id. onRun re-reads the comment and picks the
 * chat or post endpoint from its entity fields. On an API error it rethrows the error result as
 * JSON. shouldReRunOnThrowable and processError then parse that JSON to decide between deleting
 * the comment, marking it failed with a toast, or backing off and retrying. The retry field and
 * the model's possibleDuplicate flag together decide what each request reports about duplicates.
 */
package com.callevik.android.Jobs;

import android.util.Log;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.j256.ormlite.dao.Dao;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.exceptions.SPApiException;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import app.util.Checks;
import app.util3.AppUtils;
import app.util3.NotificationHelper;
import app.util3.UiUtils;

import api.ApiClient;
import api.ChatApi;
import api.FeedApi;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

import navigation.AppContainer;
import de.greenrobot.event.EventBus;

public class SendCommentJob extends SPJob {

    /**
     * Copy carried by the job. The request parameters, the delete and the final upsert all use
     * this object, while onRun uses the freshly read copy only to check that the comment still
     * exists and to route the request.
     */
    ModelComment modelComment;
    /**
     * When true, the next request reports possibleDuplicate as true. It is cleared on the first
     * failure, so later attempts report the model's own flag.
     */
    boolean retry;

    public SendCommentJob(ModelComment modelComment) {
        // Priority 7, runs only when the network is available, and is persisted by the queue.
        super(new Params(7).requireNetwork().persist());
        this.modelComment = modelComment;
    }

    public SendCommentJob(ModelComment modelComment, boolean retry) {
        super(new Params(7).requireNetwork().persist());
        this.modelComment = modelComment;
        this.retry = retry;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Exception {
        try {
            // Reloads the comment by commentId; if it was deleted in the meantime, the job ends
            // successfully without sending anything.
            ModelComment modelComment = AppContainer.Companion.getAppComponent().getCommentDao().findById(this.modelComment.getCommentId());
            if (Checks.isNull(modelComment)) {
                return;
            }

            // A database failure in the notification update is only printed, so it does not stop
            // the send.
            try {
                NotificationHelper.handleGroupCommentNotification(null, modelComment, false);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // A comment with no entityId is a chat comment and is sent only while a user is logged
            // in; otherwise the job completes without a request.
            if (Checks.isNull(modelComment.getEntityId())) {
                if (Checks.isNotNull(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) {
                    if (Checks.isNotNull(modelComment)) {
                        EventBus eventBus = EventBus.getDefault();
                        ChatApi chatApi = ApiClient.getInstance().createService(ChatApi.class);
                        new Preferences(ApplicationFile.getInstance());
                        Call<SPResult> chatCall = chatApi.createChatComment(getChatCommentParams());

                        try {
                            Response<SPResult> responseResult = ApiClient.executeOrThrow(chatCall);

                            ModelComment forwardedCommentProcessed = ApplicationFile.getInstance().getObjectMapper().convertValue(responseResult.body().getResponse(), ModelComment.class);
                            AppContainer.Companion componentHolder = AppContainer.Companion;
                            Dao<ModelComment, UUID> dao = componentHolder.getAppComponent().getCommentDao().getDao();

                            Log.d(" ", "Processed Job");
                            // The delete runs while this.modelComment still holds its local
                            // commentId, before that id is replaced by the server's. The upsert
                            // afterwards stores the SENT comment under the new id.
                            dao.delete(this.modelComment);
                            this.modelComment.setStatus("SENT");
                            this.modelComment.setCommentId(forwardedCommentProcessed.getCommentId());

                            // Marks the comment's chat as having all comments sent before
                            // listeners are notified.
                            ModelChat modelChat = componentHolder.getAppComponent().getChatDao().findByChatId(this.modelComment.getChatId());
                            modelChat.setAllCommentsSent(true);
                            componentHolder.getAppComponent().getChatDao().saveChat(modelChat);
                            eventBus.post(this.modelComment);
                            ModelComment.upsert(this.modelComment, false, false);
                        } catch (SPApiException spApiException) {
                            // The error result is serialized to JSON and thrown through
                            // throwException, which is the format processError reads back from the
                            // exception message.
                            SPResult apiException = spApiException.getResponse();
                            throwException(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(apiException));
                        }
                    }
                }
            } else if (Checks.isNotNull(modelComment.getEntityId())) {
                // The post path needs both a nodeId and an entity type equal to POST, ignoring
                // case; a comment on any other entity finishes the job without a request.
                if (Checks.isNotNull(modelComment.getNodeId())) {
                    if (Checks.stringsEqualIgnoreCase(modelComment.getEntityType(), ModelComment.ENTITY_TYPE_POST)) {
                        EventBus eventBus = EventBus.getDefault();
                        FeedApi feedApi = ApiClient.getInstance().createService(FeedApi.class);
                        new Preferences(ApplicationFile.getInstance());
                        Call<SPResult> chatCall = feedApi.addComment(getPostCommentParams());
                        try {
                            Response<SPResult> responseResult = ApiClient.executeOrThrow(chatCall);

                            ModelComment forwardedCommentProcessed = ApplicationFile.getInstance().getObjectMapper().convertValue(responseResult.body().getResponse(), ModelComment.class);
                            Dao<ModelComment, UUID> dao = AppContainer.Companion.getAppComponent().getCommentDao().getDao();

                            Log.d(" ", "Processed Job");
                            // Same id swap as the chat path, but no chat record is updated.
                            dao.delete(this.modelComment);
                            this.modelComment.setStatus("SENT");
                            this.modelComment.setCommentId(forwardedCommentProcessed.getCommentId());

                            eventBus.post(this.modelComment);
                            ModelComment.upsert(this.modelComment, false, false);
                        } catch (SPApiException spApiException) {
                            SPResult apiException = spApiException.getResponse();
                            throwException(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(apiException));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Every failure is logged and rethrown so that the queue hands it to
            // shouldReRunOnThrowable.
            AppUtils.logException(e);
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    protected int getRetryLimit() {
        // Sets maxRunCount to 25, the value the stop check in shouldReRunOnThrowable compares
        // against.
        return 25;
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Every failure marks the comment as a possible duplicate and clears retry, so the next
        // request sends possibleDuplicate as true from the model. With the limit of 25, the run
        // with runCount 24, or any count above the limit, marks the comment SUBMISSION_FAILED and
        // stops; earlier runs go to processError.
        modelComment.setPossibleDuplicate(true);
        retry = false;
        if (runCount == maxRunCount - 1 || runCount > maxRunCount) {
            updateChatAndStopJob();
            return new RetryConstraint(false);
        } else {
            return processError(throwable, runCount);
        }
    }

    /**
     * Parses the exception message as an SPResult. Status 409 means the server already has the
     * comment: the local copy is deleted, listeners are notified and retrying stops. Any other
     * non-zero status, for example 500, marks the comment failed, shows the server message as a
     * toast and stops. Status 0, or a message that is not valid JSON, falls back to
     * getRetryConstraint, so runCount 3 backs off exponentially and runCount 7 waits 30 s.
     */
    private RetryConstraint processError(Throwable throwable, int runCount) {
        RetryConstraint retryConstraint = getRetryConstraint(runCount);
        try {
            SPResult spApiException = ApplicationFile.getInstance().getObjectMapper().readValue(throwable.getMessage(), SPResult.class);
            AppContainer.Companion.getAppComponent().getCommentDao().getDao();
            if (spApiException.getStatus() == ALREADY_EXIST) {
                ModelComment.delete(modelComment);
                EventBus.getDefault().post(this.modelComment);
                return new RetryConstraint(false);
            } else if (spApiException.getStatus() != 0) {
                updateChatAndStopJob();
                String message = spApiException.getMessage();
                // The toast is posted to the main thread; message is captured as an effectively
                // final local for the Runnable.
                ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtils.showLongToast(message);
                    }
                });
                return new RetryConstraint(false);
            }
            return retryConstraint;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return retryConstraint;
    }

    /**
     * Sets the model's retry flag and the SUBMISSION_FAILED status, then saves the model, so the
     * failure stays visible locally after the job stops.
     */
    private RetryConstraint updateChatAndStopJob() {
        modelComment.setRetry(true);
        modelComment.setStatus("SUBMISSION_FAILED");
        ModelComment.upsert(modelComment, false, false);
        return new RetryConstraint(false);
    }

    /**
     * Builds the chat request. Ids are sent as strings, parentId only when present, and hash is
     * the local commentId, the same value on every attempt.
     */
    HashMap<String, Object> getChatCommentParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", modelComment.getGroupId().toString());
        params.put("commentText", modelComment.getCommentText());
        params.put("formattedText", modelComment.getFormattedText());
        params.put("chatId", modelComment.getChatId().toString());
        if (Checks.isNotNull(modelComment.getParentId())) {
            params.put("parentId", modelComment.getParentId().toString());
        }
        params.put("hash", modelComment.getCommentId().toString());

        if (retry) {
            // will send true
            params.put("possibleDuplicate", true);
        } else {
            // will send whatever it is in local model comment. Whether it was true or false.
            params.put("possibleDuplicate", modelComment.getPossibleDuplicate());
        }
        return params;
    }

    /**
     * Builds the post request. No chat or group ids are sent, entityId and nodeId go as stored,
     * and hash again carries the local commentId.
     */
    HashMap<String, Object> getPostCommentParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("commentText", modelComment.getCommentText());
        params.put("hash", modelComment.getCommentId().toString());
        params.put("entityType", modelComment.getEntityType());
        params.put("entityId", modelComment.getEntityId());
        params.put("nodeId", modelComment.getNodeId());

        if (retry) {
            // will send true
            params.put("possibleDuplicate", true);
        } else {
            // will send whatever it is in local model comment. Whether it was true or false.
            params.put("possibleDuplicate", modelComment.getPossibleDuplicate());
        }
        return params;
    }
}
