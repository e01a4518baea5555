/*
 * Fills the view fields of a DefaultFormFilterViewHolder from a source view and clears them again
 * later. The constructor looks up five child views by resource id and writes them straight into
 * the holder's fields. unbind() drops the back-reference first and then nulls the same five
 * fields.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class DefaultFormFilterViewHolder_ViewBinding implements Unbinder {
  private DefaultFormFilterViewHolder target;

  public DefaultFormFilterViewHolder_ViewBinding(DefaultFormFilterViewHolder target, View source) {
    this.target = target;

    // ButterKnife's required lookup fails if the id is missing or the view has a different class,
    // and names the quoted field in the error.
    target.operator = Utils.findRequiredViewAsType(source, R.id.operator, "field 'operator'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", EditText.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.valueTextView, "field 'valueTextView'", TextView.class);
    target.removeFilter = Utils.findRequiredViewAsType(source, R.id.remove_filter, "field 'removeFilter'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    DefaultFormFilterViewHolder target = this.target;
    // Because the target is nulled right after this check, a second unbind() always throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.operator = null;
    target.value = null;
    target.valueTextView = null;
    target.removeFilter = null;
    target.title = null;
  }
}
