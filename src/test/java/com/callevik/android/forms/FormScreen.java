package com.callevik.android.forms;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.ui.form.SubmitFormActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Small steps the form tests share: let time pass on the main looper, find fields, answer dialogs. */
final class FormScreen {
    private FormScreen() {
    }

    /** Runs the main looper and its clock (the form posts delayed work) for about the given time. */
    static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Like AppHarness.waitFor, but moves the looper clock too. */
    static void until(BooleanSupplier condition, String what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            settle(100);
        }
    }

    /** The public link the app itself builds (PublicFormUrls), on the replacement server's host. */
    static ActivityController<SubmitFormActivity> openPublicLink(Application app, String query) {
        String url = AppHarness.serverUrl();
        Uri link = Uri.parse(url.substring(0, url.length() - 1) + "/publicForm#/?" + query);
        Intent i = new Intent(Intent.ACTION_VIEW, link).setClass(app, SubmitFormActivity.class);
        return Robolectric.buildActivity(SubmitFormActivity.class, i).setup();
    }

    static View field(SubmitFormActivity a, String key) {
        return a.getFormFragment().addingContainer.findViewWithTag(key);
    }

    static void type(SubmitFormActivity a, String key, String text) {
        ((EditText) field(a, key).findViewById(R.id.edit_text_edit_mode)).setText(text);
    }

    /** Taps the positive button of the dialog fragment shown under the tag. */
    static void confirm(FragmentActivity a, String tag) {
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        if (d == null) throw new AssertionError("no dialog " + tag);
        d.getDialog().findViewById(R.id.positive_btn).performClick();
    }
}
