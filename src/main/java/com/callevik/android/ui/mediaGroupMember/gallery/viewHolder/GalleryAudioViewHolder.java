/*
 * Holds an audio item's gallery cell. On bind, its image opens GalleryInFullScreenActivity with a
 * shared-element transition, passing the tapped MediaAnswer and the full media list.
 */
package com.callevik.android.ui.mediaGroupMember.gallery.viewHolder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;

import java.util.ArrayList;

public class GalleryAudioViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image_view)
    public ImageView imageView;

    @BindView(R.id.linear_layout_audio_view_holder)
    public LinearLayout linearLayout;

    public GalleryAudioViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    /**
     * Only installs the click handler and loads no image. The cast needs the cell's context to be
     * an Activity, or the click throws ClassCastException.
     */
    public void bind(MediaAnswer mediaAnswer, ArrayList<BaseMediaInterface> mediaList){

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setTransitionName("imageMain");
                GalleryInFullScreenActivity.launchActivityWithTransition(mediaAnswer, null,null, mediaList, null,imageView,(Activity) imageView.getContext());
            }
        });

    }
}
