/*
 * Shows an audio chat message in the chat list: its title, an HTML caption, download progress and
 * an in-place player with play/pause and seek. Each bind stores the chat, hands download state to
 * the media progress manager, creates and registers a new MediaPlayer, and prepares it
 * synchronously when the audio already has a local URI. The play button acts only after that
 * preparation succeeds, and a repeating runnable moves the seek bar during playback. A scroll
 * subject passed to bind pauses playback when it completes, and clearView resets the button and
 * pauses the player.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.Checks;
import app.util3.ChatTextUtils;
import app.util3.MediaProgressManager;

import butterknife.BindView;

import chat.host.ChatHost;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.media.BaseMediaInterface;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import media.MediaPlayerManager;
import java.util.UUID;

public class AudioModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> implements BaseMediaInterface {

    @BindView(R.id.image_view)
    ImageView imageView;
    @BindView(R.id.topicTitleTextView)
    TextView topicTitleTextView;
    @BindView(R.id.list_item_chat_audio)
    RelativeLayout relativeLayout;
    @BindView(R.id.caption_layout)
    RelativeLayout captionLayout;
    @BindView(R.id.text_view_caption)
    TextView captionTextView;
    @BindView(R.id.downloadProgressView)
    DownloadProgressView downloadProgressBar;
    @BindView(R.id.play_button)
    ImageView audioPlayButton;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    /**
     * Replaced with a new instance on every bind; the click listener, seek bar listener and update
     * runnable all read this field, so they act on the current player.
     */
    MediaPlayer mediaPlayer;
    Handler handler = null;
    private final double startTime = 0;
    private final double finalTime = 0;
    private final Handler myHandler = new Handler();
    private ModelChat modelChat;
    private View mMediaViewGroup;
    /**
     * Subscription to the scroll subject from the latest bind, disposed before a new one is made.
     */
    private Disposable scrollDisposable;
    /**
     * True only after prepare succeeded for the current player; reset on each bind before
     * preparing.
     */
    private boolean mediaPrepared;


    public AudioModelChatViewHolder(View itemView, Context context, ChatHost adapterInterface) {
        super(itemView, context, adapterInterface);
    }

    /**
     * Pausing here stops audio from a row being cleared, and the play icon is restored to match.
     */
    @Override
    public void clearView() {
        super.clearView();
        downloadProgressBar.setDownloading(Boolean.FALSE);
        audioPlayButton.setImageResource(R.drawable.ic_play_arrow_black_48dp);
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public MediaAnswer getMediaAnswer() {
        // Returns the chat's first media item, or null when the chat has no media list; modelChat
        // must already be set by bindView.
        if (modelChat.getMedia() != null) {
            return modelChat.getMedia().get(0);
        }
        return null;
    }

    public void bindView(final ModelChat chat, int position, boolean isChecked, PublishSubject<Integer> scrollToPosition) {
        super.bindView(chat, position, isChecked);
        // Assumes the chat carries at least one media item.
        final MediaAnswer answer = chat.getMedia().get(0);
        modelChat = chat;

        topicTitleTextView.setVisibility(View.VISIBLE);
        topicTitleTextView.setText(answer.getName());


        // Disposing the old subscription first keeps a recycled holder from reacting to a subject
        // from an earlier bind.
        if (scrollDisposable != null) {
            scrollDisposable.dispose();
            scrollDisposable = null;
        }
        if (scrollToPosition != null) {
            // Each bind replaces the previous subscription. When the subject completes, playback pauses.
            scrollToPosition.subscribe(getFirstObserver());
        }

        // With formatted text the mention formatter builds the caption; otherwise the raw caption
        // is HTML-escaped so that Html.fromHtml below shows it as literal text.
        String parsedCaption;
        if (Checks.isNotNull(chat.getFormattedText())) {
            parsedCaption = ChatTextUtils.formatMentionsInChat(chat);
        } else {
            parsedCaption = answer.getCaption() == null ? null : TextUtils.htmlEncode(answer.getCaption());
        }

        if (Checks.isNotEmpty(answer.getCaption())) {
            captionLayout.setVisibility(View.VISIBLE);
            captionTextView.setVisibility(View.VISIBLE);
            parsedCaption = parsedCaption.trim();
            // Trimming happens before the padding, so the appended non-breaking spaces survive and
            // Html.fromHtml renders them as blank width after the caption.
            parsedCaption = parsedCaption + "&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;";
            captionTextView.setText(Html.fromHtml(parsedCaption));
        } else {
            captionTextView.setVisibility(View.GONE);
            captionLayout.setVisibility(View.GONE);
        }

        // A long press on the caption, which also handles link clicks, opens the message options
        // for this chat.
        ChatTextUtils.setLinkClickHandler(mContext, captionTextView, new LongClickListener() {
            @Override
            public void onLongClick() {
                performLongClickAndShowOptions(chat);
            }
        });

        // The sender and local timestamp are copied onto the media item only when the chat has
        // them, so existing values are never overwritten with null.
        if (Checks.isNotNull(chat.getFromUserId())) {
            answer.setSenderId(chat.getFromUserId());
        }
        if (chat.getLocalTimestamp() != null) {
            answer.setClientTimestamp(chat.getLocalTimestamp());
        }

        // groupId here is the host contact's user id, or null when there is no contact, and it is
        // passed alongside the chat's own group id.
        UUID groupId = Checks.isNotNull(mChatListAdapterInterface.getContact()) ? mChatListAdapterInterface.getContact().getUserId() : null;
        MediaProgressManager.getInstance().bindMediaItem(mContext, chat, answer, downloadProgressBar, imageView, chat.getGroupId(), groupId, null, null, null);
        mediaPlayer = new MediaPlayer();
        mediaPrepared = false;
        MediaPlayerManager.register(mediaPlayer);

        // Preparation is synchronous and is attempted only for a local file; a failure is logged
        // and leaves mediaPrepared false, so the play button stays inert.
        if (Checks.isNotNull(answer.getLocalUri())) {
            try {
                mediaPlayer.setDataSource(answer.getLocalUri());
                mediaPlayer.prepare();
                mediaPrepared = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        audioPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until the file has a local URI and the player is prepared.
                if (Checks.isNotNull(answer.getLocalUri()) && mediaPrepared) {
                    // Toggles on the player's own state: pausing swaps back to the play icon,
                    // while starting syncs the seek bar range and position and begins the 100 ms
                    // updates.
                    if (mediaPlayer.isPlaying()) {
                        audioPlayButton.setImageResource(R.drawable.ic_play_arrow_black_48dp);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // The seek bar range is the duration in milliseconds, so progress values
                        // map directly to seekTo positions.
                        seekBar.setMax(mediaPlayer.getDuration());
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                        myHandler.postDelayed(UpdateSongTime, 100);
                        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Only user drags seek; progress set by the update runnable also
                                // arrives here with fromUser false and is ignored.
                                if (fromUser) {
                                    seekBar.setProgress(progress);
                                    mediaPlayer.seekTo(progress);
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }
                        });
                        audioPlayButton.setImageResource(R.drawable.ic_pause_black_48dp);
                    }
                }
            }

        });
    }

    /**
     * Only completion has an effect: it resets the play icon and pauses playback, while items and
     * errors are ignored. onSubscribe keeps the disposable so the next bind can cancel it.
     */
    private io.reactivex.Observer<Integer> getFirstObserver() {
        return new io.reactivex.Observer<Integer>() {
            @Override
            public void onComplete() {
                audioPlayButton.setImageResource(R.drawable.ic_play_arrow_black_48dp);
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                scrollDisposable = d;
            }

            @Override
            public void onNext(Integer o) {
            }
            @Override
            public void onError(Throwable e) {
            }


        };
    }

    // Keeps the seek bar in step with playback every 100 ms.
    private final Runnable UpdateSongTime = new Runnable() {
        public void run() {
            // Reschedules itself after each update, so it keeps repeating once posted.
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            myHandler.postDelayed(this, 100);
        }
    };

    @Override
    public String getName() {
        // Uses the sender name as currently shown in the row's text view.
        return mSenderNameTextView.getText().toString();
    }

    @Override
    public String getUniqueId() {
        // Requires a prior bindView, since modelChat is set there.
        return modelChat.getChatId().toString();
    }
}
