/*
 * Sits on HiltComponentActivity. It adds a frame-rate tracer that observes the activity lifecycle,
 * sets the window title from the manifest label, and offers toast, snackbar and keyboard helpers.
 * One Toast and one Snackbar are kept in fields and reused, so a new message replaces the text of
 * the current one instead of queueing another; the call that first creates each one fixes its
 * duration. onCreate sets these up after super.onCreate, and onDestroy releases them.
 */
package com.callevik.android.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.callevik.android.R;
import com.callevik.android.analytics.logger.CallevikLogger;
import com.callevik.android.performance.frame_rate.FragmentFrameRateTracer;

/**
 * Implements ScreenNamed, so each concrete subclass must supply getScreenName, which
 * setupLifecycle already calls during onCreate.
 */
public abstract class BaseScreenActivity extends HiltComponentActivity implements BaseView, ScreenNamed {
    /**
     * Shared by showToast, showToastRes and showLongToast, and created by whichever of them runs
     * first.
     */
    private Toast toast;
    /**
     * Shared by the short and long snackbar helpers; showIndefiniteSnackbar never touches it.
     */
    private Snackbar snackbar;
    private LifecycleRegistry lifecycleRegistry;
    private Unbinder unbinder;
    private Context hostContext;
    /**
     * Added as an observer in setupLifecycle and removed in onDestroy; it is null before onCreate
     * and after onDestroy.
     */
    private FragmentFrameRateTracer frameRateTracer;
    /**
     * Called from onCreate, so getScreenName runs before the subclass's own onCreate body; its
     * answer cannot depend on state set there.
     */
    private void setupLifecycle() {
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        frameRateTracer = new FragmentFrameRateTracer(this, CallevikLogger.getInstance(), getScreenName());
        getLifecycle().addObserver(frameRateTracer);
    }

    /**
     * Looks up this activity's manifest entry and uses that entry's own label as the title. A
     * labelRes of 0 means the entry has no label, so the title is left unchanged. A failed lookup
     * is only printed.
     */
    private void applyActivityTitle() {
        ActivityInfo activityInfo;
        try {
            activityInfo = getPackageManager().getActivityInfo(getComponentName(),
                    PackageManager.GET_META_DATA);
            //noinspection ConstantConditions
            int labelRes = activityInfo.labelRes;
            if (labelRes != 0) {
                setTitle(labelRes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("ShowToast")
    public void showToast(String title) {
        // A quick second call updates the text of the toast already showing. setText keeps the
        // duration chosen when the toast was made, so if showLongToast created it, this shows for
        // the long time too.
        if (toast == null) {
            toast = Toast.makeText(this, title, Toast.LENGTH_SHORT);
        } else {
            toast.setText(title);
        }
        //noinspection ConstantConditions
        if (toast != null) {
            toast.show();
        }
    }

    @Override
    @SuppressLint("ShowToast")
    public void showToastRes(int stringRes) {
        // Same reuse as showToast, but from a string resource id.
        if (toast == null) {
            toast = Toast.makeText(this, stringRes, Toast.LENGTH_SHORT);
        } else {
            toast.setText(stringRes);
        }
        //noinspection ConstantConditions
        if (toast != null) {
            toast.show();
        }
    }

    /**
     * Helper method that will reset the keyboard to hidden as needed
     */
    public void hideKeyboard() {
        // Hiding the keyboard needs a window token, taken here from the focused view; with nothing
        // focused the call does nothing.
        View view = getCurrentFocus();
        //noinspection ConstantConditions
        if (view != null) {
            InputMethodManager inputManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public void showShortSnackbar(int resId) {
        // The first call builds the snackbar on the content root and colors its text white. Later
        // calls only change the text, so the duration set by whichever helper ran first stays in
        // effect.
        if (snackbar == null) {
            View container = findViewById(android.R.id.content);
            snackbar = Snackbar.make(container, resId, Snackbar.LENGTH_SHORT);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            snackbar.setText(resId);
        }
        //noinspection ConstantConditions
        if (snackbar != null) {
            snackbar.show();
        }
    }

    /**
     * Same reuse as the resource version; a snackbar first built by showLongSnackbar keeps the
     * long duration here.
     */
    public void showShortSnackbar(String msg) {
        if (snackbar == null) {
            View container = findViewById(android.R.id.content);
            snackbar = Snackbar.make(container, msg, Snackbar.LENGTH_SHORT);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            snackbar.setText(msg);
        }
        //noinspection ConstantConditions
        if (snackbar != null) {
            snackbar.show();
        }
    }

    /**
     * Shares the field with the short helpers, so it only shows for the long time if it is the
     * call that first creates the snackbar.
     */
    public void showLongSnackbar(String msg) {
        if (snackbar == null) {
            View container = findViewById(android.R.id.content);
            snackbar = Snackbar.make(container, msg, Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            snackbar.setText(msg);
        }
        //noinspection ConstantConditions
        if (snackbar != null) {
            snackbar.show();
        }
    }

    /**
     * A message that stays until the user swipes it away or another snackbar replaces it; built
     * anew each time, so the shared short/long snackbar keeps its duration.
     */
    public void showIndefiniteSnackbar(String msg) {
        View container = findViewById(android.R.id.content);
        Snackbar indefinite = Snackbar.make(container, msg, Snackbar.LENGTH_INDEFINITE);
        TextView textView = indefinite.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        indefinite.show();
    }

    public void showIndefiniteSnackbarRes(int resId) {
        showIndefiniteSnackbar(getString(resId));
    }

    /**
     * Errors go out as a long toast, through the same reusable Toast as the other toast helpers.
     */
    public void showErrorMessage(int resId) {
        showLongToast(getString(resId));
    }

    /**
     * Helper method to use a long toast
     *
     * @param message - Message to be displayed on screen
     */
    @SuppressLint("ShowToast")
    public void showLongToast(String message) {
        if (null == toast) {
            toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
        }
        //noinspection ConstantConditions
        if (null != toast) {
            toast.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection happens when the context becomes available, which occurs inside
        // super.onCreate; by the time setupLifecycle and applyActivityTitle run, the injected
        // fields are set.
        super.onCreate(savedInstanceState);
        setupLifecycle();
        applyActivityTitle();
        hostContext = this;
    }

    @Override
    protected void onDestroy() {
        // The unbinder is released before super.onDestroy. The tracer is then unregistered and the
        // field cleared, so the activity no longer holds it.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
        if (frameRateTracer != null) {
            getLifecycle().removeObserver(frameRateTracer);
        }
        frameRateTracer = null;
    }
}
