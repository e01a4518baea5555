/*
 * Shows one document item in the full-screen gallery as a zoomable image preview with a download
 * progress view and a caption. loadMedia picks the backing model and answer through chat or
 * media-repository lookups, then hands them to MediaProgressManager.bindMediaPreview. newInstance
 * fills the fields, and onCreateView binds views, clears the progress flag, shows the media and
 * sets the caption. The shared VideoPlayerCallback gets a call on each tap of the image and
 * decides through isFullScreen whether the caption shows. While started, the fragment is
 * registered on EventBus, and a MediaAnswerItem with the matching id rebinds the page.
 */
package com.callevik.android.ui.media.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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

import navigation.AppContainer;
import app.util.Checks;
import app.util3.DateUtils2;
import app.util3.MediaProgressManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GalleryDocMediaFragment extends DocMediaFragmentHiltBase {

    /**
     * Current item. onEventMainThread replaces it when a matching update arrives, and
     * updateCaption reads its caption.
     */
    private BaseMediaInterface mediaObject;
    private List<BaseMediaInterface> mediaItems;
    /**
     * Host callback. Taps and setMenuVisibility check it for null, but updateCaption calls
     * isFullScreen on it directly.
     */
    private VideoPlayerCallback playerController;

    /**
     * loadMedia uses these to choose its lookups: chatId or ownerId without modelId look up a
     * chat, and modelId alone looks up stored media.
     */
    private UUID ownerId, chatId, modelId;

    @BindView(R.id.caption_text_view)
    TextView captionText;

    @BindView(R.id.image_view_pdf)
    public TouchImageView imageView;

    @BindView(R.id.downloadProgressView)
    DownloadProgressView downloadProgressBar;

    private DateUtils2 helper = new DateUtils2();

    /**
     * Sets fields directly rather than through fragment arguments. Unlike the audio page it takes
     * no autoPlay flag.
     */
    public static GalleryDocMediaFragment newInstance(BaseMediaInterface mediaObject, VideoPlayerCallback controller, UUID ownerId, UUID chatId, UUID modelId, List<BaseMediaInterface> mediaItems) {
        GalleryDocMediaFragment fragment = new GalleryDocMediaFragment();
        fragment.setMediaObject(mediaObject);
        fragment.setController(controller);
        fragment.setOwnerId(ownerId);
        fragment.setChatId(chatId);
        fragment.setModelId(modelId);
        fragment.setMediaItems(mediaItems);
        return fragment;
    }

    /**
     * Begins with the item's own answer and no model. A chat found by the item's unique id
     * replaces both, then one branch of ownerId-without-modelId, a "modelmedia" parent class, or
     * modelId may replace the model again. The unique id must parse as a UUID, and a found chat
     * must have at least one media entry.
     */
    private void loadMedia(BaseMediaInterface mediaObject, DownloadProgressView progressBar, ImageView imageView, UUID ownerId, UUID chatId, ArrayList<BaseMediaInterface> mediaItems, UUID modelId) {
        MediaAnswer mediaAnswer = mediaObject.getMediaAnswer();
        BaseModel baseModel = null;
        // Resolve the owning model and the freshest media answer before binding the preview
        if (Checks.isNotNull(chatId)) {
            ModelChat modelChat = AppContainer.Companion.getInstance().getChatDao().findByChatId(UUID.fromString(mediaObject.getUniqueId()));
            if (modelChat != null) {
                baseModel = modelChat;
                mediaAnswer = modelChat.getMedia().get(0);
            }
        }

        // This branch sets baseModel even when the chat is not found, so it can replace a chat
        // found above with null.
        if (Checks.isNotNull(ownerId) && Checks.isNull(modelId)) {
            ModelChat modelChat = AppContainer.Companion.getInstance().getChatDao().findByChatId(UUID.fromString(mediaObject.getUniqueId()));
            baseModel = modelChat;
            if (modelChat != null) {
                mediaAnswer = modelChat.getMedia().get(0);
            }
        } else if (Checks.isNotNull(mediaAnswer.getParentClassForMedia()) && mediaAnswer.getParentClassForMedia().toLowerCase().contains("modelmedia")) {
            try {
                baseModel = AppContainer.Companion.getInstance().getMediaRepository().findMediaById(UUID.fromString(mediaObject.getUniqueId()));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (Checks.isNotNull(modelId)) {
            baseModel = AppContainer.Companion.getInstance().getMediaRepository().findMedia(modelId);
        }

        // The preview is bound into the image view, and baseModel may be null here. When a local
        // file exists, the progress view is hidden afterwards.
        MediaProgressManager.getInstance().bindMediaPreview(baseModel, mediaAnswer, progressBar, imageView, ownerId, chatId, mediaItems, modelId);
        if (mediaAnswer.getLocalUri() != null){
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showMedia(final BaseMediaInterface mediaObject) {
        // mediaItems is cast to ArrayList, so the list given to newInstance must be one.
        loadMedia(mediaObject, downloadProgressBar, imageView, ownerId, getChatId(), (ArrayList<BaseMediaInterface>) mediaItems, getModelId());

        // A caption ending in the read_more string expands to the full text; otherwise a caption
        // over 100 characters is cut to 100 plus bold read-more. Repeated taps switch between the
        // two forms.
        captionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (captionText.getText().toString().endsWith(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.read_more))) {
                    captionText.setText(mediaObject.getMediaAnswer().getCaption());
                } else {
                    if (mediaObject.getMediaAnswer().getCaption().length() > 100)
                        captionText.setText(Html.fromHtml(mediaObject.getMediaAnswer().getCaption().substring(0, 100) +
                                "<font color=\"" + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.white) + "\"><b> " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.read_more) + "</b></font>"));
                    else
                        captionText.setText(mediaObject.getMediaAnswer().getCaption());
                }
            }
        });

        // A tap on the preview notifies the controller and refreshes the caption once, with no
        // delayed second call.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(playerController != null){
                    playerController.onMediaInteraction();
                    updateCaption();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_each_doc, container, false);
        ButterKnife.bind(this, view);
        // Clears the downloading flag before the media is shown, so the progress view starts idle.
        resetProgress();
            if (Checks.isNotNull(getMediaObject()))
                showMedia(getMediaObject());
            if(playerController != null)
                updateCaption();

            // The caption's bottom margin is set to the navigation bar height so the text stays
            // above it.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) captionText.getLayoutParams();
            params.bottomMargin = GalleryInFullScreenActivity.getNavigationBarHeight(requireActivity());

        return view;
    }

    @Override
    public void onDestroyView() {
        // The superclass runs first, then the downloading flag is cleared.
        super.onDestroyView();
        resetProgress();
    }

    /**
     * Runs on the main thread for EventBus posts while registered. A matching id rebinds the page
     * with the event's object, passes the answer to the presenter, and only then stores the object
     * as the current item.
     */
    public void onEventMainThread(MediaAnswerItem media) {

        String id = media.getId();
        MediaAnswer mediaAnswer = media.getMediaAnswer();
        String caption = media.getCaption();

        BaseMediaObject baseMediaObject = new BaseMediaObject(id, mediaAnswer, caption);

        if (Checks.isNotNull(mediaObject)) {
            if (id.equals(mediaObject.getUniqueId())) {
                showMedia(baseMediaObject);
                playerController.getPresenter().setMediaAnswer(mediaAnswer);
                setMediaObject(baseMediaObject);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered in onStart and unregistered in onStop, so updates arrive only while started.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Only the visible case refreshes the caption, and only once views are bound and a controller
     * exists. Hiding the page leaves the caption unchanged.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible && captionText != null) {
            if (playerController != null){
                updateCaption();
            }
        }
    }
    /**
     * In full screen the caption is hidden. Otherwise it is shown if non-empty, cut to 100
     * characters plus read-more when longer, and hidden if empty. Example: 120 characters shows
     * the first 100 with the suffix. Unlike the audio page, it does not require a local file.
     */
    private void updateCaption(){
        if(!playerController.isFullScreen()) {
            if (Checks.isNotNull(captionText)) {
                if (Checks.isNotEmpty(mediaObject.getMediaAnswer().getCaption())) {
                    captionText.setVisibility(View.VISIBLE);
                    if (mediaObject.getMediaAnswer().getCaption().length() > 100)
                        captionText.setText(Html.fromHtml(mediaObject.getMediaAnswer().getCaption().substring(0, 100) +
                                "<font color=\"" + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.white) + "\"><b> " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.read_more) + "</b></font>"));
                    else
                        captionText.setText(mediaObject.getMediaAnswer().getCaption());
                } else {
                    captionText.setVisibility(View.GONE);
                }
            }
        } else {
            captionText.setVisibility(View.GONE);
        }
    }

    /**
     * Only the downloading flag is reset. The progress view's visibility is not changed here.
     */
    public void resetProgress() {
        downloadProgressBar.setDownloading(Boolean.FALSE);
    }

    public BaseMediaInterface getMediaObject() {
        return mediaObject;
    }

    public UUID getModelId() {
        return modelId;
    }

    public UUID getChatId() {
        return chatId;
    }

    public void setMediaObject(BaseMediaInterface mediaObject){
        this.mediaObject = mediaObject;
    }

    public void setMediaItems(List<BaseMediaInterface> mediaItems) {
        this.mediaItems = mediaItems;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setController(VideoPlayerCallback controller){
        this.playerController = controller;
    }

    public void setModelId(UUID modelId) {
        this.modelId = modelId;
    }

    public void setOwnerId(UUID ownerId) {
        this.ownerId = ownerId;
    }

    public void setChatId(UUID chatId){
        this.chatId = chatId;
    }
}
