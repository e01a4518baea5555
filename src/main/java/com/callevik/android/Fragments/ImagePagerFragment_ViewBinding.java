package com.callevik.android.Fragments;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.callevik.android.R;

import bindings.ViewFinder;

/**
 * Binds ImagePagerFragment's pager, toolbar and delete button to their layout ids.
 */
public class ImagePagerFragment_ViewBinding implements Unbinder {
  private ImagePagerFragment target;

  public ImagePagerFragment_ViewBinding(ImagePagerFragment target, View source) {
    this.target = target;

    target.pager = ViewFinder.findViewAsType(source, R.ViewIds.pager, "field 'pager'", ViewPager.class);
    target.toolbar = ViewFinder.findViewAsType(source, R.ViewIds.toolbar, "field 'toolbar'", Toolbar.class);
    target.deleteButton = ViewFinder.findViewAsType(source, R.ViewIds.deleteBtn, "field 'deleteButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ImagePagerFragment target = this.target;
    // The target is cleared first, so any later unbind call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are nulled so the fragment releases them after unbind.
    target.pager = null;
    target.toolbar = null;
    target.deleteButton = null;
  }
}
