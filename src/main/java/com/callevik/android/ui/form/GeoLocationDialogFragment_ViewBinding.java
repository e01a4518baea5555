/*
 * Butter Knife view binding for GeoLocationDialogFragment. The constructor finds each view in the
 * source layout by id and stores it in the matching fragment field, and unbind clears those fields
 * again.
 */
package com.callevik.android.ui.form;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public final class GeoLocationDialogFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the binding as cleared.
   */
  private GeoLocationDialogFragment target;

  /**
   * Each lookup throws, with a message naming the field, when the id is absent from source or the
   * view has another type. The layout must therefore contain all eleven views.
   */
  public GeoLocationDialogFragment_ViewBinding(GeoLocationDialogFragment target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.captionEditText = Utils.findRequiredViewAsType(source, R.id.caption_edit_text, "field 'captionEditText'", EditText.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", LinearLayout.class);
    target.photoTakenTime = Utils.findRequiredViewAsType(source, R.id.photo_taken_time, "field 'photoTakenTime'", TextView.class);
    target.enableGPSTextView = Utils.findRequiredViewAsType(source, R.id.enable_gps_text_view, "field 'enableGPSTextView'", TextView.class);
    target.validationMessage = Utils.findRequiredViewAsType(source, R.id.validationMessage, "field 'validationMessage'", TextView.class);
    target.GPSDetailsTextView = Utils.findRequiredViewAsType(source, R.id.gps_details_text_view, "field 'GPSDetailsTextView'", TextView.class);
    target.locationImage = Utils.findRequiredViewAsType(source, R.id.location_image, "field 'locationImage'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.retakeBtn = Utils.findRequiredViewAsType(source, R.id.retake_btn, "field 'retakeBtn'", Button.class);
    target.continueBtn = Utils.findRequiredViewAsType(source, R.id.continue_btn, "field 'continueBtn'", Button.class);
  }

  @Override
  public void unbind() {
    // target is nulled before the fields, so a second unbind call throws instead of running again.
    // Clearing the fields drops the fragment's references to the views.
    GeoLocationDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.captionEditText = null;
    target.backBtn = null;
    target.photoTakenTime = null;
    target.enableGPSTextView = null;
    target.validationMessage = null;
    target.GPSDetailsTextView = null;
    target.locationImage = null;
    target.progressBar = null;
    target.retakeBtn = null;
    target.continueBtn = null;
  }
}
