/*
 * Single-method contract through which the generated component injects CustomGalleryActivity.
 */
package com.callevik.android.ui.media;

public interface CustomGalleryInjector {
    void inject(CustomGalleryActivity object);
}
