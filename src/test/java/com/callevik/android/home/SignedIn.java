package com.callevik.android.home;

import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.types.Preferences;

import java.util.HashMap;

import api.ApiClient;
import api.AuthService;
import session.LoginSession;

/**
 * A signed-in app until AppHarness.signIn is there: the company config and the password login go through the app's
 * own service calls, then the app's LoginSession stores what a sign-in leaves.
 */
public final class SignedIn {
    private SignedIn() {
    }

    public static Preferences as(Application app, String email, String password) throws Exception {
        Preferences preferences = AppHarness.pointAppAtServer(app);
        // androidx.startup's provider starts WorkManager once per process, as the host does from the manifest.
        if (!androidx.work.WorkManager.isInitialized())
            org.robolectric.Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.callevik.android.androidx-startup");
        preferences.setFirstTimeLaunch(false);
        AuthService auth = ApiClient.getInstance().createService(AuthService.class);
        SPResult config = ApiClient.executeOrThrow(auth.getCompanyConfig("demo")).body();
        preferences.setModelCompanyConfig(ApplicationFile.getInstance().getObjectMapper()
                .convertValue(config.getResponse(), ModelCompanyConfig.class));
        preferences.setFromEnterCompany(true);
        HashMap<String, Object> body = new HashMap<>();
        body.put("email", email);
        body.put("password", password);
        body.put("authMode", "EMAIL");
        SPResult login = ApiClient.executeOrThrow(auth.loginV2(null, body)).body();
        AddPasswordResult result = ApplicationFile.getInstance().getObjectMapper()
                .convertValue(login.getResponse(), AddPasswordResult.class);
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        new LoginSession(app, result, preferences).login().subscribe(ok -> done.set(true), e -> { throw new AssertionError(e); });
        AppHarness.waitFor(done::get, "the login session");
        return ApplicationFile.getInstance().getPreferences();
    }

    /** Asha signed in, then home as the app opens it after a sign-in (ActivityNavigator.openAssociatedListCleared). */
    @SuppressWarnings("unchecked")
    public static org.robolectric.android.controller.ActivityController<com.callevik.android.ActivityAssociatedUserAndGroupList> home(Application app) throws Exception {
        as(app, "asha@demo.test", "Asha@2024");
        new com.callevik.android.types.ActivityNavigator().openAssociatedListCleared(app);
        return (org.robolectric.android.controller.ActivityController<com.callevik.android.ActivityAssociatedUserAndGroupList>) AppHarness.next(app);
    }
}
