/*
 * Runs on each broadcast it receives, asking for a server sync before any database work so the
 * sync is scheduled even if the tracker query fails.
 */
package com.callevik.android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callevik.android.TrackerManager.TrackerUtilities;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.services.worker.NotificationSyncWorker;

import navigation.AppContainer;
import app.util3.NotificationHelper;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Schedules a notification sync and checks the location tracking notification
 * for the first active tracker whose group is known.
 */
public class ReceiverSyncWithServer extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationSyncWorker.scheduleSync(true);
        try {
            ArrayList<ModelTracker> arrayList = (ArrayList<ModelTracker>) AppContainer.componentHolder.get().getTrackerRepository().getDao().queryForAll();
            // Trackers are checked in query order; an active tracker whose group is missing
            // locally is skipped, and the return after the first match means at most one tracker
            // gets the check per broadcast.
            for (ModelTracker modelTracker : arrayList) {
                if (TrackerUtilities.isActiveNow(modelTracker)) {
                    ModelGroup modelGroup = AppContainer.componentHolder.get().getGroupRepository().getGroup(modelTracker.getGroupId());
                    if (modelGroup != null) {
                        NotificationHelper.checkLocationTrackingNotifications(null, modelTracker, modelGroup);
                        return;
                    }

                }
            }
        } catch (SQLException e) {
            // A query error is only printed; the sync was already scheduled.
            e.printStackTrace();
        }
    }
}
