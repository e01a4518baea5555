/*
 * Binds the views of a filter layout to the fields of a FlexCommentHelper, and later releases
 * them. The constructor looks up each view in the given source view by its id and stores it in the
 * matching target field. unbind then sets all of those fields to null and drops its reference to
 * the target. The calls must come in that order, and unbind may run only once per instance.
 */
package com.callevik.android.ui.form.helper;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder, so a caller that holds only that interface can release the
 * bindings. Each instance serves exactly one target.
 */
public class FlexCommentHelper_ViewBinding implements Unbinder {
  /**
   * Holds the target whose fields get filled. unbind sets it to null, and that is how a second
   * unbind is detected.
   */
  private FlexCommentHelper target;

  /**
   * Every lookup here is required. Utils.findRequiredViewAsType throws an IllegalStateException
   * naming the field when the id is absent from source or the view is not of the given class. The
   * target must therefore be inflated from a layout that holds all of these ids.
   */
  public FlexCommentHelper_ViewBinding(FlexCommentHelper target, View source) {
    this.target = target;

    // Each id maps to exactly one field. The description string only names the field in the error
    // message that a failed lookup produces.
    target.photos = Utils.findRequiredViewAsType(source, R.id.photos, "field 'photos'", TextView.class);
    target.links = Utils.findRequiredViewAsType(source, R.id.links, "field 'links'", TextView.class);
    target.videos = Utils.findRequiredViewAsType(source, R.id.videos, "field 'videos'", TextView.class);
    target.documents = Utils.findRequiredViewAsType(source, R.id.documents, "field 'documents'", TextView.class);
    target.audios = Utils.findRequiredViewAsType(source, R.id.audios, "field 'audios'", TextView.class);
    target.gifs = Utils.findRequiredViewAsType(source, R.id.gifs, "field 'gifs'", TextView.class);
    target.today = Utils.findRequiredViewAsType(source, R.id.today, "field 'today'", TextView.class);
    target.yesterday = Utils.findRequiredViewAsType(source, R.id.yesterday, "field 'yesterday'", TextView.class);
    target.last7days = Utils.findRequiredViewAsType(source, R.id.last_7_days, "field 'last7days'", TextView.class);
    target.last15days = Utils.findRequiredViewAsType(source, R.id.last_15_days, "field 'last15days'", TextView.class);
    target.last30days = Utils.findRequiredViewAsType(source, R.id.last_30_days, "field 'last30days'", TextView.class);
    target.customDate = Utils.findRequiredViewAsType(source, R.id.custum_date, "field 'customDate'", TextView.class);
    // fromDate and toDate are bound as LinearLayouts, not TextViews, so the layout must declare
    // those ids with that type or the lookup fails.
    target.fromDate = Utils.findRequiredViewAsType(source, R.id.from_date, "field 'fromDate'", LinearLayout.class);
    target.toDate = Utils.findRequiredViewAsType(source, R.id.to_date, "field 'toDate'", LinearLayout.class);
    // The two radio buttons and their RadioGroup are bound separately, so the target can read
    // either button directly as well as the group's checked state.
    target.containsRadioBtn = Utils.findRequiredViewAsType(source, R.id.contains_radio_btn, "field 'containsRadioBtn'", RadioButton.class);
    target.equalsRadioBtn = Utils.findRequiredViewAsType(source, R.id.equals_radio_btn, "field 'equalsRadioBtn'", RadioButton.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    // All of these section containers must be RelativeLayouts. The field name senderRelativelayout
    // is used exactly as the target declares it.
    target.containsRelativeLayout = Utils.findRequiredViewAsType(source, R.id.contains_relative_layout, "field 'containsRelativeLayout'", RelativeLayout.class);
    target.dateRelativeLayout = Utils.findRequiredViewAsType(source, R.id.date_relative_layout, "field 'dateRelativeLayout'", RelativeLayout.class);
    target.chatTypeRelativeLayout = Utils.findRequiredViewAsType(source, R.id.chat_type_relative_layout, "field 'chatTypeRelativeLayout'", RelativeLayout.class);
    target.resultRelativeLayout = Utils.findRequiredViewAsType(source, R.id.result_relative_layout, "field 'resultRelativeLayout'", RelativeLayout.class);
    target.clearFiltersLayout = Utils.findRequiredViewAsType(source, R.id.clear_filters_layout, "field 'clearFiltersLayout'", RelativeLayout.class);
    target.senderRelativelayout = Utils.findRequiredViewAsType(source, R.id.sender_relative_layout, "field 'senderRelativelayout'", RelativeLayout.class);
    // The binding only stores this RecyclerView. It sets no adapter or layout manager, so the
    // target must do that itself.
    target.multiSelectRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_multi_select, "field 'multiSelectRecyclerView'", RecyclerView.class);
    target.textViewSelect = Utils.findRequiredViewAsType(source, R.id.text_view_arrow_view, "field 'textViewSelect'", TextView.class);
    target.clearAllTextView = Utils.findRequiredViewAsType(source, R.id.clearAllTextView, "field 'clearAllTextView'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local first, so its fields can still be cleared after this.target
    // is nulled.
    FlexCommentHelper target = this.target;
    // A null target means the bindings were already cleared, so a second unbind fails here instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views even if the target itself lives on. After unbind, the
    // target must not use these fields.
    target.photos = null;
    target.links = null;
    target.videos = null;
    target.documents = null;
    target.audios = null;
    target.gifs = null;
    target.today = null;
    target.yesterday = null;
    target.last7days = null;
    target.last15days = null;
    target.last30days = null;
    target.customDate = null;
    target.fromDate = null;
    target.toDate = null;
    target.containsRadioBtn = null;
    target.equalsRadioBtn = null;
    target.editText = null;
    target.radioGroup = null;
    target.containsRelativeLayout = null;
    target.dateRelativeLayout = null;
    target.chatTypeRelativeLayout = null;
    target.resultRelativeLayout = null;
    target.clearFiltersLayout = null;
    target.senderRelativelayout = null;
    target.multiSelectRecyclerView = null;
    target.textViewSelect = null;
    target.clearAllTextView = null;
    target.cancel = null;
    target.done = null;
  }
}
