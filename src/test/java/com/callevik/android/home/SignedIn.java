package com.callevik.android.home;

import android.app.Activity;
import android.app.Application;

import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.AppHarness;
import com.callevik.android.types.Preferences;

import org.robolectric.android.controller.ActivityController;

/** Asha (company admin of the seed company) signed in through the app's screens, on the home screen the app opens. */
public final class SignedIn {
    private SignedIn() {
    }

    @SuppressWarnings("unchecked")
    public static ActivityController<ActivityAssociatedUserAndGroupList> home(Application app) throws Exception {
        Preferences preferences = AppHarness.pointAppAtServer(app);
        if (preferences.getLoggedInUserId() == null)
            return (ActivityController<ActivityAssociatedUserAndGroupList>) AppHarness.signIn(app, "asha@demo.test", "Asha@2024");
        // The app's stored session outlives a test (its preference store is kept per process): the launcher then
        // goes on to home, as it does when a signed-in user opens the app again.
        ActivityController<? extends Activity> screen = AppHarness.launch(app);
        for (int i = 0; i < 3 && !(screen.get() instanceof ActivityAssociatedUserAndGroupList); i++) screen = AppHarness.next(app);
        return (ActivityController<ActivityAssociatedUserAndGroupList>) screen;
    }
}
