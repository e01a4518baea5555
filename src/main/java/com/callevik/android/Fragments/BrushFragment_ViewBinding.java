/*
 * Binding for BrushFragment: the constructor looks up the two seek bars and the colour list in the
 * inflated view and assigns them into the fragment's package-visible fields, and unbind clears
 * them again.
 */
package com.callevik.android.Fragments;

import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class BrushFragment_ViewBinding implements Unbinder {
  private BrushFragment target;

  /**
   * Each lookup throws if the id is missing from source or the view has another type, so the
   * layout must contain all three.
   */
  public BrushFragment_ViewBinding(BrushFragment target, View source) {
    this.target = target;

    // Each field name string is passed to Utils to label the lookup.
    target.seekbar_brush_size = Utils.findRequiredViewAsType(source, R.id.seekbar_brush_size, "field 'seekbar_brush_size'", SeekBar.class);
    target.seekbar_opacity = Utils.findRequiredViewAsType(source, R.id.seekbar_opacity, "field 'seekbar_opacity'", SeekBar.class);
    target.recycler_color = Utils.findRequiredViewAsType(source, R.id.recycler_color, "field 'recycler_color'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BrushFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekbar_brush_size = null;
    target.seekbar_opacity = null;
    target.recycler_color = null;
  }
}
