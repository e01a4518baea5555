/*
 * Click handler that lets the user pick an image from the camera or the gallery through EasyImage.
 * On click it saves the aspect ratio to preferences, then opens one source directly when
 * cameraOnly or galleryOnly is set, or else shows a two-button dialog. Each button is an
 * ImageSourceOption tagged with a label, and that inner class reads the outer listener's
 * requestCode, callback and picker flags when it launches the picker.
 */
package app.forms2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.R;
import com.callevik.android.models.MultimediaConfig;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ChatListFragment;
import ui.contract.ValueHolder;

public class ImagePickerClickListener implements View.OnClickListener {
  Activity activity;
  Fragment fragment;

  boolean showCamera;
  boolean cropEnabled;
  boolean allowMultiple;
  boolean cameraOnly;
  boolean galleryOnly;
  int requestCode;
  ValueHolder callback;
  MultimediaConfig config;
  String aspectRatio;

  public ImagePickerClickListener(
      Activity activity, boolean cameraOnly, boolean cropEnabled, boolean multiple, boolean galleryOnly, boolean showCamera, int requestCode, String aspectRatio, MultimediaConfig config, ValueHolder callback) {

    // The shorter constructor runs first and keeps the aspect ratio for this listener.
    // It is stored in shared preferences only when this listener is clicked.
    this(activity, showCamera, requestCode, aspectRatio, callback);
    this.galleryOnly = galleryOnly;
    this.cropEnabled = cropEnabled;
    this.config = config;
    this.cameraOnly = cameraOnly;
    this.allowMultiple = multiple;
  }

  /**
   * Fields not set here keep Java defaults: the source, crop and multiple flags are false and
   * config is null.
   */
  public ImagePickerClickListener(Activity activity, boolean showCamera, int requestCode, String aspectRatio, ValueHolder callback) {
    this.activity = activity;
    this.requestCode = requestCode;
    this.showCamera = showCamera;
    this.callback = callback;
    this.aspectRatio = aspectRatio;
  }

  @Override
  public void onClick(View v) {
    // Stored before any branch, so the ratio is saved even if the user dismisses the dialog
    // without choosing a source.
    ApplicationFile.getInstance().getPreferences().setAspectRatio(aspectRatio);
    AlertDialog.Builder alertDialog;
    ImageSourceOption cameraOption, galleryOption;

    // With a fragment, the dialog is built on its host activity and both options launch from the
    // fragment; otherwise everything uses the activity.
    if (fragment != null) {
      alertDialog = new AlertDialog.Builder(fragment.requireActivity());
      cameraOption = new ImageSourceOption(fragment);
      galleryOption = new ImageSourceOption(fragment);
    } else {
      alertDialog = new AlertDialog.Builder(activity);
      cameraOption = new ImageSourceOption(activity);
      galleryOption = new ImageSourceOption(activity);
    }

    // cameraOnly wins when both it and galleryOnly are true.
    if (cameraOnly) cameraOption.openCamera();
    else if (galleryOnly) {
      // cameraOption and galleryOption hold the same target, so either one can open the gallery.
      cameraOption.openGallery();

    } else {

      alertDialog
          .setMessage(R.string.select_image_from)
          .setPositiveButton(R.string.camera, cameraOption.withLabel("CAMERA"))
          .setNegativeButton(R.string.gallery, galleryOption.withLabel("GALLERY"));
      AlertDialog dialog = alertDialog.create();
      dialog.show();
    }
  }

  /**
   * Holds one launch target: each constructor sets either activity or fragment and leaves the
   * other null; these fields shadow the outer listener's fields of the same names.
   */
  class ImageSourceOption implements DialogInterface.OnClickListener {

    Activity activity;
    Fragment fragment;

    public ImageSourceOption(Activity activity) {
      this.activity = activity;
    }

    public ImageSourceOption(Fragment fragment) {
      this.fragment = fragment;
    }

    /**
     * Starts empty, so an option not given a label through withLabel does nothing when its dialog
     * button is pressed.
     */
    public String label = "";

    @Override
    public void onClick(DialogInterface dialog, int which) {

      if (this.label.equals("CAMERA")) openCamera();
      else if (this.label.equals("GALLERY")) {
        openGallery();

      }
    }

    public void openGallery() {

      if (activity != null) {
          // A request code equal to ChatListFragment.groupChatType goes through
          // EasyImage.pickImages instead of the single gallery pick.
          if (requestCode == ChatListFragment.groupChatType)
              EasyImage.pickImages(activity, 0, true);
          else
              EasyImage.pickImageFromGallery(activity, null, requestCode);

      } else {

        EasyImage.pickImageFromGallery(null, fragment, requestCode);
      }
    }

    public void openCamera() {

      EasyImage.launchMediaPicker(
          activity, fragment, requestCode, callback, allowMultiple,  cropEnabled, showCamera, config);
    }

    public ImageSourceOption withLabel(String status) {
      this.label = status;
      return this;
    }
  }
}
