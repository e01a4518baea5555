/*
 * Pulls pending notifications from the server in pages of 50 and replays each one through
 * SPGCMListenerService.handleNotification as if it had been pushed. scheduleSync enqueues one
 * unique request that replaces any pending one. doWork runs only while the app is in the
 * foreground, shows a low-priority foreground notification, calls runNotificationSync and then
 * schedules the next run. trySyncNotifications takes the single permit of syncLock, and
 * fetchNotifications hands it back through its callback after the last page or an error. Each page
 * request starts from a cursor taken from the local notification table or the stored last
 * notification id.
 */
package com.callevik.android.services.worker;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.util.Pair;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import api.ApiClient;
import api.NotificationService;

import app.datetime.DateUtils2;
import app.util.Checks;
import app.util3.AppUtils;
import app.util3.NotificationHelper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.j256.ormlite.stmt.QueryBuilder;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.SyncDailyGCMRefreshJob;
import com.callevik.android.Jobs.SyncDataJob;
import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelNotification;
import com.callevik.android.services.SPGCMListenerService;
import com.callevik.android.ui.base.AppLifecycleObserver;
import com.callevik.android.ApplicationFile;

import logging.Logger;

import ui.contract.BooleanCallback;

import navigation.AppContainer;

import executors.AppExecutors;

import flavor.AppFlavor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

public class NotificationSyncWorker extends Worker {
    /**
     * Used only to create the sync channel on API 26 and above; getSystemService may return null,
     * hence the check there.
     */
    private final NotificationManager notificationManager;
    /**
     * One permit shared by all sync attempts in the process. It is released only inside the
     * callback passed to fetchNotifications, so a second attempt waits until the first has gone
     * through all its pages.
     */
    public static volatile Semaphore syncLock = new Semaphore(1);

    /**
     * Feeds the skip check used for the ringtone. For chat and form types it negates the chat mute
     * check, and for the listed group types it negates the group mute check. Every other type, and
     * any parse failure, yields false.
     */
    private static boolean isNotAllowedNotification(ModelNotification notification) {
        try {
            switch (notification.getType()) {
                case "USER_CHAT":
                    return !NotificationHelper.isChatNotificationMuted(ApplicationFile.getInstance().getObjectMapper().readValue(notification.getData(), ModelChat.class));
                case "FORM_ANSWER_SUBMITTED":
                case "FORM_ANSWER_UPDATED":
                case "FORM_ANSWER_FORWARDED":
                    // Form events carry a JSON object whose groupChat entry is converted to a
                    // ModelChat for the mute check.
                    Map<String, Object> data = ApplicationFile.getInstance()
                            .getObjectMapper()
                            .readValue(notification.getData(), HashMap.class);
                    return !NotificationHelper.isChatNotificationMuted(ApplicationFile.getInstance()
                            .getObjectMapper()
                            .convertValue(data.get("groupChat"), ModelChat.class));

                case "GROUP_CHAT":
                case "MODULE_REMOVED":
                case "MEMBER_REMOVED":
                case "GROUP_CHAT_COMMENT":
                case "ASSIGNEE_REMOVED":
                case "NEW_GROUP_IMAGE":
                case "MEMBER_EDITED":
                case "MEDIA_ADDED":
                case "MEDIA_REMOVED":
                case "BULK_FORM_ARCHIVED":
                case "GROUP_CHAT_UPDATED":
                case "FORM_ADDED":
                case "FORM_EDITED":
                case "TRACKER_REMOVED":
                case "DIRECTORY_ADDED":
                case "DIRECTORY_DELETED":
                case "ENTITY_COMMENT_ADDED":
                case "MEMBER_LEFT":
                case "POLL_STOPPED":
                case "MODULE_ADDED":
                    // These types carry a groupId string; if it is absent UUID.fromString throws,
                    // and the catch below turns that into false.
                    Map<String, String> additionalParams;
                    additionalParams = ApplicationFile.getInstance()
                            .getObjectMapper()
                            .readValue(notification.getData(), HashMap.class);
                    return !NotificationHelper.isGroupNotificationMuted(UUID.fromString(additionalParams.get("groupId")));
                default:
                    return false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Returns at once when there is no network or no login token. If the permit is obtained within
     * 30 * 1000 = 30000 ms, the fetch is subscribed on the app pool's executor, so this method can
     * return before the fetch completes. If the wait runs out, nothing is fetched this time.
     */
    private static void trySyncNotifications() {

        if (Checks.not(AppUtils.isNetworkConnected()))
            return;

        if (isNotLoggedIn())
            return;

        try {
            Log.d("Lock acquired", "Lock acquired");
            if (syncLock.tryAcquire(30 *1000, TimeUnit.MILLISECONDS)) {
                fetchNotifications(new BooleanCallback() {
                    @Override
                    public void onToggle(boolean showNotification) {
                        syncLock.release();
                    }
                });
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.log("TEST");
    }

    /**
     * Fetches one page and, when it holds the full 50, calls itself with the same callback to
     * fetch the next page. The callback therefore fires once: true after the first page shorter
     * than 50, or false on an error. For example, pages of 50 and then 12 give one recursive call,
     * then the ringtone check over the 12, then onToggle(true). Results are handled on the single
     * scheduler.
     */
    public static void fetchNotifications(BooleanCallback booleanCallback) {
        final CompositeDisposable compositeDisposable = new CompositeDisposable();

        Disposable disposable = createFetchObservable()
                .flatMap(NotificationSyncWorker::toNotificationList)
                .subscribeOn(Schedulers.from(AppExecutors.getInstance().getPool().getExecutor()))
                .observeOn(Schedulers.single())
                .subscribe((List<ModelNotification> notifications) -> {
                    // A full page means more notifications may be waiting on the server
                    if (Checks.isEmptyList(notifications) || notifications.size()<50){
                        Logger.log("ISSS fetchNotification","JOB END");
                        if (Checks.hasItems(notifications)) {
                            // At most one ringtone per sync, judged only on the final page. A
                            // notification counts if it was not processed before this sync,
                            // notifications are enabled, its type is not in the silent list, it is
                            // not skipped, sound is not muted, and it did not come from the
                            // logged-in user.
                            boolean shouldPlayRingtone = false;
                            for (ModelNotification modelNotification : notifications) {
                                if (Checks.not(shouldPlayRingtone) && Checks.not(modelNotification.isProcessed())
                                        && NotificationManagerCompat.from(ApplicationFile.getInstance().getApplicationContext()).areNotificationsEnabled()
                                        && Checks.not(isHandledType(modelNotification.getType()))
                                        && Checks.not(shouldSkipNotification(modelNotification))
                                        && Checks.not(ApplicationFile.getInstance().getPreferences().isSoundMuteOfNotificationPref())
                                        && Checks.isNotNull(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())
                                        && Checks.not(ApplicationFile.getInstance().getPreferences().getLoggedInUserId().equals(modelNotification.getFrom())))
                                    shouldPlayRingtone = true;
                            }
                            if (shouldPlayRingtone)
                                NotificationHelper.playDefaultRingtone();
                        }
                        if (booleanCallback != null)
                            booleanCallback.onToggle(true);
                    }else {
                        Logger.log("ISSS fetchNotification","JOB CONTINUED AGAIN");
                        fetchNotifications(booleanCallback);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    AppUtils.logException(new Exception(throwable));
                    // An error still invokes the callback, so the lock permit is handed back.
                    if (booleanCallback != null)
                        booleanCallback.onToggle(false);
                });
        compositeDisposable.add(disposable);
    }

    // Oldest unprocessed notification (retried at most twice), otherwise the last known notification id
    private static Pair<UUID, Boolean> findLastNotificationCursor() {
        UUID cursor = null;
        boolean inclusive = false;
        try {
            QueryBuilder<ModelNotification, UUID> queryBuilder =
                    AppContainer.componentHolder.getComponent().getDatabaseHelper().getModelNotificationDao().queryBuilder();
            ModelNotification notification = queryBuilder.orderBy("timestamp", true)
                    .where()
                    .eq("processed", false)
                    .queryForFirst();
            // Each selection bumps the stored failCount, so one unprocessed notification serves as
            // an inclusive cursor twice: failCount 0 becomes 1, then 1 becomes 2, and on the third
            // page fetch the stored last id is used with inclusive false. The update happens on
            // every page fetch, recursive pages included.
            if (notification != null && notification.getFailCount() <= 1) {
                notification.setFailCount(notification.getFailCount() + 1);
                AppContainer.componentHolder.getComponent().getDatabaseHelper().getModelNotificationDao().update(notification);
                inclusive = true;
                cursor = notification.getNotificationId();
            } else {
                cursor = ApplicationFile.getInstance().getPreferences().getLastNotificationIdPref();
            }
        } catch (SQLException exception) {
            exception.printStackTrace();
            // After a database error there is no cursor, so the request leaves out id.
            cursor = null;
            inclusive = false;
        }
        return new Pair<>(cursor, inclusive);
    }

    /**
     * Builds the foreground notification on the Mute channel that createForegroundInfo creates.
     * The color is the dark accent only in day mode and white in night or undefined mode.
     */
    private NotificationCompat.Builder buildSyncNotification() {
        Context context = ApplicationFile.getInstance().getWrappedAppContext();
        int nightMODEFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "Mute");
        builder.setContentTitle(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.checking_for_new_data));
        builder.setContentIntent(null);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);

        if (nightMODEFlags == Configuration.UI_MODE_NIGHT_NO) {
            builder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            builder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }

        // Non-legacy flavors on API 23 and above get ic_notification_icon; every other case uses
        // notification_icon.
        if (Checks.not(AppFlavor.isLegacyFlavor())) {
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

    /**
     * Treated as logged out when there is no preferences object or the token is null or empty.
     */
    private static boolean isNotLoggedIn() {
        if ((ApplicationFile.getInstance().getPreferences() == null
                || ApplicationFile.getInstance().getPreferences().getLoggedInUserToken() == null
                || ApplicationFile.getInstance().getPreferences().getLoggedInUserToken().isEmpty())) {
            return true;
        }
        return false;
    }

    /**
     * Types listed in isKnownNotificationType never trigger the sync ringtone.
     */
    static boolean isHandledType(String type) {
        return isKnownNotificationType(type);
    }

    /**
     * Each subscription runs fetchNotificationPage once. It emits one SPResult and never calls
     * onComplete. An exception thrown inside, for example by executeOrThrow, reaches the error
     * handler in fetchNotifications through Observable.create.
     */
    private static Observable<SPResult> createFetchObservable() {
        return Observable.create(NotificationSyncWorker::fetchNotificationPage);
    }

    private static void fetchNotificationPage(ObservableEmitter<SPResult> emitter) {
        NotificationService service = ApiClient.getInstance().createService(NotificationService.class);
        // Reading the cursor can update failCount in the database, so each page request counts
        // toward that limit.
        Pair<UUID, Boolean> cursor = findLastNotificationCursor();
        Map<String, Object> queryParamsMap = new HashMap<>();
        if (cursor.first != null) queryParamsMap.put("id", cursor.first);
        // The Boolean half is never null here, so inclusive is sent even when id is left out.
        if (cursor.second != null) queryParamsMap.put("inclusive", cursor.second);
        Logger.log("ISSS last notification id",String.valueOf(cursor.first));
        queryParamsMap.put("deviceType", "ANDROID");
        // This limit matches the page-size check in fetchNotifications, which takes a page of 50
        // as a sign that more remain.
        queryParamsMap.put("limit", 50);

        Call<SPResult> call = service.getNotifications(queryParamsMap);

        // Without a user id the built call is not executed, and an empty result is emitted
        // instead, which leads to an empty list and the final-page path.
        if (Checks.isNull(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) {
            emitter.onNext(new SPResult());
            return;
        }

        Response<SPResult> response = ApiClient.executeOrThrow(call);

        // Only a body with status 0 is passed on; any other response becomes an empty result,
        // which ends paging as if nothing were left.
        if (response.body() != null && response.body().getStatus() == 0) {
            Logger.log("ISSS Sync notif api success");
            emitter.onNext(response.body());
        } else {
            Logger.log("ISSS Sync notif api failed");
            Logger.log("fetchNotification","API fail");
            emitter.onNext(new SPResult());
        }
    }

    static ObservableSource<List<ModelNotification>> toNotificationList(SPResult result) {
        return processNotifications(result);
    }

    /**
     * Turns the response into notifications and handles each one in order. A LOGIN entry only
     * records its id as the last notification id. Every other entry is rebuilt as the Bundle a
     * push message would carry, with from_sync set, and its processed flag is read from the
     * database before handleNotification runs. It is returned even if handling throws. Each input
     * yields one output, so the list size still matches the page size checked in
     * fetchNotifications.
     */
    private static ObservableSource<List<ModelNotification>> processNotifications(SPResult result) {
        ModelNotification[] notifications = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(),
                ModelNotification[].class);
        if (notifications != null && notifications.length != 0) {
            Logger.log("ISSS Sync notif count",String.valueOf(notifications.length));
            return Observable.fromIterable(Arrays.asList(notifications))
                    .map(modelNotification -> {
                        try {
                        if (String.valueOf(modelNotification.getType()).equals("LOGIN")) {
                            ApplicationFile.getInstance().getPreferences().setLastNotificationIdPref(modelNotification.getNotificationId());
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("data", modelNotification.getData());
                            bundle.putString("from", String.valueOf(modelNotification.getFrom()));
                            bundle.putString("notificationId", String.valueOf(modelNotification.getNotificationId()));
                            bundle.putString("type", modelNotification.getType());
                            bundle.putBoolean("from_sync", true);
                            bundle.putString("fromSender", modelNotification.getFromSender());
                            bundle.putString("companyId", modelNotification.getCompanyId());
                            if (modelNotification.getMiscellaneous() != null) {
                                try {
                                    bundle.putString("miscellaneous", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelNotification.getMiscellaneous()));
                                } catch (JsonProcessingException e) {
                                    e.printStackTrace();
                                }
                            }
                            String data = (String) bundle.get("data");

                            // Read before handling, so isProcessed tells the ringtone check
                            // whether the notification was already handled before this sync.
                            modelNotification.setProcessed(AppContainer.componentHolder.getComponent().getDatabaseHelper().isNotificationProcessed(modelNotification.getNotificationId()));
                            SPGCMListenerService.handleNotification(bundle, ApplicationFile.getInstance(), ApplicationFile.getInstance().getObjectMapper(), ApplicationFile.getInstance().getPreferences());
                            Logger.log("ISSS processed notif ",modelNotification.getNotificationId().toString());
                        }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        return modelNotification;
                    })
                    .onErrorResumeNext(throwable -> {
                        throwable.printStackTrace();
                        return Observable.just(new ModelNotification());
                    })
                    .toList()
                    .toObservable();
        } else {
            // A missing or empty response gives an empty list, which ends paging.
            return Observable.just(new ArrayList<>());
        }
    }

    private static boolean isKnownNotificationType(String type) {
        // The type must be non-null, since switching on a null string throws NullPointerException.
        switch (type) {
            case "LIKE_ADDED":
            case "LIKE_REMOVED":
            case "MEDIA_ADDED":
            case "MEDIA_REMOVED":
            case "NEW_USER_IMAGE":
            case "POST_ADDED":
            case "POST_DELETED":
            case "FAVORITE_NAVIGATION_NODE_DELETED":
            case "NAVIGATION_NODE_DELETED":
            case "NAVIGATION_NODE_CREATED":
            case "NAVIGATION_NODE_UPDATED":
            case "MODULE_REMOVED":
            case "MODULE_ADDED":
            case "TRACKER_REMOVED":
            case "TRACKER_ADDED":
            case "GROUP_CHAT_DELETED":
            case "MEMBER_EDITED":
            case "NEW_GROUP_IMAGE":
            case "DIRECTORY_ADDED":
            case "DIRECTORY_DELETED":
            case "BULK_FORM_ARCHIVED":
            case "FORM_ARCHIVED":
            case "USER_CHAT_DELETED":
            case "CANCEL_INVITATION":
            case "FORCED_UPDATE":
            case "TRACKER_STARTED":
            case "TRACKER_STOPPED":
            case "TRACKER_EDITED":
            case "USER_PROFILE_UPDATED":
            case "TAG_ASSOCIATED_WITH_GROUP":
            case "TAG_DISSOCIATED_FROM_GROUP":
            case "USER_UPDATED":
                return true;
            default:
                return false;
        }
    }

    /**
     * The daily refresh job is queued only once: the flag is stored before the job is added, so
     * later calls skip it. Exceptions from the sync attempt are logged and then rethrown to the
     * caller.
     */
    public static void runNotificationSync() {
        if (Checks.not(ApplicationFile.getInstance().getPreferences().isSyncDailyRefreshJob())) {
            ApplicationFile.getInstance().getPreferences().setSyncDailyRefreshJob(true);
            ApplicationFile.getInstance().getPrimaryJobQueue().addJob(new SyncDailyGCMRefreshJob());
        }
        try {
            trySyncNotifications();
        } catch (Exception exception) {
            AppUtils.logException(exception);
            exception.printStackTrace();
            throw exception;
        }
    }

    /**
     * The fetch started by runNotificationSync can still be running when the end time is logged.
     * The next run is then scheduled with a delay and replaces any pending request.
     */
    private void performSync() {
        Logger.log("ISSS Sync notif start");
        Logger.log("NotificationSyncWorker", " Start time - " + DateUtils2.formatDate("dd MMM yyyy hh:mm a", System.currentTimeMillis()));
        runNotificationSync();
        Logger.log("NotificationSyncWorker", " End time - " + DateUtils2.formatDate("dd MMM yyyy hh:mm a", System.currentTimeMillis()));
        scheduleSync(false);
    }

    /**
     * Wraps the sync notification under id 9798. Below API 26 no channel is needed. From API 26
     * on, the Mute channel is created at low importance, and a failure there is ignored and the
     * same info is returned.
     */
    private ForegroundInfo createForegroundInfo() {
        NotificationCompat.Builder notificationBuilder = buildSyncNotification();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new ForegroundInfo(9798, notificationBuilder.build());
        }

        try {
            NotificationChannel channel =
                    new NotificationChannel("Mute", "Notification Sync",
                            NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("Shows notifications");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        return new ForegroundInfo(9798, notificationBuilder.build());
    }

    /**
     * Does nothing when logged out. REPLACE cancels any pending request under the same unique
     * name, so the latest call sets the timing. In the foreground it also starts SyncDataJob and
     * always waits 5 * 60 * 1000 = 300000 ms, ignoring Immediate. In the background, Immediate
     * true runs at once, but doWork refuses that run unless the app is in the foreground by then.
     */
    public static void scheduleSync(boolean Immediate) {
        try {
            if (isNotLoggedIn()) {
                return;
            }

            OneTimeWorkRequest.Builder uploadWorkBuilder = new OneTimeWorkRequest.Builder(NotificationSyncWorker.class).addTag("NotificationSyncWorker")
                    .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
            // The Duration overload needs java.time, present from API 26, so older devices keep
            // the default backoff.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                uploadWorkBuilder.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, Duration.ofSeconds(5));
            OneTimeWorkRequest workRequest;
            if (AppLifecycleObserver.Companion.isInForeground()) {
                Logger.log("ISSS AppLifecycleObserver In foreground");
                SyncDataJob.start();
                workRequest = uploadWorkBuilder.setInitialDelay(5 * 60 * 1000, TimeUnit.MILLISECONDS).build();
            } else {
                Logger.log("ISSS AppLifecycleObserver In background");
                workRequest = Immediate ? uploadWorkBuilder.build() : uploadWorkBuilder.setInitialDelay(5 * 60 * 1000, TimeUnit.MILLISECONDS).build();
            }
            WorkManager.getInstance(ApplicationFile.getInstance().getApplicationContext())
                    .enqueueUniqueWork("NotificationSyncWorker", ExistingWorkPolicy.REPLACE, workRequest);
        } catch (Exception exception) {
            exception.printStackTrace();
            AppUtils.logException(exception);
        }
    }

    static boolean shouldSkipNotification(ModelNotification notification) {
        return isNotAllowedNotification(notification);
    }

    public NotificationSyncWorker(Context context, WorkerParameters params) {
        super(context, params);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A run that starts while the app is in the background returns failure without syncing or
     * rescheduling, and WorkManager does not retry a failed result.
     */
    @Override
    public ListenableWorker.Result doWork() {
        if (Checks.not(AppLifecycleObserver.Companion.isInForeground())) {
            return ListenableWorker.Result.failure();
        }
        try {
            // performSync runs on the worker thread once the foreground future completes, before
            // doWork returns.
            setForegroundAsync(createForegroundInfo()).get();
        } catch (Exception exception) {
            // If promotion to a foreground service fails, the error is printed and the sync still
            // runs.
            exception.printStackTrace();
        }
        performSync();
        return ListenableWorker.Result.success();
    }
}
