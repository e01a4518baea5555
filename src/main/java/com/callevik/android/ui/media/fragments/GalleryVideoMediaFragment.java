/*
 * Shows one video page of the gallery: an ExoPlayer PlayerView with a caption and a timeline bar.
 * newInstance stores the item, callback, ids, item list, transition name and initial
 * playWhenReady. onViewCreated passes the player view to the callback with attachPlayer.
 * onDestroyView detaches it, removes the error listener, then stops and releases the player.
 * Controls and caption follow the callback's full-screen state and are refreshed on taps, 4
 * seconds after the last tap and 2 seconds after creation. Becoming the visible pager page
 * restarts playback from the start, and leaving it pauses at position 0.
 */
package com.callevik.android.ui.media.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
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

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;


public class GalleryVideoMediaFragment extends VideoMediaFragmentHiltBase {

    @BindView(R.id.video_view)
    public PlayerView videoPlayerView;

    @BindView(R.id.caption_text_view)
    TextView captionText;

    @BindView(R.id.downloadProgressView)
    DownloadProgressView downloadProgressBar;

    @BindView(R.id.linearLayoutTimeLine)
    LinearLayout linearLayoutTimeline;

    private BaseMediaInterface mediaItem;
    private VideoPlayerCallback mediaCallback;

    private String transitionName;
    private List<BaseMediaInterface> mediaItems;
    /**
     * Applied once in onCreateView. After that, setMenuVisibility sets play or pause itself.
     */
    private boolean playWhenReady;
    private final DateUtils2 helper = new DateUtils2();
    private UUID ownerId, chatId, sourceId;
    /**
     * Bound to the main looper so the runnable touches views on the UI thread. A single runnable
     * instance lets removeCallbacks cancel the pending one.
     */
    private final Handler interactionHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs only outside full screen. It reports a further interaction and then refreshes controls
     * and caption.
     */
    private final Runnable interactionRunnable = new Runnable() {
        public void run() {
            if (!mediaCallback.isFullScreen()) {
                mediaCallback.onMediaInteraction();
                updatePlayback();
            }
        }
    };
    /**
     * Every playback error shows a long toast with the unsupported-format message.
     */
    private final Player.Listener playerErrorListener = new Player.Listener() {
        @Override
        public void onPlayerError(PlaybackException error) {
            Player.Listener.super.onPlayerError(error);
            Toast.makeText(getContext(), R.string.text_unsupported_format, Toast.LENGTH_LONG).show();
        }
    };

    public GalleryVideoMediaFragment() {
    }

    public static GalleryVideoMediaFragment newInstance(BaseMediaInterface item, VideoPlayerCallback callback, UUID ownerId, UUID chatId, UUID sendToModelId, List<BaseMediaInterface> mediaItems, String transitionName, boolean playWhenReady) {
        final GalleryVideoMediaFragment fragment = new GalleryVideoMediaFragment();
        fragment.setMediaItem(item);
        fragment.setMediaCallback(callback);
        fragment.setOwnerId(ownerId);
        fragment.setChatId(chatId);
        fragment.setSourceId(sendToModelId);
        fragment.setMediaItems(mediaItems);
        fragment.setTransitionName(transitionName);
        fragment.playWhenReady = playWhenReady;

        return fragment;
    }

    /**
     * Follows the same order as the image fragment's bindMedia but has no load-by-id step. The
     * last branch runs only when the parent class is missing or lacks "modelmedia", and
     * sendToModelId is set. Example: with no chatId, no ownerId, a sendToModelId and a parent
     * class of "ModelMedia", model1 stays null. Lookups go through the AppContainer singleton.
     */
    private void bindMedia(BaseMediaInterface media, DownloadProgressView downloadProgressView, PlayerView playerView, UUID ownerId, UUID chatId, ArrayList<BaseMediaInterface> mediaItems, UUID sendToModelId) {
        MediaAnswer mediaAnswer = media.getMediaAnswer();
        BaseModel model1 = null;

        if (Checks.isNotNull(chatId)) {
            final ModelChat chatObj = AppContainer.Companion.getInstance().getChatDao().findByChatId(UUID.fromString(media.getUniqueId()));
            model1 = chatObj;

            if (chatObj != null) {
                mediaAnswer = chatObj.getMedia().get(0);
            }
        }

        if (Checks.isNotNull(ownerId) && Checks.isNull(sendToModelId)) {
            final ModelChat chatObj = AppContainer.Companion.getInstance().getChatDao().findByChatId(UUID.fromString(media.getUniqueId()));
            model1 = chatObj;

            if (chatObj != null) {
                mediaAnswer = chatObj.getMedia().get(0);
            }
        } else if ((!Checks.isNotNull(mediaAnswer.getParentClassForMedia()) || !mediaAnswer.getParentClassForMedia().toLowerCase().contains("modelmedia")) && Checks.isNotNull(sendToModelId)) {
            model1 = AppContainer.Companion.getInstance().getMediaRepository().findMedia(sendToModelId);
        }

        // One call covers both local and remote media. Hiding the progress view below depends only
        // on a local URI already existing.
        MediaProgressManager.getInstance().bindPlayerMedia(UiUtils.unwrapContext(getContext()), model1, mediaAnswer, downloadProgressView, playerView, ownerId, chatId, mediaItems, sendToModelId);

        if (mediaAnswer.getLocalUri() != null) {
            downloadProgressView.setVisibility(View.GONE);

        }

    }

    /**
     * Outside full screen and with a local file, showController() is called on the player view and the caption
     * is shown. In every other case hideController() is called and the caption is hidden.
     */
    private void updatePlayback() {
        if (!mediaCallback.isFullScreen()) {
            if (mediaItem.getMediaAnswer().getLocalUri() != null) {
                videoPlayerView.showController();

                if (Checks.isNotNull(captionText)) {
                    if (Checks.isNotEmpty(mediaItem.getMediaAnswer().getCaption())) {
                        captionText.setVisibility(View.VISIBLE);

                        // Example: a 101-character caption is cut to its first 100 characters with
                        // the read-more label appended, while a 100-character caption is shown
                        // whole.
                        if (mediaItem.getMediaAnswer().getCaption().length() > 100) {
                            captionText.setText(Html.fromHtml(mediaItem.getMediaAnswer().getCaption().substring(0, 100) + "<font color=\"" + androidx.core.content.ContextCompat.getColor(ApplicationFile.getInstance(), R.color.white) + "\"><b> " + ApplicationFile.getInstance().getString(R.string.read_more) + "</b></font>"));
                        } else {
                            captionText.setText(mediaItem.getMediaAnswer().getCaption());
                        }
                    } else
                        captionText.setVisibility(View.GONE);
                }
            } else {
                videoPlayerView.hideController();
                captionText.setVisibility(View.GONE);
            }

        } else {

            videoPlayerView.hideController();
            captionText.setVisibility(View.GONE);

        }

    }

    public void showMedia(BaseMediaInterface media) {
        // The tap listeners below are installed again on every call, so an event-driven rebind
        // replaces them.
        bindMedia(media, downloadProgressBar, videoPlayerView, ownerId, getChatId(), (ArrayList<BaseMediaInterface>) mediaItems, sourceId);

        captionText.setOnClickListener(v -> {
                    if (captionText.getText().toString().endsWith(ApplicationFile.getInstance().getString(R.string.read_more))) {
                        captionText.setText(media.getMediaAnswer().getCaption());
                    } else {
                        if (media.getMediaAnswer().getCaption().length() > 100) {
                            captionText.setText(Html.fromHtml(media.getMediaAnswer().getCaption().substring(0, 100) + "<font color=\"" + androidx.core.content.ContextCompat.getColor(ApplicationFile.getInstance(), R.color.white) + "\"><b> " + ApplicationFile.getInstance().getString(R.string.read_more) + "</b></font>"));
                        } else {
                            captionText.setText(media.getMediaAnswer().getCaption());
                        }
                    }
                }
        );

        // Taps land on the overlay frame above the video. Each tap cancels any pending
        // interactionRunnable before posting a new one, so only one run is pending and it counts
        // from the last tap. Example: taps at 0 s and 3 s give a single run at 7 s.
        videoPlayerView.getOverlayFrameLayout().setOnClickListener(v -> {
            if (mediaCallback != null) {

                mediaCallback.onMediaInteraction();
                updatePlayback();

                // The handler posts on the main thread.
                interactionHandler.removeCallbacks(interactionRunnable);
                interactionHandler.postDelayed(interactionRunnable, 4000);
            }
        });

        // Removing before adding keeps the listener registered once, even when showMedia runs
        // again for an event update.
        if (Checks.isNotNull(videoPlayerView) && Checks.isNotNull(videoPlayerView.getPlayer())) {
            videoPlayerView.getPlayer().removeListener(playerErrorListener);
            videoPlayerView.getPlayer().addListener(playerErrorListener);
        }
    }

    /**
     * Clears the download state. It touches the player only when both the view and its player
     * exist, calling stop() before release().
     */
    public void resetPlayer() {
        downloadProgressBar.setDownloading(Boolean.FALSE);

        if (videoPlayerView != null) {
            if (videoPlayerView.getPlayer() != null) {
                videoPlayerView.getPlayer().stop();
                videoPlayerView.getPlayer().release();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from((container.getContext())).inflate(R.layout.layout_each_video, container, false);

        ButterKnife.bind(this, rootView);
        // Clears any download state and player left on the view before the new binding.
        resetPlayer();

        if (Checks.isNotNull(getMediaItem())) {
            showMedia(getMediaItem());
        }

        if (mediaCallback != null)
            updatePlayback();
        // The timeline bar is lifted by the navigation bar height.
        videoPlayerView.setTransitionName(transitionName);
        ((ViewGroup.MarginLayoutParams) linearLayoutTimeline.getLayoutParams()).bottomMargin = GalleryInFullScreenActivity.getNavigationBarHeight(getActivity());

        // When a player is present, playback rewinds to 0 and takes the playWhenReady given to
        // newInstance. Two seconds later, outside full screen, the page reports an interaction and
        // refreshes controls, as interactionRunnable does.
        if (videoPlayerView != null && videoPlayerView.getPlayer() != null) {
            videoPlayerView.getPlayer().seekTo(0L);
            videoPlayerView.getPlayer().setPlayWhenReady(playWhenReady);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (mediaCallback != null) {
                        if (!mediaCallback.isFullScreen()) {
                            mediaCallback.onMediaInteraction();
                            updatePlayback();
                        }
                    }
                }
            }, 2000);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending interaction first so it cannot run against views being torn down.
        // Then the listener is removed and the player detached from the callback before
        // resetPlayer stops and releases it.
        interactionHandler.removeCallbacks(interactionRunnable);
        if (videoPlayerView != null && videoPlayerView.getPlayer() != null) {
            videoPlayerView.getPlayer().removeListener(playerErrorListener);
        }
        if (mediaCallback != null) {
            mediaCallback.detachPlayer(videoPlayerView);
        }
        resetPlayer();
        super.onDestroyView();
    }

    /**
     * Unlike the image fragment, this does not store newMedia. updatePlayback therefore keeps
     * reading the caption and local URI from the earlier this.mediaItem.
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
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mediaCallback != null) {
            mediaCallback.attachPlayer(videoPlayerView);
        }
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        // Both branches rewind to 0. Example: leave the page at 30 seconds and come back, and
        // playback starts again from 0 rather than resuming.
        super.setMenuVisibility(visible);
        if (visible) {
            if (videoPlayerView != null && videoPlayerView.getPlayer() != null) {
                videoPlayerView.getPlayer().seekTo(0L);
                videoPlayerView.getPlayer().setPlayWhenReady(true);
            }
        } else {
            if (videoPlayerView != null && videoPlayerView.getPlayer() != null) {
                videoPlayerView.getPlayer().seekTo(0L);
                videoPlayerView.getPlayer().setPlayWhenReady(false);
            }
        }
    }

    public BaseMediaInterface getMediaItem() {
        return mediaItem;
    }

    public UUID getChatId() {
        return chatId;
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
