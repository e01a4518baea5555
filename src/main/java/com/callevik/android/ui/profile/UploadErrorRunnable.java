/*
 * Posted to the UI thread when the blob upload request throws IOException. It closes the loading
 * dialog and shows a generic error toast.
 */
package com.callevik.android.ui.profile;

import com.callevik.android.R;

import app.util3.AppUtils;
import app.util3.UiUtils;

class UploadErrorRunnable implements Runnable {
  @Override
  public void run() {
    AppUtils.dismissProgressDialog();
    UiUtils.showShortToastResource(R.string.some_error_occurred);
  }

  final ImageUploadThread thread;

  UploadErrorRunnable(ImageUploadThread thread) {
    this.thread = thread;
  }
}
