package com.callevik.android.home;

import android.Manifest;
import android.app.Application;

import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.AppHarness;

import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Asha (company admin of the seed company) signed in through the app's screens, on the home screen the app opens. */
public final class SignedIn {
    private SignedIn() {
    }

    @SuppressWarnings("unchecked")
    public static ActivityController<ActivityAssociatedUserAndGroupList> home(Application app) throws Exception {
        // Location allowed before (a tracker of her group would have the app ask for it on every start).
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return (ActivityController<ActivityAssociatedUserAndGroupList>) AppHarness.signIn(app, "asha@demo.test", "Asha@2024");
    }
}
