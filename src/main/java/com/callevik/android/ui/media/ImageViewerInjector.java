/*
 * Single-method contract through which the generated component injects ImageViewerActivity.
 */
package com.callevik.android.ui.media;

public interface ImageViewerInjector {
    void inject(ImageViewerActivity object);
}
