// Stand-in for Crashlytics' internal CommonUtils, not the real one: only the root check the app calls.
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;

import java.io.File;

public final class CommonUtils {
    private CommonUtils() {
    }

    /** True when an su binary is present on the device. */
    public static boolean isRooted(Context context) {
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"}) {
            if (new File(path).exists()) return true;
        }
        return false;
    }
}
