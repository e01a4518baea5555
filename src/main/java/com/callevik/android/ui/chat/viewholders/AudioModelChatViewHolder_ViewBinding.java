/*
 * Binds the audio row's own views from its layout into the view holder's fields, after the parent
 * binding has bound the shared container views through super. unbind clears these fields first and
 * then lets the parent clear its own. It throws if called again after the target is released.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.callevik.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

public class AudioModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
    /**
     * Held as the audio holder type so its own fields can be cleared; unbind sets it to null.
     */
    private AudioModelChatViewHolder target2;

    public AudioModelChatViewHolder_ViewBinding(AudioModelChatViewHolder target2, View source) {
        super(target2, source);
        this.target2 = target2;

        // Every id here must resolve in source with the given type, or construction throws, so the
        // holder's layout must contain all eight views.
        target2.audioPlayButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.play_button, "field 'audioPlayButton'", ImageView.class);
        target2.seekBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
        target2.imageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target2.topicTitleTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.topicTitleTextView, "field 'topicTitleTextView'", TextView.class);
        target2.relativeLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_item_chat_audio, "field 'relativeLayout'", RelativeLayout.class);
        target2.captionLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.caption_layout, "field 'captionLayout'", RelativeLayout.class);
        target2.captionTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_view_caption, "field 'captionTextView'", TextView.class);
        target2.downloadProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
    }

    @Override
    public void unbind() {
        AudioModelChatViewHolder target2 = this.target2;
        if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
        this.target2 = null;

        target2.audioPlayButton = null;
        target2.seekBar = null;
        target2.imageView = null;
        target2.topicTitleTextView = null;
        target2.relativeLayout = null;
        target2.captionLayout = null;
        target2.captionTextView = null;
        target2.downloadProgressBar = null;

        // Parent unbinding runs last, after this level's fields are cleared and its target
        // released.
        super.unbind();
    }
}
