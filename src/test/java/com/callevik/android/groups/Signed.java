package com.callevik.android.groups;

import android.app.Activity;
import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.types.Preferences;

/**
 * AppHarness.signIn for the second and later tests of one JVM: the app's preferences DataStore is a process-wide
 * singleton that outlives Robolectric's reset, so the "came through the company screen" mark of an earlier test is
 * cleared first, as a fresh install has it.
 */
final class Signed {
    private Signed() {
    }

    static Activity in(Application app, String email, String password) throws Exception {
        new Preferences(app).setFromEnterCompany(false);
        return AppHarness.signIn(app, email, password).get();
    }
}
