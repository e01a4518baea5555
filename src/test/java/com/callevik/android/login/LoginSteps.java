package com.callevik.android.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Steps the login tests share: reaching the login screens the way the user does. */
final class LoginSteps {
    private LoginSteps() {
    }

    /** Launcher (not a first launch), company {@code demo}: the login option screen. */
    static Activity loginScreen(Application app) throws Exception {
        AppHarness.pointAppAtServer(app).setFirstTimeLaunch(false);
        AppHarness.launch(app);
        Activity company = AppHarness.next(app).get();
        type(company, R.id.edit_text_company_name, "demo");
        company.findViewById(R.id.button_enter_company_layout).performClick();
        return AppHarness.next(app).get();
    }

    /** The login details screen opened by the login screen's button with this id. */
    static Activity details(Application app, int option) throws Exception {
        loginScreen(app).findViewById(option).performClick();
        return AppHarness.next(app).get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types a one-time code into the code screen's boxes, one character each. */
    static void otp(Activity a, String code) {
        int[] boxes = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        for (int i = 0; i < boxes.length; i++) type(a, boxes[i], code.substring(i, i + 1));
    }

    /** The dialog the screen shows (a DialogFragment of its fragment manager), or null. */
    static android.app.Dialog dialog(Activity a) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null)
                return ((androidx.fragment.app.DialogFragment) f).getDialog();
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    static void until(BooleanSupplier condition, String what) throws InterruptedException {
        until(null, condition, what);
    }

    /** As {@link #until(BooleanSupplier, String)}; on a time-out the failure shows this screen. */
    static void until(Activity shown, BooleanSupplier condition, String what) throws InterruptedException {
        try {
            // The harness's wait, each round also moving the clock on (the screens move on after delays).
            AppHarness.waitFor(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return condition.getAsBoolean();
            }, what);
        } catch (AssertionError e) {
            throw shown == null ? e : new AssertionError(e.getMessage() + "\n" + AppHarness.screen(shown));
        }
    }

    /** Runs the main looper, its clock moving on, until the app starts an activity; returns its intent. */
    static Intent started(Application app) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Dexter's permission screen, which home may open on its way, is passed over.
        until(() -> {
            Intent i = Shadows.shadowOf(app).getNextStartedActivity();
            if (i != null && !com.karumi.dexter.DexterActivity.class.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        }, "the next activity");
        return next[0];
    }

    /** Builds the activity of an intent the app started. */
    static Activity build(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }
}
