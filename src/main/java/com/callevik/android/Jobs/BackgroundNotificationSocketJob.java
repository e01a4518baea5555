/*
 * Runs as queued background work that subscribes to a stream of notifications from an injected
 * component. For each notification it copies the fields into a Bundle and passes that to
 * SPGCMListenerService.handleNotification along with the application, its ObjectMapper and its
 * preferences. onCreate must run first, because it creates the disposable container and injects
 * the component that onHandleWork subscribes to. Items are handled on a single-thread executor, so
 * they run one at a time in arrival order, and onDestroy disposes the subscription and shuts that
 * executor down.
 */
package com.callevik.android.Jobs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.ApplicationFile;
import com.callevik.android.models.ModelNotification;
import com.callevik.android.services.SPGCMListenerService;
import com.callevik.android.socket.notification.NotificationComponent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class BackgroundNotificationSocketJob extends JobIntentService {
    /**
     * Set by the inject call in onCreate and null before it; onHandleWork relies on it being set.
     */
    NotificationComponent notificationComponent;

    /**
     * One thread keeps notification handling serial; onDestroy casts this back to ExecutorService
     * to shut it down.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Created in onCreate and disposed in onDestroy; it holds the single subscription made in
     * onHandleWork.
     */
    private CompositeDisposable disposables;


    /**
     * JobIntentService requires the same job id for all work enqueued for one class, so 1102 must
     * stay fixed.
     */
    public static void enqueue(Context context) {
        final Intent service = new Intent(context, BackgroundNotificationSocketJob.class);
        JobIntentService.enqueueWork(context, BackgroundNotificationSocketJob.class, 1102, service);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        disposables.add(notificationComponent.observeNotifications()
                .observeOn(Schedulers.from(executor))
                .subscribe(new Consumer<ModelNotification>() {
                    @Override
                    public void accept(ModelNotification notification) {
                        // These string keys are what handleNotification reads; from and
                        // notificationId are turned into text with String.valueOf.
                        Bundle bundle = new Bundle();
                        bundle.putString("data", notification.getData());
                        bundle.putString("from", String.valueOf(notification.getFrom()));
                        bundle.putString("notificationId", String.valueOf(notification.getNotificationId()));
                        bundle.putString("type", notification.getType());
                        // Always false on this path.
                        bundle.putBoolean("from_sync", false);
                        // The key is only added when miscellaneous is present, as JSON from the
                        // shared ObjectMapper; if serialization fails the key is left out and the
                        // notification is still handled.
                        if (notification.getMiscellaneous() != null) {
                            try {
                                bundle.putString("miscellaneous", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(notification.getMiscellaneous()));
                            } catch (JsonProcessingException e) {
                                e.printStackTrace();
                            }
                        }
                        SPGCMListenerService.handleNotification(bundle, ApplicationFile.getInstance(), ApplicationFile.getInstance().getObjectMapper(), ApplicationFile.getInstance().getPreferences());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));

        // Keeps the work running so the subscription keeps receiving notifications
        while (true) {

        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must exist before onHandleWork adds to it.
        disposables = new CompositeDisposable();
        ((ApplicationFile) getApplication()).getComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        // Disposing first stops deliveries before the executor they are scheduled on is shut down.
        disposables.dispose();
        ((ExecutorService) executor).shutdown();
        stopForeground(true);
        super.onDestroy();
    }
}
