/*
 * Single-method contract through which the generated component injects
 * GalleryInFullScreenActivity.
 */
package com.callevik.android.ui.media;

public interface GalleryInFullScreenInjector {
    void inject(GalleryInFullScreenActivity object);
}
