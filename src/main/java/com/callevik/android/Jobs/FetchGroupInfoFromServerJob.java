/*
 * Refreshes every group stored on the device from the server and rewrites each group's navigation
 * nodes, marking the ones listed as favourites. scheduleFetch puts the favourite node UUIDs into
 * the job's input data as strings and enqueues one unique request that needs a network connection.
 * doWork runs only while the app is in the foreground: it shows a low-priority sync notification,
 * then readInputAndFetch turns the strings back into UUIDs and hands them to fetchGroups.
 * fetchGroups passes the stored groups through an RxJava chain that makes one blocking API call
 * per group, saves each returned group, posts it on the EventBus and writes its nodes.
 */
package com.callevik.android.Jobs;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.events.GroupHolder;

import app.util.Checks;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.ui.base.AppLifecycleObserver;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;

import app.util3.AppUtils;
import app.util3.CollectionUtils;

import api.ApiClient;
import api.GroupService;

import logging.Logger;

import navigation.AppContainer;

import flavor.AppFlavor;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import retrofit2.Call;
import retrofit2.Response;

public class FetchGroupInfoFromServerJob extends Worker {

    /**
     * Used only by prepareForeground to register the notification channel; the system service
     * lookup can return null, which is why that call is guarded.
     */
    private NotificationManager notificationManager;

    public FetchGroupInfoFromServerJob(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The UUIDs become strings because WorkManager Data holds only simple types; readInputAndFetch
     * parses them back under the same key.
     */
    public static void scheduleFetch(Context context, ArrayList<UUID> nodes) {
        try {

            // The array is sized before the hasItems check, so an empty list gives an empty array,
            // and a null list throws here into the catch below, so nothing is enqueued.
            String[] groupIds = new String[nodes.size()];
            if (Checks.hasItems(nodes)) {
                for (int i = 0; i < nodes.size(); i++) {
                    groupIds[i] = nodes.get(i).toString();
                }
            }

            // The tag and the unique work name are both the class's simple name, so every call to
            // this method targets the same unique chain.
            WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(FetchGroupInfoFromServerJob.class)
                    .addTag(FetchGroupInfoFromServerJob.class.getSimpleName())
                    .setConstraints(new Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .setInputData(new Data.Builder().putStringArray("FAV_NODES_LIST", groupIds).build());
            // The Duration overload needs API 26, so older devices keep WorkManager's default
            // backoff.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, Duration.ofSeconds(5));
            }
            OneTimeWorkRequest workRequest = (OneTimeWorkRequest) builder.build();

            // APPEND_OR_REPLACE queues this request after any pending or running one with the same
            // name, and replaces that chain instead if it ended in failure or was cancelled, so a
            // run that failed in the background does not block later ones.
            WorkManager.getInstance(context).enqueueUniqueWork(FetchGroupInfoFromServerJob.class.getSimpleName(), ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.logException(e);
        }


    }

    /**
     * The chain below has no scheduler, so it runs on the calling worker thread and is complete by
     * the time subscribe returns. A group that fails yields a default SPResult, so one failure
     * does not end the stream.
     */
    private void fetchGroups(final Context context, final ArrayList<UUID> favoriteKeys) {
        final GroupService groupService = ApiClient.getInstance().createService(GroupService.class);

        // The error is shown only when the caller passes the chat screen itself as context; the
        // fetch goes ahead even when offline.
        if (Checks.not(AppUtils.isNetworkConnected()) && context instanceof ActivityChatScreen) {
            ((ActivityChatScreen) context).showGroupDetailsError();
        }


        // Only groups already in the local repository are refreshed; a null result is treated as
        // empty, so the chain completes at once with an empty list.
        ArrayList<ModelGroup> groups = AppContainer.Companion.getInstance().getGroupRepository().getAllGroups();

        if (Checks.isNull(groups)) {
            groups = new ArrayList<>();
        }

        new CompositeDisposable().add(Observable.fromIterable(groups)
                .flatMap(new Function<ModelGroup, ObservableSource<SPResult>>() {
                    @Override
                    public ObservableSource<SPResult> apply(ModelGroup modelGroup) {
                        // The call is built before the token check but is executed only when a
                        // token exists.
                        Call<SPResult> callApi = groupService.getGroup(modelGroup.getGroupId());

                        // With no logged-in user token, no request is sent and a default SPResult
                        // is emitted for this group.
                        if (Checks.isNull(ApplicationFile.getInstance().getPreferences().getLoggedInUserToken())) {
                            return Observable.just(new SPResult());
                        }
                        Response<SPResult> response;
                        try {
                            // Runs synchronously on this thread; any exception is logged and
                            // replaced by a default SPResult, so the remaining groups are still
                            // requested.
                            response = ApiClient.executeOrThrow(callApi);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.debug(FetchGroupInfoFromServerJob.class.getSimpleName(), "API error");
                            return Observable.just(new SPResult());
                        }
                        // Only a non-null body with status 0 counts as success; any other status
                        // is logged as a failure and mapped to a default result.
                        if (response.body() != null && response.body().getStatus() == 0) {
                            Logger.debug(FetchGroupInfoFromServerJob.class.getSimpleName(), "API success");
                            return Observable.just(response.body());
                        } else {
                            Logger.debug(FetchGroupInfoFromServerJob.class.getSimpleName(), "API fail");
                            return Observable.just(new SPResult());
                        }
                    }
                }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends SPResult>>() {
                    // Catches errors thrown outside the try above, for example from building the
                    // call. onErrorResumeNext replaces the rest of the upstream with this single
                    // item, so no later groups are requested after such an error.
                    @Override
                    public ObservableSource<? extends SPResult> apply(Throwable throwable) {
                        if (Checks.not(AppUtils.isNetworkConnected()) && context instanceof ActivityChatScreen) {
                            ((ActivityChatScreen) context).showGroupDetailsError();
                        }

                        throwable.printStackTrace();
                        Logger.debug(FetchGroupInfoFromServerJob.class.getSimpleName(), "API error");
                        return Observable.just(new SPResult());
                    }
                })
                .flatMap(new Function<SPResult, ObservableSource<ModelGroup>>() {

                    @Override
                    public ObservableSource<ModelGroup> apply(SPResult spResult) {
                        // Jackson turns the untyped response into a ModelGroup; a null result is
                        // dropped with Observable.empty(), so it adds nothing to the final list.
                        ModelGroup groupData = ApplicationFile.getInstance().getObjectMapper().convertValue(spResult.getResponse(), ModelGroup.class);
                        if (groupData == null) {
                            return Observable.empty();
                        }
                        // Exceptions in this block are only printed, so the group is still logged
                        // and emitted even if saving or posting fails part way.
                        try {
                            AppContainer.Companion.getInstance().getGroupRepository().clear(groupData.getGroupId());
                            AppContainer.Companion.getInstance().getGroupRepository().upsertGroup(groupData, true, false);
                            // Posted after the upsert, so EventBus subscribers that read the
                            // repository find the new data.
                            EventBus.getDefault().post(new GroupHolder(groupData, false));
                            if (CollectionUtils.isNotEmpty(groupData.getNavigationNodes())) {
                                for (NavigationNode groupNode : groupData.getNavigationNodes()) {
                                    // Only nodes whose id is in favoriteKeys are set as favourite;
                                    // the rest keep the flag from the response. With favoriteKeys
                                    // [A] and nodes A and B, A is flagged, B is left as received,
                                    // and both are saved.
                                    if (CollectionUtils.isNotEmpty(favoriteKeys)) {
                                        if (favoriteKeys.contains(groupNode.getNodeId())) {
                                            groupNode.setFavoriteNode(true);
                                        }
                                    }
                                    // Every node is written, favourite or not.
                                    AppContainer.Companion.getInstance().getNavigationNodeRepository().getDao().createOrUpdate(groupNode);
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger.debug(FetchGroupInfoFromServerJob.class.getSimpleName(), "Job group");
                        return Observable.just(groupData);

                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ModelGroup>>() {
                    // Handles errors from the conversion step, such as Jackson rejecting the
                    // response; the stream then ends with one empty ModelGroup.
                    @Override
                    public ObservableSource<? extends ModelGroup> apply(Throwable throwable) {
                        throwable.printStackTrace();
                        Logger.debug(FetchGroupInfoFromServerJob.class.getSimpleName(), "Job group");
                        return Observable.just(new ModelGroup());
                    }
                })
                .toList()
                .subscribe(new Consumer<List<ModelGroup>>() {
                       // The collected list is not used; reaching this point only means the chain
                       // completed.
                       @Override
                       public void accept(List<ModelGroup> list) {
                           Logger.debug(FetchGroupInfoFromServerJob.class.getSimpleName(), "Job errorred");
                       }
                   }, new Consumer<Throwable>() {
                       // Logs an error that reaches the subscriber.
                       @Override
                       public void accept(Throwable throwable) {
                           Logger.debug(FetchGroupInfoFromServerJob.class.getSimpleName(), "Job error");
                           throwable.printStackTrace();
                       }
                   }

                ));
    }

    /**
     * Builds the notification that prepareForeground shows; the channel id "Mute" must match the
     * channel created there.
     */
    @SuppressLint("StringFormatInvalid")
    private NotificationCompat.Builder buildSyncNotification() {
        // Masking uiMode leaves only the night-mode bits, so the comparison below sees just day,
        // night or undefined.
        int nightMode = ApplicationFile.getInstance().getWrappedAppContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;


        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "Mute");
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        // The syncing string is formatted with an empty argument, which is what the
        // StringFormatInvalid suppression above relates to.
        bigTextStyle.bigText(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.syncing, ""));
        builder.setContentText(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.fetching_group_details));

        // With no content intent, tapping the notification opens nothing.
        builder.setContentIntent(null);

        builder.setPriority(NotificationCompat.PRIORITY_LOW);

        builder.setStyle(bigTextStyle);
        // The accent colour is used only in explicit day mode; night and undefined modes both get
        // white.
        if (nightMode == Configuration.UI_MODE_NIGHT_NO) {
            builder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            builder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }

        // Custom-branded builds always use notification_icon; other builds use
        // ic_notification_icon from API 23 on.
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

    /**
     * Any exception here is only printed, so doWork still reports success.
     */
    private void readInputAndFetch() {
        Logger.debug(FetchGroupInfoFromServerJob.class.getSimpleName(), "Job background Work UP");
        try {
            Data extras = getInputData();
            ArrayList<UUID> favoriteNodes = new ArrayList<>();
            // If the key is missing, the favourite list stays empty and all groups are still
            // fetched.
            if (extras.getStringArray("FAV_NODES_LIST") != null) {
                for (String nodeIdStr : extras.getStringArray("FAV_NODES_LIST")) {
                    // Each entry is parsed on its own, so an entry that is not a valid UUID is
                    // skipped and the others are kept; ["x", valid id] gives a one-element list.
                    try {
                        favoriteNodes.add(UUID.fromString(nodeIdStr));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            startFetch(favoriteNodes);
            Logger.debug(FetchGroupInfoFromServerJob.class.getSimpleName(), "Job background Work DOWN");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private ForegroundInfo prepareForeground() {
        NotificationCompat.Builder builder = buildSyncNotification();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new ForegroundInfo(9898, builder.build());
        }
        try {
            String NOTIFICATION_CHANNEL_ID = "Mute";
            String channelName = "Group Sync";

            // Android ignores a second create for an existing channel id apart from its name and
            // description, so registering it on every run keeps the first importance.
            NotificationChannel notificationChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    channelName,
                    NotificationManager.IMPORTANCE_LOW
            );

            notificationChannel.setDescription("Shows notifications");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug(FetchGroupInfoFromServerJob.class.getSimpleName(), "Job notification sent");
        // The notification is returned even if the channel step threw, since that exception is
        // only printed.
        return new ForegroundInfo(9898, builder.build());
    }


    @NonNull
    @Override
    public ListenableWorker.Result doWork() {

        // Work started while the app is in the background fails at once with no network calls.
        if (Checks.not(AppLifecycleObserver.Companion.isInForeground())) {
            return ListenableWorker.Result.failure();
        }


        Logger.debug(FetchGroupInfoFromServerJob.class.getSimpleName(), "Job Started");

        try {
            // The future from setForegroundAsync is not awaited; the fetch starts right away.
            setForegroundAsync(prepareForeground());
            readInputAndFetch();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ListenableWorker.Result.success();
    }

    /**
     * Passes the application context, so fetchGroups does not see the chat screen in this path.
     */
    private void startFetch(ArrayList<UUID> favoriteNodes) {
        fetchGroups(getApplicationContext(), favoriteNodes);
    }

}
