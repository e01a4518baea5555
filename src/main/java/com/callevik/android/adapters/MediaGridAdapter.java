/*
 * Shows media items either as a grid of square tiles or as a list, choosing per item between a
 * media preview holder and a link preview holder. getItemViewType returns 1 for items whose media
 * info parses to an answer marked as external media, and 0 for everything else. onCreateViewHolder
 * inflates the layout matching that type and the current listMode. onBindViewHolder clears the
 * holder and binds the item at that position. In grid mode each tile gets a fixed square size
 * computed from the screen width, and every holder receives the fragment listener and the media
 * interfaces.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.mediaDirectory.MediaFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.viewholders.LinkPreviewModelMediaViewHolder;
import com.callevik.android.viewholders.MediaPreviewModelMediaViewHolder;

import java.util.List;

import app.util3.UiUtils;
import app.util.Checks;

public class MediaGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int selectedIndex = 0;
    com.nostra13.universalimageloader.core.DisplayImageOptions imageLoader;
    private MediaFragment mediaDirectoryListener;
    ModelMediaDirectory mediaDirectory;
    private Context mediaContext;
    private List<ModelMedia> mediaItems;
    private List<BaseMediaInterface> mediaInterfaces;

    /**
     * Decides which layout onCreateViewHolder inflates, and is passed on to each holder.
     */
    private boolean listMode;

    public MediaGridAdapter(Context context, List<ModelMedia> mediaItems,
                            MediaFragment mediaDirectoryListener, com.nostra13.universalimageloader.core.DisplayImageOptions imageLoader, List<BaseMediaInterface> mediaInterfaces, boolean listMode, final ModelMediaDirectory modelMediaDirectory) {
        this.mediaContext = context;
        this.mediaItems = mediaItems;
        this.imageLoader = imageLoader;
        this.mediaInterfaces = mediaInterfaces;
        this.mediaDirectoryListener = mediaDirectoryListener;
        this.listMode = listMode;
        this.mediaDirectory = modelMediaDirectory;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions and null items fall back to type 0, the media preview.
        int viewType = 0;
        if (isValidPosition(position)) {
            final MediaAnswer mediaAnswerObject = ModelMedia.getMediaAnswerObject(this.mediaItems.get(position).getMediaInfo());
            // Type 1 needs a non-null parsed answer whose isExternalMedia passes Checks.isTrue;
            // anything else stays type 0.
            if (Checks.isNotNull(mediaAnswerObject) && Checks.isTrue(mediaAnswerObject.isExternalMedia())) {
                viewType = 1;
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception from casting or binding is printed and swallowed. One bad item leaves its
        // holder as far as binding got, instead of stopping the list.
        try {
            // holder.getItemViewType is the type the holder was created for. The casts match
            // because onCreateViewHolder builds a link preview holder only for type 1.
            switch (holder.getItemViewType()) {
                case 0:
                    ((MediaPreviewModelMediaViewHolder) holder).clearView();
                    ((MediaPreviewModelMediaViewHolder) holder).bindView(this.mediaItems.get(position), position);
                    break;
                case 1:
                    ((LinkPreviewModelMediaViewHolder) holder).clearView();
                    ((LinkPreviewModelMediaViewHolder) holder).bindView(this.mediaItems.get(position), position);
                    break;
                default:
                    ((MediaPreviewModelMediaViewHolder) holder).clearView();
                    ((MediaPreviewModelMediaViewHolder) holder).bindView(this.mediaItems.get(position), position);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The tile side is half the screen width minus two 10 dp gaps. If the screen is 1080 px
        // wide and 10 dp converts to 20 px, the side is 540 - 40 = 500 px.
        final int size = (UiUtils.getScreenWidth(mediaContext) / 2) - UiUtils.dpToPixels(10, mediaContext) * 2;
        // A new params object is made on each call, so no two tiles share one. It is applied only
        // in grid mode, with 10 dp top and left margins.
        final ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.setMargins(UiUtils.dpToPixels(10, mediaContext), UiUtils.dpToPixels(10, mediaContext), 0, 0);
        switch (viewType) {
            case 0:
                if (listMode) {
                    // List rows keep the size from their own layout. Inflation uses the unwrapped
                    // parent context, while the holder receives the adapter's own context.
                    return new MediaPreviewModelMediaViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.image_listview_adapter, parent, false), this.mediaContext, mediaDirectoryListener, mediaInterfaces, listMode);
                } else {
                    MediaPreviewModelMediaViewHolder mediaPreviewModelMediaViewHolder = new MediaPreviewModelMediaViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.image_adapter, parent, false), this.mediaContext, mediaDirectoryListener, mediaInterfaces, listMode);
                    mediaPreviewModelMediaViewHolder.mediaLayout.setLayoutParams(layoutParams);
                    return mediaPreviewModelMediaViewHolder;
                }
            case 1:
                if (listMode) {
                    return new LinkPreviewModelMediaViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.list_item_link_preview, parent, false), this.mediaContext, mediaDirectoryListener, mediaInterfaces, listMode);
                } else {
                    LinkPreviewModelMediaViewHolder linkPreviewModelMediaViewHolder = new LinkPreviewModelMediaViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.grid_item_link_preview, parent, false), this.mediaContext, mediaDirectoryListener, mediaInterfaces, listMode);
                    linkPreviewModelMediaViewHolder.linkPreviewLayout.setLayoutParams(layoutParams);
                    return linkPreviewModelMediaViewHolder;
                }
            // Any other type builds the same holder as type 0, matching the default case in
            // onBindViewHolder.
            default:
                if (listMode) {
                    return new MediaPreviewModelMediaViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.image_listview_adapter, parent, false), this.mediaContext, mediaDirectoryListener, mediaInterfaces, listMode);
                } else {
                    MediaPreviewModelMediaViewHolder mediaPreviewModelMediaViewHolder = new MediaPreviewModelMediaViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.image_adapter, parent, false), this.mediaContext, mediaDirectoryListener, mediaInterfaces, listMode);
                    mediaPreviewModelMediaViewHolder.mediaLayout.setLayoutParams(layoutParams);
                    return mediaPreviewModelMediaViewHolder;
                }
        }
    }

    /**
     * True only when the position lies inside the list and the item there is not null.
     */
    private boolean isValidPosition(int position) {
        if (position < 0 || position >= mediaItems.size()) {
            return false;
        }
        return null != mediaItems.get(position) ? true : false;
    }

    @Override
    public int getItemCount() {
        // mediaItems must not be null; the list is used as given, not copied.
        return this.mediaItems.size();
    }

    /**
     * Only later onCreateViewHolder calls see the new mode; holders already created keep the
     * layout they were inflated with.
     */
    public void setListMode(boolean listMode) {
        this.listMode = listMode;
    }

}
