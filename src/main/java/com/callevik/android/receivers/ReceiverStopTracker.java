/*
 * Stops a tracker from its notification. It parses the tracker and group ids from the intent and
 * cancels the notification whose id is hashed from the tracker id. It then looks the tracker up
 * and, if found, cancels its alarm and posts an empty GroupHolder on EventBus.
 */
package com.callevik.android.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.events.GroupHolder;

import com.callevik.android.models.ModelTracker;

import app.util3.AppUtils;

import java.util.UUID;

import navigation.AppContainer;

import de.greenrobot.event.EventBus;

public class ReceiverStopTracker extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String trackerId = intent.getStringExtra("TRACKER_ID");
        String groupId = intent.getStringExtra("groupId");
        // UUID.fromString throws on a missing or malformed id and nothing here catches it, so both
        // extras must be valid UUID strings.
        UUID trackerUUID = UUID.fromString(trackerId);
        UUID groupUUID = UUID.fromString(groupId);
        // Hashes the raw string extra, not the parsed UUID, so the id matches only if the
        // notification was posted from the same string form.
        Integer trackerNotificationId = AppUtils.sha256Hash(trackerId).intValue();
        int notificationId = Math.abs(trackerNotificationId);
        Log.d("notificationId", "notification id is " + notificationId);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
        ModelTracker modelTracker = AppContainer.Companion.getDatabase().getTrackerRepository().findByGroupAndTracker(groupUUID, trackerUUID);
        if (modelTracker != null) {
            com.callevik.android.TrackerManager.TrackerUtilities.cancelAlarm(modelTracker);
            EventBus.getDefault().post(new GroupHolder());
        }
    }
}
