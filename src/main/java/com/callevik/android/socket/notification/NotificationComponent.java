package com.callevik.android.socket.notification;

import com.callevik.android.ApplicationFile;
import com.callevik.android.models.ModelNotification;
import com.tinder.scarlet.Scarlet;
import com.tinder.scarlet.lifecycle.android.AndroidLifecycle;
import com.tinder.scarlet.messageadapter.gson.GsonMessageAdapter;
import com.tinder.scarlet.retry.ExponentialWithJitterBackoffStrategy;
import com.tinder.scarlet.streamadapter.rxjava2.RxJava2StreamAdapterFactory;
import com.tinder.scarlet.websocket.okhttp.OkHttpClientUtils;

import java.util.Random;

import javax.inject.Inject;

import api.ApiClient;
import io.reactivex.Flowable;
import notification.NotificationSocketApi;

/**
 * The notification socket as BackgroundNotificationSocketJob sees it: the stream of notifications
 * from the server's websocket for the logged-in user, on the same address, adapters and backoff
 * as notification.NotificationSocketManager.
 */
public class NotificationComponent {

    @Inject
    public NotificationComponent() {
    }

    public Flowable<ModelNotification> observeNotifications() {
        String baseUrl = ApiClient.getBaseUrl();
        String url = (baseUrl.contains("https://") ? baseUrl.replaceAll("https://", "wss://") : baseUrl.replaceAll("http://", "wss://"))
                + "/api/core/websocket?authToken=" + ApplicationFile.getInstance().getPreferences().getLoggedInUserToken()
                + "&deviceType=ANDROID";
        NotificationSocketApi socket = new Scarlet.Builder()
                .webSocketFactory(OkHttpClientUtils.newWebSocketFactory(ApiClient.getHttpClient(), url))
                .lifecycle(AndroidLifecycle.ofApplicationForeground(ApplicationFile.getInstance()))
                .addMessageAdapterFactory(new GsonMessageAdapter.Factory())
                .addStreamAdapterFactory(new RxJava2StreamAdapterFactory())
                .backoffStrategy(new ExponentialWithJitterBackoffStrategy(10000L, 120000L, new Random()))
                .build()
                .create(NotificationSocketApi.class);
        return socket.notifications();
    }
}
