package com.callevik.android.chat;

import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The rule the call rests on (CALL_PHONE). */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallRulesTest {
    /** When the user denies the phone permission no call is placed; the app points to the system settings instead. */
    @Test
    public void deniedPhonePermissionPlacesNoCallAndOffersTheSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        AppHarness.nextPastPermissions(app, 0);
        ActivityNavigator.openChatScreen(home, PhoneCallTest.contact(PhoneCallTest.CHITRA));
        FragmentActivity chat = (FragmentActivity) AppHarness.next(app).get();

        chat.findViewById(R.id.phoneBtn).performClick();
        DexterActivity permissionScreen = (DexterActivity) AppHarness.next(app).get();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(permissionScreen).getLastRequestedPermission();
        permissionScreen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        ChatSession.waitFor(() -> {
            for (Fragment f : chat.getSupportFragmentManager().getFragments())
                if (f.getClass().getSimpleName().equals("ConfirmBoxDialogFragment")) return true;
            return false;
        }, "the settings prompt");
        for (Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; )
            assertFalse(Intent.ACTION_CALL.equals(next.getAction()));
    }
}
