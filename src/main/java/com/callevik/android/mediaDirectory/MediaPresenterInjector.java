/*
 * Hands a built MediaPresenter to a MediaFragment by writing straight into its presenter field.
 */
package com.callevik.android.mediaDirectory;

public final class MediaPresenterInjector {

    public static void injectPresenter(MediaFragment mediaFragment, MediaPresenter<MediaView> presenter) {
        mediaFragment.presenter = presenter;
    }
}
