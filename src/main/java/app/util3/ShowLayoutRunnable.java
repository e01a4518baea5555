/*
 * Delayed step scheduled by MediaClickListener. It redraws the thumbnail through the listener's
 * MediaProgressManager and makes the preview layout visible again, reading the listener's fields
 * at run time.
 */
package app.util3;

import android.view.View;

class ShowLayoutRunnable implements Runnable {
    private final MediaClickListener mediaClickListener;

    @Override
    public void run() {
        MediaClickListener listener = mediaClickListener;
        listener.mediaProgressManager.showThumbnail(listener.mediaAnswer, listener.ivFile, listener.source);
        listener.clPreview.setVisibility(View.VISIBLE);
    }

    ShowLayoutRunnable(MediaClickListener mediaClickListener) {
        this.mediaClickListener = mediaClickListener;
    }
}
