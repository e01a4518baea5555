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

import viewbinding.ViewFinder;

/**
 * Binds MasterCardFragment's views by resource id. The quoted field name identifies the target
 * field in the lookup.
 */
public class MasterCardFragment_ViewBinding implements Unbinder {

  private MasterCardFragment target;

  public MasterCardFragment_ViewBinding(MasterCardFragment target, View source) {
    this.target = target;

    target.backBtn = ViewFinder.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    target.searchEditText = ViewFinder.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
    target.emptyResultsLayout = ViewFinder.findRequiredViewAsType(source, R.id.empty_results_layout, "field 'emptyResultsLayout'", LinearLayout.class);
    target.emptyLayoutImage = ViewFinder.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyLayoutImage'", ImageView.class);
    // The recycler view is bound to R.id.empty_recycler_view.
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.empty_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.selectAndContinueButton = ViewFinder.findRequiredViewAsType(source, R.id.select_and_continue_button, "field 'selectAndContinueButton'", Button.class);
    target.selectAllCheckBox = ViewFinder.findRequiredViewAsType(source, R.id.select_all_checkBox, "field 'selectAllCheckBox'", AppCompatCheckBox.class);
    target.selectedCountTextView = ViewFinder.findRequiredViewAsType(source, R.id.selected_count, "field 'selectedCountTextView'", TextView.class);
    target.onFieldSelectButton = ViewFinder.findRequiredViewAsType(source, R.id.on_field_select_button, "field 'onFieldSelectButton'", ImageButton.class);
    target.loaderLayout = ViewFinder.findRequiredViewAsType(source, R.id.loader_layout, "field 'loaderLayout'", LinearLayout.class);
    target.emptyLayoutText = ViewFinder.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyLayoutText'", TextView.class);
    target.emptyLayoutSubText = ViewFinder.findRequiredViewAsType(source, R.id.empty_subtext, "field 'emptyLayoutSubText'", TextView.class);
    target.emptyLayoutButton = ViewFinder.findRequiredViewAsType(source, R.id.empty_button, "field 'emptyLayoutButton'", TextView.class);
  }

  @Override
  public void unbind() {
    MasterCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
