/*
 * Plays a local video attachment on a SurfaceView and shows a thumbnail with a play icon while the
 * video is paused. The surface callback registered in loadData builds and prepares a new
 * MediaPlayer each time the surface is created. A tap on the icon or the surface goes through
 * togglePlayback, which swaps the thumbnail for the surface and starts at savedPosition, or pauses
 * and swaps back. The paused, prepared and savedPosition fields carry state across pauses and
 * surface recreation, and onDestroy releases the player.
 */
package app.hilt.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;

import java.io.IOException;
import java.util.Timer;

import app.bridatro.VideoThumbnailLoader;

public class VideoViewerFragment extends InjectedFragment implements
        SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {


    private View videoRootView;
    private MediaAnswer mediaAnswer;
    private ImageView thumbnailView;
    private ImageView typeIcon;
    private VideoThumbnailLoader thumbnailLoader;
    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;

    /**
     * Playback offset in milliseconds to resume from. It is saved on pause, or when a new surface
     * replaces a player that is playing, and it is reset to 0 on completion.
     */
    private int savedPosition = 0;
    /**
     * Stays true until the user starts playback. surfaceCreated reads it to decide whether a
     * rebuilt player resumes on its own.
     */
    private boolean paused = true;
    /**
     * Gates every start and pause. While it is false, togglePlayback and pausePlayback show a
     * snackbar and do not touch the player.
     */
    private boolean prepared = false;
    private Timer timer = new Timer();


    public static VideoViewerFragment newInstance(MediaAnswer mediaAnswer) {
        VideoViewerFragment fragment = new VideoViewerFragment();
        Bundle args = new Bundle();
        args.putSerializable("mediaObject", mediaAnswer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void readArguments(Bundle args) {
        mediaAnswer = (MediaAnswer) args.getSerializable("mediaObject");
        System.out.println("media object:"+mediaAnswer.getLocalUri());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_viewer_attachment;
    }

    @Override
    protected void initListeners() {
        thumbnailLoader = new VideoThumbnailLoader();
        thumbnailView.setTag(mediaAnswer.getLocalUri());
        typeIcon.setImageResource(R.drawable.ic_video_play);
        this.thumbnailLoader.loadThumbnail(mediaAnswer.getLocalUri(), thumbnailView);
        surfaceHolder = surfaceView.getHolder();


    }

    @Override
    protected void loadData() {
        // Creating the player waits for surfaceCreated. surfaceHolder is fetched in initListeners,
        // so initListeners must already have run.
        surfaceHolder.addCallback(this);
        typeIcon.setOnClickListener(view -> {
            System.out.println("media object:"+mediaAnswer.getLocalUri());

            togglePlayback();
        });
        surfaceView.setOnClickListener(view -> {
            togglePlayback();

        });
    }

    @Override
    protected void initViews(View rootView) {
        videoRootView = rootView.findViewById(R.id.video_rootView);
        thumbnailView = rootView.findViewById(R.id.image_video_thumbnail);
        typeIcon = rootView.findViewById(R.id.image_attachment_type);
        surfaceView = rootView.findViewById(R.id.surface_view);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Only user drags seek, so progress values set from code do not feed back into seekTo.
        if (this.mediaPlayer != null && fromUser) this.mediaPlayer.seekTo(progress);
    }
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
    }
    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
    }

    /**
     * Resetting savedPosition to 0 makes the next toggle play from the start. The player has
     * stopped playing at this point, so the onPause path only sets paused.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        savedPosition = 0;
        onPause();
    }


    /**
     * Only a playing player has its position saved and its views swapped back. A prepared but idle
     * player just gets paused set to true, which makes the next toggle a start.
     */
    private void pausePlayback() {

        if (prepared) {
            if (mediaPlayer.isPlaying()) {
                surfaceView.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
                typeIcon.setVisibility(View.VISIBLE);
                savedPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();

            }
            paused = true;
        } else {
            showSnackbar(videoRootView, "Media Player is not prepared. try again", false);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    /**
     * The player is released and nulled so the null checks in surfaceCreated and onProgressChanged
     * see no player. Clearing prepared makes any later toggle get refused.
     */
    @Override
    public void onDestroy() {
        timer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        super.onDestroy();
    }

    private void resizeSurface() {
        float videoProportion = (float) mediaPlayer.getVideoWidth() / (float) mediaPlayer.getVideoHeight();
        int screenWidth = requireActivity().getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = requireActivity().getWindowManager().getDefaultDisplay().getHeight();
        float screenProportion = (float) screenWidth / (float) screenHeight;

        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        // This fits the video's aspect ratio to the display. For example, a 1920x1080 video gives
        // 1.777 and a 1080x2340 screen gives about 0.4615. The video is wider, so width is 1080
        // and height is 1080/1.777, which is 607 after truncation. A narrower video instead takes
        // the full screen height.
        if (videoProportion > screenProportion) {
            lp.width = screenWidth;
            lp.height = (int) ((float) screenWidth / videoProportion);
        } else {
            lp.width = (int) (videoProportion * (float) screenHeight);
            lp.height = screenHeight;
        }
        surfaceView.setLayoutParams(lp);

    }
    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
    }

    /**
     * A new player is built on every surface creation. If the old player is playing, its position
     * is saved first so playback can continue on the new one.
     */
    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) savedPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.release();
        }
        // This is cleared before the new player exists, so taps are refused until this player
        // reports that it is prepared.
        prepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDisplay(surfaceHolder);

        try {
            // A local path is used as the data source. An IOException is printed and reported, and
            // this player's onPrepared then never sets prepared.
            mediaPlayer.setDataSource(mediaAnswer.getLocalUri());
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            showSnackbar(videoRootView, "Video could not be loaded", false);
            return;
        }
        mediaPlayer.setOnCompletionListener(this);
        resizeSurface();
        // The new player resumes by itself only if the user had been playing. Otherwise it waits
        // for togglePlayback.
        if (!paused) {
            mediaPlayer.seekTo(savedPosition);
            mediaPlayer.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Whenever the fragment is visible as the hint changes, this pauses a playing video or
        // shows the not-prepared snackbar.
        if (isVisible()) {
        pausePlayback();
        }

    }

    /**
     * When paused, this starts playback from savedPosition and hides the thumbnail and icon. When
     * playing, it defers to pausePlayback, which shows them again.
     */
    private void  togglePlayback(){
        if (this.paused) {
            if (prepared) {
                surfaceView.setVisibility(View.VISIBLE);
                thumbnailView.setVisibility(View.GONE);
                typeIcon.setVisibility(View.GONE);
                mediaPlayer.seekTo(savedPosition);
                mediaPlayer.start();
                paused = false;
            } else {
                showSnackbar(videoRootView, "Media Player is not prepared. try again", false);
            }
        } else {
           pausePlayback();
        }
    }
}
