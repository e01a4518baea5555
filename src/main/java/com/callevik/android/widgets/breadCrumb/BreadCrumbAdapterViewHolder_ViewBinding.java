/*
 * Finds a crumb holder's title, arrow image and bar button by id in the item view and assigns them
 * to the holder's fields, then clears those fields again on unbind.
 */
package com.callevik.android.widgets.breadCrumb;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class BreadCrumbAdapterViewHolder_ViewBinding implements Unbinder {
  private BreadCrumbAdapterViewHolder target;

  public BreadCrumbAdapterViewHolder_ViewBinding(BreadCrumbAdapterViewHolder target, View source) {
    this.target = target;

    // The quoted field name labels the error raised when a required view is missing or of another
    // type.
    target.crumbsTitle = Utils.findRequiredViewAsType(source, R.id.crumb_text, "field 'crumbsTitle'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.view_bar, "field 'bar'", Button.class);
  }

  @Override
  public void unbind() {
    BreadCrumbAdapterViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.crumbsTitle = null;
    target.imageView = null;
    target.bar = null;
  }
}
