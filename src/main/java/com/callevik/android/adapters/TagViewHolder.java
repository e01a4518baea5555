/*
 * Caches the tag name text and the manage and share buttons of a layout_group_tag row, looked up
 * once when the holder is built. Its itemView field hides the inherited one but holds the same
 * view.
 */
package com.callevik.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.R;

class TagViewHolder extends RecyclerView.ViewHolder {

    public View itemView;
    public int position;
    TextView tagNameView;
    ImageView manageButton;
    ImageView shareButton;

    public TagViewHolder(View itemView, TagListAdapter tagListAdapter) {
        super(itemView);
        this.itemView = itemView;
        this.tagNameView = itemView.findViewById(R.id.layout_group_tag_tv_tag_name);
        this.manageButton = itemView.findViewById(R.id.layout_group_tag_ib_manage_tag);
        this.shareButton = itemView.findViewById(R.id.layout_group_tag_ib_share_tag);
    }
}
