// Stand-in for the GIPHY SDK's GPHTheme, not the real one.
package com.giphy.sdk.ui.themes;

public enum GPHTheme {
    Automatic, Light, Dark
}
