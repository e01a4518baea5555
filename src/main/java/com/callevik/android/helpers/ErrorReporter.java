package com.callevik.android.helpers;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroupMember;

import java.util.ArrayList;

import app.util3.AppUtils;
import flavor.AppFlavor;

/**
 * Crash reporting, the blocking progress dialog and a few app/device facts, over AppUtils.
 */
public class ErrorReporter {

    private static final long TOUR_ANIMATION_MS = 600L;

    private final AppUtils appUtils;

    public ErrorReporter(Context context) {
        this.appUtils = new AppUtils(context);
    }

    /** Sends the exception to crash reporting, with the user's details attached when needed. */
    public static void logException(Exception e) {
        AppUtils.logException(e);
    }

    public static void report(Exception e) {
        AppUtils.logException(e);
    }

    /** Adds a line to the log sent with the next crash report. */
    public static void log(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    /** Sends reports that were kept back (unsent crash reports) now. */
    public static void flush() {
        FirebaseCrashlytics.getInstance().sendUnsentReports();
    }

    /** Attaches the logged-in user's and device's details to crash reports. */
    public static void setupUser() {
        AppUtils.reportUserDetails();
    }

    public static void showProgress(String message) {
        AppUtils.showLoadingDialog(message);
    }

    public static void showProgressDialog(String message) {
        AppUtils.showLoadingDialog(message);
    }

    public static void dismissProgress() {
        AppUtils.dismissProgressDialog();
    }

    public static void hideProgress() {
        AppUtils.dismissProgressDialog();
    }

    public static void hideProgressDialog() {
        AppUtils.dismissProgressDialog();
    }

    public static void dismissDialog() {
        AppUtils.dismissProgressDialog();
    }

    public static boolean isNetworkAvailable() {
        return AppUtils.isNetworkConnected();
    }

    public static boolean isEnabled() {
        return AppFlavor.isEnabled();
    }

    public static Animation getEnterAnimation() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(TOUR_ANIMATION_MS);
        animation.setFillAfter(true);
        return animation;
    }

    public static Animation getExitAnimation() {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(TOUR_ANIMATION_MS);
        animation.setFillAfter(true);
        return animation;
    }

    public String getAppVersion() {
        return appUtils.getAppVersionName();
    }

    /** The contacts not in the group; matched contacts are removed from {@code contacts} too. */
    public ArrayList<ModelContact> filterContactsNotInGroup(ArrayList<ModelGroupMember> members, ArrayList<ModelContact> contacts) {
        return appUtils.excludeGroupMembers(members, contacts);
    }
}
