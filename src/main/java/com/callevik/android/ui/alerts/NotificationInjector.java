/*
 * Sets a given presenter directly on a NotificationFragment's non-private presenter field.
 */
package com.callevik.android.ui.alerts;

public final class NotificationInjector {
    public static void injectPresenter(NotificationFragment target,
                                       NotificationPresenter<NotificationView> presenter) {
        target.presenter = presenter;
    }
}
