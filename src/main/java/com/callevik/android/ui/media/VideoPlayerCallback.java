/*
 * Host contract passed to gallery pages: attach or detach a PlayerView, query full screen, report
 * interaction, reach the presenter.
 */
package com.callevik.android.ui.media;

import com.google.android.exoplayer2.ui.PlayerView;

public interface VideoPlayerCallback {
    void attachPlayer(PlayerView simpleExoPlayer);
    void detachPlayer(PlayerView simpleExoPlayer);
    boolean isFullScreen();
    void onMediaInteraction();
    GalleryInFullScreenPresenter getPresenter();

}
