/*
 * Click handler that asks for the CALL_PHONE permission through PermissionUtils and, once it is
 * granted, passes the stored phone number to AppUtils.notifyUser; nothing else runs from this
 * listener.
 */
package app.forms2;

import android.Manifest;
import android.content.Context;
import android.view.View;

import app.util3.AppUtils;
import app.util3.PermissionCallback;
import app.util3.PermissionUtils;

public class CallPhoneClickListener implements View.OnClickListener {
    Context context;
    String phoneNumber;
    public CallPhoneClickListener(Context context, String phoneNumber) {
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {

        String[] permission = new String[]{Manifest.permission.CALL_PHONE};

        PermissionUtils.requestPermissions(context, permission,true, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                // A new AppUtils is built on each grant, bound to the same context the listener
                // was created with.
                AppUtils appUtils = new AppUtils(context);
                appUtils.notifyUser(context,phoneNumber);

            }
        });


    }
}
