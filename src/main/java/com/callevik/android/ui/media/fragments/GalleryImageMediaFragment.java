/*
 * Shows one image or animated GIF page of a full-screen media gallery, with a caption that can be
 * cut short and expanded. newInstance stores the media item, callback, ids, item list and
 * transition name through setters before any view exists. onCreateView binds the views, clears
 * download progress and passes the item to showMedia. showMedia resolves the backing model in
 * bindMedia and hands it to MediaProgressManager for loading. Taps on the picture report an
 * interaction to the callback and refresh the caption, which is shown only outside full screen.
 * While started, the fragment is registered on the EventBus, so a MediaAnswerItem whose id matches
 * the current item rebinds the page.
 */
package com.callevik.android.ui.media.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.BaseModel;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.media.MediaAnswerItem;
import com.callevik.android.ui.media.VideoPlayerCallback;
import com.callevik.android.widgets.TouchImageView;

import app.util.Checks;
import app.util3.DateUtils2;
import app.util3.MediaProgressManager;
import app.util3.UiUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * vhComponent, used in bindMedia, is not declared here, so it is inherited from
 * ImageMediaFragmentHiltBase or one of its ancestors.
 */
public class GalleryImageMediaFragment extends ImageMediaFragmentHiltBase {

    /**
     * gifImageView and imageView are alternatives. bindMedia makes exactly one of them visible,
     * based on the content type.
     */
    @BindView(R.id.gif_image_view)
    public ImageView gifImageView;

    @BindView(R.id.image_view)
    public TouchImageView imageView;

    @BindView(R.id.caption_text_view)
    TextView captionText;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.downloadProgressView)
    DownloadProgressView downloadProgressBar;

    /**
     * The item shown by this page. onEventMainThread replaces it with a rebuilt BaseMediaObject
     * when a matching update arrives, and bindMedia parses its unique id as a UUID.
     */
    private BaseMediaInterface mediaItem;
    /**
     * showMedia casts this to ArrayList, so the list given to newInstance must be an ArrayList or
     * a ClassCastException is thrown.
     */
    private List<BaseMediaInterface> mediaItems;

    private String transitionName;

    private VideoPlayerCallback mediaCallback;
    /**
     * Together these choose where bindMedia looks up the model behind the media. sourceId holds
     * the sendToModelId passed to newInstance.
     */
    private UUID ownerId, chatId, sourceId;

    private final DateUtils2 helper = new DateUtils2();

    public GalleryImageMediaFragment() {
    }

    /**
     * Outside full screen, a caption longer than 100 characters shows its first 100 characters
     * followed by a bold white read-more label built as HTML. A shorter caption is shown whole,
     * and an empty one hides the view. In full screen the caption is always hidden. Example: for a
     * 150-character caption, characters 0 to 99 are shown plus " read more". The colour goes into
     * the font tag as the int returned by getColor.
     */
    private void updateCaption() {
        if (!mediaCallback.isFullScreen()) {
            if (Checks.isNotNull(captionText)) {
                // mediaItem must already be set here, or this call throws a NullPointerException.
                if (Checks.isNotEmpty(mediaItem.getMediaAnswer().getCaption())) {
                    captionText.setVisibility(View.VISIBLE);

                    if (mediaItem.getMediaAnswer().getCaption().length() > 100) {
                        captionText.setText(Html.fromHtml(mediaItem.getMediaAnswer().getCaption().substring(0, 100) + "<font color=\"" + androidx.core.content.ContextCompat.getColor(ApplicationFile.getInstance(), R.color.white) + "\"><b> " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.read_more) + "</b></font>"));
                    } else {
                        captionText.setText(mediaItem.getMediaAnswer().getCaption());
                    }
                } else {
                    captionText.setVisibility(View.GONE);
                }
            }
        } else {
            captionText.setVisibility(View.GONE);
        }
    }

    public static GalleryImageMediaFragment newInstance(BaseMediaInterface item, VideoPlayerCallback callback, UUID ownerId, UUID chatId, UUID sendToModelId, List<BaseMediaInterface> mediaList, String transitionName) {
        final GalleryImageMediaFragment fragment = new GalleryImageMediaFragment();
        fragment.setMediaItem(item);
        fragment.setMediaCallback(callback);
        fragment.setOwnerId(ownerId);
        fragment.setChatId(chatId);
        fragment.setSourceId(sendToModelId);
        fragment.setMediaItems(mediaList);
        fragment.setTransitionName(transitionName);
        return fragment;
    }

    /**
     * The model is resolved in order. First, a non-null chatId looks up a chat by the media's
     * unique id and switches mediaAnswer to that chat's first media. Next, an ownerId with no
     * sourceId repeats that lookup. Otherwise, a parent class containing "modelmedia" (any case)
     * loads by unique id, and failing that a sourceId loads by sourceId. The second step can
     * overwrite the first: with chatId and sourceId both set and a parent class of "ModelMedia",
     * model comes from the media repository while mediaAnswer stays the chat's first media.
     */
    private void bindMedia(final BaseMediaInterface media, final DownloadProgressView downloadProgressView, final ImageView animatedGifView, ImageView imageView, UUID ownerId, UUID chatId, ArrayList<BaseMediaInterface> mediaItems, UUID sourceId) {
        MediaAnswer mediaAnswer = media.getMediaAnswer();

        BaseModel model = null;

        if (Checks.isNotNull(chatId)) {
            // UUID.fromString throws IllegalArgumentException if the unique id is not a UUID
            // string, and get(0) needs the chat to hold at least one media.
            ModelChat chat = vhComponent.getChatDao().findByChatId(UUID.fromString(media.getUniqueId()));
            model = chat;

            if (model != null) {
                mediaAnswer = chat.getMedia().get(0);
            }
        }

        if (Checks.isNotNull(ownerId) && Checks.isNull(sourceId)) {
            ModelChat chat = vhComponent.getChatDao().findByChatId(UUID.fromString(media.getUniqueId()));
            model = chat;

            if (model != null) {
                mediaAnswer = chat.getMedia().get(0);
            }
        } else {

            if (Checks.isNotNull(mediaAnswer.getParentClassForMedia()) && mediaAnswer.getParentClassForMedia().toLowerCase().contains("modelmedia")) {
                try {
                    model = vhComponent.getMediaRepository().findMediaById(UUID.fromString(media.getUniqueId()));
                } catch (SQLException throwables) {
                    // When the lookup fails, the exception is printed and model keeps whatever the
                    // chatId step set, or null.
                    throwables.printStackTrace();
                }
            } else {
                if (Checks.isNotNull(sourceId)) {
                    model = vhComponent.getMediaRepository().findMedia(sourceId);
                }
            }
        }

        // A content type such as "image/gif" takes the animated path. Without an attached
        // activity, even a GIF goes through the static image path.
        if (getActivity() != null && mediaAnswer.getContentType().contains("gif")) {
            animatedGifView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            MediaProgressManager.getInstance().bindMediaView(UiUtils.unwrapContext(getContext()), model, mediaAnswer, downloadProgressView, animatedGifView, null, ownerId, chatId, mediaItems, sourceId, true);
        } else {
            animatedGifView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            MediaProgressManager.getInstance().bindMediaItem(UiUtils.unwrapContext(getContext()), model, mediaAnswer, downloadProgressView, imageView, ownerId, chatId, mediaItems, sourceId, null);
        }

        // Once a local copy exists, the progress view is hidden. Otherwise its visibility is left
        // as MediaProgressManager set it.
        if (mediaAnswer.getLocalUri() != null) {
            downloadProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs the bound views, so it runs only from onCreateView or later. Each call installs new
     * click listeners, replacing the earlier ones.
     */
    public void showMedia(final BaseMediaInterface media) {
        bindMedia(media, downloadProgressBar, gifImageView, imageView, ownerId, chatId, (ArrayList<BaseMediaInterface>) mediaItems, sourceId);

        // CENTER_INSIDE with adjusted bounds keeps the whole image visible and only scales it down
        // when it is larger than the view.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setAdjustViewBounds(true);

        captionText.setOnClickListener(v -> {
                    // The collapsed state is detected by the displayed text ending with the
                    // read-more string. Example: for a 250-character caption, the first tap shows
                    // all 250 characters and the next tap returns to 100 characters plus the
                    // label. The listener reads the media passed to showMedia, not the field.
                    if (captionText.getText().toString().endsWith(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.read_more))) {
                        captionText.setText(media.getMediaAnswer().getCaption());
                    } else {
                        if (media.getMediaAnswer().getCaption().length() > 100) {
                            captionText.setText(Html.fromHtml(media.getMediaAnswer().getCaption().substring(0, 100) + "<font color=\"" + androidx.core.content.ContextCompat.getColor(ApplicationFile.getInstance(), R.color.white) + "\"><b> " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.read_more) + "</b></font>"));
                        } else {
                            captionText.setText(media.getMediaAnswer().getCaption());
                        }
                    }
                }
        );


        // After notifying the callback, updateCaption reads isFullScreen again, so the caption
        // follows whatever the interaction changed.
        imageView.setOnClickListener(v -> {
            if (mediaCallback != null) {
                mediaCallback.onMediaInteraction();
                updateCaption();
            }
        });

        gifImageView.setOnClickListener(v -> {
            if (mediaCallback != null) {
                mediaCallback.onMediaInteraction();
                updateCaption();
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the container's context, so container must be non-null here.
        View rootView = LayoutInflater.from((container.getContext())).inflate(R.layout.layout_each_image, container, false);

        ButterKnife.bind(this, rootView);

        // resetProgress touches downloadProgressBar, so it has to run after ButterKnife.bind.
        resetProgress();

        if (Checks.isNotNull(getMediaItem())) {
            showMedia(getMediaItem());
        }

        if (mediaCallback != null)
            updateCaption();
        // Both views share the transition name so whichever one is visible can act as the shared
        // element. The caption is also lifted by the navigation bar height.
        imageView.setTransitionName(transitionName);
        gifImageView.setTransitionName(transitionName);
        ((ViewGroup.MarginLayoutParams) captionText.getLayoutParams()).bottomMargin = GalleryInFullScreenActivity.getNavigationBarHeight(getActivity());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        resetProgress();
        super.onDestroyView();
    }

    /**
     * With greenrobot EventBus 2.x, a method with this name is delivered on the main thread.
     * Inside it, mediaItem is the event parameter and this.mediaItem is the field. The page reacts
     * only when the event id equals the current item's unique id: it rebinds, passes the answer to
     * the presenter, then stores the new item.
     */
    public void onEventMainThread(MediaAnswerItem mediaItem) {
        String id = mediaItem.getId();
        MediaAnswer mediaAnswer = mediaItem.getMediaAnswer();
        String caption = mediaItem.getCaption();
        BaseMediaObject newMedia = new BaseMediaObject(id, mediaAnswer, caption);

        if (Checks.isNotNull(this.mediaItem)) {
            String thisMediaId = mediaItem.getId();

            if (thisMediaId.equals(this.mediaItem.getUniqueId())) {
                showMedia(newMedia);
                mediaCallback.getPresenter().setMediaAnswer(mediaAnswer);

                setMediaItem(newMedia);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart is paired with unregistration in onStop, so events arrive only
        // while the fragment is started.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);

        // Runs when the page's menu becomes visible, as a pager does for the page it shows, so the
        // caption matches the current full-screen state. captionText is null until the views are
        // bound.
        if (visible && captionText != null) {  // Check if captionText is not null
            if (mediaCallback != null && mediaCallback != null) {  // Check if mediaCallback is not null
                updateCaption();
            }
        }
    }

    public BaseMediaInterface getMediaItem() {
        return mediaItem;
    }

    /**
     * downloadProgressBar must be bound, so this is valid only between onCreateView and unbinding.
     */
    public void resetProgress() {
        downloadProgressBar.setDownloading(Boolean.FALSE);
    }

    public void setMediaItem(BaseMediaInterface item) {
        this.mediaItem = item;
    }

    public void setMediaItems(List<BaseMediaInterface> mediaList) {
        this.mediaItems = mediaList;
    }

    public void setMediaCallback(VideoPlayerCallback callback) {
        this.mediaCallback = callback;
    }

    public void setTransitionName(String transitionName) {
        this.transitionName = transitionName;
    }

    public void onResume() {
        super.onResume();
    }

    public void setSourceId(UUID sourceId) {
        this.sourceId = sourceId;
    }

    public void setOwnerId(UUID ownerId) {
        this.ownerId = ownerId;
    }

    public void setChatId(UUID chatId) {
        this.chatId = chatId;
    }
}
