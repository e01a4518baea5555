/*
 * Wires ForwardActivity's four view fields to the views with matching ids in the source view,
 * using ButterKnife's required lookup, which fails when a view is missing or of the wrong type.
 * unbind nulls those fields and drops the target, so it can succeed only once.
 */
package com.callevik.android.forwardMessage;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.callevik.android.R;

public class ForwardActivity_ViewBinding implements Unbinder {
  private ForwardActivity target;

  public ForwardActivity_ViewBinding(ForwardActivity target, View source) {
    this.target = target;

    target.forwardViewPager = Utils.findRequiredViewAsType(source, R.id.forward_view_pager, "field 'forwardViewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.forwardButton = Utils.findRequiredViewAsType(source, R.id.forward_button, "field 'forwardButton'", Button.class);
  }

  @Override
  public void unbind() {
    ForwardActivity target = this.target;
    // A null target means bindings were already cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forwardViewPager = null;
    target.toolbar = null;
    target.tabLayout = null;
    target.forwardButton = null;
  }
}
