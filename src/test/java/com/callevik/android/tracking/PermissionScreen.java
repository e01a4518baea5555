package com.callevik.android.tracking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The permission library's own screen, shown as the host shows it and answered as the user would. */
final class PermissionScreen {
    private PermissionScreen() { }

    /**
     * Answers every permission request still open (also one an earlier test left open: the library is one per
     * process): grants what the app holds when {@code grantHeld}, denies the rest. Returns the permissions asked.
     */
    static List<String> answer(Application app, boolean grantHeld) {
        List<String> asked = new ArrayList<>();
        ShadowLooper.idleMainLooper();
        for (int n = 0; n < 5 && Dexter.isRequestOngoing(); n++) {
            Activity asking = Robolectric.buildActivity(DexterActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
            if (request == null) continue;
            asked.addAll(Arrays.asList(request.requestedPermissions));
            int[] results = new int[request.requestedPermissions.length];
            for (int k = 0; k < results.length; k++)
                results[k] = grantHeld ? app.checkSelfPermission(request.requestedPermissions[k]) : PackageManager.PERMISSION_DENIED;
            asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            ShadowLooper.idleMainLooper();
        }
        return asked;
    }
}
