/*
 * Connects RatingFormField's star-bar field to the view with the matching id after inflation, and
 * sets it back to null on unbind. The optional lookup leaves the field null if the layout lacks
 * that id.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class RatingFormField_ViewBinding implements Unbinder {
  private RatingFormField target;

  public RatingFormField_ViewBinding(RatingFormField target, View view) {
    this.target = target;

    target.mMaterialRatingBar = Utils.findOptionalViewAsType(view, R.id.ratingBar, "field 'mMaterialRatingBar'", MaterialRatingBar.class);
  }

  @Override
  public void unbind() {
    RatingFormField target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMaterialRatingBar = null;
  }
}
