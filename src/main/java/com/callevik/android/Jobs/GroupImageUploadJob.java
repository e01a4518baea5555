/*
 * Uploads a local image as a group's picture through the job queue and keeps a progress
 * notification up to date. onRun sends the file's details to MediaApi to get a put URL and a get
 * URL, then uploadAndUpdateGroupImageProfile PUTs the file to the put URL and reports progress
 * through onProgressUpdate. After that it registers the get URL with GroupService, stores it on
 * the local group, posts a GroupChangedEvent and shows a toast. onRun rethrows any failure, so the
 * queue retries the upload according to shouldReRunOnThrowable, up to the limit in getRetryLimit.
 */
package com.callevik.android.Jobs;

import androidx.annotation.Nullable;

import app.events.GroupChangedEvent;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ApplicationFile;

import app.util3.AppUtils;
import app.util3.NotificationHelper;
import app.util3.UiUtils;
import app.util3.FileUtilities;

import api.ApiClient;
import api.BlobStorageApi;
import api.ProgressRequestBody;
import api.MediaApi;
import api.GroupService;

import navigation.AppContainer;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class GroupImageUploadJob extends Job implements ProgressRequestBody.ProgressListener {
    /**
     * A file path, used both to build the File and to find the MIME type and extension.
     */
    String imageUri;
    final String groupId;
    /**
     * Taken once at construction, so the progress, failure and cancel calls for this upload all
     * use the same notification id, including on retries of the same job instance.
     */
    int notificationId;

    public GroupImageUploadJob(String imageUri, String groupId) {
        // Priority 6; the job waits for a network connection and is persisted, so it survives an
        // app restart.
        super(new Params(6).requireNetwork().persist());
        this.imageUri = imageUri;
        this.groupId = groupId;
        this.notificationId = NotificationHelper.currentNotificationId();
    }

    /**
     * Replaces the progress notification with "Upload Failed" before throwing, so the notification
     * stays up while the job waits to retry.
     */
    private void throwException(String message) throws Exception {
        NotificationHelper.showProgressNotification(null, "Upload Download", "Upload Failed", "", notificationId);
        throw new Exception(message);
    }

    private void uploadAndUpdateGroupImageProfile(HashMap keysDeserialized, MediaUploadPojo mediaUploadPojo, File file) throws Exception {
        // Both URLs come from the map returned by uploadGroupProfileMedia; a missing key gives
        // null here.
        String putUrl = (String) keysDeserialized.get("putUrl");
        String getUrl = (String) keysDeserialized.get("getUrl");

        ProgressRequestBody bodyContent = new ProgressRequestBody(file, this);


        Call<Void> uploadImage = ApiClient.getInstance().createService(BlobStorageApi.class).uploadBlob(mediaUploadPojo.getContentType(), "BlockBlob", putUrl, bodyContent);

        // The PUT runs synchronously on the job thread, and ProgressRequestBody calls
        // onProgressUpdate while it writes the file.
        Response<Void> uploadImageResponse = uploadImage.execute();
        if (uploadImageResponse.isSuccessful()) {
            GroupService groupService = ApiClient.getInstance().createService(GroupService.class);

            // The file name is replaced with the get URL before the request, so the server
            // receives the uploaded location and not the local name.
            mediaUploadPojo.setFileName(getUrl);
            ApiClient.executeOrThrow(groupService.uploadGroupImage(mediaUploadPojo));

            ModelGroup group = AppContainer.Companion.getInstance().getGroupRepository().findGroup(UUID.fromString(groupId));
            // If the group is not stored locally, the server is still updated but no event or
            // toast follows; the notification is still cancelled.
            if (group != null) {
                group.setImageUrl(getUrl);
                AppContainer.Companion.getInstance().getGroupRepository().getDao().createOrUpdate(group);
                GroupChangedEvent event = new GroupChangedEvent("GROUP", getUrl, groupId);
                EventBus.getDefault().post(event);

                // Toasts must be shown on the main thread, and this job runs on a background
                // thread.
                ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtils.showShortToastResource(R.string.group_image_updated);
                    }
                });
            }
        } else {
            throwException("InValid Response");
        }
        // Reached only on the success path; on failure the "Upload Failed" notification stays.
        NotificationHelper.cancelNotification(notificationId);
    }


    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Exception {
        try {
            // Shows progress at 0 before any network call.
            NotificationHelper.showDownloadProgress(null, "Upload Download", "Uploading profile image", "", notificationId, 0, android.R.drawable.stat_sys_upload);

            MediaApi mediaApi = ApiClient.getInstance().createService(MediaApi.class);

            File file = new File(imageUri);
            MediaUploadPojo mediaUploadPojo = new MediaUploadPojo();
            mediaUploadPojo.setContentType(FileUtilities.getMimeType(imageUri));
            mediaUploadPojo.setFileName(file.getName());
            mediaUploadPojo.setFileExtension(FileUtilities.getFileExtension(imageUri));
            mediaUploadPojo.setFileSize(FileUtilities.getFileLength(file).toString());
            mediaUploadPojo.setGroupId(groupId);

            // A null body makes spResult null and throws below; the catch rethrows it, so the job
            // is retried.
            SPResult spResult = ApiClient.executeOrThrow(mediaApi.uploadGroupProfileMedia(mediaUploadPojo)).body();
            HashMap keysDeserialized = (HashMap) spResult.getResponse();


            uploadAndUpdateGroupImageProfile(keysDeserialized, mediaUploadPojo, file);
        } catch (Exception e) {
            AppUtils.logException(e);
            e.printStackTrace();
            // Rethrowing hands the failure to the job queue, which then consults
            // shouldReRunOnThrowable.
            throw e;
        }
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {

    }

    @Override
    protected int getRetryLimit() {
        // A run that fails 25 times is no longer retried.
        return 25;
    }

    @Nullable
    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // For runs 1 to 5 the delay grows exponentially from 1000 ms; from run 6 on it stays at
        // 30000 ms, so run 7 waits 30 seconds.
        if (runCount > 5) {
            {
                RetryConstraint retry = new RetryConstraint(true);
                retry.setNewDelayInMs(30000L);
                return retry;
            }
        }
        return RetryConstraint.createExponentialBackoff(runCount, 1000);
    }

    @Override
    public void onProgressUpdate(final int percentage, final Call<Void> call) {
        NotificationHelper.showDownloadProgress(null, "Upload Download", "Updating group image", "", notificationId, percentage, android.R.drawable.stat_sys_upload);
    }
}
