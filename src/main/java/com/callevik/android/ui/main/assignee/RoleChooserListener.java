/*
 * Handles a role picked in the spinner dialog. It first shows the role without a user count. It
 * then asks the company API for the group's users with that role and passes the reply to a
 * RoleEmployeeCountCallback, which adds the count.
 */
package com.callevik.android.ui.main.assignee;

import android.view.View;
import android.widget.AdapterView;

import com.callevik.android.models.EmployeeRole;

import api.ApiClient;
import api.ItemClickListener;
import app.dialogs.SpinnerDialogFragment;

class RoleChooserListener implements ItemClickListener {

    final RoleListCallback callback;
    RoleChooserListener(RoleListCallback callback){
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l, SpinnerDialogFragment spinnerDialogFragment, Object selection) {
        // The selection is a String because RoleListCallback fills the dialog with the raw roles
        // list.
        String name = (String)selection;
        EmployeeRole role = new EmployeeRole();
        role.setRole(name);
        this.callback.fragment.showRole(role);

        ApiClient.enqueueWithExecutor(this.callback.companyApi.getCompanyUsersByRole(this.callback.group.getCompanyId().toString(), name, this.callback.group.getGroupId().toString()), null, new RoleEmployeeCountCallback(this, role));
    }
}
