// Stand-in for the GIPHY SDK's Giphy object (com.giphy.sdk:ui), not the real one: there is no GIPHY
// host here, so configuring only records the key.
package com.giphy.sdk.ui;

import android.content.Context;

import java.util.Map;

public final class Giphy {
    public static final Giphy INSTANCE = new Giphy();

    private String apiKey;

    private Giphy() {
    }

    public void configure(Context context, String apiKey, boolean verificationMode, Map<String, String> metadata) {
        this.apiKey = apiKey;
    }
}
