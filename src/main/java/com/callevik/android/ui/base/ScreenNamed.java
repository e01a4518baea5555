/*
 * Supplies the screen name used for analytics and frame-rate tracing.
 */
package com.callevik.android.ui.base;

public interface ScreenNamed {
    String getScreenName();
}
