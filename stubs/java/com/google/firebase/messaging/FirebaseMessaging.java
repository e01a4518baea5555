// Stand-in for Firebase Cloud Messaging's FirebaseMessaging, not the real one: these machines have no
// messaging host, so no registration token can be had and getToken() fails as it does on a device
// without Google Play services, until a token is issued through FirebaseMessagingService.onNewToken.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    static volatile String issuedToken;

    public Task<String> getToken() {
        if (issuedToken != null) return Tasks.forResult(issuedToken);
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
