package com.callevik.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.staging.RedirectActivity;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.signUp.SignUpSuccessfulActivity;
import com.callevik.android.ui.migration.MigrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sign-up success screen, the deep-link trampoline and the one-time migration. */
@RunWith(RobolectricTestRunner.class)
public class AfterSignInScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signUpSuccessReturnsToLogin() throws Exception {
        LoginSteps.loginScreen(app);
        // RegistrationDetailsActivity opens it with a plain intent once the server has registered the user.
        Activity success = LoginSteps.build(new Intent(app, SignUpSuccessfulActivity.class));
        success.findViewById(R.id.action_button).performClick();
        assertEquals(LoginActivity.class.getName(), LoginSteps.started(app).getComponent().getClassName());
        assertTrue(success.isFinishing());
    }

    @Test
    public void aLinkWithACompanyIdIsStoredAndHandedToHome() throws Exception {
        AppHarness.signIn(app, "asha@demo.test", "Asha@2024");
        Intent link = new Intent(app, RedirectActivity.class).putExtra("companyIdPref", "c0000000-0000-4000-8000-000000000001");
        Activity trampoline = LoginSteps.build(link);
        Intent home = LoginSteps.started(app);
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), home.getComponent().getClassName());
        Intent carried = home.getParcelableExtra("redirected_intent");
        assertNotNull(carried);
        assertEquals(RedirectActivity.class.getName(), carried.getComponent().getClassName());
        assertEquals("c0000000-0000-4000-8000-000000000001", new Preferences(app).getCompanyId());
        assertTrue(trampoline.isFinishing());
    }

    @Test
    public void homeRunsThePendingMigrationOnce() throws Exception {
        AppHarness.signIn(app, "asha@demo.test", "Asha@2024");
        Preferences preferences = new Preferences(app);
        preferences.setDbOldVersion(74); // an upgrade from database version 74 leaves the migration pending
        preferences.setMigrated(true);
        Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class).setup();
        Intent migration = LoginSteps.started(app);
        assertEquals(MigrationActivity.class.getName(), migration.getComponent().getClassName());
        Activity migrating = LoginSteps.build(migration);
        LoginSteps.until(migrating::isFinishing, "the migration to finish");
        assertFalse(preferences.isMigrated());
    }
}
