/*
 * Connects an image form field to its layout's views: a caption box, a thumbnail, selected and
 * unselected containers, a media-only layout, camera and gallery pickers with their labels, a
 * download progress view, and text views for the media name, format and address. Every lookup is
 * required, so the layout must contain all fifteen ids, or construction throws with a message
 * naming the missing field. unbind clears every reference and can run only once.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

import butterknife.internal.Utils;

public class ImageFormField_ViewBinding implements Unbinder {
  private ImageFormField target;

  public ImageFormField_ViewBinding(ImageFormField target, View source) {
    this.target = target;

    // Each description string names its field, so a missing or wrongly typed view can be traced
    // from the exception message.
    target.mEditTextCaption = Utils.findRequiredViewAsType(source, R.id.edit_text_caption, "field 'mEditTextCaption'", EditText.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view_thumb_image, "field 'mImageView'", ImageView.class);
    // Both containers are looked up as ConstraintLayout, so the layout and the target fields must
    // use that type for the cast to succeed.
    target.mRelativeLayoutSelected = Utils.findRequiredViewAsType(source, R.id.relative_layout_selected, "field 'mRelativeLayoutSelected'", ConstraintLayout.class);
    target.mRelativeLayoutUnselected = Utils.findRequiredViewAsType(source, R.id.relative_layout_unselected, "field 'mRelativeLayoutUnselected'", ConstraintLayout.class);
    target.mediaOnlyLayout = Utils.findRequiredViewAsType(source, R.id.media_Only_Layout, "field 'mediaOnlyLayout'", ConstraintLayout.class);
    target.mediaOnlyImage = Utils.findRequiredViewAsType(source, R.id.media_Only_Image, "field 'mediaOnlyImage'", ImageView.class);
    // The camera and gallery pickers are image views; their labels and the "or" separator between
    // them are bound a few lines below.
    target.mClickFromCameraImage = Utils.findRequiredViewAsType(source, R.id.click_from_camera_view, "field 'mClickFromCameraImage'", ImageView.class);
    target.mUploadFromGalleryImage = Utils.findRequiredViewAsType(source, R.id.upload_from_gallery_view, "field 'mUploadFromGalleryImage'", ImageView.class);
    target.mDownloadProgressView = Utils.findRequiredViewAsType(source, R.id.download_progress_view, "field 'mDownloadProgressView'", DownloadProgressView.class);
    target.mTextViewMediaName = Utils.findRequiredViewAsType(source, R.id.text_view_media_name, "field 'mTextViewMediaName'", TextView.class);
    target.mTextViewMediaFormat = Utils.findRequiredViewAsType(source, R.id.text_view_media_format, "field 'mTextViewMediaFormat'", TextView.class);
    target.orTextView = Utils.findRequiredViewAsType(source, R.id.orTextView, "field 'orTextView'", TextView.class);
    target.clickFromCameraTextView = Utils.findRequiredViewAsType(source, R.id.clickFromCameraTextView, "field 'clickFromCameraTextView'", TextView.class);
    target.uploadFromGalleryTextView = Utils.findRequiredViewAsType(source, R.id.uploadFromGalleryTextView, "field 'uploadFromGalleryTextView'", TextView.class);
    target.mTextViewAddress = Utils.findRequiredViewAsType(source, R.id.text_view_address, "field 'mTextViewAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageFormField target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw before it can null the fields a second
    // time.
    this.target = null;

    // Nulls all fifteen references, so the field no longer holds the inflated views after
    // unbinding.
    target.mEditTextCaption = null;
    target.mImageView = null;
    target.mRelativeLayoutSelected = null;
    target.mRelativeLayoutUnselected = null;
    target.mediaOnlyLayout = null;
    target.mediaOnlyImage = null;
    target.mClickFromCameraImage = null;
    target.mUploadFromGalleryImage = null;
    target.mDownloadProgressView = null;
    target.mTextViewMediaName = null;
    target.mTextViewMediaFormat = null;
    target.orTextView = null;
    target.clickFromCameraTextView = null;
    target.uploadFromGalleryTextView = null;
    target.mTextViewAddress = null;
  }
}
