/*
 * Shows one audio item in the full-screen gallery. It works out which stored model and media
 * answer back the item, hands them to MediaProgressManager to bind the player view and download
 * progress, and shows a caption cut to 100 characters with a read-more suffix. newInstance fills
 * the fields, and onCreateView then binds views, resets the player, shows the media and sets the
 * starting play state. The VideoPlayerCallback controller is shared with the host: showMedia
 * attaches this page's player, onDestroyView detaches it, and taps call onMediaInteraction before
 * the caption is refreshed. While started, the fragment listens on EventBus for a MediaAnswerItem
 * with the same id, which rebinds the page.
 */
package com.callevik.android.ui.media.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.PlayerView;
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

import navigation.AppContainer;
import app.util.Checks;
import app.util3.DateUtils2;
import app.util3.MediaProgressManager;
import app.util3.UiUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GalleryAudioMediaFragment extends AudioMediaFragmentHiltBase  {

    /**
     * Item shown on this page. onEventMainThread replaces it when an update with the same unique
     * id arrives, and updateCaption reads its caption and local URI.
     */
    private BaseMediaInterface mediaObject;
    private List<BaseMediaInterface> mediaItems;
    /**
     * Host callback shared by the gallery pages. Null checks guard the attach, the detach and the
     * overlay tap, but updateCaption calls it directly.
     */
    private VideoPlayerCallback playerController;
    /**
     * loadMedia uses these to pick its lookups: chatId triggers a chat lookup, ownerId without
     * modelId triggers it again, and modelId alone selects a media-repository lookup.
     */
    private UUID ownerId, chatId, modelId;
    /**
     * Passed to setPlayWhenReady in onCreateView, so it decides whether playback starts as soon as
     * the page is built.
     */
    private boolean autoPlay;


    /**
     * Values go straight into fields through setters rather than into fragment arguments, so they
     * exist only on this instance.
     */
    public static GalleryAudioMediaFragment newInstance(BaseMediaInterface mediaObject, VideoPlayerCallback controller, UUID ownerId, UUID chatId, UUID modelId, List<BaseMediaInterface> mediaItems, boolean autoPlay) {
        GalleryAudioMediaFragment fragment = new GalleryAudioMediaFragment();
        fragment.setMediaObject(mediaObject);
        fragment.setController(controller);
        fragment.setOwnerId(ownerId);
        fragment.setChatId(chatId);
        fragment.setModelId(modelId);
        fragment.setMediaItems(mediaItems);
        fragment.autoPlay = autoPlay;

        return fragment;
    }


    @BindView(R.id.audio_player_view)
    public PlayerView audioPlayerView;

    @BindView(R.id.caption_text_view)
    TextView captionText;

    @BindView(R.id.linearLayoutTimeLine)
    LinearLayout linearLayoutTimeline;

    @BindView(R.id.downloadProgressView)
    DownloadProgressView downloadProgressBar;

    private final DateUtils2 helper = new DateUtils2();

    /**
     * Starts from the item's own answer with no model. A chat lookup then replaces both when
     * chatId is set, and one of three further branches may replace them again. Example: chatId
     * null, ownerId null, and a parent class "ModelMedia" leads to findMediaById with the item's
     * id. The unique id must parse as a UUID, and a chat it finds must have at least one media
     * entry.
     */
    private void loadMedia(BaseMediaInterface mediaObject, DownloadProgressView progressBar, PlayerView playerView, UUID ownerId, UUID chatId, ArrayList<BaseMediaInterface> mediaItems, UUID modelId) {
        MediaAnswer mediaAnswer = mediaObject.getMediaAnswer();
        BaseModel baseModel = null;
        // Resolve the owning model and the freshest media answer before binding the player
        if (Checks.isNotNull(chatId)) {
            // The chat is found by the item's unique id, not by chatId. Its first media entry
            // becomes the answer to bind.
            ModelChat modelChat = AppContainer.Companion.getInstance().getChatDao().findByChatId(UUID.fromString(mediaObject.getUniqueId()));
            if (modelChat != null) {
                baseModel = modelChat;
                mediaAnswer = modelChat.getMedia().get(0);
            }
        }

        // ownerId without modelId repeats the chat lookup and assigns baseModel even when nothing
        // is found, so the result of the chatId block can be replaced by null here.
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

        // baseModel may still be null here. The context is unwrapped before it is handed to the
        // manager.
        MediaProgressManager.getInstance().bindPlayerMedia(UiUtils.unwrapContext(getContext()), baseModel, mediaAnswer, progressBar, playerView, ownerId, chatId, mediaItems, modelId);

        // A local file means nothing needs downloading, so the progress view is hidden. Otherwise
        // its visibility is left as the manager set it.
        if (mediaAnswer.getLocalUri() != null){
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * This view's player is attached to the controller before new media is bound. onDestroyView
     * detaches it again.
     */
    public void showMedia(final BaseMediaInterface mediaObject) {
        if(playerController != null)
            playerController.attachPlayer(audioPlayerView);

        // mediaItems is cast to ArrayList, so the list passed to newInstance must be one or a
        // ClassCastException is thrown.
        loadMedia(mediaObject, downloadProgressBar, audioPlayerView, ownerId, getChatId(), (ArrayList<BaseMediaInterface>) mediaItems, modelId);

        // Toggles the caption. Text ending in the read_more string is expanded to the full
        // caption; otherwise it is cut again. Example: a 250-character caption shows its first 100
        // characters plus bold read-more, a tap shows all 250, and a second tap shows the short
        // form again.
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

        // A tap notifies the controller and refreshes the caption. After 4000 ms, if the host is
        // not full screen, it calls onMediaInteraction and updateCaption a second time.
        audioPlayerView.getOverlayFrameLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(playerController != null){
                    playerController.onMediaInteraction();
                    updateCaption();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!playerController.isFullScreen()){
                                playerController.onMediaInteraction();
                                updateCaption();
                            }
                        }
                    }, 4000);
                }
            }
        });
    }

    /**
     * Clears the downloading flag, then stops and releases whatever player the view holds. It runs
     * before media is shown in onCreateView and after the detach in onDestroyView.
     */
    public void resetPlayer() {
        downloadProgressBar.setDownloading(false);
        if(audioPlayerView != null && audioPlayerView.getPlayer() != null){
            audioPlayerView.getPlayer().stop();
            audioPlayerView.getPlayer().release();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the container's context, so container must not be null.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_each_audio, container, false);
        ButterKnife.bind(this, view);
        // Runs before showMedia, so any player still on the view is released before new media is
        // bound.
        resetPlayer();
        if (Checks.isNotNull(getMediaObject()))
            showMedia(getMediaObject());


            if(playerController != null) {
                updateCaption();
            }

            // Raises the timeline by the navigation bar height so the controls are not hidden
            // under it.
            ViewGroup.MarginLayoutParams paramsTimeLine = (ViewGroup.MarginLayoutParams) linearLayoutTimeline.getLayoutParams();
            paramsTimeLine.bottomMargin = GalleryInFullScreenActivity.getNavigationBarHeight(requireActivity());

        // Runs only if binding gave the view a player. It rewinds to the start and applies
        // autoPlay, then after 2000 ms triggers one interaction and caption refresh unless the
        // host is full screen.
        if(audioPlayerView != null && audioPlayerView.getPlayer() != null){
            audioPlayerView.getPlayer().seekTo(0L);
            audioPlayerView.getPlayer().setPlayWhenReady(autoPlay);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(playerController != null && !playerController.isFullScreen()) {
                        playerController.onMediaInteraction();
                        updateCaption();
                    }
                }
            }, 2000);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Takes the player back from the controller before this page's views are released, mirroring
        // the attach in showMedia.
        if(playerController != null) {
            playerController.detachPlayer(audioPlayerView);
        }
        resetPlayer();
        super.onDestroyView();
    }

    /**
     * EventBus delivers this on the main thread while the fragment is registered. An update
     * applies only when an item is set and the ids match. showMedia binds the new object first,
     * the presenter gets the new answer, and then mediaObject is replaced so later caption
     * refreshes read the new caption.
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
    public void onPause() {
        super.onPause();
        Log.d("", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("", "");
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering in onStart and unregistering in onStop means updates arrive only while the
        // fragment is started.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("", "");
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Controls and caption appear only when the host is not full screen and the answer has a local
     * URI; in any other case both are hidden. An empty caption hides the text view. A
     * 100-character caption is shown whole, while a 101-character one shows its first 100 plus
     * read-more.
     */
    public void updateCaption(){
        if(!playerController.isFullScreen() && mediaObject.getMediaAnswer().getLocalUri() != null) {
            audioPlayerView.showController();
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
        } else {
            audioPlayerView.hideController();
            captionText.setVisibility(View.GONE);
        }
    }

    /**
     * When the page becomes visible it rewinds and plays. When hidden it rewinds and pauses, so
     * every page with a player restarts from zero.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible && audioPlayerView != null && audioPlayerView.getPlayer() != null){
            audioPlayerView.getPlayer().seekTo(0L);
            audioPlayerView.getPlayer().setPlayWhenReady(true);
        } else if (audioPlayerView != null && audioPlayerView.getPlayer() != null) {
            audioPlayerView.getPlayer().seekTo(0L);
            audioPlayerView.getPlayer().setPlayWhenReady(false);
        }
    }

    public BaseMediaInterface getMediaObject() {
        return mediaObject;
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
