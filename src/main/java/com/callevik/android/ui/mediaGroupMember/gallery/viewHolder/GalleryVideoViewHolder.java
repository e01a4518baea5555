/*
 * Holds a video item's gallery cell. bind shows a picture from the item's local file through
 * MediaImageLoader when a local URI is present. A tap opens GalleryInFullScreenActivity with a
 * shared-element transition and the whole media list.
 */
package com.callevik.android.ui.mediaGroupMember.gallery.viewHolder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.widgets.GlideApp;

import app.util3.MediaImageLoader;

import java.util.ArrayList;

public class GalleryVideoViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image_view)
    public ImageView imageView;

    @BindView(R.id.relative_layout)
    public RelativeLayout relativeLayout;

    public GalleryVideoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(
            MediaAnswer mediaAnswer, ArrayList<BaseMediaInterface> mediaList
    ) {
        // The path is passed with the application context from ApplicationFile and Boolean.TRUE; a
        // null URI takes the else branch, which empties the cell.
        if (Checks.isNotNull(mediaAnswer.getLocalUri())) {
            MediaImageLoader.displayLocalFileIfExists(mediaAnswer.getLocalUri(),
                    imageView, ApplicationFile.getInstance().getWrappedAppContext(), Boolean.TRUE);
        } else {
            // Clearing cancels a pending Glide load for this recycled view, so an earlier item's
            // picture cannot land in it.
            GlideApp.with(imageView.getContext()).clear(imageView);
            imageView.setImageDrawable(null);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transition name is set just before launch, and the cast below needs an
                // Activity context.
                imageView.setTransitionName("imageMain");
                GalleryInFullScreenActivity.launchActivityWithTransition(mediaAnswer, null, null, mediaList, null, imageView, (Activity) imageView.getContext());
            }
        });
    }
}
