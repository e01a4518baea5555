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
import org.robolectric.shadows.ShadowLooper;

/** My profile with its roles from the server, and the additional company details. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Test
    public void profileShowsMeAndMyRolesAndOpensMyAdditionalDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ActivityController<? extends Activity> home = com.callevik.android.AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024")) {
            Shadows.shadowOf(app).clearNextStartedActivities();
            new ActivityNavigator().openProfile(home.get());
            Activity profile = AppHarness.next(app).get();
            AppHarness.waitFor(() -> profile.findViewById(R.id.progress_bar_roles).getVisibility() == View.GONE
                    && profile.findViewById(R.id.progress_bar_additional_details).getVisibility() == View.GONE, "the profile details");
            assertEquals("Bharat Singh", text(profile, R.id.user_name));
            assertEquals("bharat@demo.test", text(profile, R.id.email_value));
            assertEquals("Field agent", text(profile, R.id.designation_value));

            // the roles the server gives, listed on a tap
            profile.findViewById(R.id.view_roles_layout).performClick();
            ShadowLooper.idleMainLooper();
            String listed = texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
            assertTrue(listed, listed.contains("Field Agent"));

            // additional details: the company's profile form with my answers, read-only
            profile.findViewById(R.id.view_additional_details_layout).performClick();
            Activity details = AppHarness.next(app).get();
            AppHarness.waitFor(() -> AppHarness.screen(details).contains("E002"), "my employee code");
            String shown = AppHarness.screen(details);
            assertTrue(shown, shown.contains("Employee code") && shown.contains("Pune"));
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts a dialog shows. */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return out.toString();
    }
}
