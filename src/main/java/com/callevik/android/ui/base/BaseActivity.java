/*
 * Common base for app screens. On creation it can turn off autofill, points the application
 * singleton at this activity, creates a progress dialog, closes itself on rooted devices when the
 * flavor asks, and publishes a SCREEN_OPEN analytics event. Its public dependency fields are
 * written by BaseActivityInjector's static setters. It handles PasswordExpiredEvent by clearing
 * the session and opening the expiry screen, and gives empty spinner, list, adapter and date hooks
 * for subclasses to override.
 */
package com.callevik.android.ui.base;

import com.callevik.android.ApplicationFile;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.callevik.android.R;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.login.LoginDetailsActivity;
import com.callevik.android.ui.login.forgetPassword.ForgetPasswordActivity;
import com.callevik.android.ui.login.signUp.SignUpDetailsActivity;

import app.analytics.AnalyticsEvent;
import app.dialogs.SpinnerDialogFragment;
import events.PasswordExpiredEvent;
import flavor.AppFlavor;
import app.util3.AppUtils;
import app.util3.UiUtils;
import navigation.AppContainer;
import permissions.PermissionManager;
import app.ui.snackbar.Crouton;
import events.EventHub;
import app.util.Checks;

import java.util.HashMap;

public abstract class BaseActivity extends BaseScreenActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Holds the SOURCE_SCREEN intent extra, read once in trackScreenOpen; it stays null when the
     * intent has no extras.
     */
    private String sourceScreen;
    public AppContainer sessionManager;
    // The same container under the names the screens use for it; set together with sessionManager.
    public AppContainer databaseHelper;
    public AppContainer databaseManager;
    /**
     * May be null: trackScreen checks it before publishing, so a screen without an injected
     * EventHub records no analytics.
     */
    public EventHub eventTracker;
    public ObjectMapper objectMapper;
    public PermissionManager dataStore;
    /**
     * Created fresh in onCreate, so it is null before then.
     */
    public ProgressDialog progressDialog;

    /**
     * onEventMainThread uses this without a null check, so it must be injected before a
     * PasswordExpiredEvent reaches this activity.
     */
    public Preferences preferences;

    /**
     * Returns the stored source only when Checks.isNotEmpty accepts it, and null otherwise.
     */
    private String getSourceScreen() {
        if (Checks.isNotEmpty(sourceScreen)) {
            return sourceScreen;
        }

        return null;
    }

    /**
     * Runs at the end of onCreate. It first captures the source screen from the launching intent,
     * then sends a SCREEN_OPEN event unless the subclass has turned tracking off through
     * shouldTrackScreen.
     */
    private void trackScreenOpen() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            sourceScreen = getIntent().getStringExtra("SOURCE_SCREEN");
        }
        if (shouldTrackScreen()) {
            trackScreen(getScreenName(), getSourceScreen(), null);
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Resources are loaded after the override configuration is applied; loading them first
        // makes the wrapper refuse the override.
        super.applyOverrideConfiguration(overrideConfiguration);
        getResources();
    }

    /**
     * Builds a new Snackbar on every call, with an accent background and white text, on the view
     * the caller passes. Unlike BaseScreenActivity's shared snackbar, nothing is reused here, so
     * the duration follows isLong each time.
     */
    public void showSnackbar(View container, String msg, boolean isLong) {
        Snackbar snackbar;
        if (isLong) {
            snackbar = Snackbar.make(container, msg, Snackbar.LENGTH_LONG);
        } else {
            snackbar = Snackbar.make(container, msg, Snackbar.LENGTH_SHORT);
        }
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.White));
        snackbar.show();
    }

    /**
     * A map passed in is filled in place, so the caller's map gains the CURRENT and SOURCE keys; a
     * null map is replaced by a new one. Empty names are left out. For example, screenName "Home"
     * with a null sourceScreen gives a map holding only CURRENT = "Home". Nothing is published
     * when eventTracker is null or screenName is empty, even if params were given.
     */
    protected void trackScreen(String screenName, String sourceScreen, HashMap<String, Object> additionalParams) {
        if (Checks.isNull(additionalParams)) {
            additionalParams = new HashMap<>();
        }

        if (Checks.isNotEmpty(screenName)) {
            additionalParams.put(EventProperty.CURRENT.getString(), screenName);
        }

        if (Checks.isNotEmpty(sourceScreen)) {
            additionalParams.put(EventProperty.SOURCE.getString(), sourceScreen);
        }

        if (Checks.isNotNull(eventTracker) && Checks.isNotEmpty(screenName)) {
            eventTracker.publishAnalytics(new AnalyticsEvent(Event.SCREEN_OPEN, additionalParams));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppFlavor.shouldDisableAutofill()) {
            disableAutofill();
        }
        // onResume sets this again, so the application's context reference follows whichever
        // screen came to the front last.
        ApplicationFile.getInstance().setContext(this);
        progressDialog = new ProgressDialog(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // finish only schedules the close, so the rest of onCreate, including the screen-open
        // event, still runs on a rooted device.
        if (AppFlavor.isRootCheckEnabled() && CommonUtils.isRooted(this)) {
            UiUtils.showLongToast(getString(R.string.app_no_root_support));
            finish();
        }
        trackScreenOpen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog through AppUtils and asks Crouton to clear the messages
        // tied to this activity, so none of them outlive the screen.
        AppUtils.dismissProgressDialog();
        Crouton.clearCroutonsForActivity(this);
    }

    /**
     * Handler for PasswordExpiredEvent. It blanks the stored session id and flags the password as
     * expired, then opens the expiry details screen. Login, sign-up and forgot-password screens
     * use the AndFinish variant; all other screens use openExpiryDetails.
     */
    public void onEventMainThread(PasswordExpiredEvent event) {
        preferences.setSessionId("");
        preferences.setPasswordExpired(true);
        if (this instanceof LoginDetailsActivity || this instanceof SignUpDetailsActivity || this instanceof ForgetPasswordActivity) {
            new ActivityNavigator().openExpiryDetailsAndFinish(this, false, false, true);
        } else {
            new ActivityNavigator().openExpiryDetails(this, false, false, true);
        }

    }

    /**
     * Empty default; subclasses override it to act on the chosen spinner string.
     */
    public void onSpinnerItemSelected(String spinnerString, ArrayAdapter arrayAdapter) {

    }

    /**
     * Empty default for list selections made in a SpinnerDialogFragment.
     */
    public void onListItemSelected(AdapterView<?> parent, View view, int position, long id, SpinnerDialogFragment spinnerDialogFragment) {

    }

    // Hides the window contents (e.g. in the recent-apps preview) while the activity is paused.
    @Override
    protected void onPause() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The secure flag set in onPause is cleared before super.onResume, so the screen can be
        // captured again while it is in front.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        ApplicationFile.getInstance().setContext(this);
        super.onResume();
    }

    /**
     * Excludes the decor view and all its descendants from autofill. setImportantForAutofill
     * exists from API 26, the level the annotation names.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void disableAutofill() {
        getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }

    /**
     * Empty default for subclasses that fill an adapter.
     */
    public void onAdapterReady(ArrayAdapter arrayAdapter) {

    }

    /**
     * Empty default for the DatePickerDialog callback this class registers for.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }

    /**
     * Default true. A subclass returns false to skip the SCREEN_OPEN event. It is read during
     * onCreate, so the answer must not depend on fields the subclass sets later in its own
     * onCreate.
     */
    public boolean shouldTrackScreen() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
