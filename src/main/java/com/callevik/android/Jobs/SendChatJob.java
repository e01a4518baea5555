/*
 * Sends one locally stored chat to the server as a persisted, network-bound background job and
 * records the outcome in the local database. The static entry point tags the chat with the job id,
 * queues the job, and returns that id. When the queue runs it, onRun reloads the chat and
 * dispatches on its kind: a group form answer, a workflow action on an answer, a plain group
 * message, a public form, or a direct user message. Media without an uploaded URL is handed to an
 * upload job, and this job ends without sending. Failures go through shouldReRunOnThrowable and
 * processError, which either schedule a backed-off retry or mark the chat SUBMISSION_FAILED. The
 * isJobForceCancelled flag tells onCancel whether that failure state has already been written.
 */
package com.callevik.android.Jobs;

import app.events.GroupHolder;
import app.form.FormFragment;
import app.util.Checks;
import app.util.ErrorMessageUtils;
import app.util3.AppUtils;
import app.util3.ChatUtilities;
import app.util3.CollectionUtils;
import app.util3.NotificationHelper;
import app.util3.UiUtils;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.chatListCursorAdapter.ChatDao;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.exceptions.SPApiException;
import com.callevik.android.models.Action;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.payment.PaymentVerificationRequestBody;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.form.fields.ArrayFormField;
import com.callevik.android.ui.main.assignee.AssigneesActionPojo;

import app.analytics.AnalyticsEvent;

import api.ApiClient;
import api.AuthHeaderInterceptor;
import api.ChatApi;
import api.FormApi;
import api.ProgressRequestBody;

import logging.Logger;

import navigation.AppContainer;

import retrofit2.converter.jackson.JacksonConverterFactory;

import de.greenrobot.event.EventBus;

import lombok.SneakyThrows;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SendChatJob extends SPJob implements ProgressRequestBody.ProgressListener {

    /**
     * Log tag used by every log call in this job and by processFormResponse.
     */
    public static final String TAG = "SendChatJob";

    /**
     * Version 1 is the time-based variant of UUID.
     */
    public static final int TIMESTAMP_BASED_UUID_VERSION = 1;
    /**
     * Replaced at the start of each run by a fresh copy read from the database, so edits made
     * elsewhere between attempts are seen; retry bookkeeping is written back through this
     * reference.
     */
    private ModelChat modelChat;

    /**
     * When true, every request built by this job is flagged as a possible duplicate, whatever the
     * chat itself says.
     */
    private final boolean retry;
    /**
     * Fixed per chat id, so progress updates and later cancellations for the same chat address one
     * notification slot.
     */
    private final int notificationId;
    /**
     * Base URL for public form submissions; null or empty for normal, logged-in sends.
     */
    private final String domain;
    private final boolean publicForm;

    /**
     * Answer-map key whose non-null value counts as a sign of a corrupted CRUD answer in
     * chatGotCorrupted.
     */
    public static final String SERVER_INJECTED_STATUS_KEY = "_$status";

    private SendChatJob(ModelChat modelChat, boolean retry, String domain) {
        // Priority 12, held until the network is available, persisted by the job queue, and tagged
        // with the chat id so jobs for one chat can be found by tag.
        super(new Params(12).requireNetwork().persist().addTags(modelChat.getChatId().toString()));
        this.modelChat = modelChat;
        this.retry = retry;
        this.domain = domain;
        // A non-empty domain alone marks the job as a public form send; it lets onRun proceed
        // without a logged-in user.
        this.publicForm = Checks.isNotEmpty(domain);
        this.notificationId = Math.abs(AppUtils.sha256Hash(modelChat.getChatId().toString()).intValue());
        // Seeds the progress throttle so the first progress update must also wait 200 ms.
        lastTimeInMilliSec = System.currentTimeMillis();
    }

    /**
     * Set when processError has already settled the chat's final state, so onCancel does not write
     * a second failure over it.
     */
    private boolean isJobForceCancelled = false;
    /**
     * Answer status captured on the first form run; a different status on a later run means the
     * answer moved on server-side, and the chat is closed as a success instead of being resent.
     */
    private String workflowStatus = null;
    /**
     * Time of the last progress update that was handled; onProgressUpdate skips updates that
     * arrive within 200 ms of it.
     */
    private long lastTimeInMilliSec;
    /**
     * Set in onRun for AUDIO, VIDEO, IMAGE and FILE chats; progress callbacks for other types are
     * ignored.
     */
    private boolean isMediaChat;

    public static String startSendChatJob(final ModelChat modelChat, final boolean retry) {
        return startSendChatJob(modelChat, retry, null);
    }
    // for public form support
    public static String startSendChatJob(final ModelChat modelChat, final boolean retry, final String domain) {

        // A null chat queues nothing and yields a null job id, which callers receive in place of
        // an id.
        if (modelChat == null) {
            return null;
        }
        Logger.log(TAG, "JOB QUEUED!");
        SendChatJob sendChatJob = new SendChatJob(modelChat, retry, domain);
        // Writes the job id onto the chat and saves it before the job is queued, so the stored
        // chat already names its job.
        preProcessChatJob(sendChatJob, modelChat);
        // Queuing is asynchronous; the job id is already fixed, so it can be returned at once.
        ApplicationFile.getInstance().getPrimaryJobQueue().addJobInBackground(sendChatJob);
        // Runs after queuing and swallows its own errors, so analytics or UI state problems cannot
        // stop the send.
        postProcessChatJob(modelChat);
        return sendChatJob.getId();

    }

    @Override
    protected int getRetryLimit() {
        // Form chats with a positive total retry count get that count plus one run; every other
        // chat gets two. Example: a FORM chat with totalRetryCount 3 allows 4 runs, while a TEXT
        // chat allows 2.
        return (modelChat.getType() != null && modelChat.getType().equals("FORM")
                && modelChat.getTotalRetryCount() > 0 ?
                modelChat.getTotalRetryCount() : 1) + 1;
    }

    private boolean chatGotCorrupted(ModelChat modelChat, ModelFormAnswer answer) {
        // Only CRUD sends are checked. A stored answer that already holds a workflow status or the
        // server status key triggers an analytics error event, but the send still goes ahead.
        return isCRUDCall(modelChat) && (answerConsistOfStatus(answer) || answerConsistOfBackendStatusKeyValue(answer));
    }

    private boolean answerConsistOfStatus(ModelFormAnswer answer) {
        return answer != null && Checks.isNotEmpty(answer.getStatus());
    }

    private boolean answerConsistOfBackendStatusKeyValue(ModelFormAnswer answer) {
        // Both the key and a non-null value are needed; a key mapped to null does not count.
        return answer != null && answer.getAnswer() != null && answer.getAnswer().containsKey(SERVER_INJECTED_STATUS_KEY) && answer.getAnswer().get(SERVER_INJECTED_STATUS_KEY) != null;
    }

    public static boolean isCRUDCall(final ModelChat modelChat) {
        // Returns false only when the chat has a non-custom action, an action value, and a
        // non-null action type on that value; every other case is treated as a plain create or
        // update of the answer.
        final Action action = modelChat.getAction();
        if (action == null) {
            return true;
        }
        if (Action.isCustomAction(action.getActionId())) {
            return true;
        }
        final ActionValue actionValue = modelChat.getActionValue();
        if (actionValue == null) {
            return true;
        }
        return actionValue.getActionType() == null;
    }

    @Override
    public void onRun() throws Exception {

        Logger.log(TAG, "JOB ON RUN!");
        // Another path may already have delivered this chat (same hash, SENT state); finishing
        // here counts as success and sends nothing twice.
        if (isChatInSentState()) {
            Logger.log(TAG, "JOB COMPLETED! DUE TO CHAT IN SENT STATE");
            return;
        }

        // Reloads by chat id to pick up the latest stored copy; a chat deleted meanwhile ends the
        // job quietly.
        modelChat = AppContainer.HOLDER.get().getChatDao().findByChatId(modelChat.getChatId());
        if (modelChat == null) {
            return;
        }
        Logger.debug("SendChatJob ids", "onRun chat chatid " + modelChat.getChatId().toString());
        Logger.debug("SendChatJob ids", "onRun chat Hash " + modelChat.getHash());

        // Logged-out users can still send only public forms; other jobs end as completed without
        // sending.
        if (!ApplicationFile.getInstance().getPreferences().isUserLoggedInPref() && !publicForm) {
            return;
        }

        if (modelChat == null) {
            return;
        }

        // media types report upload progress
        if (modelChat.getType().equals("AUDIO") ||
                modelChat.getType().equals("VIDEO") ||
                modelChat.getType().equals("IMAGE") ||
                modelChat.getType().equals("FILE")) {
            isMediaChat = true;
        }

        // A group id picks the group path (forms and group messages); otherwise the chat is a
        // direct message to one user.
        if (modelChat.getGroupId() != null) {
            sendGroupChat();
        } else {
            sendUserChat();
        }

    }

    private boolean isChatInSentState() {
        // Holds the lock shared with convertChatToSuccess and other chat writers, so the state
        // read here cannot be taken in the middle of their saves.
        synchronized (ChatUtilities.lock) {
            // Looks the chat up by hash rather than chat id, because a successful send can replace
            // the chat id with the server's id.
            final ModelChat latestModelChat = AppContainer.HOLDER.get().getChatDao().findByHash(modelChat.getHash());
            final boolean inSentState = ModelChat.isInSentState(latestModelChat);
            if (inSentState) {
                Logger.log(TAG, latestModelChat.getHash() + " Chat in sent state!");
            } else if (latestModelChat != null) {
                Logger.log(TAG, latestModelChat.getHash() + "Chat in " + latestModelChat.getStatus() + " state!");
            }
            return inSentState;
        }
    }

    private void convertChatToSuccess(UUID chatId, ModelFormAnswer answer) {
        // Used when the server answer shows the action was already applied; it rewrites the stored
        // chat to match the answer under the shared lock and marks it SENT.
        synchronized (ChatUtilities.lock) {
            final ModelChat chat = AppContainer.HOLDER.get().getChatDao().findByChatId(chatId);
            // Any action buttons on the answer mean the workflow is still open (In Progress); none
            // means Completed. assignedToMe starts false and becomes true when the logged-in user
            // is in any action's user ids.
            chat.setActions(answer.getActionButtons());
            if (Checks.hasItems(chat.getActions())) {
                chat.setWorkFlowStatus("In Progress");
                chat.setAssignedToMe(Boolean.FALSE);
                for (Action action : chat.getActions()) {
                    if (action.getUserIds() != null && action.getUserIds().contains(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) {
                        chat.setAssignedToMe(Boolean.TRUE);
                        break;
                    }
                }
            } else {
                chat.setWorkFlowStatus("Completed");
            }

            if (Checks.isNotNull(answer.getParentAnswerIdentifier())) {
                chat.setParentFormAnswerId(answer.getParentAnswerIdentifier().getFormAnswerId());
            }

            // The task status is copied only when the answer map holds a non-null value for the
            // "$task_status" key; the cast assumes that value is a String.
            if (answer.getAnswer() != null && answer.getAnswer().get("$task_status") != null) {
                final String taskStatus = (String) answer.getAnswer().get("$task_status");
                if (Checks.isNotNull(taskStatus)) {
                    chat.setTaskStatus(taskStatus);
                }
            }

            final UUID taskId = answer.getTaskId();
            if (taskId != null) {
                chat.setTaskId(taskId);
            }
            chat.setPaymentStatus(answer.getPaymentStatus());

            final ArrayList<UUID> currentAssignees = answer.getCurrentAssignees();
            // Being a current assignee also sets assignedToMe, even when no action listed the
            // user.
            chat.setCurrentAssignees(currentAssignees);
            if (Checks.hasItems(currentAssignees)) {
                for (int i = 0; i < currentAssignees.size(); i++) {
                    if (currentAssignees.get(i).equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) {
                        chat.setAssignedToMe(Boolean.TRUE);
                        break;
                    }
                }
            }

            // The chat takes the answer id as its id. Retry count and error message are reset so
            // the UI shows a clean sent state.
            chat.setChatId(answer.getAnswerId());
            chat.setStatus("SENT");
            chat.setRetriedCount(0);
            chat.setFormSubmissionErrorMessage(null);
            Logger.log(TAG, "JOB COMPLETED! DUE TO NOTIFICATION SUCCESS");
            AppContainer.HOLDER.get().getChatDao().saveChat(chat, false);
        }
    }

    @SneakyThrows
    private void sendGroupChat() throws Exception {
        ModelForm form = null;
        ModelFormAnswer answer;
        Call<SPResult> call;
        if (modelChat.getType().equals("FORM")) {
            final FormApi formApi = ApiClient.getInstance().createService(FormApi.class);
            final AppContainer.AppComponentHolder appComponentHolder = AppContainer.HOLDER;
            answer = appComponentHolder.get().getFormAnswerRepository().findByAnswerId(modelChat.getChatId());
            if (Checks.isNull(answer) && ApplicationFile.getInstance().getApplicationContext() != null) {
                // The exception message is an error JSON built by ApiClient. It is not an
                // SPApiException, so processError handles it as a retryable failure.
                throw new Exception(ApiClient.buildErrorJson("Please contact " + ApplicationFile.getInstance().getString(R.string.app_name) + " team to complete the submission. ERROR: 1"));
            }
            Logger.debug("SendChatJob ids", "onRun answer id " + answer.getAnswerId().toString());
            Logger.debug("SendChatJob ids", "onRun answer hash " + answer.getHash());
            form = appComponentHolder.get().getFormDao().findByFormId(answer.getFormId());

            // A missing form is handled the same way as a missing answer, with a different error
            // code in the message.
            if (Checks.isNull(form) && ApplicationFile.getInstance().getApplicationContext() != null) {
                throw new Exception(ApiClient.buildErrorJson("Please contact " + ApplicationFile.getInstance().getString(R.string.app_name) + " team to complete the submission. ERROR: 2"));
            }
            Logger.debug("SendChatJob ids", "onRun chat formId " + form.getFormId());
            Logger.debug("SendChatJob ids", "onRun chat groupId " + form.getGroupId());

            // The form schema is converted to a typed property tree, which checkIfMediaUploaded
            // walks below to find media that still needs uploading.
            final ModelSchemaProperty formSchema = ApplicationFile.getInstance().getObjectMapper().convertValue(form.getSchema(), ModelSchemaProperty.class);
            modelChat.setModelFormAnswer(appComponentHolder.get().getFormAnswerRepository().findByAnswerId(modelChat.getChatId()));
            modelChat.setModelForm(appComponentHolder.get().getFormDao().findByFormId(modelChat.modelFormAnswer.getFormId()));

            // A retry job always flags the answer as a possible duplicate. Otherwise the chat's
            // own flag is used, which shouldReRunOnThrowable sets after a failed attempt.
            if (retry) {
                answer.setPossibleDuplicate(true);
            } else {
                answer.setPossibleDuplicate(modelChat.getPossibleDuplicate());
            }

            Logger.log("ON RUN", "REQUEST FOR SUBMITTING FORM IS " + answer);

            // Left null, not false, unless the chat is scheduled or is updating a scheduled form;
            // it is passed only to createFormAnswers.
            Boolean isScheduled = null;
            if (modelChat.getStatus().equals("SCHEDULED") ||
                    modelChat.getStatus().equals("UPDATING_SCHEDULED_FORM")) {
                isScheduled = true;
            }
            Map answerMap;

            // Checked again after the database reads, since another path may have delivered the
            // answer in the meantime.
            if (isChatInSentState()) {
                return;
            }

            // First run: remember the answer's status. Later runs: a changed status means the
            // server moved the answer on, so the chat is closed as a success without a resend.
            if (workflowStatus == null) {
                workflowStatus = answer.getStatus();
            } else if (Checks.stringsDiffer(answer.getStatus(), workflowStatus)) {
                Logger.log(TAG, "1 workflowStatus is not same as answer status " + answer.getStatus() + " " + workflowStatus);
                convertChatToSuccess(modelChat.getChatId(), answer);
                return;
            }

            // For a standard action with no typed action value yet, an action value is built from
            // the action and the answer. Because the new value has a type when the action does,
            // isCRUDCall below then turns false and the action branch is taken.
            if (modelChat.getAction() != null && Checks.not(Action.isCustomAction(modelChat.getAction().getActionId())) && isCRUDCall(modelChat)) {
                final Action action = modelChat.getAction();
                final ActionValue actionValue = new ActionValue();
                actionValue.setAnswer(answer.getAnswer());
                actionValue.setActionType(action.getActionType());
                actionValue.setValue(action.getValue());

                modelChat.setActionValue(actionValue);
            }

            // Public forms use a separate Retrofit instance pointed at the given domain, with the
            // auth header interceptor, instead of the shared ApiClient service.
            if (publicForm) {
                answerMap = answer.getAnswer();
                final Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(domain)
                        .addConverterFactory(JacksonConverterFactory.create())
                        .client(new OkHttpClient.Builder().addInterceptor(new AuthHeaderInterceptor()).build())
                        .build();
                final FormApi formApi1 = retrofit.create(FormApi.class);
                call = formApi1.createPublicFormAnswer(answer);
            } else if (isCRUDCall(modelChat)) {
                answerMap = answer.getAnswer();
                if (chatGotCorrupted(modelChat, answer)) {
                    sendErrorEvent(modelChat, answer);
                }

                // An answer the server already has is updated; a new one is created, passing the
                // scheduled flag.
                if (modelChat.isChatExistOnServer(modelChat)) {
                    call = formApi.updateFormAnswer(answer);
                } else {
                    call = formApi.createFormAnswers(answer, isScheduled);
                }
            } else {
                // For actions, media is checked in the action value's answer map rather than the
                // stored answer.
                answerMap = modelChat.getActionValue().getAnswer();

                modelChat.getActionValue().setStatus(answer.getStatus());

                // When the server's action buttons differ from those the user acted on, the action
                // no longer applies; the chat is closed as a success using the answer's state, and
                // nothing is sent.
                if (answer.getActionButtons() != null && !isSameActions(modelChat.getActions(), answer.getActionButtons())) {
                    Logger.log(TAG, "workflowStatus actions is NOT same as answer actions");
                    convertChatToSuccess(modelChat.getChatId(), answer);
                    return;
                }

                Logger.log(TAG, "workflowStatus actions is same as answer actions: " + answer.getActionButtons());

                // Dispatches on the action type: payment verification, assignee update, status
                // change, or task update. Any other type falls back to the status-update endpoint.
                if (modelChat.getActionValue().getActionType().equals("PAYMENT")) {
                    final PaymentVerificationRequestBody paymentVerificationRequestBody = new PaymentVerificationRequestBody();
                    paymentVerificationRequestBody.setPaymentId(modelChat.getActionValue().getPaymentId());
                    paymentVerificationRequestBody.setOrderId(modelChat.getActionValue().getOrderId());
                    paymentVerificationRequestBody.setAnswerId(answer.getAnswerId());

                    // group, form and company ids are sent only for the payment api
                    paymentVerificationRequestBody.setGroupId(form.getGroupId());
                    paymentVerificationRequestBody.setFormId(form.getFormId());
                    paymentVerificationRequestBody.setCompanyId(form.getCompanyId());
                    call = formApi.verifyPayment(paymentVerificationRequestBody);
                } else if (modelChat.getActionValue().getActionType() != null && modelChat.getActionValue().getActionType().equals("ASSIGN")) {
                    final AssigneesActionPojo assigneesActionPojo = new AssigneesActionPojo();
                    assigneesActionPojo.setActionValue(modelChat.getActionValue());
                    assigneesActionPojo.setAssignees(modelChat.getSelectedAssigneeList());
                    call = formApi.updateAnswerAssignees(assigneesActionPojo, form.getCompanyId(), form.getGroupId(), form.getFormId(), answer.getAnswerId());
                } else if (modelChat.getActionValue().getActionType() != null && modelChat.getActionValue().getActionType().equals("MODIFY_STATUS")) {
                    call = formApi.updateAnswerStatus(modelChat.getActionValue(), form.getCompanyId(), form.getGroupId(), form.getFormId(), answer.getAnswerId());
                } else if (modelChat.getActionValue().getActionType() != null && modelChat.getActionValue().getActionType().equals("TASK")) {
                    call = formApi.updateAnswerTasks(modelChat.getActionValue(), form.getGroupId(), form.getFormId(), answer.getAnswerId());
                } else {
                    call = formApi.updateAnswerStatus(modelChat.getActionValue(), form.getCompanyId(), form.getGroupId(), form.getFormId(), answer.getAnswerId());
                }
            }
            // Any media field still without a URL starts an upload job, and this run ends before
            // the network call.
            if (!checkIfMediaUploaded(formSchema, answerMap)) {
                return;
            }
        } else {
            Logger.log("ON RUN", "REQUEST FOR SUBMITTING CHAT IS " + ApplicationFile.getInstance().getObjectMapper().writeValueAsString(getGroupChatParams()));
            // The message is posted directly unless it is a media chat whose first media item has
            // no URL and is not external media. In that case the upload job is started and this
            // job ends without sending.
            if (!modelChat.isMediaTypeChat() || !Checks.hasItems(modelChat.getMedia())
                    || !Checks.isNotNull(modelChat.getMedia())
                    || !Checks.isNotNull(modelChat.getMedia().get(0))
                    || !Checks.isNull(modelChat.getMedia().get(0).getUrl())
                    || !Checks.not(modelChat.getMedia().get(0).isExternalMedia())
                    || !(Checks.stringsDiffer(modelChat.getType(), "TEXT") ||
                    Checks.stringsDiffer(modelChat.getType(), "LINK"))) {
                final ChatApi chatApi = ApiClient.getInstance().createService(ChatApi.class);
                call = chatApi.createGroupChat(getGroupChatParams());
                // Group messages have no form answer; processGroupChatResponse handles the reply.
                answer = null;
            } else {
                // start service
                JobUploadMedia.startMediaUploadJob(modelChat, modelChat.getMedia().get(0), domain);
                return;
            }
        }

        // Final check right before the network call, which narrows the window for a double send.
        if (isChatInSentState()) {
            return;
        }

        try {
            // Non-success replies are thrown. The catch blocks rethrow unchanged, so the job queue
            // passes the error to shouldReRunOnThrowable.
            final Response<SPResult> response = ApiClient.executeOrThrow(call);
            if (modelChat.getType().equals("FORM")) {
                Logger.log(TAG, "Success in submission");
                processFormResponse(modelChat, form, answer, response.body());
            } else {
                processGroupChatResponse(response);
            }
            Logger.log(TAG, "JOB COMPLETED!");
        } catch (SPApiException e) {
            throw e;
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Compares two action lists by their action texts in order. Two empty or null lists match; one
     * empty and one not do not. Example: [Approve, Reject] vs [Approve, Reject] matches, while
     * [Approve, Reject] vs [Reject, Approve] or [Approve] does not.
     */
    private boolean isSameActions(ArrayList<Action> oldActions, ArrayList<Action> newActions) {

        if (Checks.isEmptyList(oldActions) && Checks.isEmptyList(newActions)) {
            return true;
        }

        if (Checks.isEmptyList(oldActions) || Checks.isEmptyList(newActions)) {
            return false;
        }

        if (oldActions.size() != newActions.size()) {
            return false;
        }

        for (int index = 0; index < oldActions.size(); index++) {
            if (Checks.not(oldActions.get(index).getActionText().equals(newActions.get(index).getActionText()))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Walks the schema in its declared field order, recursing into sections, and returns false as
     * soon as it has started an upload for the first media answer without a URL. It returns true
     * when no such field exists, or when the schema or answer is null.
     */
    private boolean checkIfMediaUploaded(ModelSchemaProperty schema, Map answer) {

        if (schema == null) {
            return true;
        }

        if (answer == null) {
            return true;
        }

        if (schema.getFieldCompositeKey() == null) {
            // The root needs a non-null prefix, because child keys are built by string
            // concatenation from it.
            schema.setFieldCompositeKey("");
        }

        for (String key : schema.getOrder()) {
            ModelSchemaProperty childModel = schema.getProperties().get(key);
            if (childModel == null) {
                continue;
            }

            childModel.setFieldName(key);
            // Children of a section get the parent's key plus a dot. Example: section "address"
            // with child "photo" gives "address.photo"; in a non-section parent whose key is
            // empty, the child key is just "photo".
            childModel.setFieldCompositeKey(((schema.getDescription().equals("section")) ? schema.getFieldCompositeKey() + "." : schema.getFieldCompositeKey()) + childModel.getFieldName());

            if ("multimedia".equalsIgnoreCase(childModel.getDescription())) {
                // Array media fields are checked element by element. ArrayFormField builds each
                // element's schema so its composite key addresses that index in the answer map.
                if (childModel.getType().equals("array")) {
                    final Object answerValue = FormFragment.getAnswerValue(childModel.getFieldCompositeKey(), (HashMap) answer);
                    if (answerValue != null && answerValue instanceof ArrayList) {

                        for (int i = 0; i < ((ArrayList) answerValue).size(); i++) {
                            ModelSchemaProperty arrayChildModel = ArrayFormField.createFieldModelSchemaProperty(childModel, i, true);
                            if ("multimedia".equalsIgnoreCase(arrayChildModel.getDescription())) {
                                final Object arrayChildAnswer = FormFragment.getAnswerValue(arrayChildModel.getFieldCompositeKey(), (HashMap) answer);
                                if (arrayChildAnswer != null) {
                                    final MediaAnswer mediaAnswer = ChatUtilities.toMediaAnswer(arrayChildAnswer);
                                    // A null or empty URL means the file is still local only. The
                                    // answer records its field key so the upload job can write the
                                    // URL back to the right field.
                                    if (mediaAnswer != null && (mediaAnswer.getUrl() == null || mediaAnswer.getUrl().isEmpty())) {
                                        mediaAnswer.setFormAnswerFieldKeyName(arrayChildModel.getFieldCompositeKey());

                                        // start service
                                        JobUploadMedia.startMediaUploadJob(modelChat, mediaAnswer, domain);
                                        return false;
                                    }
                                }
                            }
                        }
                    }

                } else {
                    final Object mediaChildAnswer = FormFragment.getAnswerValue(childModel.getFieldCompositeKey(), (HashMap) answer);
                    if (mediaChildAnswer != null) {
                        final MediaAnswer mediaAnswer = ChatUtilities.toMediaAnswer(mediaChildAnswer);
                        if (mediaAnswer != null && (mediaAnswer.getUrl() == null || mediaAnswer.getUrl().isEmpty())) {
                            mediaAnswer.setFormAnswerFieldKeyName(childModel.getFieldCompositeKey());

                            // start service
                            JobUploadMedia.startMediaUploadJob(modelChat, mediaAnswer, domain);
                            return false;
                        }
                    }
                }
            }

            // Sections hold other fields, so the walk recurses into them, once per element for
            // repeating sections, and stops at the first pending upload found below.
            if ("section".equalsIgnoreCase(childModel.getDescription())) {
                if (childModel.getType().equals("array")) {
                    final Object answerValue = FormFragment.getAnswerValue(childModel.getFieldCompositeKey(), (HashMap) answer);
                    if (answerValue != null && answerValue instanceof ArrayList) {

                        for (int i = 0; i < ((ArrayList) answerValue).size(); i++) {
                            // The items schema goes through a round trip with the object mapper,
                            // so each element is derived from its own copy before its index is
                            // applied.
                            final Object items = ApplicationFile.getInstance().getObjectMapper().convertValue(childModel.getItems(), Object.class);
                            ModelSchemaProperty arrayChildModel = ArrayFormField.createFieldModelSchemaProperty(ModelSchemaProperty.getDerievedModelSchemaProperty(ApplicationFile.getInstance().getObjectMapper().convertValue(items, ModelSchemaProperty.class), childModel), i, true);
                            if (!checkIfMediaUploaded(arrayChildModel, answer)) {
                                return false;
                            }

                        }
                    }
                } else {
                    if (!checkIfMediaUploaded(childModel, answer)) {
                        return false;
                    }
                }


            }
        }

        return true;
    }


    private void processGroupChatResponse(Response<SPResult> response) {
        // Converts the server reply into a chat and passes it to ChatUtilities together with the
        // local chat, which is the one being replaced.
        final ModelChat chat = ApplicationFile.getInstance().getObjectMapper().convertValue(response.body().getResponse(), ModelChat.class);
        ChatUtilities.processReceivedChat(null, modelChat, chat, false);
    }


    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable error, int runCount, int maxRunCount) {
        Logger.log(TAG, "JOB FAILED!");
        // Flags the chat so the next attempt marks its request as a possible duplicate; the flag
        // is stored only when processError saves the chat on the retry path.
        modelChat.setPossibleDuplicate(true);
        return processError(error, runCount);
    }

    @Override
    protected void onCancel(int runCount, Throwable throwable) {
        Logger.debug("job cancelled", "job cancelled");
        Logger.log(TAG, "JOB onCancel called!");
        // If processError has already recorded the outcome, there is nothing more to do. Otherwise
        // the job ran out of retries or was cancelled, and the chat is marked failed unless it was
        // delivered in the meantime.
        if (Checks.not(isJobForceCancelled)) {
            if (isChatInSentState()) {
                return;
            }
            // Uses the full stack trace when the throwable has a message, and the placeholder
            // UNKNOWN_EXCEPTION when it or its message is null.
            final String error = Checks.isNull(throwable) || Checks.isNull(throwable.getMessage()) ? "UNKNOWN_EXCEPTION" : ErrorMessageUtils.getExceptionStacktrace(throwable);
            Logger.log(TAG, "onCancel error:" + error);
            updateChatAndStopJob(ApplicationFile.getInstance().getString(R.string.some_error_occurred_please_retry) + " : " + (Checks.isNull(throwable) ? error : throwable.getMessage()));
            sendExceptionEvent(error);
            AppUtils.logException(new Exception(throwable));
        }
    }

    /**
     * Saves the chat as SUBMISSION_FAILED with the given message and a reset retry count; form
     * chats also show a failure notification. The returned no-retry constraint is ignored by every
     * caller here.
     */
    private RetryConstraint updateChatAndStopJob(String errorMessage) {
        Logger.log(TAG, "updateChatAndStopJob called with message " + errorMessage);
        modelChat.setRetriedCount(0);
        modelChat.setStatus("SUBMISSION_FAILED");
        modelChat.setFormSubmissionErrorMessage(errorMessage);
        AppContainer.HOLDER.get().getChatDao().saveChat(modelChat, false);
        if (modelChat != null && modelChat.getType().equals("FORM")) {
            NotificationHelper.showFormSubmissionFailedNotification(modelChat);
        }
        return new RetryConstraint(false);
    }

    private RetryConstraint processError(Throwable error, int runCount) {
        Logger.log(TAG, "processError called with runCount " + runCount);
        // A chat delivered by another path ends the job with no retry, and the force-cancel flag
        // keeps onCancel from marking it failed.
        if (isChatInSentState()) {
            isJobForceCancelled = true;
            return new RetryConstraint(false);
        }

        // Any server error reply ends the job without a retry; only other errors such as network
        // failures are retried below.
        if (error instanceof SPApiException) {
            SPResult result = ((SPApiException) error).getResponse();
            if (result != null && result.getStatus() != 0) {
                // A 432 reply is handled as if its body held the saved form answer and group chat.
                // It goes through the normal success path, with a fallback that reads both objects
                // straight from the response map.
                if (result.getStatus() == 432) {
                    final LinkedHashMap response = (LinkedHashMap) result.getResponse();
                    final AppContainer.AppComponentHolder appComponentHolder = AppContainer.HOLDER;
                    final ModelFormAnswer formAnswer = appComponentHolder.get().getFormAnswerRepository().findByAnswerId(modelChat.getChatId());
                    final ModelForm form = appComponentHolder.get().getFormDao().findByFormId(formAnswer.getFormId());
                    try {
                        Logger.log(TAG, "try processFormResponse");
                        processFormResponse(modelChat, form, formAnswer, result);
                    } catch (Throwable e) {
                        Logger.log(TAG, "catch processFormResponse " + ErrorMessageUtils.getExceptionStacktrace(e));
                        e.printStackTrace();
                        // Fallback when the normal success handling throws: if both objects can be
                        // read, the chat is marked SENT and handed to ChatUtilities.
                        final ModelChat chat = ApplicationFile.getInstance().getObjectMapper().convertValue(response.get("groupChat"), ModelChat.class);
                        final ModelFormAnswer answer = ApplicationFile.getInstance().getObjectMapper().convertValue(response.get("formAnswer"), ModelFormAnswer.class);
                        if (chat != null && answer != null) {
                            chat.setStatus("SENT");
                            Logger.log(TAG, "catch processFormResponse saveChat");
                            ChatUtilities.handleFormResponse(chat, answer, false);
                        }
                    }

                } else {
                    modelChat.setStatus("SUBMISSION_FAILED");
                    String actionText = Checks.isNotNull(modelChat.getAction()) && Checks.isNotEmpty(modelChat.getAction().getLocalisedActionText()) ? modelChat.getAction().getLocalisedActionText() : "";
                    // Prefixes the server message with the localised action text when an action
                    // was being performed. Example: action text "Approve" and server message "Not
                    // allowed" give "<performing action> Approve, Not allowed".
                    actionText = Checks.isNotEmpty(actionText) ? getApplicationContext().getString(R.string.text_performing_action) + " " + actionText + ", " : "";
                    final String message = actionText + result.getMessage();
                    modelChat.setFormSubmissionErrorMessage(message);
                    Logger.log(TAG, "SUBMISSION_FAILED due to " + result.getMessage());
                    AppContainer.HOLDER.get().getChatDao().saveChat(modelChat);
                    // The toast must be shown on the main thread; status 1113 gets no toast.
                    ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result.getStatus() != 0 && result.getStatus() != 1113) {
                                UiUtils.showLongToast(result.getMessage());
                            }
                        }
                    });
                    try {
                        sendExceptionEvent(ApplicationFile.getInstance().objectMapper.writeValueAsString(result));
                        AppUtils.logException(new Exception(error));
                        // updateChatAndStopJob then replaces the message set above with the
                        // generic retry text plus the exception message.
                        updateChatAndStopJob(ApplicationFile.getInstance().getString(R.string.some_error_occurred_please_retry) + " : " + error.getMessage());
                    } catch (JsonProcessingException e) {
                        // When the result cannot be written as JSON, the same failure state is
                        // saved, and the serialisation error is reported in its place.
                        final String errorInDetail = Checks.isNull(error.getMessage()) ? "UNKNOWN_EXCEPTION" : ErrorMessageUtils.getExceptionStacktrace(e);
                        updateChatAndStopJob(ApplicationFile.getInstance().getString(R.string.some_error_occurred_please_retry) + " : " + error.getMessage());
                        e.printStackTrace();
                        sendExceptionEvent(errorInDetail);
                        AppUtils.logException(e);
                    }
                }
            }
            // Reached for every server error, including ones with no result or status 0. Those
            // make no database change here, but onCancel is still skipped.
            isJobForceCancelled = true;
            return new RetryConstraint(false);
        }
        if (isChatInSentState()) {
            isJobForceCancelled = true;
            return new RetryConstraint(false);
        }
        // Cleared so that, if the retry limit runs out, onCancel records the failure.
        isJobForceCancelled = false;
        // Stores the attempt count and the possible-duplicate flag before the job is rescheduled.
        modelChat.setRetriedCount(runCount);
        Logger.log(TAG, "SUBMISSION_FAILED and retrying");
        AppContainer.HOLDER.get().getChatDao().saveChat(modelChat, false);
        return getRetryConstraint(runCount);
    }

    @Override
    public RetryConstraint getRetryConstraint(int runCount) {
        // The delay grows exponentially with runCount, starting from a one-minute base.
        long sleepDuration = 60 * 1000;
        return RetryConstraint.createExponentialBackoff(runCount, sleepDuration);
    }

    /**
     * Builds the group message request body. "hash" carries the local chat id, so the server can
     * match this message across repeated sends.
     */
    public HashMap<String, Object> getGroupChatParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (CollectionUtils.isNotEmpty(modelChat.getMedia())) {
            // Media is added only when the list has items, so text messages send no media key.
            params.put("media", modelChat.getMedia());
        }
        params.put("text", modelChat.getText());
        params.put("formattedText", modelChat.getFormattedText());
        params.put("mode", modelChat.getMode());
        params.put("groupId", modelChat.getGroupId().toString());
        params.put("type", modelChat.getType());
        params.put("hash", modelChat.getChatId().toString());

        if (modelChat.getPoll() != null) {
            params.put("poll", modelChat.getPoll());
        }
        if (Checks.isNotNull(modelChat.getParentChat())) {
            params.put("parentChat", modelChat.getParentChat());
        }
        if (retry) {
            params.put("possibleDuplicate", true);
        } else {
            params.put("possibleDuplicate", modelChat.getPossibleDuplicate());
        }
        if (modelChat.getRecipients() != null && modelChat.getRecipients().size() > 0) {
            // Recipients are sent as an array and only when at least one is present.
            final Object[] list = modelChat.getRecipients().toArray();
            params.put("recipients", list);
        }
        return params;
    }


    /**
     * Direct-message body for media chats. It matches getParams, plus media and recipients.
     */
    public HashMap<String, Object> getUserChatParams() {
        HashMap<String, Object> params = new HashMap<>();

        if (CollectionUtils.isNotEmpty(modelChat.getMedia())) {
            params.put("media", modelChat.getMedia());
        }
        try {
            // The recipient's company id is added when the local contact has one; a database error
            // only drops that field.
            final ModelContact contact = AppContainer.HOLDER.get().getContactDao().findByUserId(modelChat.getToUserId());
            if (contact != null && contact.getCompanyId() != null) {
                params.put("companyId", contact.getCompanyId());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        params.put("text", modelChat.getText());
        params.put("toUserId", modelChat.getToUserId().toString());
        params.put("type", modelChat.getType());
        params.put("mode", modelChat.getMode());
        params.put("hash", modelChat.getChatId().toString());

        if (Checks.isNotNull(modelChat.getParentChat())) {
            params.put("parentChat", modelChat.getParentChat());
        }
        if (retry) {
            params.put("possibleDuplicate", true);
        } else {
            params.put("possibleDuplicate", modelChat.getPossibleDuplicate());
        }
        if (modelChat.getRecipients() != null && modelChat.getRecipients().size() > 0) {
            final Object[] list = modelChat.getRecipients().toArray();
            params.put("recipients", list);
        }
        return params;
    }

    /**
     * Direct-message body for non-media chats; it carries neither media nor recipients.
     */
    HashMap<String, Object> getParams() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("toUserId", modelChat.getToUserId().toString());
        params.put("text", modelChat.getText());
        params.put("type", modelChat.getType());
        params.put("mode", modelChat.getMode());
        params.put("hash", modelChat.getChatId().toString());

        if (Checks.isNotNull(modelChat.getParentChat())) {
            params.put("parentChat", modelChat.getParentChat());
        }

        try {
            final ModelContact contact = AppContainer.HOLDER.get().getContactDao().findByUserId(modelChat.getToUserId());
            if (contact != null && contact.getCompanyId() != null) {
                params.put("companyId", contact.getCompanyId());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }


        if (retry) {
            params.put("possibleDuplicate", true);
        } else {
            params.put("possibleDuplicate", modelChat.getPossibleDuplicate());
        }
        return params;
    }

    /**
     * Errors are logged and swallowed, so queuing goes ahead even if the job id cannot be saved.
     */
    private static void preProcessChatJob(SendChatJob job, ModelChat modelChat) {
        try {
            modelChat.setJobId(job.getId());
            AppContainer.HOLDER.get().getChatDao().saveChat(modelChat);
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    private static void postProcessChatJob(ModelChat modelChat) {

        try {
            // Clears the static parent chat held by the chat list, then records the send in
            // analytics.
            ChatListFragment.setStaticParentChat(null);
            ChatUtilities.trackChatSendEvent(modelChat, ApplicationFile.getInstance().getPreferences(), ApplicationFile.getInstance().getAnalyticsTracker());
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @SneakyThrows
    private void sendUserChat() throws Exception {
        if (modelChat.isMediaTypeChat()) {

            final ChatApi chatApi = ApiClient.getInstance().createService(ChatApi.class);

                Preferences preferences = new Preferences(ApplicationFile.getInstance());

                if (!modelChat.isMediaTypeChat() || !Checks.hasItems(modelChat.getMedia())
                        || !Checks.isNotNull(modelChat.getMedia())
                        || !Checks.isNotNull(modelChat.getMedia().get(0))
                        || !Checks.isNull(modelChat.getMedia().get(0).getUrl())
                        || !Checks.not(modelChat.getMedia().get(0).isExternalMedia())
                        || !(Checks.stringsDiffer(modelChat.getType(), "TEXT") ||
                        Checks.stringsDiffer(modelChat.getType(), "LINK"))) {
                    final Call<SPResult> call = chatApi.createChat(getUserChatParams());

                    try {
                        final Response<SPResult> response = ApiClient.executeOrThrow(call);
                        final SPOrmliteHelper helper = SPOrmliteHelper.getInstance(getApplicationContext());
                        final ChatDao chatDao = helper.getChatDao();

                        Logger.log(" ", "Processed Job");

                        // Deletes the stored row before the id is replaced, so the save below
                        // writes the chat under the server id instead of keeping the local copy as
                        // well.
                        modelChat.delete();
                        final ModelChat chat = ApplicationFile.getInstance().getObjectMapper().convertValue(response.body().getResponse(), ModelChat.class);
                        modelChat.setChatId(chat.getChatId());
                        modelChat.setServerTimestamp(chat.getServerTimestamp());
                        modelChat.setStatus("SENT");
                        AppContainer.HOLDER.get().getChatDao().saveChat(modelChat);
                        // Tells observers of the chat table to refresh after the delete and save.
                        chatDao.notifyChanges();
                    } catch (SPApiException e) {
                        throw e;
                    } catch (Exception ex) {
                        throw ex;
                    }
                } else {
                    // The upload job takes over, and this job finishes without posting the
                    // message.
                    JobUploadMedia.startMediaUploadJob(modelChat, modelChat.getMedia().get(0), domain);
                }
        } else {
            final ChatApi chatApi = ApiClient.getInstance().createService(ChatApi.class);
            final Call<SPResult> call = chatApi.createChat(getParams());
            try {
                final Response<SPResult> response = ApiClient.executeOrThrow(call);
                final SPOrmliteHelper helper = SPOrmliteHelper.getInstance(getApplicationContext());
                final ChatDao chatDao = helper.getChatDao();

                Logger.log(" ", "Processed Job");

                // Same swap as in the media branch: delete the local row, take the server id and
                // timestamp, mark SENT, save, then notify.
                modelChat.delete();
                final ModelChat chat = ApplicationFile.getInstance().getObjectMapper().convertValue(response.body().getResponse(), ModelChat.class);
                modelChat.setChatId(chat.getChatId());
                modelChat.setServerTimestamp(chat.getServerTimestamp());
                modelChat.setStatus("SENT");
                AppContainer.HOLDER.get().getChatDao().saveChat(modelChat);
                chatDao.notifyChanges();
            } catch (SPApiException e) {
                throw e;
            } catch (Exception ex) {
                throw ex;
            }
        }
    }

    @Override
    public void onProgressUpdate(int percentage, Call<Void> call) {
        // Progress callbacks are handled only for media chats, at most once every 200 ms.
        if (!isMediaChat) {
            return;
        }
        if (System.currentTimeMillis() - lastTimeInMilliSec > 200) {
            lastTimeInMilliSec = System.currentTimeMillis();
            // A cancelled job stops the upload, deletes the chat row, and posts a GroupHolder
            // event so listeners can refresh.
            if (isCancelled()) {
                try {
                    call.cancel();
                    AppContainer.HOLDER.get().getChatDao().getDao().delete(modelChat);
                    EventBus.getDefault().post(new GroupHolder());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                // Progress is stored on the first media item, shown in the upload notification,
                // and saved. A failed save is reported to analytics but does not stop the upload.
                modelChat.getMedia().get(0).setProgress(percentage);
                NotificationHelper.showUploadDownloadProgress(modelChat.getMedia().get(0), "Uploading", "", notificationId, percentage, android.R.drawable.stat_sys_upload);
                try {
                    AppContainer.HOLDER.get().getChatDao().getDao().update(modelChat);
                } catch (SQLException e) {
                    final String error = Checks.isNull(e.getMessage()) ? "UNKNOWN_EXCEPTION" : e.getMessage();
                    sendExceptionEvent(error);
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Static and synchronized, so this job and other callers apply form responses one at a time.
     * It expects the result to be a map holding formAnswer, groupChat and, optionally, comments.
     */
    public static synchronized void processFormResponse(final ModelChat chatToUpdate, final ModelForm form, final ModelFormAnswer answer, final SPResult result) {

        final HashMap responseObject = (HashMap) result.getResponse();
        final ModelFormAnswer answerFromResponse = ApplicationFile.getInstance().getObjectMapper().convertValue(responseObject.get("formAnswer"), ModelFormAnswer.class);
        // The previously stored answer is found by hash, since the server may have given the
        // answer a new id.
        final ModelFormAnswer oldFormAnswer = Checks.isNotNull(answer) ? AppContainer.HOLDER.get().getFormAnswerRepository().findByHash(answer.getHash()) : null;

        final ModelChat newChat = ApplicationFile.getInstance().getObjectMapper().convertValue(responseObject.get("groupChat"), ModelChat.class);
        Logger.debug("SendChatJob ids", "APIResponse chat chatid " + newChat.getChatId().toString());
        Logger.debug("SendChatJob ids", "APIResponse chat Hash " + newChat.getHash());
        Logger.debug("SendChatJob ids", "APIResponse answer id " + answerFromResponse.getAnswerId().toString());
        Logger.debug("SendChatJob ids", "APIResponse answer hash " + answerFromResponse.getHash());


        if (Checks.isNull(form.getSchema())) {
            // Loads the schema from the database when the form object lacks it, because its field
            // order is needed below.
            form.setSchema(AppContainer.HOLDER.get().getFormDao().findSchema(form.getFormId()).getSchema());
        }

        HashMap old_level_schema_map = form.getSchema();
        // Only the first field in schema order is copied from the response into the old answer,
        // and only when the response holds a String for it.
        String field_name_key_first_order = (String) ((ArrayList) old_level_schema_map.get("order")).get(0);
        if (Checks.isNotNull(oldFormAnswer) && answerFromResponse.getAnswer().get(field_name_key_first_order) instanceof String) {
            oldFormAnswer.getAnswer().put(field_name_key_first_order, answerFromResponse.getAnswer().get(field_name_key_first_order));
        }

        // The local chat is marked SENT with its action state cleared, and its pending
        // notification, keyed by a hash of the chat's hash UUID, is cancelled.
        if (Checks.isNotNull(chatToUpdate)) {
            chatToUpdate.setFormName(form.getLocalisedName());
            chatToUpdate.setStatus("SENT");
            chatToUpdate.setActionValue(null);
            chatToUpdate.setAction(null);
            chatToUpdate.setSelectedAssigneeList(null);
            try {
                NotificationHelper.cancelNotification(AppUtils.sha256Hash(chatToUpdate.getHashUUID().toString()).intValue());
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }

        Logger.log(TAG, "lock processFormResponse called by SendChatJob");
        try {
            // ChatUtilities merges the server chat and answer into local storage. Database or IO
            // errors are logged without stopping the comment and media steps that follow.
            ChatUtilities.processFormResponse(newChat, chatToUpdate, oldFormAnswer, answerFromResponse, false);
        } catch (SQLException | java.io.IOException e) {
            AppUtils.logException(e);
        }

        // process recipient comment
        if (Checks.isNotNull(newChat) && responseObject.get("comments") != null) {
            Logger.debug("comments!=null", "comments!=null");
            List<ModelComment> comments = ApplicationFile.getInstance().getObjectMapper().convertValue(responseObject.get("comments"), ApplicationFile.getInstance().getObjectMapper().getTypeFactory().constructCollectionType(List.class, ModelComment.class));
            if (Checks.hasItems(comments)) {
                for (int i = 0; i < comments.size(); i++) {
                    comments.get(i).setStatus("SENT");
                    comments.get(i).setGroupId(newChat.getGroupId());
                    comments.get(i).setChatId(newChat.getChatId());
                    // not refreshing list for all
                    ModelComment.upsert(comments.get(i), ((i != comments.size() - 1) ? true : false), true);
                }
            }
        }

        /**
         * removing media from DB copy.
         */
        final ModelFormAnswer answerToCleanup = answer == null ? answerFromResponse : answer;
        // Local media files are cleaned up using the submitted answer, or the server's answer when
        // none was passed in.
        final ModelSchemaProperty modelSchemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(old_level_schema_map, ModelSchemaProperty.class);
        ChatUtilities.removeLocalMediaForAnswer(modelSchemaProperty, answerToCleanup, form.getFormId());
    }

    /**
     * Each field is set in its own try block, so a null id or a failed serialisation leaves out
     * only that field, and the event is still tracked.
     */
    private void sendErrorEvent(ModelChat kModelChat, ModelFormAnswer kModelFormAnswer) {
        final EventProperty.EventPropertyBuilder builder = new EventProperty.EventPropertyBuilder();
        try {
            builder.setFormId(kModelFormAnswer.getFormId().toString());
        } catch (Exception e) {
        }
        try {
            builder.setToGroupId(kModelFormAnswer.getGroupId().toString());
        } catch (Exception e) {
        }
        try {
            builder.setAnswerId(kModelFormAnswer.getAnswerId().toString());
        } catch (Exception e) {
        }
        try {
            builder.setAnswer(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(kModelFormAnswer.getAnswer()));
        } catch (Exception e) {
        }
        try {
            builder.setActionString(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(kModelChat.getAction()));
        } catch (Exception e) {
        }
        final HashMap<String, Object> params = builder.getParams();
        final AnalyticsEvent analyticsEvent = new AnalyticsEvent(Event.FORM_SUBMISSION_ERROR, params);
        ApplicationFile.getInstance().getAnalyticsTracker().track(analyticsEvent);
    }
}
