/*
 * Single-method contract through which the generated component injects ImageAnnotationActivity.
 */
package com.callevik.android.ui.media;

public interface ImageAnnotationInjector {
    void inject(ImageAnnotationActivity object);
}
