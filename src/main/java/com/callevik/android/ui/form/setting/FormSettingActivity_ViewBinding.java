/*
 * Binds and releases the views of a FormSettingActivity. The constructor finds each view by id in
 * the given root and assigns it, cast to the declared type, to the matching field of the activity.
 * unbind clears those fields again. The quoted field name in each lookup appears only in the error
 * raised when a required view is missing or has the wrong type.
 */
package com.callevik.android.ui.form.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.callevik.android.R;

public class FormSettingActivity_ViewBinding implements Unbinder {
  private FormSettingActivity target;

  public FormSettingActivity_ViewBinding(FormSettingActivity target, View source) {
    // Kept so that unbind can reach the activity. It becomes null once unbind has run.
    this.target = target;

    target.hideFormPopSwitch = Utils.findRequiredViewAsType(source, R.id.hide_action_popup_switch, "field 'hideFormPopSwitch'", androidx.appcompat.widget.SwitchCompat.class);
    target.orderRelativeLayout = Utils.findRequiredViewAsType(source, R.id.orderLayout, "field 'orderRelativeLayout'", RelativeLayout.class);
    target.orderOfActionTextView = Utils.findRequiredViewAsType(source, R.id.order_text_view, "field 'orderOfActionTextView'", TextView.class);
    target.dragAndDropTextView = Utils.findRequiredViewAsType(source, R.id.drag_and_drop_text_view, "field 'dragAndDropTextView'", TextView.class);
    target.hideActionMenuPopUpRelativeLayout = Utils.findRequiredViewAsType(source, R.id.hide_action_menu_popup_relative_layout, "field 'hideActionMenuPopUpRelativeLayout'", RelativeLayout.class);
    target.hidePopUpTextview = Utils.findRequiredViewAsType(source, R.id.hidePopUp_particular_group_text_view, "field 'hidePopUpTextview'", TextView.class);
    target.hideActionMenuInfoTextView = Utils.findRequiredViewAsType(source, R.id.hide_action_menu_info, "field 'hideActionMenuInfoTextView'", TextView.class);
    target.hideActionMenuPopUpForGroupRelativeLayout = Utils.findRequiredViewAsType(source, R.id.hide_action_menu_popup_group_relative_layout, "field 'hideActionMenuPopUpForGroupRelativeLayout'", RelativeLayout.class);
    target.hidePopupForAllGroupsSwitch = Utils.findRequiredViewAsType(source, R.id.hide_action_menu_popup_groups_switch, "field 'hidePopupForAllGroupsSwitch'", androidx.appcompat.widget.SwitchCompat.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listview_forms, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FormSettingActivity target = this.target;
    // A second call to unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the activity no longer references the views. Reading them
    // afterwards gives null.
    target.hideFormPopSwitch = null;
    target.orderRelativeLayout = null;
    target.orderOfActionTextView = null;
    target.dragAndDropTextView = null;
    target.hideActionMenuPopUpRelativeLayout = null;
    target.hidePopUpTextview = null;
    target.hideActionMenuInfoTextView = null;
    target.hideActionMenuPopUpForGroupRelativeLayout = null;
    target.hidePopupForAllGroupsSwitch = null;
    target.recyclerView = null;
  }
}
