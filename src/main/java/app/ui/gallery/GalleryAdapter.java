/*
 * Shows media items as square tiles in a RecyclerView, picking one of three view holders by
 * content type. getItemViewType turns each item's content type string into a code.
 * onCreateViewHolder inflates the matching layout at itemWidth by itemWidth, and onBindViewHolder
 * casts the holder by that same code and binds the item's media answer. The codes must agree
 * across all three methods: 0 is image, 1 is video and 2 is audio. Every holder receives the whole
 * item list along with its own media answer.
 */
package app.ui.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;

import com.callevik.android.R;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.mediaGroupMember.gallery.viewHolder.GalleryAudioViewHolder;
import com.callevik.android.ui.mediaGroupMember.gallery.viewHolder.GalleryMediaImageViewHolder;
import com.callevik.android.ui.mediaGroupMember.gallery.viewHolder.GalleryVideoViewHolder;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<BaseMediaInterface> items;
    private int itemWidth;

    public GalleryAdapter(Context context, ArrayList<BaseMediaInterface> items, int itemWidth) {
        this.context = context;
        this.items = items;
        this.itemWidth = itemWidth;
    }

    /**
     * A null list counts as empty, so the RecyclerView shows no tiles instead of failing on
     * size().
     */
    @Override
    public int getItemCount() {
        if (Checks.isNotNull(items))
            return items.size();
        else
            return 0;
    }

    /**
     * Audio is tested before video, so a type containing both words counts as audio; "video/mp4"
     * gives 1, "audio/mpeg" gives 2, and anything else, such as "image/png", gives 0. The match is
     * case-sensitive.
     */
    @Override
    public int getItemViewType(int position) {
        BaseMediaInterface bmi = items.get(position);

        if (bmi.getMediaAnswer().getContentType().contains("audio"))
            return 2;
        else if (bmi.getMediaAnswer().getContentType().contains("video"))
            return 1;
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerViewHolder, int position) {
        BaseMediaInterface bmi = items.get(position);

        // Branches on the holder's own view type, which is the code it was created for, so each
        // cast matches the class built in onCreateViewHolder.
        if (recyclerViewHolder.getItemViewType() == 0) {
            ((GalleryMediaImageViewHolder) recyclerViewHolder).bind(bmi.getMediaAnswer(),
                    items);
        } else if (recyclerViewHolder.getItemViewType() == 2) {
            ((GalleryAudioViewHolder) recyclerViewHolder).bind(bmi.getMediaAnswer(),
                    items);
        } else if (recyclerViewHolder.getItemViewType() == 1) {
            ((GalleryVideoViewHolder) recyclerViewHolder).bind(bmi.getMediaAnswer(),
                    items);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = null;

        // Only 0 and 1 are named; code 2, and any other value, falls to the audio layout.
        switch (i) {
            case 0:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.layout_image_view, viewGroup, false);

                GalleryMediaImageViewHolder holder = new GalleryMediaImageViewHolder(view);
                // Makes the tile a square itemWidth pixels on each side, with 10 pixels of padding
                // on the left and top only; the other two cases size their tiles the same way.
                holder.linearLayout.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
                holder.linearLayout.setPadding(10, 10, 0, 0);
                return holder;

            case 1:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.layout_video_view, viewGroup, false);

                GalleryVideoViewHolder videoViewHolder = new GalleryVideoViewHolder(view);
                // Video tiles size a relative layout rather than a linear one, but still pass
                // LinearLayout params.
                videoViewHolder.relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
                videoViewHolder.relativeLayout.setPadding(10, 10, 0, 0);
                return videoViewHolder;

            default:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.layout_audio_view, viewGroup, false);

                GalleryAudioViewHolder audioViewHolder = new GalleryAudioViewHolder(view);
                audioViewHolder.linearLayout.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
                audioViewHolder.linearLayout.setPadding(10, 10, 0, 0);
                return audioViewHolder;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }
}
