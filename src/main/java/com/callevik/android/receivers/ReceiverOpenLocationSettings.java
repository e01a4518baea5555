/*
 * Dismisses the tracker notification named in the intent, then opens the system location settings
 * screen.
 */
package com.callevik.android.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.util3.AppUtils;

public class ReceiverOpenLocationSettings extends BroadcastReceiver {
    public static String ACTION_OPEN_LOCATION_SETTINGS = "LOCATION_SETTINGS_PAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String trackerId = intent.getStringExtra("TRACKER_ID");
        // The notification id comes from hashing the tracker id and taking the absolute int value,
        // so cancel reaches only a notification posted under that same derived id.
        Integer trackerNotificationId = AppUtils.sha256Hash(trackerId).intValue();
        int notificationId = Math.abs(trackerNotificationId);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
        Intent intent1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK is required because the activity is started from a receiver's context, not from
        // an activity.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }
}
