/*
 * Assigns the toolbar view from the given hierarchy to the activity's toolbar field, throwing if
 * that id is absent or not a Toolbar; unbind nulls the field and throws if called a second time.
 */
package com.callevik.android.ui.profile;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class ProfileAdditionalDetailsActivity_ViewBinding implements Unbinder {
  private ProfileAdditionalDetailsActivity target;

  public ProfileAdditionalDetailsActivity_ViewBinding(ProfileAdditionalDetailsActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ProfileAdditionalDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
