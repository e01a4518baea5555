/*
 * Common parent type for rows in the selected-members strip; it only hands the item view to
 * RecyclerView.ViewHolder.
 */
package com.callevik.android.forwardMessage;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseSelectedViewHolder extends RecyclerView.ViewHolder {

    public BaseSelectedViewHolder(@NonNull View itemView) {
        super(itemView);
    }

}
