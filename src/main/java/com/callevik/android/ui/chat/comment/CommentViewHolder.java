/*
 * Bare RecyclerView holder wrapping an item view; it stores no child views.
 */
package com.callevik.android.ui.chat.comment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CommentViewHolder extends RecyclerView.ViewHolder {

    protected CommentViewHolder(View itemView) {
        super(itemView);
    }

}
