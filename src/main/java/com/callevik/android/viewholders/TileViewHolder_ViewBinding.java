/*
 * Fills a TileViewHolder's view and string fields from the item view and clears the view fields
 * again when unbound. The constructor looks up each required view by id and casts it to the
 * field's type, then reads both favourite-menu labels from resources. unbind nulls only the view
 * fields and may be called once per binding.
 */
package com.callevik.android.viewholders;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class TileViewHolder_ViewBinding implements Unbinder {
  private TileViewHolder target;

  public TileViewHolder_ViewBinding(TileViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type, so a layout without any of these ids cannot be bound.
    target.tileTextView = Utils.findRequiredViewAsType(source, R.id.tileTextView, "field 'tileTextView'", TextView.class);
    target.tileButton = Utils.findRequiredViewAsType(source, R.id.tileButton, "field 'tileButton'", TextView.class);
    target.arrowImageView = Utils.findRequiredViewAsType(source, R.id.arrow_image_view, "field 'arrowImageView'", ImageView.class);
    target.failedSubmissionsTextView = Utils.findRequiredViewAsType(source, R.id.failedSubmissionsTextView, "field 'failedSubmissionsTextView'", TextView.class);
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.countTextView, "field 'countTextView'", TextView.class);
    target.parentCardView = Utils.findRequiredViewAsType(source, R.id.parentCardView, "field 'parentCardView'", ConstraintLayout.class);
    target.detailsLayout = Utils.findRequiredViewAsType(source, R.id.details_layout, "field 'detailsLayout'", LinearLayout.class);

    Resources res = source.getContext().getResources();
    target.SET_FAV_NODE = res.getString(R.string.pin_to_favorites);
    target.REMOVE_FAV_NODE = res.getString(R.string.remove_from_favorites);
  }

  @Override
  public void unbind() {
    TileViewHolder target = this.target;
    // A second unbind call throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The string fields are left in place; only view references are released.
    target.tileTextView = null;
    target.tileButton = null;
    target.arrowImageView = null;
    target.failedSubmissionsTextView = null;
    target.countTextView = null;
    target.parentCardView = null;
    target.detailsLayout = null;
  }
}
