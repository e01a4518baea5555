/*
 * Assigns the given presenter straight into the activity's presenter field.
 */
package com.callevik.android.ui.media;

public final class GalleryPresenterBinder {

    public static void injectPresenter(GalleryInFullScreenActivity activity, GalleryInFullScreenPresenter<Object> presenter) {
        activity.presenter = presenter;
    }
}
