package com.callevik.android.ui.media;

import android.view.WindowManager;

/**
 * Static helpers for window layout attributes.
 */
public final class WindowUtils {

    /**
     * Sets the display cutout mode on the given window attributes.
     */
    public static void setDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int layoutInDisplayCutoutMode) {
        layoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }

}
