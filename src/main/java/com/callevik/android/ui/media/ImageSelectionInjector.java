/*
 * Single-method contract through which the generated component injects ImageSelectionActivity.
 */
package com.callevik.android.ui.media;

public interface ImageSelectionInjector {
    void inject(ImageSelectionActivity object);
}
