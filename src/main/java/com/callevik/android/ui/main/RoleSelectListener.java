/*
 * Turns a tap in the role dialog into the task's assignee role. It builds an EmployeeRole from the
 * tapped name and shows it at once without a count. It then asks the company API for the users
 * holding that role in the group, and RoleCountCallback fills in the count.
 */
package com.callevik.android.ui.main;

import android.view.View;
import android.widget.AdapterView;

import app.dialogs.SpinnerDialogFragment;
import com.callevik.android.models.EmployeeRole;
import api.ApiClient;
import api.ItemClickListener;

import java.util.ArrayList;

class RoleSelectListener implements ItemClickListener {

    final RolePickerCallback picker;
    final ArrayList roles;

    RoleSelectListener(RolePickerCallback picker, ArrayList roles) {
        this.picker = picker;
        this.roles = roles;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, SpinnerDialogFragment selectionDialogFragment, Object extraData) {
        // position indexes the same list the dialog was built from, and the cast requires every
        // entry to be a String.
        final String roleName = (String) roles.get(position);
        final EmployeeRole role = new EmployeeRole();
        role.setRole(roleName);
        // Show the role at once, then again once the number of its users is known
        picker.fragment.setAssigneeRole(role);
        // The request is keyed by company id, role name and group id, all taken from the group
        // that RolePickerCallback was given.
        ApiClient.enqueueWithExecutor(picker.api.getCompanyUsersByRole(picker.group.getCompanyId().toString(), roleName, picker.group.getGroupId().toString()), null, new RoleCountCallback(this, role));
    }
}
