package com.callevik.android.Jobs;

import com.callevik.android.socket.notification.NotificationComponent;

/**
 * Sets the injected fields of BackgroundNotificationSocketJob; the object graph's application component calls it.
 */
public final class BackgroundNotificationSocketJobInjector {
    private BackgroundNotificationSocketJobInjector() {
    }

    public static void injectNotificationComponent(BackgroundNotificationSocketJob instance, NotificationComponent component) {
        instance.notificationComponent = component;
    }
}
