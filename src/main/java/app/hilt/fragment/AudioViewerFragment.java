/*
 * Plays one audio attachment and shows its embedded cover art; taps on the play icon or the
 * preview image toggle playback. The hooks need this order: initViews finds the views,
 * initListeners starts the artwork loader and prepares a MediaPlayer on the local file, and
 * loadData sets click and completion listeners on that player. isPrepared, isStopped and
 * playbackPosition hold the playback state. togglePlayback resumes from the saved position,
 * pausePlayback saves it, and completion resets it to 0. onDestroy releases the player.
 */
package app.hilt.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;

import java.util.Timer;

public class AudioViewerFragment extends HiltFragmentBaseOne implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener {

    private MediaPlayer mediaPlayer;

    private ImageView attachmentTypeIcon;
    private ImageView audioPreview;


    private MediaAnswer mediaAnswer;
    /**
     * Milliseconds into the track at the last pause; start seeks here, so 0 plays from the top.
     */
    private int playbackPosition = 0;

    /**
     * True while not playing; togglePlayback uses it to choose between start and pause.
     */
    private boolean isStopped = true;
    /**
     * Set only by onPrepared and cleared in onDestroy; while it is false, play and pause show a
     * snackbar instead of touching the player.
     */
    private boolean isPrepared = false;


    private View audioViewerRoot;

    private Timer progressTimer = new Timer();

    /**
     * Stores the attachment in the arguments under "mediaObject", which readArguments reads back.
     */
    public static AudioViewerFragment newInstance(MediaAnswer mediaObject) {
        AudioViewerFragment mediaFragment = new AudioViewerFragment();
        Bundle args = new Bundle();
        args.putSerializable("mediaObject", mediaObject);
        mediaFragment.setArguments(args);
        return mediaFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audio_viewer_attachment;
    }

    @Override
    protected void readArguments(Bundle extras) {
        mediaAnswer = (MediaAnswer) extras.getSerializable("mediaObject");
    }


    @Override
    protected void initListeners() {
        attachmentTypeIcon.setImageResource(R.drawable.ic_video_play);
        // ArtworkLoader decodes the cover art off the main thread while the player is set up here.
        new ArtworkLoader(audioPreview).execute(mediaAnswer.getLocalUri());

        mediaPlayer = new MediaPlayer();


        // prepare() blocks until the file is ready. Any failure is only logged, and isPrepared
        // stays false, so later taps show the snackbar.
        try {
            mediaPlayer.setDataSource(mediaAnswer.getLocalUri());
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.prepare();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initViews(View v) {
        audioViewerRoot = v.findViewById(R.id.audio_viewer_root);
        audioPreview = (ImageView) v.findViewById(R.id.imageView_audio_preview);
        attachmentTypeIcon = (ImageView) v.findViewById(R.id.image_attachment_type);
    }

    @Override
    protected void loadData() {
        attachmentTypeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("media object:" + AudioViewerFragment.this.mediaAnswer.getLocalUri());
                AudioViewerFragment.this.togglePlayback();
            }
        });

        audioPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("media object:" + AudioViewerFragment.this.mediaAnswer.getLocalUri());
                AudioViewerFragment.this.togglePlayback();
            }
        });

        // Needs the mediaPlayer created in initListeners; if loadData ran first, this line would
        // throw.
        mediaPlayer.setOnCompletionListener(this);
    }


    /**
     * Resets to 0 so the next tap replays from the start. onPause then marks the player stopped;
     * isPlaying is already false, so no position is saved.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        playbackPosition = 0;
        attachmentTypeIcon.setVisibility(View.VISIBLE);
        this.onPause();
    }


    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPrepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer arg0) {
        isPrepared = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {
        if (mediaPlayer != null) {
            if (byUser) {
                mediaPlayer.seekTo(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Tests isVisible() rather than the hint argument, so the player is paused whenever the hint
     * changes while the fragment is shown.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (isVisible()) {
            pausePlayback();

        }
    }

    //method for pausing the media
    private void pausePlayback() {
        // Only a playing player saves its position and pauses, but isStopped becomes true in every
        // prepared case, so the next toggle starts playback.
        if (isPrepared) {
            if (mediaPlayer.isPlaying()) {
                attachmentTypeIcon.setVisibility(View.VISIBLE);
                playbackPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            }
            isStopped = true;
        } else {
            showSnackbar(audioViewerRoot, "Media Player is not prepared. try again", false);
        }
    }

    //play/pause toggle for play button click, pause method for all other cases
    private void togglePlayback() {
        // Example: paused at 12000 ms with isStopped true, a tap hides the play icon, seeks to
        // 12000, starts and clears isStopped.
        if (isStopped) {
            if (isPrepared) {
                attachmentTypeIcon.setVisibility(View.GONE);
                mediaPlayer.seekTo(playbackPosition);
                mediaPlayer.start();
                isStopped = false;
            } else {
                showSnackbar(audioViewerRoot, "Media Player is not prepared. try again", false);
            }
        } else {
            pausePlayback();

        }
    }

    /**
     * Reads the embedded picture with its own retriever, released in finally. It falls back to
     * ic_audio on a transparent background when there is no picture or reading fails.
     */
    private class ArtworkLoader extends AsyncTask<String, Void, Bitmap> {
        private ImageView imageView;

        //constructor
        public ArtworkLoader(ImageView view) {
            this.imageView = view;
        }

        @Override
        protected Bitmap doInBackground(String... arg0) {

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap bitmap = null;
            try {
                retriever.setDataSource(arg0[0]);
                byte[] data = retriever.getEmbeddedPicture();
                if (data != null) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("")) {
                imageView.setImageBitmap(result);
            } else {
                imageView.setImageResource(R.drawable.ic_audio);
                imageView.setBackgroundColor(Color.TRANSPARENT);
            }

        }

    }
}
