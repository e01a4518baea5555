/*
 * Finds GalleryInFullScreenActivity's toolbar, slide pager, top shadow and UI container in a
 * source view by id and assigns them to its fields. If a view is missing or has the wrong type,
 * the ButterKnife lookup throws, and the quoted field name appears in the error. unbind clears
 * those fields and can run only once.
 */
package com.callevik.android.ui.media;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.callevik.android.R;

public class GalleryInFullScreenActivity_ViewBinding implements Unbinder {
  private GalleryInFullScreenActivity target;

  public GalleryInFullScreenActivity_ViewBinding(GalleryInFullScreenActivity target, View source) {
    this.target = target;

    target.mToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mSlidesViewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.slides_view_pager, "field 'mSlidesViewPager'", ViewPager.class);
    target.topShadow = butterknife.internal.Utils.findRequiredView(source, R.id.top_shadow, "field 'topShadow'");
    target.uiContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ui_container, "field 'uiContainer'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    GalleryInFullScreenActivity target = this.target;
    // A second unbind fails, because the target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSlidesViewPager = null;
    target.topShadow = null;
    target.uiContainer = null;
  }
}
