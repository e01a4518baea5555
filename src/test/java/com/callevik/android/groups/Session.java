package com.callevik.android.groups;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.callevik.android.AppHarness;
import com.callevik.android.R;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Interim copy of the login helper's AppHarness.signIn (through the app's own screens) until it is merged. */
final class Session {
    private Session() {
    }

    static ActivityController<? extends Activity> signIn(Application app, String email, String password) throws Exception {
        AppHarness.pointAppAtServer(app).setFirstTimeLaunch(false);
        if (!WorkManager.isInitialized())
            Robolectric.setupContentProvider(InitializationProvider.class, "com.callevik.android.androidx-startup");
        AppHarness.launch(app);
        Activity company = AppHarness.next(app).get();
        if (company.findViewById(R.id.edit_text_company_name) == null) System.out.println("SESSION " + AppHarness.screen(company));
        ((EditText) company.findViewById(R.id.edit_text_company_name)).setText("demo");
        company.findViewById(R.id.button_enter_company_layout).performClick();
        Activity login = AppHarness.next(app).get();
        login.findViewById(R.id.button_sign_in_with_email).performClick();
        Activity details = AppHarness.next(app).get();
        ((EditText) details.findViewById(R.id.edit_text_email)).setText(email);
        ((EditText) details.findViewById(R.id.edit_text_password)).setText(password);
        details.findViewById(R.id.send_button_progress_bar).performClick();
        Intent home = null;
        for (long end = System.currentTimeMillis() + 20000; home == null; Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("sign-in did not reach home:\n" + AppHarness.screen(details));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            home = Shadows.shadowOf(app).getNextStartedActivity();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(home.getComponent().getClassName());
        try {
            return Robolectric.buildActivity(c, home).setup();
        } catch (RuntimeException e) {
            System.out.println("home did not start: " + e);
            return null;
        }
    }
}
