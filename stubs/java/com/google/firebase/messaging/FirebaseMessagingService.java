// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, not the real one: a plain
// Service whose callbacks the app overrides; nothing delivers messages on these machines, but a
// caller (a test) may call onMessageReceived / onNewToken itself (a token so issued is then the current one).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
        // The token the messaging host just issued is the one getToken() answers from now on.
        FirebaseMessaging.issuedToken = token;
    }
}
