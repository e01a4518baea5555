package com.callevik.android;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's resources apk and manifest are what Robolectric loads: the app's package, and R resolving into it. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void appResourcesLoadFromTheBuiltApk() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.callevik.android", app.getPackageName());
        assertEquals("Callevik", app.getString(R.string.app_name));
        assertEquals("com.callevik.android:style/AppTheme", app.getResources().getResourceName(R.style.AppTheme));
    }
}
