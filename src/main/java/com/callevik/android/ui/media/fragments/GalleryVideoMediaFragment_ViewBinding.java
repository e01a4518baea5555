/*
 * Fills a GalleryVideoMediaFragment's player view, caption text, download progress view and
 * timeline layout by looking each one up by resource id under the given root.
 */
package com.callevik.android.ui.media.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.PlayerView;
import com.callevik.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

import butterknife.internal.Utils;

/**
 * Binds four views of one GalleryVideoMediaFragment from its root view; unbind() clears them again, and
 * each instance serves a single target.
 */
public class GalleryVideoMediaFragment_ViewBinding implements Unbinder {

    /**
     * Becomes null once unbind has run, and that null is what marks the binding as cleared.
     */
    private GalleryVideoMediaFragment target;

    public GalleryVideoMediaFragment_ViewBinding(GalleryVideoMediaFragment target, View view) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the quoted
        // field name appears in that error.
        target.videoPlayerView = Utils.findRequiredViewAsType(view, R.id.video_view, "field 'videoPlayerView'", PlayerView.class);
        target.captionText = Utils.findRequiredViewAsType(view, R.id.caption_text_view, "field 'captionText'", TextView.class);
        target.downloadProgressBar = Utils.findRequiredViewAsType(view, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
        target.linearLayoutTimeline = Utils.findRequiredViewAsType(view, R.id.linearLayoutTimeLine, "field 'linearLayoutTimeline'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GalleryVideoMediaFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // This is cleared before the view fields, so any later unbind call hits the exception
        // above.
        this.target = null;

        target.videoPlayerView = null;
        target.captionText = null;
        target.downloadProgressBar = null;
        target.linearLayoutTimeline = null;
    }
}
