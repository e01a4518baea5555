/*
 * Butter Knife binding that finds eight views under the given root, stores them in
 * CameraActivity's fields, and clears them again on unbind. Binding happens in the constructor, so
 * the fields are filled as soon as the binding object exists. The binding keeps the activity only
 * so that unbind can null those same fields later.
 */
package com.callevik.android.ui.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity activity;

  public CameraActivity_ViewBinding(CameraActivity activity, View source) {
    this.activity = activity;

    // findRequiredViewAsType throws IllegalStateException, with the quoted field name in its
    // message, when the id is absent or the view has another type.
    activity.torchImageView = Utils.findRequiredViewAsType(source, R.id.torch_image_view, "field 'torchImageView'", AppCompatImageView.class);
    activity.cameraCaptureButton = Utils.findRequiredViewAsType(source, R.id.camera_capture_button, "field 'cameraCaptureButton'", ImageView.class);
    activity.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    activity.viewFinder = Utils.findRequiredViewAsType(source, R.id.viewFinder, "field 'viewFinder'", PreviewView.class);
    activity.graphicOverlay = Utils.findRequiredViewAsType(source, R.id.graphic_overlay, "field 'graphicOverlay'", GraphicOverlay.class);
    activity.faceItemGroup = Utils.findRequiredViewAsType(source, R.id.face_item_group, "field 'faceItemGroup'", Group.class);
    activity.qrCodeTextView = Utils.findRequiredViewAsType(source, R.id.qr_code_text_view, "field 'qrCodeTextView'", AppCompatTextView.class);
    activity.qrSurfaceImage = Utils.findRequiredViewAsType(source, R.id.qr_surface_image, "field 'qrSurfaceImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    CameraActivity target = activity;
    // A null target means unbind already ran, so a second call fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any repeated unbind hits the check above.
    activity = null;

    target.torchImageView = null;
    target.cameraCaptureButton = null;
    target.progressBar = null;
    target.viewFinder = null;
    target.graphicOverlay = null;
    target.faceItemGroup = null;
    target.qrCodeTextView = null;
    target.qrSurfaceImage = null;
  }
}
