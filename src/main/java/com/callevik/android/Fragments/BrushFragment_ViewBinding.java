package com.callevik.android.Fragments;

import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.callevik.android.R;

import bindings.ViewFinder;

/**
 * Binds BrushFragment's three view fields to their ids in the inflated layout.
 */
public class BrushFragment_ViewBinding implements Unbinder {
  private BrushFragment target;

  public BrushFragment_ViewBinding(BrushFragment target, View source) {
    this.target = target;

    // Each field name string is passed to ViewFinder to label the lookup.
    target.seekbar_brush_size = ViewFinder.findViewAsType(source, R.ViewIds.seekbar_brush_size, "field 'seekbar_brush_size'", SeekBar.class);
    target.seekbar_opacity = ViewFinder.findViewAsType(source, R.ViewIds.seekbar_opacity, "field 'seekbar_opacity'", SeekBar.class);
    target.recycler_color = ViewFinder.findViewAsType(source, R.ViewIds.recycler_color, "field 'recycler_color'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BrushFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment holding views after unbind.
    target.seekbar_brush_size = null;
    target.seekbar_opacity = null;
    target.recycler_color = null;
  }
}
