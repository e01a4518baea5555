/*
 * Runs as a WorkManager worker that downloads the chats listed in its input for one group and
 * writes them to the local database. enqueueSync packs the group id and chat ids into the work
 * data and appends the request to one named chain. doWork checks that the app is in the
 * foreground, loads the group, may promote itself to a foreground notification, and then calls
 * syncChats through trySyncChats. syncChats fetches the chats with ChatApi, turns the response
 * into ModelChat objects with parseChats, and saves each chat, storing new form answers and their
 * task fields first. The boolean this chain returns decides whether the run reports success or
 * failure.
 */
package com.callevik.android.Jobs;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.BackoffPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.AppLifecycleObserver;
import com.callevik.android.ApplicationFile;

import api.ApiClient;
import api.ChatApi;
import api.DirectoryCallback;

import navigation.AppContainer;

import flavor.AppFlavor;

import logging.Logger;

import app.util.Checks;

import app.util3.AppUtils;
import app.util3.ChatUtilities;
import app.util3.CollectionUtils;
import app.util3.UiUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import androidx.work.WorkManager;

/**
 * Fetches one group's chats by id and stores them locally. The group id and the chat ids travel in
 * the work data of each run.
 */
public class BulkUploadSubmissionJob extends Worker {
    /**
     * Obtained in the constructor and used only to register the notification channel.
     */
    private NotificationManager notificationManager;

    public BulkUploadSubmissionJob(Context context, WorkerParameters params) {
        super(context, params);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds event properties for an answer that is already stored. A null answer id is swallowed
     * by the inner catch, and any other exception by the outer one.
     */
    private void trackFormAnswer(ModelFormAnswer formAnswer) {
        try {
            EventProperty.EventPropertyBuilder eventPropertyBuilder = new EventProperty.EventPropertyBuilder();

            try {
                eventPropertyBuilder.setAnswerId(formAnswer.getAnswerId()
                        .toString());
            } catch (Exception ig) {
            }

            eventPropertyBuilder.getParams();
        } catch (Exception e) {
        }

    }

    /**
     * Registers the low-importance channel "Mute", which buildSyncNotification posts to, and wraps
     * the notification with a fixed id. Channels exist only from Android O, so older versions skip
     * registration. Both branches return the same ForegroundInfo.
     */
    private androidx.work.ForegroundInfo createForegroundNotification(String groupName) {
        NotificationCompat.Builder notification = buildSyncNotification(groupName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Creating a channel whose id already exists only updates that channel, so
                // repeated runs do not add more channels.
                NotificationChannel channel = new NotificationChannel("Mute", "Group Sync", NotificationManager.IMPORTANCE_LOW);
                channel.setDescription("Shows notifications");
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new androidx.work.ForegroundInfo(9877, notification.build());
        } else {
            return new androidx.work.ForegroundInfo(9877, notification.build());
        }
    }

    /**
     * Returns the result of syncChats, or false when it throws. doWork reports false as a failure,
     * so an exception fails the run.
     */
    private boolean trySyncChats(UUID groupId, List<String> ids) {
        boolean failed = true;
        try {
            failed = syncChats(groupId, ids);
        } catch (Exception e) {
            e.printStackTrace();
            failed = false;
        }
        return failed;
    }


    /**
     * Each call queues its own run, which gets the ids of that call.
     */
    public static void enqueueSync(Context context, UUID groupId, ArrayList<String> chatIds) {
        try {


            // A null chatIds throws here and is reported by the catch below.
            String[] idArray = new String[chatIds.size()];
            // For an empty list the array keeps length 0 and is still sent under CHAT_IDS.
            if (Checks.hasItems(chatIds)) {
                for (int i = 0; i < chatIds.size(); i++) {
                    idArray[i] = chatIds.get(i);
                }
            }


            // Requires NetworkType.CONNECTED. The group id is passed as a string under
            // MODEL_GROUP_ID, the key doWork parses back, and the chat ids under CHAT_IDS.
            androidx.work.OneTimeWorkRequest.Builder workRequestBuilder =
                    new androidx.work.OneTimeWorkRequest.Builder(BulkUploadSubmissionJob.class)
                            .addTag("BulkUploadSubmissionJob")
                            .setConstraints(new androidx.work.Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                    .build())
                            .setInputData(new androidx.work.Data.Builder()
                                    .putString("MODEL_GROUP_ID", groupId.toString())
                                    .putStringArray("CHAT_IDS", idArray)
                                    .build());
            // The Duration overload needs API 26 for java.time, so older devices keep
            // WorkManager's default backoff.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                workRequestBuilder
                        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, Duration.ofSeconds(5));
            }

            androidx.work.OneTimeWorkRequest workRequest = workRequestBuilder
                    .build();

            // APPEND queues this request behind any unfinished work named BulkUploadSubmissionJob.
            // Syncs therefore run one after another in enqueue order instead of replacing each
            // other.
            WorkManager.getInstance(context)
                    .enqueueUniqueWork("BulkUploadSubmissionJob",
                            ExistingWorkPolicy.APPEND,
                            workRequest);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.logException(e);
            // Falls back to a generic text because an exception may carry no message.
            String errorMessage = e.getMessage() == null ? context.getString(R.string.some_error_occured) : e.getMessage();
            UiUtils.showLongToast(errorMessage);
        }
    }

    /**
     * Returns false at once for an empty list, without a network call, and doWork turns that into
     * a failed run. Otherwise it returns whatever executeSafely returns for the getChatAnswers
     * call. The chats are parsed and stored in the onError callback, while onSuccess and onFailure
     * do nothing.
     */
    private boolean syncChats(UUID groupId, List<String> pendingIds) {
        boolean failed = false;
        if (pendingIds.isEmpty()) return failed;

        failed = ApiClient.executeSafely(ApiClient.getInstance().createService(ChatApi.class).getChatAnswers(groupId, pendingIds), new DirectoryCallback() {
            @Override
            public void onError(SPResult result) {

                // Before any save, each chat gets its sender phone reformatted for display and its
                // local timestamp set to the server timestamp.
                ArrayList<ModelChat> allChats = parseChats(result);
                if (Checks.hasItems(allChats)) {
                    for (ModelChat chat : allChats) {
                        chat.setSenderPhone(AppUtils.formatPhoneForDisplay(chat.getSenderPhone()));
                        chat.setLocalTimestamp(chat.getServerTimestamp());
                        // FORM chats go through the answer checks below, and all other types are
                        // saved directly.
                        if (chat.getType().equals("FORM")) {
                            try {
                                ModelFormAnswer answer = chat.getModelFormAnswer();
                                if (Checks.isNotNull(answer)) {
                                    // An answer that is already in the local table gets no chat
                                    // save here. Only trackFormAnswer runs for it.
                                    if (!AppContainer.Companion.getInstance().getDatabaseHelper().getModelFormAnswerDao().idExists(answer.getAnswerId())) {
                                        AppContainer.Companion.getInstance().getDatabaseHelper().getModelFormAnswerDao().createOrUpdate(answer);
                                        if (CollectionUtils.isNotEmpty(answer.getActionButtons())) {
                                            chat.setActions(answer.getActionButtons());
                                        }
                                        // Reads $task_status from the answer map, and a missing
                                        // key gives null. A non-String value throws
                                        // ClassCastException, which the catch below logs, and this
                                        // chat is skipped.
                                        String status = answer.getAnswer()
                                                .get("$task_status") != null ? (String) answer.getAnswer()
                                                .get("$task_status") : null;
                                        UUID taskId = answer.getTaskId();
                                        chat.setCurrentAssignees(answer.getCurrentAssignees());
                                        chat.setTaskStatus(status);
                                        chat.setTaskId(taskId);
                                        // The answer is saved first and the chat second, so
                                        // handleFormResponse runs only after both are in the
                                        // database.
                                        AppContainer.Companion.getInstance().getChatDao().saveChat(chat, true);

                                        ChatUtilities.handleFormResponse(chat, answer, true);
                                    } else {
                                        trackFormAnswer(answer);
                                    }
                                } else {
                                    // A FORM chat without an answer is still saved, just without
                                    // task fields.
                                    AppContainer.Companion.getInstance().getChatDao().saveChat(chat, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            AppContainer.Companion.getInstance().getChatDao().saveChat(chat, true);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(SPResult result) {

            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
        return failed;
    }

    private NotificationCompat.Builder buildSyncNotification(String groupName) {
        NotificationCompat.Builder builder;
        // Masking uiMode keeps only the night bits. UI_MODE_NIGHT_NO picks the dark accent color,
        // while YES and UNDEFINED both fall to white.
        int currentNightMode = ApplicationFile.getInstance().getWrappedAppContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        // Uses the same channel id that createForegroundNotification registers. On Android O and
        // later a notification posted to an unregistered channel is not shown.
        builder = new NotificationCompat.Builder(getApplicationContext(), "Mute");
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        // The syncing text is formatted with an empty argument, and the group name goes in the
        // content text instead.
        style.setBigContentTitle(ApplicationFile.getInstance()
                .getWrappedAppContext()
                .getString(R.string.syncing, ""));
        builder.setContentText(groupName);
        builder.setContentIntent(null);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setStyle(style);
        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
            builder.setColor(ApplicationFile.getInstance()
                    .getResources()
                    .getColor(R.color.colorAccentDark));
        } else {
            builder.setColor(ApplicationFile
                    .getInstance()
                    .getResources()
                    .getColor(R.color.white));
        }

        // Custom-branded builds use notification_icon. The default brand uses ic_notification_icon
        // from Android M and notification_icon below it.
        if (Checks.not(AppFlavor.isCustomBranded())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                builder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            builder.setSmallIcon(R.drawable.notification_icon);
        }

        return builder;
    }


    @Override
    public ListenableWorker.Result doWork() {
        // Ends at once with failure while the app is in the background, before any input is read.
        if (Checks.not(AppLifecycleObserver.Companion.isInForeground())) {
            return ListenableWorker.Result.failure();
        }
        Logger.debug("BulkUploadSubmissionJob", "Job Started");

        try {
            // A missing or malformed MODEL_GROUP_ID makes fromString throw, and the outer catch
            // turns that into failure.
            UUID groupId = UUID.fromString(getInputData().getString("MODEL_GROUP_ID"));
            ModelGroup group = AppContainer.Companion.getInstance().getGroupRepository().getGroup(groupId);
            // An unknown group counts as success, so the run ends without syncing and is not
            // retried.
            if (group == null) return ListenableWorker.Result.success();

            // Foreground promotion is tried only on Android O and later. If it throws, the sync
            // still goes on without the notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    androidx.work.ForegroundInfo foregroundInfo = createForegroundNotification(group.getLocalisedName());
                    setForegroundAsync(foregroundInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            List<String> idsList = new ArrayList<>();
            // pendingIds is null when the work data has no CHAT_IDS. The list then stays empty,
            // and syncChats returns false.
            String[] pendingIds = getInputData().getStringArray("CHAT_IDS");
            if (pendingIds != null) {
                for (String id : pendingIds) {
                    try {
                        idsList.add(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Example: with two ids in CHAT_IDS the list holds two items, and the run succeeds if
            // executeSafely returns true and fails if it returns false.
            boolean success = trySyncChats(groupId, idsList);
            return success ? ListenableWorker.Result.success() : ListenableWorker.Result.failure();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ListenableWorker.Result.failure();

    }

    /**
     * Converts the untyped response into a list of ModelChat with the app's shared ObjectMapper.
     * convertValue throws IllegalArgumentException if an element cannot be mapped.
     */
    public ArrayList<ModelChat> parseChats(SPResult result) {
        ArrayList<ModelChat> resultChats = ApplicationFile.getInstance()
                .getObjectMapper()
                .convertValue(result.getResponse(),
                        ApplicationFile.getInstance()
                                .getObjectMapper()
                                .getTypeFactory()
                                .constructCollectionType(List.class,
                                        ModelChat.class));
        return resultChats;
    }
}
