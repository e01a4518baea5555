/*
 * Downloads a media attachment of a chat, post, media item or form answer into local storage,
 * reporting progress through MediaProgressManager. startMediaDownloadJob first prepares the media,
 * giving it a new local id, the parent class and id, and queued and permission flags, and for a
 * form answer it saves the updated answer. In onResult it queues a job only when the device is
 * online and storage permission is held or granted, and marks the download failed otherwise. When
 * the job runs, startDownLoad swaps in the stored form answer if there is one, builds the URL and
 * probes it once with the auth token to resolve a redirect. downloadFile then streams the bytes to
 * a timestamped file and sets the local URI. Progress is reported as 0 when queued and at start, a
 * percentage at most every 200 ms, then 100; any failure or cancellation calls markDownloadFailed,
 * and no run is retried.
 */
package com.callevik.android.Jobs;

import android.Manifest;

import androidx.core.util.Pair;

import app.util.Checks;

import tasks.AsyncTaskBuilder;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.types.MediaUrlBuilder;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import logging.Logger;

import app.util3.AppUtils;
import app.util3.FileUtilities;
import app.util3.MediaProgressManager;
import app.util3.PermissionUtils;

import navigation.AppContainer;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

/**
 * The type Job download media.
 */
public class JobDownloadMedia extends SPJob {

    private static final int MEGABYTE = 1048576;
    /**
     * The Media answer.
     */
    MediaAnswer mediaAnswer;
    /**
     * The Parent object.
     */
    Object parentObject;
    private int notificationId;

    public JobDownloadMedia(Object parentObject, MediaAnswer mediaAnswer) {
        // Tagged with the local media id so the queue can find or cancel this download by that id.
        super(new Params(8).requireNetwork().persist().addTags(mediaAnswer.getLocalMediaId()));

        this.mediaAnswer = mediaAnswer;
        this.parentObject = parentObject;
        // getLocalMediaId must be non-null here, or toString fails. startMediaDownloadJob sets a
        // fresh UUID before building the job.
        notificationId = AppUtils.sha256Hash(mediaAnswer.getLocalMediaId().toString()).intValue();
    }

    private void downloadFile(URL url) throws IOException {
        HttpURLConnection httpConn = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            // The name splits at its last dot into stem and extension, and colons in the stem
            // become dots; for example, photo:1.jpg gives stem photo.1 and extension .jpg. A name
            // without a dot keeps the whole name as stem and takes .gif as its extension when the
            // content type is image/gif.
            String mediaName = this.mediaAnswer.getName().contains(".") ? this.mediaAnswer.getName().substring(0, this.mediaAnswer.getName().lastIndexOf(".")) : this.mediaAnswer.getName();
            mediaName = mediaName.replace(":", ".");
            String mediaExtension = this.mediaAnswer.getName().contains(".") ? this.mediaAnswer.getName().substring(this.mediaAnswer.getName().lastIndexOf(".")) : Checks.isNotEmpty(this.mediaAnswer.getContentType()) && Checks.stringsEqualIgnoreCase(this.mediaAnswer.getContentType(), "image/gif") ? ".gif" : this.mediaAnswer.getName();
            Long timeStamp = System.currentTimeMillis();

            final File mainDirectory = FileUtilities.getMediaDirectory(mediaExtension);
            // The timestamp gives each download its own file, such as photo.1_1700.jpg. A .tflite
            // file drops it, so a later download with the same name overwrites the earlier file.
            String fileName = mainDirectory.getAbsolutePath() + "/" + mediaName + "_" + timeStamp + mediaExtension;
            if (mediaExtension.equalsIgnoreCase(".tflite")) {
                fileName = mainDirectory.getAbsolutePath() + "/" + mediaName + mediaExtension;
            }
            checkInsideDirectory(mainDirectory, fileName);
            httpConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // getContentLength returns -1 when the length is unknown, which turns off the
            // percentage updates below.
            int fileSize = httpConn.getContentLength();

            // opens input stream from the HTTP connection
            inputStream = httpConn.getInputStream();

            outputStream = new FileOutputStream(fileName);
            int bytesRead = -1;
            byte[] buffer = new byte[1024];
            long totalBytesDownloaded = 0;
            long lastProgressNotification = System.currentTimeMillis();

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                // A cancellation marks the download failed and returns without recording this file
                // as the local URI.
                if (isCancelled()) {
                    MediaProgressManager.getInstance().markDownloadFailed(mediaAnswer, parentObject);

                    outputStream.flush();
                    inputStream.close();
                    outputStream.close();
                    return;
                }

                totalBytesDownloaded += bytesRead;

                outputStream.write(buffer, 0, bytesRead);

                long currentTimeForProgressCalculation = System.currentTimeMillis();

                // Progress goes out at most every 200 ms and only when the size is known; for
                // example, 5,000,000 of 10,000,000 bytes gives 50.
                if (currentTimeForProgressCalculation - lastProgressNotification > 200 && fileSize > 0) {
                    // computed in long so large files do not overflow the percentage
                    int percentProgress = (int) ((totalBytesDownloaded * 100) / fileSize);

                    if (isCancelled()) {
                        MediaProgressManager.getInstance().markDownloadFailed(mediaAnswer, parentObject);

                        outputStream.flush();
                        inputStream.close();
                        outputStream.close();
                        return;
                    }

                    MediaProgressManager.getInstance().updateDownloadProgress(mediaAnswer, parentObject, percentProgress);
                    lastProgressNotification = currentTimeForProgressCalculation;
                }

            }

            this.mediaAnswer.setLocalUri(fileName);

            outputStream.flush();
            inputStream.close();
            outputStream.close();
        } catch (Exception ex) {
            Logger.log("XNXNXNX", " ex");
            AppUtils.logException(ex);
            ex.printStackTrace();
            throw ex;
        } finally {
            // closeQuietly keeps a close failure here from hiding an exception that is already
            // being thrown. Closing streams that were already closed has no effect.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
    }

    /**
     * Accepts null, for streams that were never opened, and swallows IOException.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    private static void checkInsideDirectory(File directory, String fileName) throws IOException {
        // Appending the separator makes both a sibling directory whose name starts with this one's
        // and a name with .. that resolves above the directory fail the check and throw.
        String base = directory.getCanonicalPath() + File.separator;
        if (!new File(fileName).getCanonicalPath().startsWith(base)) {
            throw new IOException("Media file name outside media directory");
        }
    }

    private void startDownLoad() throws IOException {


        // For a form answer, progress updates and the later steps use the replaced object, not the
        // one the job was built with.
        if (this.parentObject instanceof ModelFormAnswer) {

            ModelFormAnswer modelFormAnswer = (ModelFormAnswer) this.parentObject;
            // use the stored copy of the answer when one exists
            ModelFormAnswer modelFormAnswer1 = AppContainer.appComponentHolder.getComponent().getFormAnswerRepository().findByAnswerId(modelFormAnswer.getAnswerId());

            if (modelFormAnswer1 != null) {
                this.parentObject = modelFormAnswer1;
            }
        }

        // A 0% update marks the start of the run, before any network work.
        MediaProgressManager.getInstance().updateDownloadProgress(mediaAnswer, parentObject, 0);

        Preferences preferences = new com.callevik.android.types.Preferences(ApplicationFile.getInstance());
        URL url = null;

        if (this.parentObject instanceof ModelMedia) {

            // A ModelMedia download goes through a URL built from the media URL plus its group,
            // media and directory ids. Other parents use the media URL as it is.
            url = new URL(MediaUrlBuilder.buildMediaUrl(this.mediaAnswer.getUrl(),
                    ((ModelMedia) this.parentObject).getGroupId(),
                    ((ModelMedia) this.parentObject).getMediaId().toString(),
                    ((ModelMedia) this.parentObject).getDirectoryId().toString()));

        } else {
            url = new URL(this.mediaAnswer.getUrl());
        }

        HttpURLConnection httpConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        // setFollowRedirects is static and applies to every HttpURLConnection created afterwards.
        HttpURLConnection.setFollowRedirects(true);
        httpConn.setInstanceFollowRedirects(true);
        httpConn.setRequestMethod("GET");

        // Only this probe request carries the auth token and the Accept header; downloadFile's
        // connection sets neither.
        httpConn.setRequestProperty("auth", preferences.getLoggedInUserToken());
        httpConn.setRequestProperty("Accept", "*/*");

        httpConn.connect();

        int responseCode = httpConn.getResponseCode();

        boolean redirect = false;
        // For an error code, the error stream is closed and the code falls through with the same
        // URL, so downloadFile's getInputStream then fails with an IOException.
        if (responseCode >= 400) {
            InputStream i = httpConn.getErrorStream();
            closeQuietly(i);
            // error from service
        } else if (responseCode == HttpURLConnection.HTTP_OK) {

        } else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {

            redirect = true;

        }

        // A missing Location header makes new URL throw out of startDownLoad. Without a redirect
        // code, a ModelMedia takes the connection's final URL, which reflects any redirect already
        // followed, while other parents keep the first URL.
        if (redirect) {

            // get redirect url from "location" header field
            String newUrl = httpConn.getHeaderField("Location");

            url = new URL(newUrl);
        } else if (this.parentObject instanceof ModelMedia) {

            String newUrl = httpConn.getURL().toString();
            url = new URL(newUrl);

        }

        httpConn.disconnect();

        downloadFile(url);

        // 100% is reported only when a local URI is set after downloadFile returns.
        if (Checks.isNotNull(this.mediaAnswer.getLocalUri())) {
            onDownloadComplete();
        }
    }

    /**
     * Start media download job.
     *
     * @param parentObject the parent object
     * @param mediaAnswer  the media answer
     */
    public static void startMediaDownloadJob(Object parentObject, MediaAnswer mediaAnswer) {

        // The pair goes through transform first and then onResult. onResult decides whether a job
        // is queued or the download is marked failed.
        new AsyncTaskBuilder<Pair<Object, MediaAnswer>, Pair<Object, MediaAnswer>>().execute(new AsyncTaskBuilder.LoaderCallbacks<Pair<Object, MediaAnswer>, Pair<Object, MediaAnswer>>(new Pair<Object, MediaAnswer>(parentObject, mediaAnswer)) {
            @Override
            public Pair<Object, MediaAnswer> transform(Pair<Object, MediaAnswer> item) {

                Object updatedParentObject = item.first;
                MediaAnswer updatedMediaAnswer = item.second;
                // Each call gets a fresh random local id, which the job uses as its queue tag and
                // hashes into its notification id. Repeated calls for one media therefore create
                // separate jobs.
                updatedMediaAnswer.setLocalMediaId(UUID.randomUUID().toString());
                if (Checks.isNotNull(updatedParentObject) && Checks.isNotNull(updatedParentObject.getClass())) {
                    updatedMediaAnswer.setParentClassForMedia(updatedParentObject.getClass().getName());
                }

                // A null parent matches none of these instanceof branches, so no parent id is set.
                if (updatedParentObject instanceof ModelChat) {
                    updatedMediaAnswer.setParentId(((ModelChat) updatedParentObject).getChatId().toString());
                } else if (updatedParentObject instanceof SPNewsFeedModel) {
                    updatedMediaAnswer.setParentId(((SPNewsFeedModel) updatedParentObject).getPostId().toString());
                } else if (updatedParentObject instanceof ModelMedia) {
                    updatedMediaAnswer.setParentId(((ModelMedia) updatedParentObject).getMediaId().toString());
                } else if (updatedParentObject instanceof ModelFormAnswer) {

                    ModelFormAnswer modelFormAnswer = ((ModelFormAnswer) updatedParentObject);
                    updatedMediaAnswer.setParentId(modelFormAnswer.getAnswerId().toString());
                    // For a form answer, the media is written into the answer under its field key
                    // and the answer is saved. An SQLException is logged and preparation
                    // continues.
                    ModelFormAnswer.updateFormAnswerByCompositeKey(modelFormAnswer.getAnswer(), updatedMediaAnswer, updatedMediaAnswer.getFormAnswerFieldKeyName());

                    try {
                        AppContainer.appComponentHolder.getComponent().getFormAnswerRepository().getDao().createOrUpdate(modelFormAnswer);

                    } catch (SQLException e) {
                        AppUtils.logException(e);
                        e.printStackTrace();
                    }
                }

                updatedMediaAnswer.setQueued(true);
                // Permission is sampled here, and onResult checks it again before asking for it.
                updatedMediaAnswer.setPermissionGranted(PermissionUtils.hasStoragePermission());

                return new Pair<Object, MediaAnswer>(updatedParentObject, updatedMediaAnswer);
            }


            @Override
            public void onResult(Pair<Object, MediaAnswer> result) {
                super.onResult(result);

                Object updatedParentObject = result.first;
                MediaAnswer updatedMediaAnswer = result.second;

                // When offline, no job is queued and the download is marked failed at once.
                if (AppUtils.isNetworkConnected()) {
                    if (updatedMediaAnswer.isPermissionGranted()) {

                        if (updatedParentObject instanceof ModelMedia) {

                            ModelMedia modelMedia = (ModelMedia) updatedParentObject;
                            // A ModelMedia whose mediaInfo has externalMedia set to true is not
                            // downloaded and gets no progress or failure update. With mediaInfo
                            // present but no true flag, it is queued the same way as any other
                            // parent.
                            if (modelMedia.getMediaInfo() != null) {
                                Boolean externalMedia = (Boolean) modelMedia.getMediaInfo().get("externalMedia");

                                if (externalMedia != null && externalMedia) {
                                    return;
                                }
                                JobDownloadMedia job = new JobDownloadMedia(updatedParentObject, updatedMediaAnswer);
                                ApplicationFile.getInstance().getPrimaryJobQueue().addJobInBackground(job);
                                MediaProgressManager.getInstance().updateDownloadProgress(updatedMediaAnswer, updatedParentObject, 0);
                                return;
                            }
                        }

                        JobDownloadMedia job = new JobDownloadMedia(updatedParentObject, updatedMediaAnswer);
                        ApplicationFile.getInstance().getPrimaryJobQueue().addJobInBackground(job);
                        MediaProgressManager.getInstance().updateDownloadProgress(updatedMediaAnswer, updatedParentObject, 0);

                    } else {

                        // Permission was missing during transform; if it has been granted since,
                        // the job is queued directly.
                        if (PermissionUtils.hasStoragePermission()) {
                            enqueueDownload(updatedParentObject, updatedMediaAnswer);

                        } else {

                            // While another permission request is showing, this call returns
                            // without queueing the job or marking the download failed.
                            if (Dexter.isRequestOngoing()) {
                                return;
                            }
                            Dexter.checkPermissions(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {

                                    // If all requested permissions are granted, the job is queued;
                                    // if any is refused, the download is marked failed.
                                    if (report.areAllPermissionsGranted()) {

                                        enqueueDownload(updatedParentObject, updatedMediaAnswer);
                                    } else {
                                        MediaProgressManager.getInstance().markDownloadFailed(updatedMediaAnswer, updatedParentObject);
                                    }

                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                                    // Continuing the request lets the system dialog appear without
                                    // a custom rationale being shown first.
                                    token.continuePermissionRequest();

                                }
                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        }
                    }
                } else {
                    MediaProgressManager.getInstance().markDownloadFailed(updatedMediaAnswer, updatedParentObject);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // mediaAnswer and parentObject here are the arguments of startMediaDownloadJob,
                // not the pair returned by transform.
                MediaProgressManager.getInstance().markDownloadFailed(mediaAnswer, parentObject);
                AppUtils.logException(new Exception(throwable));
                throwable.printStackTrace();
            }

        });
    }

    /**
     * Creates and queues a JobDownloadMedia for the pair, then reports 0% progress.
     * enqueueDownload reaches the queue only through this method.
     */
    private static void updateDownloadProgress(Object updatedParentObject, MediaAnswer updatedMediaAnswer) {
        JobDownloadMedia job = new JobDownloadMedia(updatedParentObject, updatedMediaAnswer);
        ApplicationFile.getInstance().getPrimaryJobQueue().addJobInBackground(job);

        MediaProgressManager.getInstance().updateDownloadProgress(updatedMediaAnswer, updatedParentObject, 0);
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws IOException {
        startDownLoad();
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {

        // Every failure marks the download failed and declines a retry, so a run that throws is
        // final. The queue then cancels the job, and onCancel marks it failed again.
        onDownloadFailed();

        return new RetryConstraint(false);
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

        // Any cancellation, including one that follows shouldReRunOnThrowable, reports the
        // download as failed.
        MediaProgressManager.getInstance().markDownloadFailed(mediaAnswer, parentObject);
    }

    static void enqueueDownload(Object updatedParentObject, MediaAnswer updatedMediaAnswer) {
        updateDownloadProgress(updatedParentObject, updatedMediaAnswer);
    }

    private void onDownloadComplete() {

        // Called from startDownLoad once a local URI is set.
        MediaProgressManager.getInstance().updateDownloadProgress(mediaAnswer, parentObject, 100);
    }

    private void onDownloadFailed() {
        MediaProgressManager.getInstance().markDownloadFailed(mediaAnswer, parentObject);
    }

    @Override
    protected int getRetryLimit() {
        // One run only.
        return 1;
    }
}
