/*
 * Uploads a profile image to blob storage off the main thread and, if the upload succeeds, asks
 * the user service to point the logged-in user's image at the download URL. It reads the
 * activity's fields and methods through its activity reference. UploadCallback and
 * UploadErrorRunnable receive this thread so they can reach the same activity and URLs.
 */
package com.callevik.android.ui.profile;

import com.callevik.android.R;
import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.ApplicationFile;

import api.ApiClient;
import api.AuthService;
import api.BlobStorageApi;
import api.ProgressRequestBody;

import app.util.Checks;
import app.util3.AppUtils;
import app.util3.NotificationHelper;
import app.util3.UiUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

class ImageUploadThread extends Thread {

  @Override
  public void run() {
    // Sends the file body to the PUT URL that ProfileActivity obtained in requestImageUpload,
    // using the content type stored in the pojo.
    Call<Void> uploadCall = ApiClient.getInstance().createService(BlobStorageApi.class).uploadBlob(pojo.getContentType(),
        "BlockBlob", putUrl, body);
    Response<Void> response = null;
    try {
      // execute() is synchronous and blocks until the request finishes, which is why this work
      // runs on its own thread.
      response = uploadCall.execute();
    } catch (IOException e) {
      activity.runOnUiThread(new UploadErrorRunnable(this));
    }
    if (Checks.isNotNull(response)) {
      if (response.isSuccessful()) {
        // Only a successful upload leads to the patch. The user record gets the download URL, not
        // the PUT URL, and UploadCallback continues from there.
        ApiClient.enqueueWithExecutor(ApiClient.getInstance().createService(AuthService.class)
            .updateUser(ApplicationFile.getInstance().getPreferences().getLoggedInUserId(), activity.createImagePatch(downloadUrl)), null, new UploadCallback(this));
      } else {
        AppUtils.dismissProgressDialog();
        UiUtils.showShortToastResource(R.string.some_error_occurred);
      }
    } else {
      AppUtils.dismissProgressDialog();
      UiUtils.showShortToastResource(R.string.some_error_occurred);
    }
    // Reached after both the success and failure branches. It uses the id the activity stored in
    // startBlobUpload before starting this thread.
    NotificationHelper.cancelNotification(activity.uploadNotificationId);
  }

  final ProfileActivity activity;
  final MediaUploadPojo pojo;
  final String putUrl;
  final ProgressRequestBody body;
  final String downloadUrl;

  ImageUploadThread(ProfileActivity activity, MediaUploadPojo pojo, String putUrl, ProgressRequestBody body, String downloadUrl) {
    this.activity = activity;
    this.pojo = pojo;
    this.putUrl = putUrl;
    this.body = body;
    this.downloadUrl = downloadUrl;
  }
}
