/*
 * Binds media attachments of chats, form answers, media records and news-feed posts to thumbnail,
 * player and progress views, and turns transfer progress into stored model state and
 * notifications. Each public bind method picks a state from the local URI, the progress and the
 * uploaded/downloaded flags: a finished transfer shows a thumbnail or player, a pending upload
 * goes to an upload binder, and a missing file goes to a download binder. The upload and download
 * binders wire the progress toggle to cancel or restart a job. Progress arrives through
 * updateDownloadProgress, updateUploadProgress and the two markFailed methods. Values at 0, at 100
 * or with a completed flag are applied at once by applyProgressUpdate, while in-between values
 * pass through a debounced subject. One shared instance comes from getInstance.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;
import com.callevik.android.Jobs.JobDownloadMedia;
import com.callevik.android.Jobs.JobUploadMedia;
import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.receivers.ReceiverStopMediaChatProgress;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.CircularProgress.ProgressToggleListener;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.widgets.GlideApp;

import app.form.FormFragment;
import app.util.Checks;
import app.events.FormAnswerHolder;
import de.hdodenhof.circleimageview.CircleImageView;
import logging.Logger;
import io.reactivex.subjects.PublishSubject;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import navigation.AppContainer;
import app.chat.draftdiff.DraftDiffUseCase;
import com.google.android.exoplayer2.SimpleExoPlayer;
import app.bridatro.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class MediaProgressManager {

    /**
     * Volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-built instance.
     */
    private static volatile MediaProgressManager instance = null;
    /**
     * Single thread on which the progress pipeline is subscribed; it is created once, in the
     * constructor.
     */
    private final Executor executor;
    /**
     * Carries pairs of the answer (first) and its owning model (second). Only updates that
     * isProgressFinished rejects are pushed here; completed ones bypass it.
     */
    private final PublishSubject<Pair<MediaAnswer, Object>> progressSubject;

    /**
     * Lets a caller supply the owning form answer. bindDownloadView prefers getAnswer over a
     * repository lookup. bindUploadView retries a form-answer upload only when hasAnswer is true
     * and getAnswer is non-null.
     */
    public interface AnswerSource {
        boolean hasAnswer();

        Object getAnswer();
    }

    /**
     * Last player built by setupPlayer. Every binding on this singleton writes to this one field,
     * so each call overwrites the previous reference.
     */
    SimpleExoPlayer player = null;

    private MediaProgressManager() {
        // Refuses to build a second object once the singleton is set. The call from getInstance
        // passes because instance is still null at that point.
        if (instance != null) {
            throw new RuntimeException(
                    "Use getInstance() method to get the single instance of this class.");
        }
        executor = Executors.newSingleThreadExecutor();
        progressSubject = PublishSubject.create();

        io.reactivex.disposables.CompositeDisposable disposable = new io.reactivex.disposables.CompositeDisposable();
        // debounce lets only the last pair of a burst through, 100 ms after it arrives. With
        // updates at 10, 20 and 30 percent sent 50 ms apart, only the 30 percent pair reaches the
        // filter. All transfers share this one subject, so overlapping bursts from two media also
        // yield only the latest pair.
        disposable.add(progressSubject
                .debounce(100, TimeUnit.MILLISECONDS)
                .filter(new io.reactivex.functions.Predicate<Pair<MediaAnswer, Object>>() {
                    @Override
                    public boolean test(Pair<MediaAnswer, Object> pair) {
                        Object answer = pair.second;
                        MediaAnswer mediaAnswer = pair.first;
                        // Drops a chat update when the stored answer already shows 0 or 100
                        // percent, so a late intermediate value does not overwrite a settled
                        // state. Updates from any non-chat source always pass.
                        return !isTransferSettled(mediaAnswer, answer);
                    }
                })

                .subscribeOn(io.reactivex.schedulers.Schedulers.from(executor))
                .subscribe(new io.reactivex.functions.Consumer<Pair<MediaAnswer, Object>>() {
                    @Override
                    public void accept(Pair<MediaAnswer, Object> pair) {
                        Object answer = pair.second;
                        MediaAnswer mediaAnswer = pair.first;
                        // The JSON round-trip of the answer, not the emitted object itself, is
                        // what applyProgressUpdate receives.
                        MediaAnswer mediaAnswer1 = FileUtils2.convertThroughJson(mediaAnswer, MediaAnswer.class);
                        applyProgressUpdate(mediaAnswer1, answer);
                    }
                }, e1 -> {
                    // Errors are only printed. In RxJava an error ends the subscription, so pairs
                    // pushed after that point are no longer handled.
                    logError(e1);
                }));
    }

    /**
     * Chooses the thumbnail by substring tests on the content type in a fixed order: Word,
     * PowerPoint, Excel, PDF, video, audio, image, then a generic icon. For example,
     * "application/vnd.ms-excel" gets the Excel icon, "video/mp4" from a ModelMedia gets a video
     * frame, and "text/plain" gets the file icon. The document, video and audio tests are
     * case-sensitive, while the image test lowercases the type first.
     */
    void showThumbnail(MediaAnswer answer, ImageView imageView, Object source) {
        // Without a content type, the view keeps whatever image it already had.
        if (Checks.isNull(answer.getContentType())) return;

        // The Office tests match both the legacy and the OpenXML types of each format before the
        // broader PDF and media tests are reached.
        if (answer.getContentType().contains("application/msword") || answer.getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {

            imageView.setImageResource(R.drawable.ic_word);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (answer.getContentType().contains("application/vnd.ms-powerpoint") || answer.getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(R.drawable.ic_ppt);
        } else if (answer.getContentType().contains("application/vnd.ms-excel") || answer.getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(R.drawable.ic_excel);
        } else if (answer.getContentType().contains("application/pdf")) {
            // The PDF icon is set first and stays when the source is not a ModelMedia, when there
            // is no local file, or when rendering throws.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(R.drawable.ic_pdf);
            if (source instanceof ModelMedia) {
                {
                    File file = null;
                    // With no local file, the method returns with the PDF icon already in place.
                    if (answer.getLocalUri() == null) return;
                    file = new File(answer.getLocalUri());
                    ParcelFileDescriptor fileDescriptor = null;

                    try {

                        // Only page 0 is rendered. PdfRenderer allows one open page at a time, so
                        // the page is closed before the renderer.
                        fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                        PdfRenderer pdfRenderer = new PdfRenderer(fileDescriptor);
                        PdfRenderer.Page currentPage = pdfRenderer.openPage(0);
                        // The renderer takes only ARGB_8888, 4 bytes per pixel, so a 612 x 792 page
                        // needs 612 * 792 * 4 = 1,938,816 bytes.
                        Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(), Bitmap.Config.ARGB_8888);
                        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        currentPage.close();
                        pdfRenderer.close();
                        imageView.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs whether rendering succeeded or failed, so the opened descriptor is
                        // released even after an exception.
                        closeQuietly(fileDescriptor);
                    }
                }

            }
        } else if (answer.getContentType().contains("video")) {
            // Only the four listed source types get a video frame; a video from any other source
            // leaves the view unchanged.
            if (source instanceof ModelChat) {
                // Both branches load the same frame, so a chat whose type lacks VIDEO still gets
                // one when the lowercased content type mentions video.
                if (((ModelChat) source).getType().contains("VIDEO")) {
                    MediaImageLoader.loadVideoThumbnail(answer, imageView);
                } else if (answer.getContentType().toLowerCase().contains("video")) {
                    MediaImageLoader.loadVideoThumbnail(answer, imageView);
                }
            } else if (source instanceof ModelMedia) {
                MediaImageLoader.loadVideoThumbnail(answer, imageView);
            } else if (source instanceof ModelFormAnswer) {
                if (answer.getContentType().toLowerCase().contains("video")) {
                    MediaImageLoader.loadVideoThumbnail(answer, imageView);
                }
            } else if (source instanceof SPNewsFeedModel) {
                if (answer.getContentType().toLowerCase().contains("video")) {
                    MediaImageLoader.loadVideoThumbnail(answer, imageView);
                }
            }
        } else if (answer.getContentType().contains("audio")) {
            // Audio has no frame to show, so a fixed play icon is used. Circular image views keep
            // their own scale type.
            imageView.setImageResource(R.drawable.play_audio_icon);
            if (imageView instanceof CircleImageView) {
                Log.d("", "");
            } else {

                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        } else if (answer.getContentType().toLowerCase().contains("image")) {
            // GIFs go through the thumbnail loader; all other images go through the full-image
            // loader.
            if (answer.getContentType().toLowerCase().contains("image/gif")) {
                MediaImageLoader.loadAnswerThumbnail(answer, imageView);
            } else {
                MediaImageLoader.loadAnswerImage(answer, imageView);
            }
        } else {
            // Any type not matched above, for example "text/plain", falls through to the generic
            // file icon.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(R.drawable.ic_file);
        }
    }

    /**
     * Document-only variant of showThumbnail, used by the preview and no-gallery binders. Image,
     * video and audio types all fall through to the generic file icon. A PDF with a local file is
     * rendered for every source type, not only for ModelMedia.
     */
    private void showDocumentThumbnail(MediaAnswer answer, ImageView imageView, Object source) {
        if (Checks.isNull(answer.getContentType())) return;

        if (answer.getContentType().contains("application/msword") || answer.getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {

            imageView.setImageResource(R.drawable.ic_word);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (answer.getContentType().contains("application/vnd.ms-powerpoint") || answer.getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(R.drawable.ic_ppt);
        } else if (answer.getContentType().contains("application/vnd.ms-excel") || answer.getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(R.drawable.ic_excel);
        } else if (answer.getContentType().contains("application/pdf")) {
            // A local PDF replaces the icon with its first page; without a file, the PDF icon is
            // shown instead.
            if (answer.getLocalUri() != null) {
                File file = new File(answer.getLocalUri());
                ParcelFileDescriptor fileDescriptor = null;

                try {

                    fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                    // Padding is cleared only once the file has opened, so a file that fails to
                    // open keeps the view's padding.
                    imageView.setPadding(0, 0, 0, 0);
                    PdfRenderer pdfRenderer = new PdfRenderer(fileDescriptor);
                    PdfRenderer.Page currentPage = pdfRenderer.openPage(0);
                    Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(), Bitmap.Config.ARGB_8888);
                    currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    currentPage.close();
                    pdfRenderer.close();
                    imageView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(fileDescriptor);
                }
            } else {
                imageView.setImageResource(R.drawable.ic_pdf);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        } else {
            // Media types end here too, unlike in showThumbnail.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(R.drawable.ic_file);
        }

    }

    /**
     * Builds a fresh player for audio or video answers and attaches it to the view. Any other
     * content type, or a null one, leaves the view as it is.
     */
    private void setupPlayer(MediaAnswer answer, PlayerView playerView, Object source) {
        if (Checks.isNull(answer.getContentType())) return;

        if (answer.getContentType().contains("video") || answer.getContentType().contains("audio")) {

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(1)
                    .setContentType(3)
                    .build();
            // Releases the player already attached to this view before building a new one, so a
            // rebound view holds at most one live player.
            if (playerView.getPlayer() != null) {
                playerView.getPlayer().release();
                playerView.setPlayer(null);
            }
            player = new SimpleExoPlayer.Builder(ApplicationFile.getInstance()).build();

            // The true argument lets the player manage audio focus itself.
            player.setAudioAttributes(audioAttributes, true);
            if (answer.getLocalUri() != null) {
                // Plays the local file through a progressive source built from the parsed local
                // URI. The user agent is derived from the app-name string.
                String userAgent = Util.getUserAgent(ApplicationFile.getInstance(), ApplicationFile.getInstance().getWrappedAppContext().getString(com.razorpay.R.string.app_name));
                ProgressiveMediaSource video = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(ApplicationFile.getInstance(), userAgent))
                        .createMediaSource(MediaItem.fromUri(Uri.parse(answer.getLocalUri())));
                player.prepare(video);
                playerView.setPlayer(player);
            } else {
                // With no local file yet, the new player is released at once and the controller
                // hidden, so the view is left without a player.
                player.release();
                playerView.hideController();
            }
        }
    }

    /**
     * Maps progress in percent to the view's 0..1 fraction, so 45 becomes 0.45f. Progress must be
     * non-null because it is unboxed here.
     */
    private void showDownloadProgress(MediaAnswer answer, DownloadProgressView drm) {
        setVisibilitySafe(drm, View.VISIBLE);
        drm.setProgress(answer.getProgress() / 100f);
        drm.setDownloading(true);
    }

    /**
     * Starts a background download for an attachment that has never been transferred, choosing
     * which model to hand to the job by the model's type.
     */
    public static void downloadMedia(Object model, MediaAnswer mediaAnswer) {

        // Acts only on an answer that is not downloaded, downloading, uploading or uploaded and
        // has no local file. Any other state, or a null model or answer, does nothing.
        if (Checks.isNotNull(model) && Checks.isNotNull(mediaAnswer) && Checks.not(mediaAnswer.getDownloaded()) && Checks.not(mediaAnswer.isDownloading()) && Checks.not(mediaAnswer.isUploading()) && Checks.not(mediaAnswer.getUploaded()) && Checks.isNull(mediaAnswer.getLocalUri())) {
            if (model instanceof ModelFormAnswer) {
                // The job gets the stored form answer found by this answer id, not the object that
                // was passed in.
                JobDownloadMedia.startMediaDownloadJob(AppContainer.componentHolder.getComponent().getFormAnswerRepository().findByAnswerId(((ModelFormAnswer) model).getAnswerId()), mediaAnswer);
            } else if (model instanceof ModelChat) {
                ModelChat modelChat = (ModelChat) model;
                // Attaches the stored form answer found by chat id when one exists; otherwise the
                // chat goes to the job as it is.
                ModelFormAnswer answer = AppContainer.componentHolder.getComponent().getFormAnswerRepository().findByAnswerId(modelChat.getChatId());
                if (answer != null) {
                    modelChat.setModelFormAnswer(answer);
                    JobDownloadMedia.startMediaDownloadJob(modelChat, mediaAnswer);
                } else {
                    JobDownloadMedia.startMediaDownloadJob(model, mediaAnswer);
                }

            } else if (model instanceof ModelMedia) {
                ModelMedia modelMedia = (ModelMedia) model;
                if (modelMedia.getMediaInfo() != null) {
                    // Media whose info map has externalMedia set to true is skipped. A missing
                    // key, false, or no info map at all starts the download.
                    Boolean externalMedia = (Boolean) modelMedia.getMediaInfo().get("externalMedia");
                    if (externalMedia == null || !externalMedia) {
                        JobDownloadMedia.startMediaDownloadJob(model, mediaAnswer);
                    }
                } else {
                    JobDownloadMedia.startMediaDownloadJob(model, mediaAnswer);
                }
            } else {
                // Any other model type goes to the job unchanged.
                JobDownloadMedia.startMediaDownloadJob(model, mediaAnswer);
            }

        }
    }

    /**
     * Only chat sources are checked. The answer's field key selects the stored value inside the
     * form answer found by chat id; that value may be a MediaAnswer or a map, which is converted
     * with the app's ObjectMapper. Settled means stored progress of exactly 0 or 100. Any other
     * source, a missing record, an unexpected value type or an exception yields false, which lets
     * the pair through the filter.
     */
    private boolean isTransferSettled(MediaAnswer answer, Object source) {
        if (answer == null || source == null) return false;
        try {
            if (source instanceof ModelChat) {
                String key = answer.getFormAnswerFieldKeyName();
                ModelFormAnswer modelFormAnswer = AppContainer.componentHolder.getComponent().getFormAnswerRepository().findByAnswerId(((ModelChat) source).getChatId());
                if (modelFormAnswer == null) return false;
                MediaAnswer mediaAnswer;
                Object o = FormFragment.getAnswerValue(key, (HashMap) modelFormAnswer.getAnswer());
                if (o instanceof MediaAnswer) {
                    mediaAnswer = ((MediaAnswer) o);
                } else if (o instanceof HashMap) {
                    mediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(o, MediaAnswer.class);
                } else return false;
                if (mediaAnswer == null) return false;
                // A null stored progress throws on unboxing, and the catch below turns that into
                // false.
                return (mediaAnswer.getProgress() == 0 || mediaAnswer.getProgress() == 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }


    /**
     * Double-checked locking: the unlocked read skips the monitor once the instance exists. The
     * second check inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static MediaProgressManager getInstance() {
        if (instance == null) {
            synchronized (MediaProgressManager.class) {
                if (instance == null) {
                    instance = new MediaProgressManager();
                }
            }
        }
        return instance;
    }

    // --- Bind Methods ---
    private void bindDownloadView(Object answer, MediaAnswer mediaAnswer, DownloadProgressView drm, ImageView iv_file, AnswerSource answerSource) {
        // Binds an answer that has no local file. All three branches make the progress view
        // visible; only an active download also fills in the progress.
        if (mediaAnswer.isDownloading()) {
            showDownloadProgress(mediaAnswer, drm);
        } else if (mediaAnswer.getQueued()) {
            setVisibilitySafe(drm, View.VISIBLE);
        } else {
            setVisibilitySafe(drm, View.VISIBLE);
        }
        // The thumbnail is drawn before the gray tint at the end is applied on top of it.
        showThumbnail(mediaAnswer, iv_file, answer);
        // The toggle acts as a cancel/restart switch. Switched off, it stops the transfer for this
        // local media id and stores the cleared flags on the owning model; switched on, it
        // restarts the download job.
        drm.setProgressListener(new ProgressToggleListener() {
            @Override
            public void onToggled(boolean isChecked) {
                if (Checks.not(isChecked)) {
                    // Without a local media id, the cancel does nothing at all, not even clearing
                    // the flags.
                    if (mediaAnswer.getLocalMediaId() == null) return;
                    ReceiverStopMediaChatProgress.stopMediaProgress(UiUtils.unwrapContext(drm.getContext()), mediaAnswer.getLocalMediaId());
                    setVisibilitySafe(drm, View.VISIBLE);
                    // isChecked is false here, so both flags are cleared and the answer reads as
                    // neither downloading nor downloaded.
                    mediaAnswer.setDownloading(isChecked);
                    mediaAnswer.setDownloaded(isChecked);
                    NotificationHelper.cancelNotificationByKey(mediaAnswer.getLocalMediaId());
                    // Stores the cleared flags through the same per-type paths that
                    // applyProgressUpdate uses; chat sources are not saved in this branch.
                    if (answer instanceof ModelFormAnswer) {
                        ModelFormAnswer.updateFormAnswerField(((ModelFormAnswer) answer), mediaAnswer, mediaAnswer.getFormAnswerFieldKeyName());
                    } else if (answer instanceof ModelMedia) {
                        ((ModelMedia) answer).setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(mediaAnswer, HashMap.class));
                        ((ModelMedia) answer).createOrUpdate();
                    } else if (answer instanceof SPNewsFeedModel) {
                        ((SPNewsFeedModel) answer).setMediaInfo(mediaAnswer);
                        SPNewsFeedModel.upsertPost(((SPNewsFeedModel) answer));
                    }

                    return;
                }
                setVisibilitySafe(drm, View.VISIBLE);
                if (answer instanceof ModelFormAnswer) {
                    // Prefers the caller's form answer when answerSource supplies one; otherwise
                    // reloads the stored one by answer id.
                    JobDownloadMedia.startMediaDownloadJob(answerSource != null && answerSource.getAnswer() != null ? ((ModelFormAnswer) answerSource.getAnswer()) : AppContainer.componentHolder.getComponent().getFormAnswerRepository().findByAnswerId(((ModelFormAnswer) answer).getAnswerId()), mediaAnswer);
                } else if (answer instanceof ModelChat) {
                    ModelChat modelChat = (ModelChat) answer;
                    // The stored form answer is attached to the chat when found; without one, the
                    // bare chat is passed to the job.
                    ModelFormAnswer modelFormAnswer = AppContainer.componentHolder.getComponent().getFormAnswerRepository().findByAnswerId(modelChat.getChatId());
                    if (modelFormAnswer != null) {
                        modelChat.setModelFormAnswer(modelFormAnswer);
                        JobDownloadMedia.startMediaDownloadJob(modelChat, mediaAnswer);
                    } else {
                        JobDownloadMedia.startMediaDownloadJob(answer, mediaAnswer);
                    }
                } else {
                    JobDownloadMedia.startMediaDownloadJob(answer, mediaAnswer);
                }
            }
        });
        // Removes any click listener from an earlier binding and darkens the thumbnail. A multiply
        // with gray 123 scales each channel to 123/255, so white 255 becomes 123.
        iv_file.setOnClickListener(null);
        iv_file.setColorFilter(Color.rgb(123, 123, 123), android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Preview variant of bindDownloadView: it shows a document thumbnail and takes no
     * AnswerSource. On cancel it neither checks for a local media id nor cancels the notification.
     * The click listener and tint are left untouched.
     */
    private void bindImageDownloadView(Object answer, MediaAnswer mediaAnswer, DownloadProgressView drm, ImageView iv_file) {
        if (mediaAnswer.isDownloading()) {
            showDownloadProgress(mediaAnswer, drm);
        } else if (mediaAnswer.getQueued()) {
            setVisibilitySafe(drm, View.VISIBLE);
        } else {
            setVisibilitySafe(drm, View.VISIBLE);
        }
        showDocumentThumbnail(mediaAnswer, iv_file, answer);
        drm.setProgressListener(new ProgressToggleListener() {
            @Override
            public void onToggled(boolean isChecked) {
                if (Checks.not(isChecked)) {
                    ReceiverStopMediaChatProgress.stopMediaProgress(drm.getContext(), mediaAnswer.getLocalMediaId());
                    setVisibilitySafe(drm, View.VISIBLE);
                    mediaAnswer.setDownloading(isChecked);
                    mediaAnswer.setDownloaded(isChecked);
                    if (answer instanceof ModelFormAnswer) {
                        ModelFormAnswer.updateFormAnswerField(((ModelFormAnswer) answer), mediaAnswer, mediaAnswer.getFormAnswerFieldKeyName());
                    } else if (answer instanceof ModelMedia) {
                        ((ModelMedia) answer).setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(mediaAnswer, HashMap.class));
                        ((ModelMedia) answer).createOrUpdate();
                    } else if (answer instanceof SPNewsFeedModel) {
                        ((SPNewsFeedModel) answer).setMediaInfo(mediaAnswer);
                        SPNewsFeedModel.upsertPost(((SPNewsFeedModel) answer));
                    }
                    return;
                }
                setVisibilitySafe(drm, View.VISIBLE);
                if (answer instanceof ModelFormAnswer) {
                    // Always reloads the stored form answer by answer id before restarting the
                    // download.
                    JobDownloadMedia.startMediaDownloadJob(AppContainer.componentHolder.getComponent().getFormAnswerRepository().findByAnswerId(((ModelFormAnswer) answer).getAnswerId()), mediaAnswer);
                } else if (answer instanceof ModelChat) {
                    ModelChat modelChat = (ModelChat) answer;
                    ModelFormAnswer modelFormAnswer = AppContainer.componentHolder.getComponent().getFormAnswerRepository().findByAnswerId(modelChat.getChatId());
                    if (modelFormAnswer != null) {
                        modelChat.setModelFormAnswer(modelFormAnswer);
                        JobDownloadMedia.startMediaDownloadJob(modelChat, mediaAnswer);
                    } else {
                        JobDownloadMedia.startMediaDownloadJob(answer, mediaAnswer);
                    }
                } else {
                    JobDownloadMedia.startMediaDownloadJob(answer, mediaAnswer);
                }
            }
        });
    }

    /**
     * Player variant of bindDownloadView. bindPlayerMedia calls it only when there is no local
     * file, so setupPlayer releases its new player and hides the controller, leaving the progress
     * view as the only control.
     */
    private void bindPlayerDownloadView(Object answer, MediaAnswer mediaAnswer, DownloadProgressView drm, PlayerView av_media) {
        if (mediaAnswer.isDownloading()) {
            showDownloadProgress(mediaAnswer, drm);
        } else if (mediaAnswer.getQueued()) {
            setVisibilitySafe(drm, View.VISIBLE);
        } else {
            setVisibilitySafe(drm, View.VISIBLE);
        }
        setupPlayer(mediaAnswer, av_media, answer);
        drm.setProgressListener(new ProgressToggleListener() {
            @Override
            public void onToggled(boolean isChecked) {
                if (Checks.not(isChecked)) {

                    ReceiverStopMediaChatProgress.stopMediaProgress(drm.getContext(), mediaAnswer.getLocalMediaId());
                    setVisibilitySafe(drm, View.VISIBLE);
                    mediaAnswer.setDownloading(isChecked);
                    mediaAnswer.setDownloaded(isChecked);
                    // This variant also cancels the notification keyed by the local media id, as
                    // bindDownloadView does.
                    NotificationHelper.cancelNotificationByKey(mediaAnswer.getLocalMediaId());
                    if (answer instanceof ModelFormAnswer) {
                        ModelFormAnswer.updateFormAnswerField(((ModelFormAnswer) answer), mediaAnswer, mediaAnswer.getFormAnswerFieldKeyName());
                    } else if (answer instanceof ModelMedia) {
                        ((ModelMedia) answer).setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(mediaAnswer, HashMap.class));
                        ((ModelMedia) answer).createOrUpdate();
                    } else if (answer instanceof SPNewsFeedModel) {
                        ((SPNewsFeedModel) answer).setMediaInfo(mediaAnswer);
                        SPNewsFeedModel.upsertPost(((SPNewsFeedModel) answer));
                    }

                    return;
                }
                setVisibilitySafe(drm, View.VISIBLE);
                if (answer instanceof ModelFormAnswer) {
                    JobDownloadMedia.startMediaDownloadJob(AppContainer.componentHolder.getComponent().getFormAnswerRepository().findByAnswerId(((ModelFormAnswer) answer).getAnswerId()), mediaAnswer);
                } else if (answer instanceof ModelChat) {
                    ModelChat modelChat = (ModelChat) answer;
                    ModelFormAnswer modelFormAnswer = AppContainer.componentHolder.getComponent().getFormAnswerRepository().findByAnswerId(modelChat.getChatId());
                    if (modelFormAnswer != null) {
                        modelChat.setModelFormAnswer(modelFormAnswer);
                        JobDownloadMedia.startMediaDownloadJob(modelChat, mediaAnswer);
                    } else {
                        JobDownloadMedia.startMediaDownloadJob(answer, mediaAnswer);
                    }
                } else {
                    JobDownloadMedia.startMediaDownloadJob(answer, mediaAnswer);
                }
            }
        });
    }

    /**
     * Binds an answer that has a local file but is not at 100 percent and is not marked uploaded
     * or downloaded. That covers an upload that is running, queued or stopped. The tint marks
     * active or queued uploads, the toggle stops or retries the upload, and a tap opens the file
     * or the gallery.
     */
    private void bindUploadView(Context context, Object answer, MediaAnswer mediaAnswer, DownloadProgressView drm, ImageView iv_file, UUID media, UUID question, ArrayList mediaIds, UUID group, AnswerSource answerSource) {
        // Clears any tint from an earlier binding first, so the else branch below shows the image
        // in its own colors.
        iv_file.setColorFilter(null);

        if (mediaAnswer.isUploading()) {

            Log.e("isuploading ", "" + mediaAnswer.isUploading());

            // An active upload fills in the progress and grays the image; a queued one shows the
            // empty progress view, also grayed.
            showDownloadProgress(mediaAnswer, drm);
            iv_file.setColorFilter(Color.rgb(123, 123, 123), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (mediaAnswer.getQueued()) {
            setVisibilitySafe(drm, View.VISIBLE);
            iv_file.setColorFilter(Color.rgb(123, 123, 123), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else {
            setVisibilitySafe(drm, View.VISIBLE);
            iv_file.setColorFilter(null);

        }
        showThumbnail(mediaAnswer, iv_file, answer);
        drm.setProgressListener(new ProgressToggleListener() {
            @Override
            public void onToggled(boolean isChecked) {
                if (Checks.not(isChecked)) {
                    ReceiverStopMediaChatProgress.stopMediaProgress(drm.getContext(), mediaAnswer.getLocalMediaId());

                    setVisibilitySafe(drm, View.VISIBLE);
                    // The cancel path flips the arrow and turns off the downloading look before
                    // the upload flags are cleared.
                    drm.flipArrow();
                    drm.setDownloading(Boolean.FALSE);
                    mediaAnswer.setUploading(isChecked);
                    mediaAnswer.setUploaded(isChecked);
                    NotificationHelper.cancelNotificationByKey(mediaAnswer.getLocalMediaId());
                    // A chat is marked SUBMISSION_FAILED with the upload_failed text only in
                    // memory; nothing in this branch saves it.
                    if (answer instanceof ModelChat) {
                        ((ModelChat) answer).setStatus("SUBMISSION_FAILED");
                        ((ModelChat) answer).setFormSubmissionErrorMessage(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.upload_failed));
                    } else if (answer instanceof ModelFormAnswer) {
                        ModelFormAnswer.updateFormAnswerField(((ModelFormAnswer) answer), mediaAnswer, mediaAnswer.getFormAnswerFieldKeyName());
                    } else if (answer instanceof ModelMedia) {
                        ((ModelMedia) answer).setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(mediaAnswer, HashMap.class));
                        ((ModelMedia) answer).createOrUpdate();
                    } else if (answer instanceof SPNewsFeedModel) {
                        ((SPNewsFeedModel) answer).setMediaInfo(mediaAnswer);
                        SPNewsFeedModel.upsertPost(((SPNewsFeedModel) answer));
                    }
                    return;
                }

                // The retry path is chosen by comparing parentClassForMedia, ignoring case, with
                // the full class names. A name that matches none of them does nothing.
                if (Checks.stringsEqualIgnoreCase(mediaAnswer.getParentClassForMedia(), ModelChat.class.getName())) {
                    showDownloadProgress(mediaAnswer, drm);
                    // parentId must be a UUID string, since UUID.fromString throws on anything
                    // else. The chat is reloaded from the DAO and resent only if it is found.
                    ModelChat modelChat = AppContainer.componentHolder.getComponent().getChatDao().findByChatId(UUID.fromString(mediaAnswer.getParentId()));
                    if (modelChat != null) {
                        ChatUtilities.sendChat(modelChat, true);
                    }
                } else if (Checks.stringsEqualIgnoreCase(mediaAnswer.getParentClassForMedia(), ModelMedia.class.getName())) {
                    showDownloadProgress(mediaAnswer, drm);
                    // A media record is retried by starting a new upload job for the bound source.
                    JobUploadMedia.startMediaUploadJob(answer, mediaAnswer);
                } else if (Checks.stringsEqualIgnoreCase(mediaAnswer.getParentClassForMedia(), ModelFormAnswer.class.getName())) {
                    // A form-answer upload is retried only when the caller supplied an
                    // AnswerSource holding an answer. bindMediaView and bindMediaWithFullscreen
                    // pass null, so from those bindings this toggle does nothing for form answers.
                    if (answerSource != null && answerSource.getAnswer() != null && answerSource.hasAnswer()) {
                        retryUpload(mediaAnswer, drm, answerSource.getAnswer());
                    }
                }
            }
        });
        iv_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With all four gallery arguments null, the file is opened directly; if any one is
                // set, the gallery opens. context must be an Activity for that cast.
                if (media == null && question == null && mediaIds == null && group == null) {
                    FileUtilities.openAnswerFile(ApplicationFile.getInstance().getApplicationContext(), mediaAnswer);
                } else {
                    GalleryInFullScreenActivity.launchActivityWithTransition(mediaAnswer, media, question, mediaIds, group, iv_file, ((Activity) context));
                }


            }
        });
    }

    /**
     * Preview variant of bindUploadView. It shows a document thumbnail and sets no tint, no tap
     * action and no retry for form-answer uploads. Unlike bindUploadView, it hides the progress
     * view when the upload is neither running nor queued.
     */
    private void bindUploadNoGallery(Object answer, MediaAnswer mediaAnswer, DownloadProgressView drm, ImageView iv_file) {
        if (mediaAnswer.isUploading()) {
            Log.e("isuploading ", "" + mediaAnswer.isUploading());
            showDownloadProgress(mediaAnswer, drm);
        } else if (mediaAnswer.getQueued()) {
            setVisibilitySafe(drm, View.VISIBLE);
        } else {
            setVisibilitySafe(drm, View.GONE);
        }
        showDocumentThumbnail(mediaAnswer, iv_file, answer);
        drm.setProgressListener(new ProgressToggleListener() {
            @Override
            public void onToggled(boolean isChecked) {
                if (Checks.not(isChecked)) {
                    ReceiverStopMediaChatProgress.stopMediaProgress(drm.getContext(), mediaAnswer.getLocalMediaId());

                    setVisibilitySafe(drm, View.VISIBLE);
                    drm.flipArrow();
                    drm.setDownloading(Boolean.FALSE);
                    mediaAnswer.setUploading(isChecked);
                    mediaAnswer.setUploaded(isChecked);
                    NotificationHelper.cancelNotificationByKey(mediaAnswer.getLocalMediaId());
                    if (answer instanceof ModelChat) {
                        ((ModelChat) answer).setStatus("SUBMISSION_FAILED");
                        ((ModelChat) answer).setFormSubmissionErrorMessage(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.upload_failed));
                    } else if (answer instanceof ModelFormAnswer) {
                        ModelFormAnswer.updateFormAnswerField(((ModelFormAnswer) answer), mediaAnswer, mediaAnswer.getFormAnswerFieldKeyName());
                    } else if (answer instanceof ModelMedia) {
                        ((ModelMedia) answer).setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(mediaAnswer, HashMap.class));
                        ((ModelMedia) answer).createOrUpdate();
                    } else if (answer instanceof SPNewsFeedModel) {
                        ((SPNewsFeedModel) answer).setMediaInfo(mediaAnswer);
                        SPNewsFeedModel.upsertPost(((SPNewsFeedModel) answer));
                    }
                    return;
                }

                // Only chat and media parents are retried here; a form-answer parent leaves the
                // toggle without effect.
                if (Checks.stringsEqualIgnoreCase(mediaAnswer.getParentClassForMedia(), ModelChat.class.getName())) {
                    showDownloadProgress(mediaAnswer, drm);
                    ModelChat modelChat = AppContainer.componentHolder.getComponent().getChatDao().findByChatId(UUID.fromString(mediaAnswer.getParentId()));
                    ChatUtilities.sendChat(modelChat, true);
                } else if (Checks.stringsEqualIgnoreCase(mediaAnswer.getParentClassForMedia(), ModelMedia.class.getName())) {
                    showDownloadProgress(mediaAnswer, drm);
                    JobUploadMedia.startMediaUploadJob(answer, mediaAnswer);
                }
            }
        });
    }

    /**
     * Player variant of bindUploadView. It hides the progress view when the upload is idle. A tap
     * on the player opens the file directly only when media, mediaIds and group are all null;
     * question is not part of that test.
     */
    private void bindPlayerUploadView(Context context, Object answer, MediaAnswer mediaAnswer, DownloadProgressView drm, PlayerView av_media, UUID media, UUID question, ArrayList mediaIds, UUID group) {
        if (mediaAnswer.isUploading()) {

            Log.e("isuploading ", "" + mediaAnswer.isUploading());

            showDownloadProgress(mediaAnswer, drm);
        } else if (mediaAnswer.getQueued()) {
            setVisibilitySafe(drm, View.VISIBLE);
        } else {
            setVisibilitySafe(drm, View.GONE);
        }
        setupPlayer(mediaAnswer, av_media, answer);
        drm.setProgressListener(new ProgressToggleListener() {
            @Override
            public void onToggled(boolean isChecked) {
                if (Checks.not(isChecked)) {
                    ReceiverStopMediaChatProgress.stopMediaProgress(drm.getContext(), mediaAnswer.getLocalMediaId());

                    setVisibilitySafe(drm, View.VISIBLE);
                    drm.flipArrow();
                    drm.setDownloading(Boolean.FALSE);
                    mediaAnswer.setUploading(isChecked);
                    mediaAnswer.setUploaded(isChecked);
                    NotificationHelper.cancelNotificationByKey(mediaAnswer.getLocalMediaId());
                    if (answer instanceof ModelChat) {
                        ((ModelChat) answer).setStatus("SUBMISSION_FAILED");
                        ((ModelChat) answer).setFormSubmissionErrorMessage(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.upload_failed));
                    } else if (answer instanceof ModelFormAnswer) {
                        ModelFormAnswer.updateFormAnswerField(((ModelFormAnswer) answer), mediaAnswer, mediaAnswer.getFormAnswerFieldKeyName());
                    } else if (answer instanceof ModelMedia) {
                        ((ModelMedia) answer).setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(mediaAnswer, HashMap.class));
                        ((ModelMedia) answer).createOrUpdate();
                    } else if (answer instanceof SPNewsFeedModel) {
                        ((SPNewsFeedModel) answer).setMediaInfo(mediaAnswer);
                        SPNewsFeedModel.upsertPost(((SPNewsFeedModel) answer));
                    }
                    return;
                }
                if (Checks.stringsEqualIgnoreCase(mediaAnswer.getParentClassForMedia(), ModelChat.class.getName())) {
                    showDownloadProgress(mediaAnswer, drm);
                    ModelChat modelChat = AppContainer.componentHolder.getComponent().getChatDao().findByChatId(UUID.fromString(mediaAnswer.getParentId()));
                    ChatUtilities.sendChat(modelChat, true);
                } else if (Checks.stringsEqualIgnoreCase(mediaAnswer.getParentClassForMedia(), ModelMedia.class.getName())) {
                    showDownloadProgress(mediaAnswer, drm);
                    JobUploadMedia.startMediaUploadJob(answer, mediaAnswer);
                }
            }
        });
        av_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (media == null && mediaIds == null && group == null) {
                    FileUtilities.openAnswerFile(ApplicationFile.getInstance().getApplicationContext(), mediaAnswer);
                } else {
                    GalleryInFullScreenActivity.launchActivityWithTransition(mediaAnswer, media, question, mediaIds, group, av_media, ((Activity) context));
                }

            }
        });
    }

    // --- Progress Update Logic ---
    private void applyProgressUpdate(MediaAnswer answer, Object source) {

        // Writes a progress state into the owning model and updates notifications. The
        // notification id is a SHA-256 hash of the local media id reduced to an int, so every
        // update of one transfer targets the same notification id.
        int notificationId = AppUtils.sha256Hash(answer.getLocalMediaId()).intValue();
        // Completion, meaning progress 100 or an uploaded or downloaded flag, closes that
        // notification. Progress must be non-null for this comparison.
        if (answer.getProgress() == 100 || answer.getUploaded() || answer.getDownloaded()) {
            Log.e("closing notification", "closing notification");
            NotificationHelper.cancelNotification(notificationId);
        }

        if (source instanceof ModelChat) {
            ModelChat modelChat = (ModelChat) source;
            // When the chat has an action with a stored version model, a copy of the version's
            // answer is updated at the media field and posted as a FormAnswerHolder on the
            // EventBus, and then the chat is saved.
            if (modelChat.getAction() != null && modelChat.fetchVersionIdAndAnswerModelForVersionId("", modelChat.getAction()) != null) {
                VersionIdAndAnswerModel answerModel = modelChat.fetchVersionIdAndAnswerModelForVersionId("", modelChat.getAction());
                if (Checks.isNotNull(answerModel)) {
                    HashMap oldAnswer = answerModel.getAnswer();
                    ModelFormAnswer modelFormAnswer = AppContainer.componentHolder.getComponent().getFormAnswerRepository().findByAnswerId(modelChat.getChatId());
                    if (Checks.isNotNull(oldAnswer) && Checks.isNotNull(modelFormAnswer)) {
                        // The LinkedHashMap copy keeps the iteration order of the old answer, and
                        // the update below works on that copy.
                        ModelFormAnswer newFormAnswer = new ModelFormAnswer(new LinkedHashMap(oldAnswer), modelFormAnswer.getFormId(), modelChat.getGroupId());
                        ModelFormAnswer.updateFormAnswerByCompositeKey(newFormAnswer.getAnswer(), answer, answer.getFormAnswerFieldKeyName());
                        FormAnswerHolder formAnswerHolder = new FormAnswerHolder(newFormAnswer, answer, answer.getFormAnswerFieldKeyName());
                        formAnswerHolder.setAction(modelChat.getAction());
                        de.greenrobot.event.EventBus.getDefault().post(formAnswerHolder);
                        // The version model is given back its original map, not the updated copy.
                        answerModel.setAnswer(oldAnswer);
                        AppContainer.componentHolder.getComponent().getChatDao().saveChat(modelChat, true);
                    }
                }

            } else {

                // Without an action or version model, the chat is updated directly from the media
                // answer and its attached form answer.
                ModelChat.updateModelChatForMediaAnswer(answer, modelChat, modelChat.getModelFormAnswer());
            }


            try {
                // Once the media has both a local file string and a remote url, the chat's answer
                // is saved as a version and DraftDiffUseCase runs with a fresh single-permit
                // Semaphore. Any failure is printed, and the rest of the update still runs.
                if (Checks.isNotEmpty(answer.getLocalUriString()) && Checks.isNotNull(answer.getUrl())) {
                    AppContainer.componentHolder.getComponent().getFormAnswerVersionRepository().saveVersion(modelChat.getAction(), modelChat, modelChat.getModelFormAnswer());
                    DraftDiffUseCase differenceMap = new DraftDiffUseCase();
                    differenceMap.execute(modelChat, modelChat.getAction(), new Semaphore(1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (source instanceof ModelFormAnswer) {
            Log.d("mediadownloadupdateObj", answer.getFormAnswerFieldKeyName());
            // Form answers, media records and news-feed posts each store the answer through their
            // own persistence call.
            ModelFormAnswer.updateFormAnswerField(((ModelFormAnswer) source), answer, answer.getFormAnswerFieldKeyName());

        } else if (source instanceof ModelMedia) {
            ((ModelMedia) source).setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(answer, HashMap.class));
            ((ModelMedia) source).createOrUpdate();
        } else if (source instanceof SPNewsFeedModel) {
            SPNewsFeedModel newsFeedModel = ((SPNewsFeedModel) source);
            newsFeedModel.setMediaInfo(answer);
            SPNewsFeedModel.upsertPost(newsFeedModel);
        }

        // Only uploads get a progress notification. The text depends on the content type, checked
        // in the order image, video, audio, application: "application/pdf" gets uploading_document
        // and "text/plain" gets uploading_media.
        if (answer.isUploading()) {
            if (answer.getContentType().toLowerCase().contains("image"))
                NotificationHelper.showDownloadProgress(null, "Upload Download",
                        ApplicationFile.getInstance().getApplicationContext().getString(R.string.uploading_image), "",
                        notificationId, answer.getProgress(),
                        android.R.drawable.stat_sys_upload);

            else if (answer.getContentType().toLowerCase().contains("video"))
                NotificationHelper.showDownloadProgress(null, "Upload Download",
                        ApplicationFile.getInstance().getApplicationContext().getString(R.string.uploading_video), "",
                        notificationId, answer.getProgress(),
                        android.R.drawable.stat_sys_upload);
            else if (answer.getContentType().toLowerCase().contains("audio"))
                NotificationHelper.showDownloadProgress(null, "Upload Download",
                        ApplicationFile.getInstance().getApplicationContext().getString(R.string.uploading_audio), "",
                        notificationId, answer.getProgress(),
                        android.R.drawable.stat_sys_upload);
            else if (answer.getContentType().toLowerCase().contains("application"))
                NotificationHelper.showDownloadProgress(null, "Upload Download",
                        ApplicationFile.getInstance().getApplicationContext().getString(R.string.uploading_document), "",
                        notificationId, answer.getProgress(),
                        android.R.drawable.stat_sys_upload);
            else
                NotificationHelper.showDownloadProgress(null, "Upload Download",
                        ApplicationFile.getInstance().getApplicationContext().getString(R.string.uploading_media), "",
                        notificationId, answer.getProgress(),
                        android.R.drawable.stat_sys_upload);
            Log.e("showProgress", "" + answer.getProgress());
        } else if (answer.isDownloading()) {
            // Downloads only log their progress here.
            Log.e("showProgress", "" + answer.getProgress());

        } else if (answer.getUploaded()) {
            Log.e("JobUploadMedia", "Upload complete");
            // Handle uploaded media
            if (source instanceof ModelChat) {
                ModelChat modelChat = (ModelChat) source;
                if (!ModelChat.isInSentState(modelChat) && !ModelChat.isInSubmissionFailedState(modelChat))
                    ChatUtilities.enqueueChat(modelChat, true, answer.getDomain());
            }
        } else {
            // In any other state, a fully received IMAGE chat that came from a notification and is
            // not external media now raises the message notification. The group path is used when
            // the chat has a group id, and the contact path otherwise.
            if (Checks.isNotNull(answer) && Checks.isNotNull(answer.getProgress()) &&
                    source instanceof ModelChat && Checks.isTrue(answer.isFromNotification())
                    && Checks.not(answer.isExternalMedia())) {
                ModelChat modelChat = (ModelChat) source;
                if (Checks.stringsEqualIgnoreCase(modelChat.getType(), "IMAGE") && answer.getProgress() == 100 && source instanceof ModelChat) {
                    // The message counts as incoming unless its sender id equals the logged-in
                    // user id; a null sender also counts as incoming.
                    boolean isIncoming = !(modelChat.getFromUserId() != null && modelChat.getFromUserId().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId()));
                    if (Checks.isNotNull(modelChat.getGroupId())) {
                        NotificationHelper.handleGroupChatMessage(null, modelChat, isIncoming);
                        // The group's last message is updated only if the group is still in the
                        // repository.
                        ModelGroup group = AppContainer.componentHolder.getComponent().getGroupRepository().findGroup(modelChat.getGroupId());
                        if (Checks.isNotNull(group))
                            ChatUtilities.updateGroupLastMessage(modelChat, group);
                    } else {
                        try {
                            // keeps the SQLException handler reachable
                            if (false) {
                                throw (SQLException) null;
                            }
                            NotificationHelper.handleContactMessage(null, modelChat, isIncoming);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the full image for image types only; other types leave the view unchanged.
     */
    private void loadImagePreview(MediaAnswer answer, ImageView imageView) {
        if (Checks.isNull(answer.getContentType())) return;
        // Check if the content type is image
        if (answer.getContentType().toLowerCase().contains("image")) {
            // Load the local file, through a content URI when the file exists
            if (Checks.isNotNull(answer.getLocalUri())) {
                String localUri = answer.getLocalUri();
                File file = new File(localUri);
                String tempUri = null;
                // An existing file is served through a FileProvider content URI. A missing file's
                // path is passed to Glide as a plain string.
                if (file.exists()) {
                    // Get the content URI using FileProvider
                    Uri contentUri = FileProvider.getUriForFile(ApplicationFile.getInstance().getApplicationContext(),
                            "com.callevik.android.provider",
                            file);
                    tempUri = contentUri.toString();
                } else tempUri = localUri;
                GlideApp.with(imageView.getContext()).
                        load(tempUri)
                        .into(imageView);
            } else {
                // No local file yet, load the thumbnail instead
                MediaImageLoader.loadAnswerThumbnail(answer, imageView);
            }
        }
    }

    /**
     * Changes the view's visibility only when it differs from the current one.
     */
    public void setVisibilitySafe(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Decides which updates skip the debounce. Progress 0 counts as finished just like 100, so a
     * first 0 percent report is applied at once. For example, 37 with neither flag set goes
     * through the subject, while 100 goes straight to applyProgressUpdate.
     */
    private boolean isProgressFinished(MediaAnswer answer) {
        return answer.getProgress() == 0
                || answer.getProgress() == 100
                || answer.getUploaded()
                || answer.getDownloaded();
    }

    /**
     * Records download progress on the answer and its model, then applies it immediately or
     * through the debounced subject.
     */
    public void updateDownloadProgress(MediaAnswer mediaAnswer, Object source, int progress) {
        mediaAnswer.setProgress(progress);

        // At 100 the answer becomes downloaded and a media record becomes SENT. A chat is marked
        // SENT and announces the download unless notification sound is muted or do-not-disturb is
        // on.
        if (progress == 100) {
            mediaAnswer.setDownloaded(Boolean.TRUE);
            mediaAnswer.setDownloading(Boolean.FALSE);

            if (source instanceof ModelChat) {
                ((ModelChat) source).setStatus("SENT");
                if (!ApplicationFile.getInstance().getPreferences().isSoundMuteOfNotificationPref() && !ApplicationFile.getInstance().getPreferences().isDoNotDisturbOn()) {
                    NotificationHelper.showMediaDownloadNotification(mediaAnswer, source, ApplicationFile.getInstance().getWrappedAppContext(), false);
                }
            }
            if (source instanceof ModelMedia) {
                ((ModelMedia) source).setStatus("SENT");
            }
        } else {
            // Any other value marks the answer as downloading and a media record as QUEUED.
            if (source instanceof ModelMedia) {
                ((ModelMedia) source).setStatus("QUEUED");
            }
            mediaAnswer.setDownloaded(Boolean.FALSE);
            mediaAnswer.setDownloading(Boolean.TRUE);
        }

        // At 100 the downloaded flag makes this check true, so completion is never lost to the
        // debounce. Intermediate values such as 40 go to the subject.
        if (isProgressFinished(mediaAnswer)) {
            applyProgressUpdate(mediaAnswer, source);
        } else {
            progressSubject.onNext(new Pair<>(mediaAnswer, source));
        }
    }

    /**
     * Upload counterpart of updateDownloadProgress, with the same split between immediate and
     * debounced updates.
     */
    public void updateUploadProgress(MediaAnswer mediaAnswer, Object source, int progress) {

        mediaAnswer.setProgress(progress);

        if (progress == 100) {
            // Each call with 100 adds one to the chat's uploaded media count, so a repeated 100
            // for the same media counts it twice.
            if (source instanceof ModelChat) {
                ((ModelChat) source).setUploadedMediaCount(((ModelChat) source).getUploadedMediaCount() + 1);
            }
            if (source instanceof ModelMedia) {
                ((ModelMedia) source).setStatus("SENT");
            }
            mediaAnswer.setUploaded(Boolean.TRUE);
            mediaAnswer.setUploading(Boolean.FALSE);

        } else {
            // Below 100, a media record goes back to QUEUED and the answer reads as uploading.
            if (source instanceof ModelMedia) {
                ((ModelMedia) source).setStatus("QUEUED");
            }
            mediaAnswer.setUploaded(Boolean.FALSE);
            mediaAnswer.setUploading(Boolean.TRUE);
        }
        if (isProgressFinished(mediaAnswer)) {
            applyProgressUpdate(mediaAnswer, source);
        } else {
            progressSubject.onNext(new Pair<>(mediaAnswer, source));
        }
    }

    /**
     * Resets the answer to an idle, unqueued state with no progress and records the failure on the
     * owning model. It then runs applyProgressUpdate and cancels the notification keyed by the
     * local media id.
     */
    public void markDownloadFailed(MediaAnswer mediaAnswer, Object source) {
        mediaAnswer.setProgress(null);
        mediaAnswer.setDownloaded(Boolean.FALSE);
        mediaAnswer.setDownloading(Boolean.FALSE);
        mediaAnswer.setQueued(Boolean.FALSE);

        // Chats become SUBMISSION_FAILED with the download_failed text and announce the failure
        // unless muted or in do-not-disturb.
        if (source instanceof ModelChat) {
            ModelChat modelChat = ((ModelChat) source);
            modelChat.setStatus("SUBMISSION_FAILED");
            modelChat.setFormSubmissionErrorMessage(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.download_failed));
            if (!ApplicationFile.getInstance().getPreferences().isSoundMuteOfNotificationPref() && !ApplicationFile.getInstance().getPreferences().isDoNotDisturbOn()) {
                NotificationHelper.showMediaDownloadNotification(mediaAnswer, source, ApplicationFile.getInstance().getWrappedAppContext(), true);
            }
        }
        // News-feed posts are set to RETRY and saved. Media records become FAILED, and form
        // answers store the reset field.
        if (source instanceof SPNewsFeedModel) {
            ((SPNewsFeedModel) source).setPostState("RETRY");
            SPNewsFeedModel.upsertPost(((SPNewsFeedModel) source));
        }
        if (source instanceof ModelMedia) {
            ((ModelMedia) source).setStatus("FAILED");
        } else if (source instanceof ModelFormAnswer) {
            ModelFormAnswer.updateFormAnswerField(((ModelFormAnswer) source), mediaAnswer, mediaAnswer.getFormAnswerFieldKeyName());
        }

        applyProgressUpdate(mediaAnswer, source);
        NotificationHelper.cancelNotificationByKey(mediaAnswer.getLocalMediaId());
    }

    /**
     * Upload counterpart of markDownloadFailed. A non-null errorMessage replaces the default
     * upload_failed text on a chat.
     */
    public void markUploadFailed(MediaAnswer mediaAnswer, Object source, String errorMessage) {
        // Logs the progress before it is cleared below, so progress must be non-null on entry.
        Logger.log(mediaAnswer.getLocalMediaId(), mediaAnswer.getProgress().toString());
        mediaAnswer.setProgress(null);
        mediaAnswer.setUploaded(Boolean.FALSE);
        mediaAnswer.setUploading(Boolean.FALSE);
        mediaAnswer.setQueued(Boolean.FALSE);

        if (source instanceof ModelChat) {
            ModelChat modelChat = ((ModelChat) source);
            modelChat.setStatus("SUBMISSION_FAILED");
            if (errorMessage != null) {
                modelChat.setFormSubmissionErrorMessage(errorMessage);
            } else {
                modelChat.setFormSubmissionErrorMessage(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.upload_failed));
            }
        }

        if (source instanceof SPNewsFeedModel) {
            ((SPNewsFeedModel) source).setPostState("RETRY");
            SPNewsFeedModel.upsertPost(((SPNewsFeedModel) source));
        }

        if (source instanceof ModelMedia) {
            ((ModelMedia) source).setStatus("FAILED");
        } else if (source instanceof ModelFormAnswer) {
            ModelFormAnswer.updateFormAnswerField(((ModelFormAnswer) source), mediaAnswer, mediaAnswer.getFormAnswerFieldKeyName());
        }

        applyProgressUpdate(mediaAnswer, source);
        NotificationHelper.cancelNotificationByKey(mediaAnswer.getLocalMediaId());

        // Only chats get the failure notification and a save, both after applyProgressUpdate has
        // run.
        if (source instanceof ModelChat) {
            ModelChat modelChat = ((ModelChat) source);
            NotificationHelper.showFormSubmissionFailedNotification(modelChat);
            AppContainer.componentHolder.getComponent().getChatDao().saveChat(modelChat);
        }

    }

    /**
     * Shows the current progress and restarts the download job for the given source; no flags are
     * changed here.
     */
    public void retryDownload(MediaAnswer mediaAnswer, DownloadProgressView drm, Object source) {
        this.showDownloadProgress(mediaAnswer, drm);
        JobDownloadMedia.startMediaDownloadJob(source, mediaAnswer);
    }

    public void retryUpload(MediaAnswer mediaAnswer, DownloadProgressView drm, Object source) {
        this.showDownloadProgress(mediaAnswer, drm);
        // A fresh local media id gives the retry a new notification id, because
        // applyProgressUpdate derives that id from this value.
        mediaAnswer.setLocalMediaId(UUID.randomUUID().toString());

        JobUploadMedia.startMediaUploadJob(source, mediaAnswer);

    }

    /**
     * Binds the media view with actions for download, upload, or preview based on the MediaAnswer's progress.
     *
     * @param context   The context used for the view.
     * @param source    The source object associated with the media.
     * @param mediaAnswer The answer containing the media details.
     * @param drm   The DownloadProgressView used for displaying download/upload progress.
     * @param ivFile  The ImageView where the media file is shown.
     * @param clPreview The LinearLayout used to show preview controls.
     */
    public void bindMediaView(Context context, Object source, MediaAnswer mediaAnswer, DownloadProgressView drm, ImageView ivFile, LinearLayout clPreview, UUID media, UUID question, ArrayList<BaseMediaInterface> mediaIds, UUID group, boolean viewFullBitmap) {
        // Media already fetched from the download queue is shown straight from its remote url,
        // sized to the screen and disk-cached as original data. The rest of the binding, including
        // the progress view, is skipped.
        if (mediaAnswer.isFetchedMediaDownloadQueue()) {
            GlideApp.with(UiUtils.unwrapContext(ivFile.getContext()))
                    .load(mediaAnswer.getUrl())
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                    .override(UiUtils.getScreenWidth(ApplicationFile.getInstance().getApplicationContext()), UiUtils.getScreenHeight(ApplicationFile.getInstance().getApplicationContext()))
                    .into(ivFile);
            return;
        }
        // Hidden first, so that only the branch below decides whether the progress view shows.
        drm.setVisibility(View.GONE);
        if (mediaAnswer.getLocalUri() != null) {
            // Progress 100 with a local file is the finished state. getProgress must be non-null
            // here because it is unboxed.
            if (mediaAnswer.getProgress() == 100) {
                setVisibilitySafe(drm, View.GONE);
                ivFile.setColorFilter(null);

                // If viewFullBitmap is set to true, show entire image in an ImageView with colorFilter set to null and scaleType set to FIT_CENTER, and do not handle click
                if (viewFullBitmap) {
                    // In full-bitmap mode the full image loads at once, and no click listener is
                    // set here.
                    ivFile.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    loadImagePreview(mediaAnswer, ivFile);
                } else {
                    // Otherwise, show the preview layout and handle clicks on it
                    clPreview.setVisibility(View.VISIBLE);
                    showThumbnail(mediaAnswer, ivFile, source);
                    // Tapping the preview layout hides it and loads the full image in place of the
                    // thumbnail.
                    clPreview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clPreview.setVisibility(View.GONE);
                            loadImagePreview(mediaAnswer, ivFile);
                        }

                    });
                    // Tapping the image opens the gallery; MediaClickListener then restores the
                    // thumbnail and the preview layout a second later.
                    ivFile.setOnClickListener(new MediaClickListener(this, mediaAnswer, media, question, mediaIds, group, ivFile, source, clPreview));
                }
            } else {
                // A local file with the uploaded or downloaded flag, but not at 100 percent, is
                // shown as finished, with no tap action set here.
                if (mediaAnswer.getDownloaded() || mediaAnswer.getUploaded()) {
                    setVisibilitySafe(drm, View.GONE);
                    if (!viewFullBitmap)
                        clPreview.setVisibility(View.VISIBLE);
                    ivFile.setColorFilter(null);
                    showThumbnail(mediaAnswer, ivFile, source);
                } else {
                    // Otherwise the local file still has to be uploaded. No AnswerSource is
                    // passed, so form-answer retries are unavailable from this binding.
                    drm.setVisibility(View.VISIBLE);
                    if (!viewFullBitmap)
                        clPreview.setVisibility(View.GONE);
                    drm.flipArrow();
                    bindUploadView(context, source, mediaAnswer, drm, ivFile, media, question, mediaIds, group, null);
                }

            }

        } else {
            // With no local file, the download binder takes over, with the arrow reset.
            drm.setVisibility(View.VISIBLE);
            if (!viewFullBitmap)
                clPreview.setVisibility(View.GONE);
            drm.resetArrow();
            bindDownloadView(source, mediaAnswer, drm, ivFile, null);
        }
    }

    /**
     * Binds the media view with actions for download, upload, or preview based on the MediaAnswer's progress.
     * Handles clicking on the fullscreen image by opening a GalleryInFullScreenActivity.
     *
     * @param context   The context used for the view.
     * @param source    The source object associated with the media.
     * @param mediaAnswer The answer containing the media details.
     * @param drm   The DownloadProgressView used for displaying download/upload progress.
     * @param ivFile  The ImageView where the media file is shown.
     * @param ivFullscreen The fullscreen ImageView shown once the media is available, clickable to show full image.
     */
    public void bindMediaWithFullscreen(Context context, Object source, MediaAnswer mediaAnswer, DownloadProgressView drm, ImageView ivFile, ImageView ivFullscreen, UUID media, UUID question, ArrayList<BaseMediaInterface> mediaIds, UUID group) {
        // Same queue shortcut as in bindMediaView, but Glide receives the view's context without
        // unwrapping it.
        if (mediaAnswer.isFetchedMediaDownloadQueue()) {
            GlideApp.with(ivFile.getContext()).
                    load(mediaAnswer.getUrl())
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                    .override(UiUtils.getScreenWidth(ApplicationFile.getInstance().getApplicationContext()), UiUtils.getScreenHeight(ApplicationFile.getInstance().getApplicationContext()))
                    .into(ivFile);
            return;
        }
        drm.setVisibility(View.GONE);
        if (mediaAnswer.getLocalUri() != null) {

            if (mediaAnswer.getProgress() == 100) {

                setVisibilitySafe(drm, View.GONE);
                // The fullscreen button appears only once the media is available. Both it and the
                // image open the gallery, each as its own transition view.
                ivFullscreen.setVisibility(View.VISIBLE);
                ivFile.setColorFilter(null);

                showThumbnail(mediaAnswer, ivFile, source);

                ivFullscreen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GalleryInFullScreenActivity.launchActivityWithTransition(mediaAnswer, media, question, mediaIds, group, ivFullscreen, ((Activity) UiUtils.unwrapContext(ivFile.getContext())));
                    }
                });
                // Set click listeners
                ivFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GalleryInFullScreenActivity.launchActivityWithTransition(mediaAnswer, media, question, mediaIds, group, ivFile, ((Activity) UiUtils.unwrapContext(ivFile.getContext())));

                    }
                });

            } else {
                if (mediaAnswer.getDownloaded() || mediaAnswer.getUploaded()) {
                    setVisibilitySafe(drm, View.GONE);
                    // Marked finished but short of 100 percent: the button is made visible, but no
                    // click listener is set in this branch.
                    ivFullscreen.setVisibility(View.VISIBLE);
                    ivFile.setColorFilter(null);
                    showThumbnail(mediaAnswer, ivFile, source);
                } else {
                    drm.setVisibility(View.VISIBLE);
                    // A pending upload hides the fullscreen button until the transfer finishes.
                    ivFullscreen.setVisibility(View.GONE);
                    drm.flipArrow();
                    bindUploadView(context, source, mediaAnswer, drm, ivFile, media, question, mediaIds, group, null);
                }

            }

        } else {
            drm.setVisibility(View.VISIBLE);
            ivFullscreen.setVisibility(View.GONE);
            drm.resetArrow();
            bindDownloadView(source, mediaAnswer, drm, ivFile, null);
        }
    }

    /**
     * Binds the media view with actions for download, upload, or preview based on the MediaAnswer's progress.
     *
     * @param context   The context used for the view.
     * @param source    The source object associated with the media.
     * @param mediaAnswer The answer containing the media details.
     * @param drm   The DownloadProgressView used for displaying download/upload progress.
     * @param ivFile  The ImageView where the media file is shown.
     */
    public void bindMediaItem(Context context, Object source, MediaAnswer mediaAnswer, DownloadProgressView drm, ImageView ivFile, UUID media, UUID question, ArrayList<BaseMediaInterface> mediaIds, UUID group, AnswerSource answerSource) {
        // Here Glide skips the memory cache and uses the AUTOMATIC disk strategy, unlike the other
        // two queue shortcuts.
        if (mediaAnswer.isFetchedMediaDownloadQueue()) {
            GlideApp.with(UiUtils.unwrapContext(ivFile.getContext()))
                    .load(mediaAnswer.getUrl())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
                    .override(UiUtils.getScreenWidth(ApplicationFile.getInstance().getApplicationContext()), UiUtils.getScreenHeight(ApplicationFile.getInstance().getApplicationContext()))
                    .into(ivFile);
            return;
        }
        drm.setVisibility(View.GONE);
        if (mediaAnswer.getLocalUri() != null) {
            if (mediaAnswer.getProgress() == 100) {
                setVisibilitySafe(drm, View.GONE);
                ivFile.setColorFilter(null);
                showThumbnail(mediaAnswer, ivFile, source);
                ivFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Document types are opened as files through FileUtils2.openFile;
                        // everything else opens the gallery, with context cast to Activity.
                        if (FileUtilities.isDocumentMime(mediaAnswer.getContentType())) {
                            FileUtils2.openFile(UiUtils.unwrapContext(ivFile.getContext()), mediaAnswer.getLocalUri());
                        } else {
                            GalleryInFullScreenActivity.launchActivityWithTransition(mediaAnswer, media, question, mediaIds, group, ivFile, ((Activity) context));
                        }
                    }
                });
            } else {
                if (mediaAnswer.getDownloaded() || mediaAnswer.getUploaded()) {
                    setVisibilitySafe(drm, View.GONE);
                    ivFile.setColorFilter(null);
                    showThumbnail(mediaAnswer, ivFile, source);
                } else {

                    drm.setVisibility(View.VISIBLE);
                    drm.flipArrow();
                    // The only public binder that passes answerSource on, so form-answer uploads
                    // can be retried from this binding.
                    bindUploadView(context, source, mediaAnswer, drm, ivFile, media, question, mediaIds, group, answerSource);
                }

            }

        } else {
            drm.setVisibility(View.VISIBLE);
            drm.resetArrow();
            // The same answerSource lets a restarted form-answer download use the caller's answer.
            bindDownloadView(source, mediaAnswer, drm, ivFile, answerSource);
        }
    }

    /**
     * Binds the media view with actions for download, upload, or preview based on the MediaAnswer's progress.
     *
     * @param source The source object associated with the media.
     * @param mediaAnswer The answer containing the media details.
     * @param drm The DownloadProgressView used for displaying download/upload progress.
     * @param ivFile The ImageView where the media file is shown.
     */
    public void bindMediaPreview(Object source, MediaAnswer mediaAnswer, DownloadProgressView drm, ImageView ivFile, UUID media, UUID question, ArrayList<BaseMediaInterface> mediaIds, UUID group) {
        // Preview binder with document thumbnails only and no tap actions. Finished states hide
        // the progress view, a pending upload goes to bindUploadNoGallery, and a missing file goes
        // to bindImageDownloadView. It has no queue shortcut and does not hide the progress view
        // first.
        if (mediaAnswer.getLocalUri() != null) {
            if (mediaAnswer.getProgress() == 100) {
                setVisibilitySafe(drm, View.GONE);
                showDocumentThumbnail(mediaAnswer, ivFile, source);

            } else {
                if (mediaAnswer.getDownloaded() || mediaAnswer.getUploaded()) {
                    setVisibilitySafe(drm, View.GONE);
                    showDocumentThumbnail(mediaAnswer, ivFile, source);
                } else {
                    bindUploadNoGallery(source, mediaAnswer, drm, ivFile);
                }

            }

        } else {
            bindImageDownloadView(source, mediaAnswer, drm, ivFile);
        }
    }

    /**
     * Binds the media view with actions for download, upload, or preview based on the MediaAnswer's progress.
     *
     * @param context The context used for the view.
     * @param source The source object associated with the media.
     * @param mediaAnswer The answer containing the media details.
     * @param drm The DownloadProgressView used for displaying download/upload progress.
     * @param playerView the playerView used for playing file.
     */
    public void bindPlayerMedia(Context context, Object source, MediaAnswer mediaAnswer, DownloadProgressView drm, PlayerView playerView, UUID media, UUID question, ArrayList<BaseMediaInterface> mediaIds, UUID group) {
        // Player version of the same state split. Finished media gets a prepared player, while
        // pending uploads and missing files go to the player binders.
        if (mediaAnswer.getLocalUri() != null) {
            if (mediaAnswer.getProgress() == 100) {
                setVisibilitySafe(drm, View.GONE);
                setupPlayer(mediaAnswer, playerView, source);
            } else {
                if (mediaAnswer.getDownloaded() || mediaAnswer.getUploaded()) {
                    setVisibilitySafe(drm, View.GONE);
                    setupPlayer(mediaAnswer, playerView, source);
                } else bindPlayerUploadView(context, source, mediaAnswer, drm, playerView, media, question, mediaIds, group);

            }

        } else {
            bindPlayerDownloadView(source, mediaAnswer, drm, playerView);
        }
    }

    /**
     * Error handler of the progress subscription; it only prints the stack trace.
     */
    private static void logError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Null-tolerant close used in the PDF finally blocks; a failed close is printed, not thrown.
     */
    private static void closeQuietly(ParcelFileDescriptor fileDescriptor) {
        if (fileDescriptor == null) return;
        try {
            fileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
