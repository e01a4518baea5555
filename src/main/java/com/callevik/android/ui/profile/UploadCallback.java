/*
 * Runs after the user record is patched with the new image. It stores the download URL as the
 * logged-in user's image URL and posts it on EventBus as a MediaPathHolder, which ProfileActivity
 * handles.
 */
package com.callevik.android.ui.profile;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.ui.media.MediaPathHolder;

import api.ResultCallback;

class UploadCallback implements ResultCallback {
  @Override
  public void execute(SPResult spResult) {
    thread.activity.preferences.setLoggedInImageUrl(thread.downloadUrl);
    MediaPathHolder path = new MediaPathHolder(thread.downloadUrl);
    de.greenrobot.event.EventBus.getDefault().post(path);
  }

  final ImageUploadThread thread;

  UploadCallback(ImageUploadThread thread) {
    this.thread = thread;
  }
}
