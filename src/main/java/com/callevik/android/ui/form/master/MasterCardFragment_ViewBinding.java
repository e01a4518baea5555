/*
 * Binds the MasterCardFragment's view fields from an inflated layout and releases them again. The
 * constructor looks up each view by id in source and assigns it to the matching fragment field.
 * unbind clears the same fields and drops the target, so a second unbind throws.
 */
package com.callevik.android.ui.form.master;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class MasterCardFragment_ViewBinding implements Unbinder {

  /**
   * Kept only until unbind, which sets it to null to mark the bindings as cleared.
   */
  private MasterCardFragment target;

  public MasterCardFragment_ViewBinding(MasterCardFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, quoting the field description, when an
    // id is missing or its view has the wrong type. The fragment must not read these fields before
    // this constructor has run.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
    target.emptyResultsLayout = Utils.findRequiredViewAsType(source, R.id.empty_results_layout, "field 'emptyResultsLayout'", LinearLayout.class);
    target.emptyLayoutImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyLayoutImage'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.empty_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.selectAndContinueButton = Utils.findRequiredViewAsType(source, R.id.select_and_continue_button, "field 'selectAndContinueButton'", Button.class);
    target.selectAllCheckBox = Utils.findRequiredViewAsType(source, R.id.select_all_checkBox, "field 'selectAllCheckBox'", AppCompatCheckBox.class);
    target.selectedCountTextView = Utils.findRequiredViewAsType(source, R.id.selected_count, "field 'selectedCountTextView'", TextView.class);
    target.onFieldSelectButton = Utils.findRequiredViewAsType(source, R.id.on_field_select_button, "field 'onFieldSelectButton'", ImageButton.class);
    target.loaderLayout = Utils.findRequiredViewAsType(source, R.id.loader_layout, "field 'loaderLayout'", LinearLayout.class);
    target.emptyLayoutText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyLayoutText'", TextView.class);
    target.emptyLayoutSubText = Utils.findRequiredViewAsType(source, R.id.empty_subtext, "field 'emptyLayoutSubText'", TextView.class);
    target.emptyLayoutButton = Utils.findRequiredViewAsType(source, R.id.empty_button, "field 'emptyLayoutButton'", TextView.class);
  }

  @Override
  public void unbind() {
    MasterCardFragment target = this.target;
    // The check comes before anything is cleared, so a second unbind fails at once instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be collected once the fragment's view is gone. The
    // fragment must not use these fields afterwards.
    target.backBtn = null;
    target.searchEditText = null;
    target.emptyResultsLayout = null;
    target.emptyLayoutImage = null;
    target.mRecyclerView = null;
    target.selectAndContinueButton = null;
    target.selectAllCheckBox = null;
    target.selectedCountTextView = null;
    target.onFieldSelectButton = null;
    target.loaderLayout = null;
    target.emptyLayoutText = null;
    target.emptyLayoutSubText = null;
    target.emptyLayoutButton = null;
  }
}
