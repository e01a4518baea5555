/*
 * Empty view holder whose only constructor passes a null item view to RecyclerView.ViewHolder.
 */
package com.callevik.android.ui;

import androidx.recyclerview.widget.RecyclerView;

public class PollAdapter$ItemViewHolder extends RecyclerView.ViewHolder {
    protected PollAdapter$ItemViewHolder() {
        super(null);
    }
}
