/*
 * Wires the four view fields of SelectedForwardActivity to views found by id under the given root,
 * and clears them again on unbind. Each lookup is required: the library call fails, naming the
 * field in its message, if the id is missing or the view has another type.
 */
package com.callevik.android.forwardMessage;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.callevik.android.R;

public class SelectedForwardActivity_ViewBinding implements Unbinder {
  private SelectedForwardActivity target;

  public SelectedForwardActivity_ViewBinding(SelectedForwardActivity target, View source) {
    this.target = target;

    target.forwardViewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.forward_view_pager, "field 'forwardViewPager'", ViewPager.class);
    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.forwardButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.forward_button, "field 'forwardButton'", Button.class);
  }

  @Override
  public void unbind() {
    SelectedForwardActivity target = this.target;
    // unbind may run only once. The target reference is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forwardViewPager = null;
    target.toolbar = null;
    target.tabLayout = null;
    target.forwardButton = null;
  }
}
