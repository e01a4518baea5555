/*
 * RecyclerView.ViewHolder subclass with only a protected no-argument constructor.
 */
package com.callevik.android.ui.media;

import androidx.recyclerview.widget.RecyclerView;

public class OpenAudioViewHolder extends RecyclerView.ViewHolder {
    protected OpenAudioViewHolder() {
        super(null);
    }
}
