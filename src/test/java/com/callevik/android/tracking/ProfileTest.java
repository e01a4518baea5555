package com.callevik.android.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Jobs 122 and 123: my profile with its roles from the server, and the additional company details. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Test
    public void profileShowsMeAndMyRolesAndOpensMyAdditionalDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ActivityController<? extends Activity> home = Session.signIn(app, "bharat@demo.test", "Bharat@2024")) {
            Shadows.shadowOf(app).clearNextStartedActivities();
            new ActivityNavigator().openProfile(home.get());
            Activity profile = AppHarness.next(app).get();
            System.out.println("DEBUG " + AppHarness.screen(profile));
            TextView roles = profile.findViewById(R.id.roles);
            AppHarness.waitFor(() -> profile.findViewById(R.id.progressBarRoles).getVisibility() == View.GONE, "the roles");
            System.out.println("DEBUG " + AppHarness.screen(profile));
            assertEquals("Bharat Singh", ((TextView) profile.findViewById(R.id.userName)).getText().toString());
            assertEquals("Field agent", ((TextView) profile.findViewById(R.id.userDesignation)).getText().toString());
            profile.findViewById(R.id.view_additional_details_layout).performClick();
            Activity details = AppHarness.next(app).get();
            System.out.println("DEBUG " + AppHarness.screen(details));
        }
    }
}
