/*
 * Runs as a persistent background job that downloads a GIF for a media answer to local storage and
 * then announces it with a GroupMembership event. startGIFDownload queues the job; onRun calls
 * startDownLoad, which makes a first request to learn whether the server redirects, then hands the
 * final URL to downloadFile. downloadFile streams the body into a timestamped file, stops and
 * deletes the file when the job is cancelled, fills in the answer's local path, sizes and
 * thumbnail, and posts the event only when the file exists. Failures post an error event and a
 * toast before the exception is rethrown to the job queue.
 */
package com.callevik.android;

import com.birbit.android.jobqueue.Params;
import com.callevik.android.Jobs.SPJob;
import com.callevik.android.events.GenericErrorEvent;
import app.events.GroupMembership;
import events.ToastEvent;
import com.callevik.android.helpers.ErrorReporter;
import app.util3.FileUtilities;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.types.Preferences;
import app.bridatro.AppLogger;
import com.callevik.android.utils.validation.ValidationUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class JobDownloadGIF extends SPJob {
    private MediaAnswer mediaAnswer;
    private ModelContact modelContact;
    private ModelGroup modelGroup;
    private ArrayList<ModelGroupMember> finalSelectedMembers;

    public JobDownloadGIF(ModelGroup modelGroup, ModelContact modelContact, MediaAnswer mediaAnswer,
                          ArrayList<ModelGroupMember> finalSelectedMembers) {
        // Priority 4, run only with network access, persisted by the job queue, and tagged with
        // the media's local id so jobs for that media can be addressed by tag.
        super(new Params(4).requireNetwork().persist()
                .addTags(mediaAnswer.getLocalMediaId()));
        this.mediaAnswer = mediaAnswer;
        this.modelContact = modelContact;
        this.modelGroup = modelGroup;
        this.finalSelectedMembers = finalSelectedMembers;

    }

    // Schedules a GIF download job
    public static void startGIFDownload(ModelGroup modelGroup, ModelContact modelContact, MediaAnswer mediaAnswer,
                                        ArrayList<ModelGroupMember> finalSelectedMembers) {
        JobDownloadGIF job = new JobDownloadGIF(modelGroup, modelContact, mediaAnswer, finalSelectedMembers);
        ApplicationFile.getInstance().jobManager.addJobInBackground(job);
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        super.onCancel(cancelReason, throwable);
        EventBus.getDefault().post(new GenericErrorEvent());
        EventBus.getDefault().post(new ToastEvent(R.string.some_error_occurred_please_try_again));
    }

    @Override
    public void onRun() throws IOException {
        startDownLoad();
    }

    @Override
    protected int getRetryLimit() {
        // Caps the attempts the job queue allows before it cancels the job and onCancel runs.
        return 1;

    }

    private void downloadFile(URL url) throws IOException {
        String colosseumDir;
        String savedFileName = mediaAnswer.getName();
        Long timestamp = System.currentTimeMillis();

        File mediaDirectory = FileUtilities.getMediaDirectory(".gif");
        // Builds the path as media directory, name, "_", current milliseconds and ".gif"; for a
        // name "cat" at millisecond 42 that is "<mediaDir>/cat_42.gif", so downloads of one name
        // at different milliseconds get separate files.
        colosseumDir = mediaDirectory.getAbsolutePath() + "/" + savedFileName + "_" + timestamp + ".gif";
        // Rejects a name whose canonical path would leave the media directory, such as one
        // containing "../"; appending the separator also stops a sibling directory that merely
        // shares the prefix from passing.
        if (!new File(colosseumDir).getCanonicalPath().startsWith(mediaDirectory.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid media file name");
        }

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The auth token is added only when downloading from the answer's own URL; after a
        // redirect the Location target gets no token.
        if (url.toString().equals(mediaAnswer.getUrl())) {
            connection.setRequestProperty("auth", new Preferences(ApplicationFile.getInstance()).getLoggedInUserToken());
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = connection.getInputStream();
            os = new FileOutputStream(colosseumDir);
            byte[] buffer = new byte[1024];
            int length;
            long currentTime;
            long lastUpdateTime = System.currentTimeMillis();
            // Copies in 1024-byte chunks and checks for cancellation before each write; a
            // cancelled job closes both streams, deletes the partial file and returns, so the
            // finally block runs but the size and event steps below are skipped.
            while ((length = is.read(buffer)) != -1) {
                if (isCancelled()) {
                    os.flush();
                    is.close();
                    os.close();
                    new File(colosseumDir).delete();
                    return;
                }
                os.write(buffer, 0, length);

                currentTime = System.currentTimeMillis();

                // Rechecks cancellation after a write once more than 200 ms have passed since the
                // last recheck; writes at 0, 150 and 260 ms log twice and recheck once, at 260.
                if (currentTime - lastUpdateTime > 200) {
                    lastUpdateTime = currentTime;
                    if (isCancelled()) {
                        os.flush();
                        is.close();
                        os.close();
                        new File(colosseumDir).delete();
                        return;

                    }
                } else {
                    AppLogger.debug("XNXNXNX", " out of 200");
                }

            }
            // The local path is set only after the whole body was written, so a cancelled or
            // failed download leaves it as it was.
            mediaAnswer.setLocalUri(colosseumDir);
            os.flush();
            is.close();
            os.close();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
            connection.disconnect();
        }

        File sendFile = new File(mediaAnswer.getLocalUri());
        mediaAnswer.setDisplaySize(FileUtilities.getFormattedSize(sendFile));
        mediaAnswer.setSize(sendFile.length());
        // A thumbnail is made only when the content type contains "image" in any letter case, so
        // "image/gif" gets one.
        if (mediaAnswer.getContentType().toLowerCase().contains("image")) {
            mediaAnswer.setThumbnail(FileUtilities.createThumbnail(mediaAnswer.getLocalUri()));
        }
        mediaAnswer.setUrl(null);
        // The event fires only when the file is on disk, so listeners receive an answer whose
        // local path points at a real file.
        if (ValidationUtils.fileExists(mediaAnswer.getLocalUri())) {
            EventBus.getDefault().post(new GroupMembership(modelGroup, modelContact, mediaAnswer, finalSelectedMembers));
        }
    }

    private void startDownLoad() throws IOException {
        try {
            Preferences authHelper = new Preferences(ApplicationFile.getInstance());
            // This first connection is used only to read the status and a possible Location
            // header; it is disconnected before downloadFile opens its own.
            URL url = new URL(mediaAnswer.getUrl());
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            boolean redirect = false;
            http.setInstanceFollowRedirects(true);
            HttpURLConnection.setFollowRedirects(true);
            http.setRequestMethod("GET");
            http.setRequestProperty("auth", authHelper.getLoggedInUserToken());
            http.setRequestProperty("Accept", "*/*");
            http.connect();
            int status = http.getResponseCode();
            // Only 301, 302 and 303 switch to the Location URL; any other status keeps the
            // original URL.
            if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
                InputStream is = http.getErrorStream();
            } else {
                if (status != HttpURLConnection.HTTP_OK) {
                    if (status == HttpURLConnection.HTTP_MOVED_TEMP
                            || status == HttpURLConnection.HTTP_MOVED_PERM
                            || status == HttpURLConnection.HTTP_SEE_OTHER) {
                        redirect = true;
                    }
                }
            }
            if (redirect) {

                // get redirect url from "location" header field
                String newUrl = http.getHeaderField("Location");

                url = new URL(newUrl);
            }
            http.disconnect();
            downloadFile(url);

        } catch (Exception ex) {
            EventBus.getDefault().post(new GenericErrorEvent());
            EventBus.getDefault().post(new ToastEvent(R.string.some_error_occurred_please_try_again));
            AppLogger.debug("XNXNXNX", " ex");
            ErrorReporter.logException(ex);
            ex.printStackTrace();
            throw ex;
        }
    }
}
