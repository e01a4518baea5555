package com.callevik.android.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.CheckBox;
import android.widget.TextView;

import com.callevik.android.AppHarness;
import com.callevik.android.ApplicationFile;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.types.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The app settings screen shows the version and stores the toggles the user flips. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void settingsShowVersionAndStoreAutoDownloadChoices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ActivityController<? extends Activity> home = com.callevik.android.AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024")) {
        Preferences preferences = ApplicationFile.getInstance().getPreferences();
        org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
        new ActivityNavigator().openSettings(home.get());
        try (ActivityController<? extends Activity> settings = AppHarness.next(app)) {
            Activity a = settings.get();
            ShadowLooper.idleMainLooper();
            TextView version = a.findViewById(R.id.application_version);
            assertEquals(a.getString(R.string.version) + " 0.1", version.getText().toString());
            CheckBox mobile = a.findViewById(R.id.auto_download_on_mobile_data_checkbox);
            CheckBox wifi = a.findViewById(R.id.auto_download_on_wifi_checkbox);
            assertFalse(mobile.isChecked());
            assertTrue(wifi.isChecked());
            mobile.performClick();
            wifi.performClick();
            assertTrue(preferences.getMediaAutoDownloadUsingMobileData());
            assertFalse(preferences.getMediaAutoDownloadUsingWifi());
        }
        }
    }
}
