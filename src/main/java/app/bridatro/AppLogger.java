/*
 * Routes app logging: messages go to logcat at a chosen priority, and caught exceptions are
 * reported to Firebase Crashlytics and CallevikLogger. Before reporting, the signed-in user's
 * details are sent when none are stored yet.
 */
package app.bridatro;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callevik.android.analytics.logger.CallevikLogger;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import app.util3.AppUtils;

public class AppLogger {

    // Logs the message at the given android.util.Log priority; unknown priorities are logged as debug.
    public static void log(int level, String tag, String msg) {
        switch(level) {
            case Log.VERBOSE:
                Log.v(tag, msg);
                break;
            case Log.DEBUG:
                Log.d(tag, msg);
                break;
            case Log.INFO:
                Log.i(tag, msg);
                break;
            case Log.WARN:
                Log.w(tag, msg);
                break;
            case Log.ERROR:
                Log.e(tag, msg);
                break;
            default:
                Log.d(tag, msg);
                break;
        }
    }

    /**
     * Reports through three sinks in a fixed order: Crashlytics, then CallevikLogger, then the
     * stack trace on standard error. User details are reported first only when preferences exist
     * and hold an empty logged-in email; with null preferences that step is skipped.
     */
    public static void logException(Exception e) {
        Preferences preferences = ApplicationFile.getInstance().getPreferences();
        if(preferences != null) {
            // if not empty mean user details are already recorded
            if (preferences.getLoggedInUserEmail().isEmpty()) {
                AppUtils.reportUserDetails();
            }
        }
        FirebaseCrashlytics.getInstance().recordException(e);
        CallevikLogger.getInstance().logError(e);
        e.printStackTrace();
    }

    /** Sets up the app's file logger (CallevikLogger); later calls do nothing. */
    public static void init() {
        CallevikLogger.getInstance().initLogger();
    }

    /**
     * Uses CallevikLogger.TAG as the tag, so untagged debug lines share the file logger's tag.
     */
    public static void debug(String msg) {
        log(Log.DEBUG, CallevikLogger.TAG, msg);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }
}
