// Stand-in for the GIPHY SDK's GridType, not the real one.
package com.giphy.sdk.ui.themes;

public enum GridType {
    waterfall, carousel
}
