/*
 * Connects the holder's three view fields to views in its row view by id and type, and sets them
 * back to null on unbind.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class MultiSelectDefaultViewHolder_ViewBinding implements Unbinder {
  private MultiSelectDefaultViewHolder target;

  public MultiSelectDefaultViewHolder_ViewBinding(MultiSelectDefaultViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, naming the field.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
    target.selectedFieldName = Utils.findRequiredViewAsType(source, R.id.selectedFieldName, "field 'selectedFieldName'", TextView.class);
    target.deleteItemImage = Utils.findRequiredViewAsType(source, R.id.deleteItemImage, "field 'deleteItemImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    MultiSelectDefaultViewHolder target = this.target;
    // A second call finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLayout = null;
    target.selectedFieldName = null;
    target.deleteItemImage = null;
  }
}
