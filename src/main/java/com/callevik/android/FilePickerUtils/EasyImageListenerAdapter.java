/*
 * Gives onSourceSelected an empty body, so subclasses implement only the other three callbacks.
 */
package com.callevik.android.FilePickerUtils;

public abstract class EasyImageListenerAdapter
        implements EasyImage.EasyImageCallback {

    @Override
    public void onSourceSelected(EasyImage.ImageSource source, int theme) {
    }

}
