package com.callevik.android.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.TrackerManager.TrackerService;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.models.TrackerData;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import api.ApiClient;
import api.FormApi;
import navigation.AppContainer;

/** Trackers from the server start alarms; the alarm's service collects fixes and uploads them. */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    static final UUID FIELD_TEAM = UUID.fromString("b0000000-0000-4000-8000-000000000001");
    static final UUID DAY_TRACKING = UUID.fromString("70000000-0000-4000-8000-000000000001");

    static ModelTracker stored() {
        return AppContainer.Companion.getInstance().getTrackerRepository().findByGroupAndTracker(FIELD_TEAM, DAY_TRACKING);
    }

    static List<ScheduledAlarm> trackerAlarms(Application app) {
        List<ScheduledAlarm> out = new ArrayList<>();
        for (ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms())
            if (a.operation != null && shadowOf(a.operation).isService()
                    && TrackerService.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                out.add(a);
        return out;
    }

    /**
     * The tracker as the server would push it when switched on for now: on demand, open all day, every minute. The app sets
     * an on-demand tracker's start to now and its end is exclusive, so the window ends the minute before now (a fixed
     * "2359" left no window at all in the day's last minute).
     */
    static ModelTracker startedNow() {
        ModelTracker t = stored();
        t.setOnDemand(true);
        t.setEndtime(new SimpleDateFormat("HHmm", Locale.US).format(new java.util.Date(System.currentTimeMillis() - 60_000)));
        t.setFrequency(1);
        t.setSubmitFrequency(1);
        t.setDayofweek(new ArrayList<>(Arrays.asList("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")));
        return t;
    }

    /** Runs the service the alarm starts, as the host does when the alarm goes off, and waits for its worker. */
    static void fire(Application app) throws Exception {
        ScheduledAlarm alarm = trackerAlarms(app).get(0);
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarm);
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
            assertNotNull("the alarm started no tracker service", started);
        } while (!TrackerService.class.getName().equals(started.getComponent().getClassName()));
        // IntentService hands the intent to its worker thread, which stops the service when done
        TrackerService service = Robolectric.buildService(TrackerService.class, started).create().startCommand(0, 1).get();
        com.callevik.android.AppHarness.waitFor(() -> shadowOf(service).isStoppedBySelf(), "the tracker service's run");
    }

    static void fix(Application app, double lat, double lng) {
        LocationManager lm = app.getSystemService(LocationManager.class);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    @Test
    public void signingInAsTrackedMemberSchedulesTheTrackerOnItsWorkingDays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.callevik.android.AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");

        ModelTracker tracker = stored();
        assertTrue(tracker.isTrackerStateOn());
        assertTrue(tracker.getIsAlarmActive());
        List<ScheduledAlarm> alarms = trackerAlarms(app);
        assertEquals(1, alarms.size());
        assertEquals(5 * 60 * 1000L, alarms.get(0).interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.get(0).triggerAtTime);
        int day = at.get(Calendar.DAY_OF_WEEK);
        boolean inWindowNow = com.callevik.android.TrackerManager.TrackerUtilities.isWithinTimeWindow(tracker);
        if (!inWindowNow) {
            assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, at.get(Calendar.MINUTE));
            assertTrue("a working day: " + day, day >= Calendar.MONDAY && day <= Calendar.FRIDAY);
            assertTrue(alarms.get(0).triggerAtTime > System.currentTimeMillis());
        }
    }

    @Test
    public void aTrackerOfTodayOnlyWhoseWindowHasEndedIsScheduledForTheSameDayNextWeek() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.callevik.android.AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");

        // today's window ends now (the end is exclusive), and no other day is set; in the day's
        // first minute no window of today has ended yet, so the test waits for the next one
        while (new SimpleDateFormat("HHmm", Locale.US).format(new java.util.Date()).equals("0000")) {
            Thread.sleep(1000);
        }
        java.util.Date now = new java.util.Date();
        ModelTracker todayOnly = stored();
        todayOnly.setStarttime("0000");
        todayOnly.setEndtime(new SimpleDateFormat("HHmm", Locale.US).format(now));
        todayOnly.setDayofweek(new ArrayList<>(Arrays.asList(new SimpleDateFormat("EEEE", Locale.US).format(now))));
        TrackerPush.deliver("TRACKER_EDITED", todayOnly);

        Calendar today = Calendar.getInstance();
        today.setTime(now);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(trackerAlarms(app).get(0).triggerAtTime);
        assertEquals(today.get(Calendar.DAY_OF_WEEK), at.get(Calendar.DAY_OF_WEEK));
        assertTrue(at.getTimeInMillis() > now.getTime() + 6 * 24 * 60 * 60 * 1000L);
    }

    @Test
    public void pushesSwitchTheTrackerByTargetStopItAndStartItOnDemand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.callevik.android.AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");

        // a tracker meant for admins is off for a member
        ObjectNode forAdmins = TrackerPush.json(stored());
        forAdmins.putArray("target").add("ADMIN");
        TrackerPush.deliver("TRACKER_EDITED", forAdmins);
        assertFalse(stored().isTrackerStateOn());

        // meant for everyone: on again
        ObjectNode forAll = TrackerPush.json(stored());
        forAll.putArray("target").add("ALL");
        TrackerPush.deliver("TRACKER_EDITED", forAll);
        assertTrue(stored().isTrackerStateOn());

        // stopped by the server: the alarm goes and the tracker no longer counts as running
        TrackerPush.deliver("TRACKER_STOPPED", stored());
        assertTrue(trackerAlarms(app).isEmpty());
        assertFalse(stored().getIsAlarmActive());

        // started on demand: it starts now
        String now = new SimpleDateFormat("HHmm", Locale.US).format(new java.util.Date());
        ModelTracker onDemand = stored();
        onDemand.setOnDemand(true);
        TrackerPush.deliver("TRACKER_STARTED", onDemand);
        assertEquals("ON", stored().getTrackerState());
        assertTrue(Integer.parseInt(stored().getStarttime()) - Integer.parseInt(now) <= 1);
        assertEquals(1, trackerAlarms(app).size());
        assertTrue(trackerAlarms(app).get(0).triggerAtTime <= System.currentTimeMillis());

        // a tracker of a group the user is not in is dropped, not stored
        ModelTracker elsewhere = stored();
        elsewhere.setTrackerId(UUID.randomUUID());
        elsewhere.setGroupId(UUID.randomUUID());
        TrackerPush.deliver("TRACKER_ADDED", elsewhere);
        assertNull(AppContainer.Companion.getInstance().getTrackerRepository().findByGroupAndTracker(elsewhere.getGroupId(), elsewhere.getTrackerId()));
    }

    @Test
    public void theAlarmsServiceStoresTheDevicesFixAndUploadsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.callevik.android.AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ApplicationFile.getInstance().startLocationTracking();
        fix(app, 12.9716, 77.5946);

        TrackerPush.deliver("TRACKER_STARTED", startedNow());
        fire(app);

        FormApi api = ApiClient.getInstance().createService(FormApi.class);
        UUID me = ApplicationFile.getInstance().getPreferences().getLoggedInUserId();
        List<?>[] points = new List<?>[1];
        com.callevik.android.AppHarness.waitFor(() -> {
            try {
                SPResult r = ApiClient.executeOrThrow(api.getTrackerData(FIELD_TEAM, DAY_TRACKING, me, "0", String.valueOf(Long.MAX_VALUE))).body();
                points[0] = (List<?>) r.getResponse();
                return !points[0].isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "the fix on the server");
        assertEquals(12.9716, ((Number) ((java.util.Map<?, ?>) points[0].get(0)).get("latitude")).doubleValue(), 1e-6);
        com.callevik.android.AppHarness.waitFor(() -> {
            for (TrackerData d : AppContainer.Companion.getInstance().getTrackerDataRepository().findUnsentByGroupAndTracker(FIELD_TEAM, DAY_TRACKING))
                if (!Boolean.TRUE.equals(d.getSent())) return false;
            return true;
        }, "the point marked sent");
    }

    static int count() {
        return AppContainer.Companion.getInstance().getTrackerCountRepository().countByTracker(DAY_TRACKING);
    }

    static int unsent() {
        int n = 0;
        for (TrackerData d : AppContainer.Companion.getInstance().getTrackerDataRepository().findUnsentByGroupAndTracker(FIELD_TEAM, DAY_TRACKING))
            if (!Boolean.TRUE.equals(d.getSent())) n++;
        return n;
    }

    static int onServer() throws Exception {
        FormApi api = ApiClient.getInstance().createService(FormApi.class);
        UUID me = ApplicationFile.getInstance().getPreferences().getLoggedInUserId();
        SPResult r = ApiClient.executeOrThrow(api.getTrackerData(FIELD_TEAM, DAY_TRACKING, me, "0", String.valueOf(Long.MAX_VALUE))).body();
        return ((List<?>) r.getResponse()).size();
    }

    @Test
    public void eachTickCountsButOnlyAFixIsStoredAndEveryNthTickSendsTheBatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.callevik.android.AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        ObjectNode everySecondTick = TrackerPush.json(startedNow());
        everySecondTick.put("submitFrequency", 2);
        TrackerPush.deliver("TRACKER_STARTED", everySecondTick);
        int serverBefore = onServer();
        int storedBefore = AppContainer.Companion.getInstance().getTrackerDataRepository().findUnsentByGroupAndTracker(FIELD_TEAM, DAY_TRACKING).size();
        // the cycle starts afresh, as after a sent batch
        int cycle = count() % 2;

        // no fix from the device yet: the tick is counted, nothing is stored
        ApplicationFile.lastLocation = null;
        fire(app);
        assertEquals(cycle + 1, count());
        assertEquals(storedBefore, AppContainer.Companion.getInstance().getTrackerDataRepository().findUnsentByGroupAndTracker(FIELD_TEAM, DAY_TRACKING).size());
        if (cycle == 1) fire(app);

        // second tick of the cycle with a fix: stored and sent with what was pending
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ApplicationFile.getInstance().startLocationTracking();
        fix(app, 12.9716, 77.5946);
        fire(app);
        com.callevik.android.AppHarness.waitFor(() -> unsent() == 0, "the batch sent");
        assertTrue(onServer() > serverBefore);
        assertEquals(0, count());

        // first tick of the next cycle: stored, kept for the next batch
        fix(app, 12.9816, 77.6046);
        fire(app);
        assertEquals(1, unsent());
        assertEquals(1, count());

        // location switched off on the device: the tick neither counts nor stores
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        fire(app);
        assertEquals(1, count());
        assertEquals(1, unsent());
    }

    @Test
    public void aTrackerTheServerRefusesIsDroppedWithItsAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Chitra is an admin of Field Team; the tracker is for members (USER), so the server refuses her points
        com.callevik.android.AppHarness.signIn(app, "chitra@demo.test", "Chitra@2024");
        assertFalse(stored().isTrackerStateOn());
        TrackerPush.deliver("TRACKER_STARTED", startedNow());
        assertTrue(stored().isTrackerStateOn());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ApplicationFile.getInstance().startLocationTracking();
        fix(app, 12.9716, 77.5946);
        fire(app);
        com.callevik.android.AppHarness.waitFor(() -> stored() == null, "the refused tracker dropped");
        assertTrue(trackerAlarms(app).isEmpty());
    }
}
