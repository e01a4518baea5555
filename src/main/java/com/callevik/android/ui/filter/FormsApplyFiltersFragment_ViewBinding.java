/*
 * ButterKnife binding for FormsApplyFiltersFragment. The constructor looks up five required views
 * in the source view: the form label, the bottom button layout, the two buttons and the recycler
 * view. It assigns each one to the fragment field of the same role. unbind nulls those same five
 * fields and can succeed only once per binding instance.
 */
package com.callevik.android.ui.filter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public final class FormsApplyFiltersFragment_ViewBinding implements Unbinder {
  private FormsApplyFiltersFragment target;

  public FormsApplyFiltersFragment_ViewBinding(FormsApplyFiltersFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type. The quoted
    // field name is used in that failure message.
    target.selectFormTextView = Utils.findRequiredViewAsType(source, R.id.select_form_textView, "field 'selectFormTextView'", TextView.class);
    target.bottomButtonsLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomButtonsLayout'", ConstraintLayout.class);
    target.applyFilterButton = Utils.findRequiredViewAsType(source, R.id.apply_filter_btn, "field 'applyFilterButton'", Button.class);
    target.selectedFieldsButton = Utils.findRequiredViewAsType(source, R.id.selected_fields_btn, "field 'selectedFieldsButton'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FormsApplyFiltersFragment target = this.target;
    // target is nulled on the first call, so calling unbind a second time always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the bound views.
    target.selectFormTextView = null;
    target.bottomButtonsLayout = null;
    target.applyFilterButton = null;
    target.selectedFieldsButton = null;
    target.recyclerView = null;
  }
}
