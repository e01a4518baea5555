/*
 * RecyclerView.ViewHolder subclass with only a protected no-argument constructor.
 */
package com.callevik.android.ui.media;

import androidx.recyclerview.widget.RecyclerView;

public class OpenDocumentViewHolder extends RecyclerView.ViewHolder {
    protected OpenDocumentViewHolder() {
        super(null);
    }
}
