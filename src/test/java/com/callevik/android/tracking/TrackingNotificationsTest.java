package com.callevik.android.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.callevik.android.AppHarness;
import com.callevik.android.ApplicationFile;
import com.callevik.android.receivers.ReceiverStopTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The ten-minute sync broadcast, the tracking notifications and their actions. */
@RunWith(RobolectricTestRunner.class)
public class TrackingNotificationsTest {

    static ScheduledAlarm syncAlarm(Application app) {
        for (ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms())
            if (a.operation != null && shadowOf(a.operation).isBroadcast()
                    && "ServiceSync".equals(shadowOf(a.operation).getSavedIntent().getAction()))
                return a;
        return null;
    }

    static Notification titled(Application app, String title) {
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications())
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        return null;
    }

    static boolean allCancelled(List<WorkInfo> infos) {
        for (WorkInfo w : infos) if (w.getState() != WorkInfo.State.CANCELLED) return false;
        return true;
    }

    @Test
    public void theTenMinuteBroadcastSyncsAndAsksForLocationWhileATrackerRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.callevik.android.AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        TrackerPush.deliver("TRACKER_STARTED", TrackerTest.startedNow());
        WorkManager.getInstance(app).cancelUniqueWork("NotificationSyncWorker");
        androidx.lifecycle.LiveData<List<WorkInfo>> work = WorkManager.getInstance(app).getWorkInfosForUniqueWorkLiveData("NotificationSyncWorker");
        work.observeForever(w -> { });
        com.callevik.android.AppHarness.waitFor(() -> work.getValue() != null && allCancelled(work.getValue()), "the earlier sync cancelled");

        // what the app does when it starts with a signed-in user
        ApplicationFile.getInstance().registerTrackers();
        ScheduledAlarm sync = syncAlarm(app);
        assertNotNull("no ServiceSync alarm", sync);
        assertEquals(10 * 60 * 1000L, sync.interval);
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(sync);
        ShadowLooper.idleMainLooper();

        com.callevik.android.AppHarness.waitFor(() -> !allCancelled(work.getValue()), "a notification sync scheduled");
        // location permission not granted: the running tracker asks for it
        Notification ask = titled(app, "Permission required");
        assertNotNull("no permission notification", ask);
        assertTrue(ask.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().contains("Day tracking"));
    }

    @Test
    public void aDeniedLocationPermissionIsToldAndNoUpdatesAreRequested() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.answerPermissions(app, false);
        shadowOf(app).clearNextStartedActivities();
        // the home screen starts location tracking for Bharat's stored tracker and asks for the permission
        com.callevik.android.AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        ShadowLooper.idleMainLooper();
        // the user denies it
        assertTrue("location permission not asked", AppHarness.answerPermissions(app, false).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals(app.getString(com.callevik.android.R.string.location_permission), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void gpsOffOffersLocationSettingsAndTheStopActionCancelsTheTracker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.callevik.android.AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TrackerPush.deliver("TRACKER_STARTED", TrackerTest.startedNow());
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        // the tracker's tick finds no location provider
        TrackerTest.fire(app);
        Notification gps = titled(app, "Please Enable GPS");
        assertNotNull("no GPS notification", gps);
        assertEquals("Location Settings", gps.actions[0].title.toString());

        // its action opens the system's location settings and takes the notification away
        shadowOf(app).clearNextStartedActivities();
        gps.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("location settings not opened", opened);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, opened.getAction());
        assertEquals(null, titled(app, "Please Enable GPS"));

        // stopping the tracker from its notification
        assertFalse(TrackerTest.trackerAlarms(app).isEmpty());
        Intent stop = new Intent(app, ReceiverStopTracker.class);
        stop.putExtra("TRACKER_ID", TrackerTest.DAY_TRACKING.toString());
        stop.putExtra("groupId", TrackerTest.FIELD_TEAM.toString());
        app.sendBroadcast(stop);
        ShadowLooper.idleMainLooper();
        assertTrue(TrackerTest.trackerAlarms(app).isEmpty());
        assertFalse(TrackerTest.stored().getIsAlarmActive());
    }
}
