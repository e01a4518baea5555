/*
 * Holds an image item's gallery cell. bind loads the item's local file into the ImageView with
 * Glide, and a tap opens GalleryInFullScreenActivity with a shared-element transition and the
 * whole media list.
 */
package com.callevik.android.ui.mediaGroupMember.gallery.viewHolder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.widgets.GlideApp;

import app.util3.UiUtils;

import java.util.ArrayList;

public class GalleryMediaImageViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image_view)
    public ImageView imageView;

    @BindView(R.id.linear_layout)
    public LinearLayout linearLayout;


    public GalleryMediaImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    public void bind(MediaAnswer mediaAnswer, ArrayList<BaseMediaInterface> mediaList){


        String localUrl = mediaAnswer.getLocalUri();
        if (Checks.isNotEmpty(localUrl)) {
            // Decoding is sized to the screen width and height from UiUtils rather than to the
            // cell's own size.
            GlideApp.with(imageView.getContext())
                    .load(localUrl)
                    .override(UiUtils.getScreenWidth(imageView.getContext()), UiUtils.getScreenHeight(imageView.getContext()))
                    .into(imageView);
        } else {
            // Clearing cancels any load still pending for this recycled view and drops its image.
            // Without it, a cell with no local URI could show, or later receive, the previous
            // item's picture.
            GlideApp.with(imageView.getContext()).clear(imageView);
            imageView.setImageDrawable(null);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setTransitionName("imageMain");
                // The cast needs an Activity context, or the tap throws ClassCastException.
                GalleryInFullScreenActivity.launchActivityWithTransition(mediaAnswer, null, null, mediaList, null, imageView, (Activity) imageView.getContext());
            }
        });


    }
}
