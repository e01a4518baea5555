// Stand-in for Firebase Performance's FirebasePerfUrlConnection, not the real one: no performance
// host here, so the connection is handed back as it is, unwrapped.
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
