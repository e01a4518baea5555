package com.callevik.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.login.OnBoardingActivity;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The onboarding carousel on a first launch; its button pages through, then opens the company screen once. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    @Test
    public void continuingThroughThePagesOpensTheCompanyScreenAndEndsFirstLaunch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer(app);
        AppHarness.launch(app);
        Activity onboarding = AppHarness.next(app).get();
        assertEquals(OnBoardingActivity.class, onboarding.getClass());
        for (int page = 0; page < 2; page++) onboarding.findViewById(R.id.next_button).performClick();
        assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());
        onboarding.findViewById(R.id.next_button).performClick();
        assertEquals(EnterCompanyActivity.class, AppHarness.next(app).get().getClass());
        assertFalse(new Preferences(app).isFirstTimeLaunch());
    }
}
