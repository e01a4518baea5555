/*
 * Shows one media file entry in a list. bindView parses the item's media info into a MediaAnswer
 * and sets the caption, the failure message and a size-and-extension line. Padding and background
 * are set by content type, and the progress and image views are handed to MediaProgressManager.
 * Once the file is downloaded or uploaded, a tap opens document types through FileUtils2 and
 * anything else in a full-screen gallery with a shared-element transition. Super admins get a
 * long-press and option-button Delete menu that calls the directory delete API, removes the item
 * from the media repository and refreshes the fragment.
 */
package com.callevik.android.viewholders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.mediaDirectory.MediaFragment;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;

import app.util.Checks;
import app.util3.FileUtilities;
import app.util3.MediaProgressManager;
import app.util3.UiUtils;
import app.dialogs.SpinnerDialogFragment;
import app.bridatro.FileUtils2;
import api.ApiClient;
import api.DirectoryApi;
import api.ItemClickListener;
import api.ResultCallback;
import holders.BaseViewHolder;
import navigation.AppContainer;

import java.util.ArrayList;
import java.util.List;

public class MediaPreviewModelMediaViewHolder extends BaseViewHolder<ModelMedia> {

    private final Context context;
    private final MediaFragment fragment;

    @BindView(R.id.picture)
    ImageView imgView;
    @BindView(R.id.media_detail_text_view)
    TextView mediaDdetailTextView;
    @BindView(R.id.textName)
    TextView userName;
    @BindView(R.id.download_progress_view)
    DownloadProgressView downloadProgressView;
    @BindView(R.id.media_error)
    TextView errorMessage;
    @BindView(R.id.media_background)
    public RelativeLayout mediaLayout;

    @BindView(R.id.optionButton)
    ImageView options;
    @BindView(R.id.image_adapter_video_play)
    ImageView videoPlayButton;

    private final List<BaseMediaInterface> mediaInterfaces;
    private final boolean optionsEnabled;
    /**
     * The layout's own background is captured once at construction. Transparent-background items
     * clear it, so later document items restore it from here when the holder is reused.
     */
    private final Drawable mediaBackground;

    public MediaPreviewModelMediaViewHolder(View itemView, Context context, MediaFragment fragment, List<BaseMediaInterface> mediaInterfaces, boolean optionsEnabled) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Must follow ButterKnife.bind, since mediaLayout is null until then.
        this.mediaBackground = mediaLayout.getBackground();
        this.context = context;
        this.fragment = fragment;
        this.mediaInterfaces = mediaInterfaces;
        this.optionsEnabled = optionsEnabled;
    }


    /**
     * The dialog has a single Delete entry, so any click deletes. The media id is passed as
     * returned, together with the fragment's group id and the directory id. In the callback, the
     * local repository entry is deleted by media id before the fragment refreshes, and any
     * exception is printed and swallowed.
     */
    private void showOptionsMenu(ModelMedia media) {
        ArrayList<String> options = new ArrayList<>();
        options.add(context.getString(R.string.delete));
        String tag = "optionsList";
        ItemClickListener listener = new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, SpinnerDialogFragment dialog, Object item) {
                new Preferences(ApplicationFile.getInstance());
                ApiClient.enqueueWithExecutor(ApiClient.getInstance()
                        .createService(DirectoryApi.class)
                        .deleteDirectoryMedia(fragment.groupId, media.getDirectoryId(), media.getMediaId()), context.getString(R.string.deleting_media), new ResultCallback() {
                    @Override
                    public void execute(SPResult result) {
                        try {
                            AppContainer.Companion.getInstance().getMediaRepository().deleteMedia(media.getMediaId());
                            Bundle data = new Bundle();
                            data.putBoolean("mediaDeleted", true);
                            Intent intent1 = new Intent();
                            intent1.putExtras(data);
                            fragment.refreshMedia();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        SpinnerDialogFragment.showListWithCallback(options, tag, null, true, listener);

    }

    @Override
    public void clearView() {
        if (userName != null) {
            userName.setText("");
        }
        // The download indicator is reset only inside this null check, together with the detail
        // text.
        if (mediaDdetailTextView != null) {
            mediaDdetailTextView.setText("");
            downloadProgressView.setDownloading(false);
        }
    }

    @Override
    public void bindView(final ModelMedia media, int position) {
        // The caption view is shown and the progress view hidden before MediaProgressManager gets
        // the progress view further down.
        userName.setVisibility(View.VISIBLE);
        downloadProgressView.setVisibility(View.GONE);
        final MediaAnswer answer = ModelMedia.getMediaAnswerObject(media.getMediaInfo());

        if (answer.getCaption() != null) {
            userName.setText(answer.getCaption());
        } else {
            userName.setText("");
        }

        // Status is compared ignoring case. FAILED shows the retry message and stops the
        // indicator, while SENT or QUEUED hide the message. Any other status leaves the error view
        // as the previous bind left it.
        if (Checks.stringsEqualIgnoreCase(media.getStatus(), "FAILED")) {
            errorMessage.setVisibility(View.VISIBLE);
            errorMessage.setText(R.string.some_error_occurred_please_retry);
            downloadProgressView.setDownloading(false);
        } else if (Checks.stringsEqualIgnoreCase(media.getStatus(), "SENT") || Checks.stringsEqualIgnoreCase(media.getStatus(), "QUEUED")) {
            errorMessage.setVisibility(View.GONE);
        }

        // A recycled holder drops the previous item's tap handlers; the ones this item needs are set below.
        imgView.setOnClickListener(null);
        mediaLayout.setOnClickListener(null);
        // The media interfaces list is cast to a raw ArrayList, so the list given to the
        // constructor must actually be an ArrayList or this cast throws.
        MediaProgressManager.getInstance().bindMediaItem(context, media, answer, downloadProgressView, imgView, null, null, (ArrayList) mediaInterfaces, null, null);

        if (Checks.isNotNull(answer.getName()) && Checks.isNotNull(answer.getDisplaySize())) {
            // Produces text such as "2 MB • PDF": the display size, a bullet, then the file
            // extension upper-cased. Without a name or size, this bind leaves the earlier text.
            mediaDdetailTextView.setText(answer.getDisplaySize() + " " + "\u2022" + " " + FileUtilities.getFileExtension(answer.getName()).toUpperCase());
        }


        if (answer.getContentType() != null) {
            // Styling by type happens only when options are disabled. With options enabled,
            // padding, background and detail visibility keep whatever values they had. Types are
            // matched with contains, so "audio/mpeg" falls into the audio branch.
            if (Checks.isFalse(optionsEnabled)) {
                if (answer.getContentType().contains("application/pdf")) {
                    mediaLayout.setBackground(mediaBackground);

                    // A PDF that already has a local URI fills the image view. Otherwise the image
                    // view is inset by 65 dp on every side.
                    if (Checks.isNotNull(answer.getLocalUri())) {
                        imgView.setPadding(0, 0, 0, 0);
                    } else {
                        int padding = UiUtils.dpToPixels(65f, context);
                        imgView.setPadding(padding, padding, padding, padding);
                    }
                    if (Checks.isNotNull(answer.getName()) && Checks.isNotNull(answer.getDisplaySize())) {
                        mediaDdetailTextView.setText(answer.getDisplaySize() + " " + "\u2022" + " " + FileUtilities.getFileExtension(answer.getName()).toUpperCase());
                        mediaDdetailTextView.setVisibility(View.VISIBLE);
                    }
                } else if (answer.getContentType().contains("audio") ||
                        answer.getContentType().contains("application/vnd.ms-powerpoint") ||
                        answer.getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation") ||
                        answer.getContentType().contains("application/msword") ||
                        answer.getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document") ||
                        answer.getContentType().contains("application/vnd.ms-excel") ||
                        answer.getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") ||
                        answer.getContentType().contains("application/vnd.android.package-archive")) {
                    // Audio, office and APK types get the same 65 dp inset, fixed grey detail text
                    // and the restored background.
                    int padding = UiUtils.dpToPixels(65f, context);
                    imgView.setPadding(padding, padding, padding, padding);
                    mediaDdetailTextView.setTextColor(Color.parseColor("#666666"));
                    mediaLayout.setBackground(mediaBackground);
                    mediaDdetailTextView.setVisibility(View.VISIBLE);
                } else {
                    // Any other type, for example images or video, fills the view with no padding
                    // and a transparent background, and the detail line is hidden.
                    imgView.setPadding(0, 0, 0, 0);
                    mediaDdetailTextView.setTextColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
                    mediaLayout.setBackground(null);
                    mediaLayout.setBackgroundColor(Color.TRANSPARENT);
                    mediaDdetailTextView.setVisibility(View.GONE);
                }
            }
            // The play overlay needs a video type and a file that is downloaded or uploaded, and
            // it is set even when options are enabled. A null content type leaves the overlay as
            // it was.
            if (answer.getContentType().contains("video") && (answer.getDownloaded() || answer.getUploaded())) {
                videoPlayButton.setVisibility(View.VISIBLE);
            } else {
                videoPlayButton.setVisibility(View.GONE);
            }
        }




        // Items that are neither downloaded nor uploaded keep the cleared tap handlers, so tapping
        // them does nothing.
        if (answer.getDownloaded() || answer.getUploaded()) {
            this.imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FileUtilities.isDocumentMime(answer.getContentType())) {
                        FileUtils2.openFile(MediaPreviewModelMediaViewHolder.this.context, answer.getLocalUri());
                    } else {
                        // The transition name pairs this image with the gallery's shared element.
                        // The context is cast to Activity, so the holder must be built with an
                        // Activity context.
                        imgView.setTransitionName("imageMain");
                        GalleryInFullScreenActivity.launchActivityWithTransition(answer, null, null, (ArrayList) mediaInterfaces, null, imgView, (Activity) MediaPreviewModelMediaViewHolder.this.context);
                    }
                }
            });

            this.mediaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap anywhere on the layout is forwarded to the image's handler, so both
                    // react the same way.
                    imgView.performClick();
                }
            });


        }


        // Both the layout and the image open the menu on a long press, and each handler checks the
        // role again when the event fires.
        if (fragment.groupMember.isSuperAdmin()) {
            options.setVisibility(View.VISIBLE);
            mediaLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (fragment.groupMember.isSuperAdmin()) {
                        showOptionsMenu(media);
                    }
                    // Returning true consumes the long press, so the tap handler does not also
                    // run.
                    return true;
                }
            });

            imgView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (fragment.groupMember.isSuperAdmin()) {
                        showOptionsMenu(media);
                    }
                    return true;
                }
            });

            options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragment.groupMember.isSuperAdmin()) {
                        showOptionsMenu(media);
                    }
                }
            });

        } else {
            // Only the long-press listeners are removed. The hidden option button keeps any
            // earlier handler, which still checks the role before acting.
            options.setVisibility(View.GONE);
            mediaLayout.setOnLongClickListener(null);
            imgView.setOnLongClickListener(null);
        }
    }

}
