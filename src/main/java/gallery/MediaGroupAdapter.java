/*
 * Lists media items in a RecyclerView, choosing audio, video or image holders from each item's
 * content type. The view-type codes 2, 1 and 0 drive getItemViewType, onCreateViewHolder and
 * onBindViewHolder alike, so they must change together or the casts in binding fail. Each holder
 * receives the whole list along with its own item.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;

import com.callevik.android.R;
import com.callevik.android.ui.media.BaseMediaInterface;

import java.util.ArrayList;
import java.util.UUID;

public class MediaGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<BaseMediaInterface> items;

    public MediaGroupAdapter(ArrayList<BaseMediaInterface> items, UUID chatRoomGroupId, Context context) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        BaseMediaInterface bmi = items.get(position);
        // Audio is tested first, so a type containing both words maps to 2; for example
        // "video/mp4" gives 1, and "image/png" gives 0, as does any type containing neither word.
        if (bmi.getMediaAnswer().getContentType().contains("audio")){
            return 2;
        } else  if (bmi.getMediaAnswer().getContentType().contains("video")){
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseMediaInterface bmi = items.get(position);
        if(holder.getItemViewType() == 0) {
            ((ImageMediaViewHolder)holder).bind(bmi.getMediaAnswer(),items);
        } else if(holder.getItemViewType() == 1) {
            ((VideoMediaViewHolder)holder).bind(bmi.getMediaAnswer(),items);
        }else if(holder.getItemViewType() == 2 ){
            ((AudioMediaViewHolder)holder).bind(bmi.getMediaAnswer(),items);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_audio_in_group, parent, false);
            return new AudioMediaViewHolder(view);
        } else if (viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_in_group, parent, false);
            return new VideoMediaViewHolder(view);
        } else {
            // Any unknown code falls back to the image layout, matching the default branch of
            // getItemViewType.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_media_in_group, parent, false);
            return new ImageMediaViewHolder(view);
        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 whenever Checks.hasItems rejects the list, so such a list shows no rows.
        if (Checks.hasItems(items)){
            return items.size();
        } else {
            return 0;
        }
    }

    public void setItems(ArrayList<BaseMediaInterface> items) {
        // This only swaps the reference; nothing here notifies the adapter of the change.
        this.items = items;
    }

}
