// Stand-in for Firebase Crashlytics' FirebaseCrashlytics, not the real one: no Firebase host here,
// so reports are written to logcat only.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled) Log.w(TAG, "non-fatal", throwable);
    }

    public void setUserId(String identifier) {
        if (collectionEnabled) Log.d(TAG, "user id " + identifier);
    }

    public void setCustomKey(String key, String value) {
        if (collectionEnabled) Log.d(TAG, "key " + key + "=" + value);
    }

    /** A line for the next report: here written to logcat. */
    public void log(String message) {
        if (collectionEnabled) Log.d(TAG, "log " + message);
    }

    /** No report is kept back without a Crashlytics host: nothing to send. */
    public void sendUnsentReports() {
        if (collectionEnabled) Log.d(TAG, "no unsent reports");
    }
}
