/*
 * Places a phone call to a given number after checking the call permission through Dexter's
 * single-permission listener. If the permission is granted, a call intent is started. If it is
 * denied, a prompt sends the user to the settings screen. When Android asks for a rationale, the
 * request simply continues without showing one.
 */
package com.callevik.android.types;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.callevik.android.R;

import app.bridatro.BridaTro;

public class PhoneCaller {
    Context context;
    public PhoneCaller(Context context) {
        this.context = context;
    }
    public void callPhone(final String number) {
        Dexter.checkPermission(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // The number is joined to the tel: scheme as given, with no encoding or
                // validation.
                intent.setData(Uri.parse("tel:"+number));
                // ACTION_CALL dials immediately without a dialer confirmation, which is why the
                // CALL_PHONE permission is required first.
                context.startActivity(intent);
            }
            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                BridaTro.showSettingsPermissionPrompt(context,
                        R.string.phone_permissions_are_denied_tap_settings_permissions_phone_and_allow_all_permissions_to_proceed, true);
            }
            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // Continuing the request lets the system permission dialog appear without first
                // showing the user an explanation.
                token.continuePermissionRequest();
            }
        }, Manifest.permission.CALL_PHONE);
    }
}
