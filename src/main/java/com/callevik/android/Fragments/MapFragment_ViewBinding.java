/*
 * Copies each view the layout holds for MapFragment into the fragment's fields, and unbind sets
 * those fields back to null.
 */
package com.callevik.android.Fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  /**
   * findRequiredViewAsType throws if an id is missing from source or the view is not of the stated
   * type, so the layout must contain all six.
   */
  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    target.showHeatMapBtn = Utils.findRequiredViewAsType(source, R.id.heatMapBtn, "field 'showHeatMapBtn'", RadioButton.class);
    target.showRouteMap = Utils.findRequiredViewAsType(source, R.id.showRouteMap, "field 'showRouteMap'", RadioButton.class);
    target.distanceCoverdTextView = Utils.findRequiredViewAsType(source, R.id.distanceCoveredTextView, "field 'distanceCoverdTextView'", TextView.class);
    target.overlaytextView = Utils.findRequiredViewAsType(source, R.id.overLaytextView, "field 'overlaytextView'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.showLessCheckBox, "field 'checkBox'", CheckBox.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MapFragment target = this.target;
    // unbind works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showHeatMapBtn = null;
    target.showRouteMap = null;
    target.distanceCoverdTextView = null;
    target.overlaytextView = null;
    target.checkBox = null;
    target.toolbar = null;
  }
}
