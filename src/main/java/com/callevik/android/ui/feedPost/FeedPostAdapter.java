/*
 * Drives the feed list in three steps. getItemViewType maps each post to a view type number from
 * its post type and, for media posts, its content type; onCreateViewHolder inflates the matching
 * layout and holder for that number; onBindViewHolder clears the recycled holder and binds the
 * post at the position. When a holder's view is attached, media auto-download is tried over Wi-Fi
 * and then over mobile data, each gated by a user preference and a connected network. The posts
 * list is read in place, so callers change it and then pass a DiffUtil result to bindAdapterTo.
 */
package com.callevik.android.ui.feedPost;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.Jobs.JobDownloadMedia;
import com.callevik.android.R;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ApplicationFile;

import app.util.Checks;

import java.util.List;

public class FeedPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed unchanged to every view holder this adapter creates.
     */
    FeedPostDependencies listener;
    /**
     * Looked up once from the application context and used only to check whether the Wi-Fi or
     * mobile network is connected.
     */
    private final ConnectivityManager connectivityManager;
    /**
     * Read by position in every callback and not reassigned after construction, so its contents
     * must match what RecyclerView was last told about.
     */
    private List<SPNewsFeedModel> posts;
    /**
     * Forwarded to each holder constructor; the image and text holders attach their action
     * listeners only when it is false.
     */
    private boolean showMedia;

    public FeedPostAdapter(FeedPostDependencies listener, List<SPNewsFeedModel> posts, boolean showMedia) {
        this.posts = posts;
        this.showMedia = showMedia;
        this.listener = listener;
        connectivityManager = (ConnectivityManager) ApplicationFile.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns true only when a preferences object exists, mobile-data auto-download is enabled and
     * the mobile network reports connected; in that case startDownloadJob has been called, though
     * it may still decide not to start a job.
     */
    private boolean downloadOnMobile(RecyclerView.ViewHolder holder) {
        if (Checks.isNotNull(ApplicationFile.getInstance().getPreferences())) {
            if (Checks.isTrue(ApplicationFile.getInstance().getPreferences().getMediaAutoDownloadUsingMobileData())) {
                NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobileNetwork != null) {
                    if (mobileNetwork.isConnected()) {
                        startDownloadJob(holder);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same checks as downloadOnMobile, but for the Wi-Fi preference and network; a true result
     * makes onViewAttachedToWindow skip the mobile path.
     */
    private boolean downloadOnWifi(RecyclerView.ViewHolder holder) {
        if (Checks.isNotNull(ApplicationFile.getInstance().getPreferences())) {
            if (Checks.isTrue(ApplicationFile.getInstance().getPreferences().getMediaAutoDownloadUsingWifi())) {
                NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiNetwork != null) {
                    if (wifiNetwork.isConnected()) {
                        startDownloadJob(holder);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Starts a download only for image, video and document holders, and only when the post's media
     * is not downloaded, downloading, uploading, uploaded or queued; media in any of those states
     * is skipped.
     */
    private void startDownloadJob(RecyclerView.ViewHolder holder) {
        // Uses the holder's current adapter position, so the post is looked up as it stands at
        // attach time.
        SPNewsFeedModel chatModel = posts.get(holder.getAdapterPosition());
        if (holder instanceof ImageFeedPostViewHolder || holder instanceof TextFeedPostViewHolder2
                || holder instanceof FeedPostDocumentViewHolder) {
            if (Checks.not(chatModel.getMediaInfo().getDownloaded()))
                if (Checks.not(chatModel.getMediaInfo().isDownloading()))
                    if (Checks.not(chatModel.getMediaInfo().isUploading()))
                        if (Checks.not(chatModel.getMediaInfo().getUploaded()))
                            if (Checks.not(chatModel.getMediaInfo().getQueued())) {
                                JobDownloadMedia.startMediaDownloadJob(chatModel, chatModel.getMediaInfo());
                            }
        }
    }

    /**
     * The numbers returned here are the contract with onCreateViewHolder and onBindViewHolder: 1
     * text, 2 image, 3 video, 4 poll, 5 loader and 6 document. -1 stands for anything unmatched,
     * and both switches route it to the default holder.
     */
    @Override
    public int getItemViewType(int position) {
        SPNewsFeedModel postModel = posts.get(position);
        // A null post type becomes the empty string, so the switch cannot throw on it and falls
        // through to -1.
        String postType = "";

        if (postModel.getPostType() != null) {
            postType = postModel.getPostType();
        }
        // Text and media match in upper or lower case, but POLL and LOADER match only in upper
        // case; for example "poll" returns -1 and gets the default holder.
        switch (postType) {
            case "TEXT":
            case "text":
                return 1;
            case "MEDIA":
            case "media":
                if (Checks.isNotNull(posts.get(position).getMediaInfo())) {
                    // The content type is lowercased before matching: "Image/JPEG" becomes
                    // "image/jpeg", contains "image" and yields 2. Image is tested before video
                    // and document.
                    if (posts.get(position).getMediaInfo().getContentType().toLowerCase().contains("image")) {
                        return 2;
                    } else if (posts.get(position).getMediaInfo().getContentType().toLowerCase().contains("video")) {
                        return 3;
                    } else if (posts.get(position).getMediaInfo().getContentType().toLowerCase().contains("document") || posts.get(position).getMediaInfo().getContentType().toLowerCase().contains("application/pdf") || posts.get(position).getMediaInfo().getContentType().toLowerCase().contains("application/vnd.ms-powerpoint") || posts.get(position).getMediaInfo().getContentType().toLowerCase().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation") || posts.get(position).getMediaInfo().getContentType().toLowerCase().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document") || posts.get(position).getMediaInfo().getContentType().toLowerCase().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") || posts.get(position).getMediaInfo().getContentType().toLowerCase().contains("application/vnd.ms-excel") || posts.get(position).getMediaInfo().getContentType().toLowerCase().contains("application/vnd.android.package-archive") || posts.get(position).getMediaInfo().getContentType().toLowerCase().contains("application/msword")) {
                        return 6;
                    }
                }
                // A media post with no media info or an unrecognised content type returns -1 here
                // instead of falling into the POLL case.
                return -1;
            case "POLL":
                return 4;
            case "LOADER":
                return 5;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own type, which equals the number onCreateViewHolder built it
        // for, so each cast matches the holder class created there.
        switch (holder.getItemViewType()) {
            case 1:
                TextFeedPostViewHolder feedPostViewHolder = (TextFeedPostViewHolder) holder;
                // Holders are recycled, so clearView wipes the previous post's values before
                // bindContent writes the new ones.
                feedPostViewHolder.clearView();
                feedPostViewHolder.bindContent(posts.get(position));
                break;
            case 2:
                ImageFeedPostViewHolder imgFeedPostViewHolder = (ImageFeedPostViewHolder) holder;
                imgFeedPostViewHolder.clearView();
                imgFeedPostViewHolder.bindContent(posts.get(position));
                break;
            case 3:
                TextFeedPostViewHolder2 video_holder = (TextFeedPostViewHolder2) holder;
                video_holder.clearView();
                video_holder.bindPost(posts.get(position));
                break;
            // Poll holders are created, but nothing is bound to them here.
            case 4:
                break;
            case 5:
                LoaderFeedPostViewHolder loaderFeedPostViewHolder = (LoaderFeedPostViewHolder) holder;
                loaderFeedPostViewHolder.clearView();
                loaderFeedPostViewHolder.bindLoader(posts.get(position));
                break;
            case 6:
                final FeedPostDocumentViewHolder documentHolder = (FeedPostDocumentViewHolder) holder;
                documentHolder.clearView();
                documentHolder.bindPost(posts.get(position));
                break;
            // Covers -1 and any other unmatched number, mirroring the default branch of
            // onCreateViewHolder so the cast holds.
            default:
                DefaultFeedPostViewHolder defaultFeedPostViewHolder = (DefaultFeedPostViewHolder) holder;
                defaultFeedPostViewHolder.clearView();
                defaultFeedPostViewHolder.bindModel(posts.get(position));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FeedPostViewHolder holder;
        // Each case inflates with attachToRoot false, since RecyclerView adds the item view
        // itself; the case numbers must stay in step with getItemViewType.
        switch (viewType) {
            case 1:
                View viewTypeText = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_type_feed_post_layout, parent, false);
                holder = new TextFeedPostViewHolder(viewTypeText, listener, showMedia);
                break;

            case 2:
                View viewTypeImage = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_type_feed_post_layout, parent, false);
                holder = new ImageFeedPostViewHolder(viewTypeImage, listener, showMedia);
                break;

            case 3:
                View viewTypeVideo = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_type_feed_post_layout, parent, false);
                holder = new TextFeedPostViewHolder2(viewTypeVideo, listener, showMedia);
                break;

            case 4:
                View viewTypePoll = LayoutInflater.from(parent.getContext()).inflate(R.layout.poll_type_feed_post_layout, parent, false);
                holder = new FeedPostPollViewHolder(viewTypePoll, listener, showMedia);
                break;

            case 5:
                View viewTypeLoader = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_loader, parent, false);
                holder = new LoaderFeedPostViewHolder(viewTypeLoader, listener, showMedia);
                break;

            case 6:
                View viewTypeDocument = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_type_feed_post_layout, parent, false);
                holder = new FeedPostDocumentViewHolder(viewTypeDocument, listener, showMedia);
                break;

            // Reached for -1, so unmatched posts still get a row.
            default:
                View defaultType = LayoutInflater.from(parent.getContext()).inflate(R.layout.default_type_feed_post_layout, parent, false);
                holder = new DefaultFeedPostViewHolder(defaultType, listener, showMedia);
                break;
        }
        return holder;
    }

    /**
     * Runs whenever a row's view is attached, including a view attached again, so the media state
     * checks in startDownloadJob decide whether a job is started.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Auto-download over Wi-Fi first, fall back to mobile data.
        boolean isDownloadingOnWifi = downloadOnWifi(holder);
        // Mobile data is tried only when the Wi-Fi path did not trigger, so one attach calls
        // startDownloadJob at most once.
        if (Checks.not(isDownloadingOnWifi))
            downloadOnMobile(holder);
    }

    @Override
    public int getItemCount() {
        // Reports zero items unless Checks.hasItems accepts the list, so the other callbacks are
        // never asked for positions in it.
        return Checks.hasItems(posts) ? posts.size() : 0;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * The posts list is not replaced here, so the caller must already hold the new contents the
     * DiffResult was computed for. dispatchUpdatesTo then issues the matching insert, remove, move
     * and change notifications.
     */
    public void bindAdapterTo(DiffUtil.DiffResult observer) {
        observer.dispatchUpdatesTo(this);
    }

}
