/*
 * Binds the quick-filter creation fragment's fields to its layout and releases them again. The
 * constructor looks up sixteen required views by id, each checked against its expected type, and
 * copies three localized strings from the view's resources into the fragment. unbind clears the
 * view fields and may be called only once.
 */
package com.callevik.android.ui.filter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.callevik.android.R;

public final class CreateQuickFilterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a second call.
   */
  private CreateQuickFilterFragment target;

  public CreateQuickFilterFragment_ViewBinding(CreateQuickFilterFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, and the quoted field name appears in that error.
    target.editTextFilterName = Utils.findRequiredViewAsType(source, R.id.edit_text_filter_name, "field 'editTextFilterName'", EditText.class);
    target.filterNameTextCount = Utils.findRequiredViewAsType(source, R.id.filter_name_text_count, "field 'filterNameTextCount'", TextView.class);
    target.errorFilterName = Utils.findRequiredViewAsType(source, R.id.error_filter_name, "field 'errorFilterName'", TextView.class);
    target.editTextFilterDescription = Utils.findRequiredViewAsType(source, R.id.edit_text_filter_description, "field 'editTextFilterDescription'", EditText.class);
    target.descriptionNameTextCount = Utils.findRequiredViewAsType(source, R.id.description_name_text_count, "field 'descriptionNameTextCount'", TextView.class);
    target.errorDescriptionName = Utils.findRequiredViewAsType(source, R.id.error_description_name, "field 'errorDescriptionName'", TextView.class);
    target.closedGroupNonAdminText = Utils.findRequiredViewAsType(source, R.id.closed_group_non_admin_text, "field 'closedGroupNonAdminText'", TextView.class);
    target.showThisFilterToLayout = Utils.findRequiredViewAsType(source, R.id.show_this_filter_to_layout, "field 'showThisFilterToLayout'", RelativeLayout.class);
    target.pillsTypeLayout = Utils.findRequiredViewAsType(source, R.id.pills_type_layout, "field 'pillsTypeLayout'", FlexboxLayout.class);
    target.selectRolesLayout = Utils.findRequiredViewAsType(source, R.id.select_roles_layout, "field 'selectRolesLayout'", RelativeLayout.class);
    target.selectRolesSpinner = Utils.findRequiredViewAsType(source, R.id.select_roles_spinner, "field 'selectRolesSpinner'", TextView.class);
    target.errorViewSelectRoles = Utils.findRequiredViewAsType(source, R.id.error_select_roles, "field 'errorViewSelectRoles'", TextView.class);
    target.taskDisplayOrderLayout = Utils.findRequiredViewAsType(source, R.id.task_display_order_layout, "field 'taskDisplayOrderLayout'", RelativeLayout.class);
    target.taskDisplayOrderToggle = Utils.findRequiredViewAsType(source, R.id.task_display_order_toggle, "field 'taskDisplayOrderToggle'", SwitchCompat.class);
    target.resetButton = Utils.findRequiredViewAsType(source, R.id.reset_btn, "field 'resetButton'", Button.class);
    target.saveThisFilterButton = Utils.findRequiredViewAsType(source, R.id.save_this_filter_btn, "field 'saveThisFilterButton'", Button.class);

    // The strings come from the source view's context, so they follow that context's locale and
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    // These three labels are filled once here and are not cleared by unbind, unlike the view
    // fields.
    target.ME = res.getString(R.string.me);
    target.ALL_GROUP_MEMBERS = res.getString(R.string.all_group_members);
    target.USERS_IN_SPECIFIC_ROLE = res.getString(R.string.users_in_specific_role);
  }

  @Override
  public void unbind() {
    CreateQuickFilterFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, so any repeat call is caught by the check above.
    this.target = null;

    // Nulling the view fields stops the fragment from holding on to its views after unbind; any
    // use after that sees null.
    target.editTextFilterName = null;
    target.filterNameTextCount = null;
    target.errorFilterName = null;
    target.editTextFilterDescription = null;
    target.descriptionNameTextCount = null;
    target.errorDescriptionName = null;
    target.closedGroupNonAdminText = null;
    target.showThisFilterToLayout = null;
    target.pillsTypeLayout = null;
    target.selectRolesLayout = null;
    target.selectRolesSpinner = null;
    target.errorViewSelectRoles = null;
    target.taskDisplayOrderLayout = null;
    target.taskDisplayOrderToggle = null;
    target.resetButton = null;
    target.saveThisFilterButton = null;
  }
}
