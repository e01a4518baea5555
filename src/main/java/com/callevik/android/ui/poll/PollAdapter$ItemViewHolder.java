/*
 * Minimal RecyclerView view holder that passes a null item view to its superclass.
 */
package com.callevik.android.ui.poll;

import androidx.recyclerview.widget.RecyclerView;

public class PollAdapter$ItemViewHolder extends RecyclerView.ViewHolder {

	protected PollAdapter$ItemViewHolder() {
		super(null);
	}
}
