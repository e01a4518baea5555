/*
 * Binds and releases the icon and text views of a RecyclerListAdapter.ItemViewHolder from its row
 * view, following the ButterKnife Unbinder pattern. Each lookup throws if its id is missing or has
 * the wrong type, and unbind nulls both fields and throws if repeated.
 */
package com.callevik.android.ui.form.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

public class RecyclerListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private RecyclerListAdapter.ItemViewHolder target;

  public RecyclerListAdapter$ItemViewHolder_ViewBinding(RecyclerListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.labelIconImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.label_icon_image_view, "field 'labelIconImageView'", ImageView.class);
    target.textView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textview, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerListAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelIconImageView = null;
    target.textView = null;
  }
}
