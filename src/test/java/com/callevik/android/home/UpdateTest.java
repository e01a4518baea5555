package com.callevik.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.R;
import com.callevik.android.types.Preferences;
import com.google.android.play.core.install.InstallState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The in-app update against the Play Core stand-in, which has no update to offer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static String text(ActivityAssociatedUserAndGroupList home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void noUpdateLeavesTheBannerHiddenAndInstallStatesShowInIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityAssociatedUserAndGroupList home = SignedIn.home(app).get();
        View banner = home.findViewById(R.id.update_dialog);
        assertEquals(View.GONE, banner.getVisibility());
        Preferences preferences = new Preferences(app);
        long before = preferences.getLastAppUpdateRejectedTimeStamp();

        // Play reports the download's progress, then that it is downloaded.
        home.onStateUpdate(new InstallState(2, 5_500_000, 20_000_000));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("5 MB out of 19 MB", text(home, R.id.tvUpdateProgress));
        assertEquals(View.GONE, home.findViewById(R.id.btnUpdate).getVisibility());
        home.onStateUpdate(new InstallState(11, 20_000_000, 20_000_000));
        assertEquals("Install", text(home, R.id.btnUpdate));
        // "Later" on a downloaded update hides the banner without starting a new wait.
        home.findViewById(R.id.btnLater).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(before, preferences.getLastAppUpdateRejectedTimeStamp());

        // A failed update offers a retry.
        home.onStateUpdate(new InstallState(5, 0, 0));
        assertEquals("The update failed", text(home, R.id.tvUpdateAvailable));
        assertEquals("Retry", text(home, R.id.btnUpdate));
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void theFirstStartAfterAnInstalledUpdateSaysSoOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.home(app).get();
        // "Install" on a downloaded update records it, and Play restarts the app.
        Preferences preferences = new Preferences(app);
        preferences.setAppUpdated(true);
        ActivityAssociatedUserAndGroupList home = Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, home.findViewById(R.id.update_dialog).getVisibility());
        assertEquals(app.getString(R.string.new_version_updated_successfully), text(home, R.id.tvUpdateAvailable));
        assertFalse(preferences.isAppUpdated());
    }
}
