package com.callevik.android.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.callevik.android.ActivityTrackerInfo;
import com.callevik.android.AppHarness;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Fragments.MapFragment;
import com.callevik.android.R;
import com.callevik.android.models.TrackerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import navigation.AppContainer;

/** The tracker report: the tracker's settings, its switch, and my route of a day on the map. */
@RunWith(RobolectricTestRunner.class)
public class TrackerReportTest {
    @Test
    public void memberSeesTheTrackerSwitchesItOffAndSeesTheDaysRoute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        // two fixes of today on the server, as the tracker's service sends it
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ApplicationFile.getInstance().startLocationTracking();
        TrackerTest.fix(app, 12.9716, 77.5946);
        TrackerPush.deliver("TRACKER_STARTED", TrackerTest.startedNow());
        TrackerTest.fire(app);
        TrackerTest.fix(app, 12.9816, 77.6046);
        TrackerTest.fire(app);
        AppHarness.waitFor(() -> TrackerTest.unsent() == 0, "the fixes sent");

        // nothing in the app starts the report: the host starts it from its manifest entry, with the group
        String group = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(
                AppContainer.Companion.getInstance().getGroupRepository().findGroup(TrackerTest.FIELD_TEAM));
        Intent open = new Intent(app, ActivityTrackerInfo.class).putExtra("bundleModelGroup", group);
        AppCompatActivity report = Robolectric.buildActivity(ActivityTrackerInfo.class, open).setup().get();
        assertEquals("Location tracked every 1 minutes", ((TextView) report.findViewById(R.id.dataCollectedFrequencyBtn)).getText().toString());

        // a member may switch a tracker meant for members
        Switch on = report.findViewById(R.id.trackerSwitch);
        assertTrue(on.isChecked());
        on.performClick();
        assertFalse(TrackerTest.stored().isTrackerStateOn());

        // today's route
        report.findViewById(R.id.datePickerLayout).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> report.getSupportFragmentManager().findFragmentById(R.id.trackerLayout) instanceof MapFragment, "the route on the map");
    }

    @Test
    public void theRouteLeavesOutAFixReachedTooFastAfterAnEarlierJumpWasDropped() {
        // km north of the start and seconds after it: the fix at 10 km is a jump (80 m/s) and is
        // dropped; 4 km to 9 km in the last 100 s is 50 m/s, over the 30 m/s limit
        double[][] fixes = {{0, 0}, {2, 200}, {10, 300}, {4, 400}, {9, 500}};
        ArrayList<TrackerData> day = new ArrayList<>();
        for (double[] fix : fixes) {
            TrackerData point = new TrackerData();
            point.setLatitude(12.9716 + fix[0] / 111.2);
            point.setLongitude(77.5946);
            point.setDeviceTime(String.format("2024-05-01T10:%02d:%02d.000+0530", (int) fix[1] / 60, (int) fix[1] % 60));
            day.add(point);
        }
        ArrayList<String> kept = new ArrayList<>();
        for (TrackerData point : MapFragment.filterPoints(day)) kept.add(point.getDeviceTime());
        assertEquals(Arrays.asList("2024-05-01T10:00:00.000+0530", "2024-05-01T10:08:20.000+0530"), kept);
    }
}
