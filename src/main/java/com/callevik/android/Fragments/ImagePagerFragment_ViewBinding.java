/*
 * Binding for ImagePagerFragment: the constructor looks up the pager, toolbar and delete button in
 * the inflated view by id and type and stores them in the fragment, and unbind nulls all three and
 * detaches the target.
 */
package com.callevik.android.Fragments;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class ImagePagerFragment_ViewBinding implements Unbinder {
  private ImagePagerFragment target;

  /**
   * All three ids must exist in source with matching types, or the lookup throws.
   */
  public ImagePagerFragment_ViewBinding(ImagePagerFragment target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.deleteBtn, "field 'deleteButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ImagePagerFragment target = this.target;
    // Only the first unbind succeeds; later calls throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.toolbar = null;
    target.deleteButton = null;
  }
}
