package com.callevik.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.AppHarness;
import com.callevik.android.types.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Email + password on the login details screen, then the success and initializing screens, then home. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {
    @Test
    public void emailAndPasswordLeadHomeWithTheUsersGroups() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024");
        assertTrue(home.get() instanceof ActivityAssociatedUserAndGroupList);
        AppHarness.waitFor(() -> AppHarness.screen(home.get()).contains("\"Field Team\""), "the user's groups on home");
        Preferences preferences = new Preferences(app);
        assertTrue(preferences.isUserLoggedInPref());
        assertEquals("asha@demo.test", preferences.getLoggedInUserEmail());
    }
    @Test
    public void theTypedPasswordIsNotLeftInThePreferencesFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.signIn(app, "asha@demo.test", "Asha@2024");
        kotlin.jvm.internal.Ref.ObjectRef<String> stored = new kotlin.jvm.internal.Ref.ObjectRef<>();
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, done) -> com.callevik.android.types.GetPasswordPrefKt.GetPasswordPref(stored, new Preferences(app), done));
        assertEquals("", stored.element);
    }
}
