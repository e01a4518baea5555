package com.callevik.android.tracking;

import android.app.Activity;
import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.ApplicationFile;
import com.callevik.android.types.Preferences;

import org.robolectric.android.controller.ActivityController;

/**
 * AppHarness.signIn for a JVM that already signed someone in: the app's stores outlive a test, so the earlier
 * user is first signed out the way the app's logout clears the preferences, and the company is forgotten as on a
 * fresh install (the harness starts from the company screen).
 */
final class Session {
    private Session() {
    }

    static ActivityController<? extends Activity> signIn(Application app, String email, String password) throws Exception {
        AppHarness.pointAppAtServer(app);
        Preferences preferences = ApplicationFile.getInstance().getPreferences();
        if (preferences.getLoggedInUserId() != null)
            Preferences.clearAllPreferences();
        preferences.setFromEnterCompany(false);
        return AppHarness.signIn(app, email, password);
    }
}
