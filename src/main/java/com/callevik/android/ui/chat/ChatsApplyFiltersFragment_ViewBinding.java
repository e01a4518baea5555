/*
 * Looks up each of ChatsApplyFiltersFragment's filter controls by resource id in the source view.
 * Each one is stored, cast to its declared type, in the matching fragment field. Unbind nulls the
 * same fields so the fragment drops its references to the views.
 */
package com.callevik.android.ui.chat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.callevik.android.R;

public final class ChatsApplyFiltersFragment_ViewBinding implements Unbinder {
  private ChatsApplyFiltersFragment target;

  public ChatsApplyFiltersFragment_ViewBinding(ChatsApplyFiltersFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes the constructor
    // throw, naming the quoted field in the message.
    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.parent_linear_layout, "field 'parentLinearLayout'", LinearLayout.class);
    target.containsRadioBtn = Utils.findRequiredViewAsType(source, R.id.contains_radio_btn, "field 'containsRadioBtn'", RadioButton.class);
    target.equalsRadioBtn = Utils.findRequiredViewAsType(source, R.id.equals_radio_btn, "field 'equalsRadioBtn'", RadioButton.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_value_edit_text, "field 'searchEditText'", EditText.class);
    target.chatTypeFlexLayout = Utils.findRequiredViewAsType(source, R.id.chat_type_flexLayout, "field 'chatTypeFlexLayout'", FlexboxLayout.class);
    // The sender list is bound as a plain TextView, so the layout's view for this id must be a
    // TextView or a subclass of it.
    target.spinnerSenderList = Utils.findRequiredViewAsType(source, R.id.spinner_sender_list, "field 'spinnerSenderList'", TextView.class);
    target.resetButton = Utils.findRequiredViewAsType(source, R.id.reset_btn, "field 'resetButton'", Button.class);
    target.applyFilterButton = Utils.findRequiredViewAsType(source, R.id.apply_chats_filter_btn, "field 'applyFilterButton'", Button.class);
  }

  @Override
  public void unbind() {
    ChatsApplyFiltersFragment target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLinearLayout = null;
    target.containsRadioBtn = null;
    target.equalsRadioBtn = null;
    target.searchEditText = null;
    target.chatTypeFlexLayout = null;
    target.spinnerSenderList = null;
    target.resetButton = null;
    target.applyFilterButton = null;
  }
}
