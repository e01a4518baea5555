/*
 * Binding for OpenVideoViewHolder. Its constructor makes a required lookup of video_view in source
 * as a PlayerView, which throws if the id is absent or holds another view type.
 */
package com.callevik.android.ui.media;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.callevik.android.R;

public class OpenVideoViewHolder_ViewBinding implements Unbinder {
    public OpenVideoViewHolder_ViewBinding(OpenVideoViewHolder target, View source) {
        PlayerView videoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoPlayerView'", PlayerView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
