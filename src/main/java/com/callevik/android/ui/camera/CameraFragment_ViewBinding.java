/*
 * Butter Knife binding that finds ten views under a root view and stores them in CameraFragment's
 * fields, then nulls them on unbind. This is the activity binding's set plus a toolbar back button
 * and a flip-camera button. The constructor does all lookups at once, so a layout lacking any id
 * fails at construction. unbind may run only once, because it drops its fragment reference before
 * clearing the fields.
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

public final class CameraFragment_ViewBinding implements Unbinder {
  private CameraFragment fragment;

  /**
   * Here source is the fragment being filled and view is the root searched for ids.
   */
  public CameraFragment_ViewBinding(CameraFragment source, View view) {
    this.fragment = source;

    // Each lookup throws IllegalStateException, naming the quoted field, when the id is missing or
    // the view's type differs.
    source.backButton = Utils.findRequiredViewAsType(view, R.id.back_button_toolbar, "field 'backButton'", ImageView.class);
    source.torchImageView = Utils.findRequiredViewAsType(view, R.id.torch_image_view, "field 'torchImageView'", AppCompatImageView.class);
    source.cameraCaptureButton = Utils.findRequiredViewAsType(view, R.id.camera_capture_button, "field 'cameraCaptureButton'", ImageView.class);
    source.flipCameraButton = Utils.findRequiredViewAsType(view, R.id.flip_camera_button, "field 'flipCameraButton'", ImageView.class);
    source.progressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    source.viewFinder = Utils.findRequiredViewAsType(view, R.id.viewFinder, "field 'viewFinder'", PreviewView.class);
    source.graphicOverlay = Utils.findRequiredViewAsType(view, R.id.graphic_overlay, "field 'graphicOverlay'", GraphicOverlay.class);
    source.faceItemGroup = Utils.findRequiredViewAsType(view, R.id.face_item_group, "field 'faceItemGroup'", Group.class);
    source.qrCodeTextView = Utils.findRequiredViewAsType(view, R.id.qr_code_text_view, "field 'qrCodeTextView'", AppCompatTextView.class);
    source.qrSurfaceImage = Utils.findRequiredViewAsType(view, R.id.qr_surface_image, "field 'qrSurfaceImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    CameraFragment target = this.fragment;
    // A null fragment reference means the bindings were already cleared, so a repeated unbind
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Nulling the fields lets the views be collected while the fragment object lives on.
    target.backButton = null;
    target.torchImageView = null;
    target.cameraCaptureButton = null;
    target.flipCameraButton = null;
    target.progressBar = null;
    target.viewFinder = null;
    target.graphicOverlay = null;
    target.faceItemGroup = null;
    target.qrCodeTextView = null;
    target.qrSurfaceImage = null;
  }
}
