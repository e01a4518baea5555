/*
 * RecyclerView.ViewHolder subclass with only a protected no-argument constructor.
 */
package com.callevik.android.ui.media;

import androidx.recyclerview.widget.RecyclerView;

public class OpenVideoViewHolder extends RecyclerView.ViewHolder {
    protected OpenVideoViewHolder() {
        super(null);
    }
}
