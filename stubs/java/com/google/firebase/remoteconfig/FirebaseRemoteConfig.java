// Stand-in for Firebase Remote Config's FirebaseRemoteConfig, not the real one: the app only names the type.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
    private FirebaseRemoteConfig() {
    }
}
