/*
 * Keeps one app-wide websocket that streams notifications while a user is logged in.
 * refreshConnection compares the stored login token with the last one used; when it has changed it
 * tears down the old link, builds a new Scarlet socket and subscribes again. Each received
 * ModelNotification is repacked into a Bundle and handed to
 * SPGCMListenerService.handleNotification on a single worker thread, one at a time. socket,
 * subscription and lastToken are shared by these calls without locking, so they are expected to
 * run from one thread, such as onResume on the UI thread.
 */
package notification;

import android.os.Bundle;

import com.tinder.scarlet.retry.ExponentialWithJitterBackoffStrategy;
import app.util.Checks;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.models.ModelNotification;
import com.callevik.android.services.SPGCMListenerService;
import com.callevik.android.ApplicationFile;

import api.ApiClient;

import io.reactivex.disposables.CompositeDisposable;

import logging.Logger;

import io.reactivex.functions.Consumer;

import com.tinder.scarlet.messageadapter.gson.GsonMessageAdapter;

import io.reactivex.schedulers.Schedulers;

import com.tinder.scarlet.Scarlet;

import com.tinder.scarlet.streamadapter.rxjava2.RxJava2StreamAdapterFactory;

import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NotificationSocketManager {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile NotificationSocketManager instance = null;
    private NotificationSocketApi socket;
    private CompositeDisposable subscription = null;
    private String lastToken = null;

    /**
     * One core thread, max one, and an unbounded queue: notifications are handled strictly one
     * after another in arrival order. The keep-alive only applies above the core size, so it has
     * no effect here.
     */
    private final Executor executor = new ThreadPoolExecutor(
            /* corePoolSize */1,
            /* maximumPoolSize */1,
            /* keepAliveTime */60,
            /* unit */TimeUnit.SECONDS,
            /* workQueue */new LinkedBlockingQueue<Runnable>()
    );

    private static final String TAG = "NotificationSocket";

    /**
     * Throws if an instance already exists, which blocks a second construction through reflection.
     */
    private NotificationSocketManager() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static NotificationSocketManager getInstance() {
        // First check without the lock for speed, second check under it so two threads cannot both
        // create an instance.
        if (instance == null) { //if there is no instance available... create new one
            synchronized (NotificationSocketManager.class) {
                if (instance == null) {
                    instance = new NotificationSocketManager();
                }
            }
        }

        return instance;
    }

    private void connectSocket() {
        StringBuilder url = new StringBuilder();

        String baseUrl = ApiClient.getBaseUrl();
        if (baseUrl.contains("https://")) {
            url.append(baseUrl.replaceAll("https://", "wss://"));
        } else {
            url.append(baseUrl.replaceAll("http://", "wss://"));
        }

        // The token is read from preferences again here and appended without URL encoding.
        url.append("/api/core/websocket?")
                .append("authToken=").append(ApplicationFile.getInstance().getPreferences().getLoggedInUserToken()).append("&")
                .append("deviceType=").append("ANDROID");

        // The application-foreground lifecycle lets Scarlet keep the socket open only while the
        // app is in the foreground. Reconnects back off exponentially with jitter, from 10000 ms
        // up to 120000 ms.
        socket = new Scarlet.Builder()
                .webSocketFactory(com.tinder.scarlet.websocket.okhttp.OkHttpClientUtils.newWebSocketFactory(ApiClient.getHttpClient(), url.toString()))
                .lifecycle(com.tinder.scarlet.lifecycle.android.AndroidLifecycle.ofApplicationForeground(ApplicationFile.getInstance()))
                .addMessageAdapterFactory(new GsonMessageAdapter.Factory())
                .addStreamAdapterFactory(new RxJava2StreamAdapterFactory())
                .backoffStrategy(new ExponentialWithJitterBackoffStrategy(10000L, 120000L, new Random()))
                .build()
                .create(NotificationSocketApi.class);
    }

    private void subscribeToNotifications() {
        // Does nothing until connectSocket has built a socket.
        if (socket == null) return;

        // Any earlier subscription is disposed before the new one is stored, so two streams never
        // feed the handler at once.
        replaceSubscription(new CompositeDisposable());

        Logger.log(TAG, "Service Started");

        // observeOn moves each notification onto the single executor thread, so the handler never
        // runs on the socket's own thread.
        subscription.add(
                socket.notifications()
                        .observeOn(Schedulers.from(executor))
                        .subscribe(new Consumer<ModelNotification>() {
                            @Override
                            public void accept(ModelNotification notification) {
                                Bundle bundle = new Bundle();

                                // Keys match the ones the push listener reads. from and
                                // notificationId go through String.valueOf, so a null becomes the
                                // text "null".
                                bundle.putString("data", notification.getData());
                                bundle.putString("from", String.valueOf(notification.getFrom()));
                                bundle.putString("notificationId", String.valueOf(notification.getNotificationId()));
                                bundle.putString("type", notification.getType());
                                // from_sync false marks the bundle as a live socket delivery.
                                bundle.putBoolean("from_sync", false);

                                // miscellaneous is written as JSON with Jackson. If serializing
                                // fails the key is simply left out and the notification is still
                                // handled.
                                if (notification.getMiscellaneous() != null) {
                                    try {
                                        bundle.putString("miscellaneous", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(notification.getMiscellaneous()));
                                    } catch (JsonProcessingException e) {
                                        e.printStackTrace();
                                    }
                                }

                                Logger.log(TAG, "Notification received : " + notification.getNotificationId());
                                // Socket notifications go through the same handler as push
                                // messages, using the app's object mapper and preferences.
                                SPGCMListenerService.handleNotification(bundle, ApplicationFile.getInstance(), ApplicationFile.getInstance().getObjectMapper(), ApplicationFile.getInstance().getPreferences());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // An error ends this Flowable subscription, so no more
                                // notifications arrive until the next subscribeToNotifications
                                // call.
                                Logger.log(TAG, "Error : ");
                                throwable.printStackTrace();
                            }
                        }));
    }

    private void replaceSubscription(CompositeDisposable newSubscription) {
        try {
            if (subscription != null) {
                // Disposing cancels the old stream. Any exception is swallowed so the new value is
                // still assigned below.
                subscription.dispose();
                Logger.log(TAG, "Service Disposed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called with null from disconnect, which leaves no active subscription.
        subscription = newSubscription;
    }

    public void refreshConnection() {
        if (ApplicationFile.getInstance() != null && ApplicationFile.getInstance().getPreferences() != null) {
            String token = ApplicationFile.getInstance().getPreferences().getLoggedInUserToken();

            // Without a token nothing is changed, and an existing connection stays open.
            if (Checks.isNullOrEmpty(token)) {
                return;
            }

            // Reconnects only when the token differs from the one last used. Calling this again
            // with the same token does nothing.
            if (Checks.stringsDiffer(lastToken, token)) {
                disconnect();
                connectSocket();
                subscribeToNotifications();
                // lastToken is updated only after connect and subscribe have run. If either
                // throws, the next refresh tries again.
                lastToken = token;
            }
        }
    }

    public void disconnect() {

        // Nothing to tear down when neither a subscription nor a socket exists.
        if (subscription == null && socket == null) {
            return;
        }

        Logger.log(TAG, "Service Stopped");

        // Disposes the stream and drops the socket. lastToken is kept, so a later
        // refreshConnection with the same token does not reconnect.
        replaceSubscription(null);
        socket = null;

        Logger.log(TAG, "Service Destroyed");
    }

    public void onResume() {
        // Resuming re-runs the token check, which connects on first login or after a token change.
        refreshConnection();
    }
}
