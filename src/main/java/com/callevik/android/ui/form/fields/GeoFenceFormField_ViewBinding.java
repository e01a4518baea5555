/*
 * Assigns the geofence field's map image, progress bar and details text from the inflated layout
 * by id, and clears them again on unbind. Every lookup is optional, so an id missing from the
 * layout leaves that field null instead of failing.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class GeoFenceFormField_ViewBinding implements Unbinder {
  private GeoFenceFormField target;

  public GeoFenceFormField_ViewBinding(GeoFenceFormField target, View source) {
    this.target = target;

    target.imageViewMap = Utils.findOptionalViewAsType(source, R.id.image_view_map, "field 'imageViewMap'", ImageView.class);
    target.progressBarMapImage = Utils.findOptionalViewAsType(source, R.id.progress_bar_map_image, "field 'progressBarMapImage'", ProgressBar.class);
    target.geoFenceDetailsTextView = Utils.findOptionalViewAsType(source, R.id.geoFenceDetails, "field 'geoFenceDetailsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    GeoFenceFormField target = this.target;
    // target is dropped before the fields are cleared, so unbinding works once and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewMap = null;
    target.progressBarMapImage = null;
    target.geoFenceDetailsTextView = null;
  }
}
