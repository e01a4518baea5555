package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.callevik.android.types.Preferences;
import com.callevik.android.ui.login.OnBoardingActivity;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The app starts from its manifest: the Application, then the launcher, which routes a first launch to onboarding. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstLaunchShowsOnboardingAndLaterLaunchesTheCompanyScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ApplicationFile);
        Preferences preferences = AppHarness.pointAppAtServer(app);
        try (ActivityController<? extends Activity> first = AppHarness.launch(app)) {
            Intent next = Shadows.shadowOf(first.get()).getNextStartedActivity();
            assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        }
        preferences.setFirstTimeLaunch(false);
        try (ActivityController<? extends Activity> again = AppHarness.launch(app)) {
            Intent next = Shadows.shadowOf(again.get()).getNextStartedActivity();
            assertEquals(EnterCompanyActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
