/*
 * Downloads a GIF media answer into local media storage and, on success, posts a GroupMembership
 * event carrying the group, the contact, the updated media and the selected members.
 * startGIFDownload queues the job, and onRun calls startDownLoad. startDownLoad makes a probing
 * request with the auth token to find any redirect target, then downloadFile streams the bytes
 * from that URL into a new timestamped file. downloadFile then fills in the media's local URI,
 * sizes and thumbnail. A failed run, or a cancellation without a failure, posts
 * DownloadFailedEvent and an error-message CountHolder, and with a retry limit of 1 the job runs
 * only once.
 */
package com.callevik.android.Jobs;

import app.util.Checks;

import app.events.CountHolder;
import events.DownloadFailedEvent;
import app.events.GroupMembership;

import com.birbit.android.jobqueue.Params;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import logging.Logger;

import app.util3.AppUtils;
import app.util3.FileUtilities;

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

    public JobDownloadGIF(ModelGroup modelGroup, ModelContact modelContact, MediaAnswer mediaAnswer, ArrayList<ModelGroupMember> finalSelectedMembers) {
        // Tagged with the local media id so the queue can find or cancel this download by that id.
        super(new Params(8).requireNetwork().persist().addTags(mediaAnswer.getLocalMediaId()));

        this.mediaAnswer = mediaAnswer;
        this.modelContact = modelContact;
        this.modelGroup = modelGroup;
        this.finalSelectedMembers = finalSelectedMembers;
    }

    private void downloadFile(URL url) throws IOException {


        String mediaName = this.mediaAnswer.getName();
        Long timeStamp = System.currentTimeMillis();

        final File mainDirectory = FileUtilities.getMediaDirectory(".gif");
        // The current milliseconds are appended to the media name, so repeated downloads of one
        // media get distinct files; for example, name cat at 1700 ms gives cat_1700.gif.
        String fileName = mainDirectory.getAbsolutePath() + "/" + mediaName + "_" + timeStamp + ".gif";
        // Rejects a name whose resolved path leaves the media directory, before any bytes are
        // written.
        checkInsideDirectory(mainDirectory, fileName);
        // This is a fresh connection to url, so the media's own url gets the auth header again;
        // a redirect's target gets none.
        HttpURLConnection httpConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        if (url.toString().equals(mediaAnswer.getUrl())) {
            httpConn.setRequestProperty("auth", new com.callevik.android.types.Preferences(ApplicationFile.getInstance()).getLoggedInUserToken());
        }

        InputStream inputStream = httpConn.getInputStream();
        OutputStream outputStream = null;
        try {
        outputStream = new FileOutputStream(fileName);
        int bytesRead = -1;
        byte[] buffer = new byte[1024];
        long lastProgressNotification = System.currentTimeMillis();

        // Reads in 1024-byte chunks. A cancellation closes both streams and returns before the
        // local URI is set, so no GroupMembership event is posted.
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            if (isCancelled()) {
                outputStream.flush();
                inputStream.close();
                outputStream.close();
                return;
            }

            outputStream.write(buffer, 0, bytesRead);

            long currentTimeForProgressCalculation = System.currentTimeMillis();

            if (currentTimeForProgressCalculation - lastProgressNotification > 200) {

                if (isCancelled()) {
                    outputStream.flush();
                    inputStream.close();
                    outputStream.close();
                    return;
                }
                lastProgressNotification = currentTimeForProgressCalculation;
            }

        }

        this.mediaAnswer.setLocalUri(fileName);

        outputStream.flush();
        inputStream.close();
        outputStream.close();
        } finally {
            // The finally closes the streams again, so an exception from read or write still
            // releases them.
            inputStream.close();
            if (outputStream != null) {
                outputStream.close();
            }
        }

        // The size and display size are read from the finished file on disk.
        File fileMedia = new File(this.mediaAnswer.getLocalUri());

        this.mediaAnswer.setDisplaySize(FileUtilities.getFormattedSize(fileMedia));
        this.mediaAnswer.setSize(fileMedia.length());

        // Content types containing image, such as image/gif, also get a thumbnail.
        if (this.mediaAnswer.getContentType().toLowerCase().contains("image")) {
            this.mediaAnswer.setThumbnail(FileUtilities.createImageThumbnail(this.mediaAnswer.getLocalUri()));
        }

        this.mediaAnswer.setUrl(null);

        if (Checks.isNotNull(this.mediaAnswer.getLocalUri())) {
            de.greenrobot.event.EventBus.getDefault().post(new GroupMembership(modelGroup, modelContact, mediaAnswer, finalSelectedMembers));
        }

    }

    private static void checkInsideDirectory(File directory, String fileName) throws IOException {
        // The trailing separator matters. With directory /m/gif the base is /m/gif/, so a sibling
        // file /m/gifx/a.gif fails, and /m/gif/../x.gif resolves to /m/x.gif and throws.
        String base = directory.getCanonicalPath() + File.separator;
        if (!new File(fileName).getCanonicalPath().startsWith(base)) {
            throw new IOException("Media file name outside media directory");
        }
    }

    private void startDownLoad() throws IOException {
        try {
            Preferences preferences = new com.callevik.android.types.Preferences(ApplicationFile.getInstance());
            URL url = new URL(mediaAnswer.getUrl() );
            HttpURLConnection httpConn = (HttpURLConnection)  FirebasePerfUrlConnection.instrument(url.openConnection());
            // setFollowRedirects is static and applies to every HttpURLConnection created
            // afterwards. Because redirects are followed automatically, a 3xx code reaches the
            // checks below only when one was not followed, such as a switch between http and
            // https.
            HttpURLConnection.setFollowRedirects(true);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");

            httpConn.setRequestProperty("auth", preferences.getLoggedInUserToken());
            httpConn.setRequestProperty("Accept", "*/*");

            httpConn.connect();

            int responseCode = httpConn.getResponseCode();

            boolean redirect = false;
            // Codes of 400 and above are not acted on here: the download continues with the same
            // URL, downloadFile's getInputStream then fails with an IOException, and that lands in
            // the catch below.
            if (responseCode >= 400) {
                InputStream i = httpConn.getErrorStream();
                // error from service
            } else if (responseCode == HttpURLConnection.HTTP_OK) {
                //Success

            } else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                redirect = true;
            }

            if (redirect) {


                // get redirect url from "location" header field
                String newUrl = httpConn.getHeaderField("Location");

                // A missing Location header makes new URL throw, which lands in the catch below.
                url = new URL(newUrl);
            }

            // The probe connection is closed, and downloadFile opens its own connection to url.
            httpConn.disconnect();
            downloadFile(url);

        } catch (Exception ex) {
            // Posts the failure events and rethrows, so the queue records the run as failed.
            de.greenrobot.event.EventBus.getDefault().post(new DownloadFailedEvent());
            de.greenrobot.event.EventBus.getDefault().post(new CountHolder(R.string.some_error_occurred_please_try_again));
            Logger.log("XNXNXNX", " ex");
            AppUtils.logException(ex);
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Entry point for callers. addJobInBackground queues the job without blocking the calling
     * thread.
     */
    public static void startGIFDownload(ModelGroup modelGroup, ModelContact modelContact, MediaAnswer mediaAnswer, ArrayList<ModelGroupMember> selectedGroupMembers) {
        JobDownloadGIF jobDownloadGIF = new JobDownloadGIF(modelGroup, modelContact, mediaAnswer, selectedGroupMembers);
        ApplicationFile.getInstance().getPrimaryJobQueue().addJobInBackground(jobDownloadGIF);
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        super.onCancel(cancelReason, throwable);
        // Cancellation without a run failure posts the same failure events as a failed run; a
        // failed run has already posted them.
        if (throwable == null) {
            de.greenrobot.event.EventBus.getDefault().post(new DownloadFailedEvent());
            de.greenrobot.event.EventBus.getDefault().post(new CountHolder(R.string.some_error_occurred_please_try_again));
        }
    }

    @Override
    protected int getRetryLimit() {
        // One run only, so a failure is not retried.
        return 1;
    }

    @Override
    public void onRun() throws IOException {
        startDownLoad();
    }
}
