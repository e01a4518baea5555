/*
 * Handles the response that lists a group's roles. A non-empty list opens a spinner dialog of
 * those roles, and a tap in it goes to a RoleSelectListener, which reads this callback's fragment,
 * api and group.
 */
package com.callevik.android.ui.main;

import app.dialogs.SpinnerDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelGroup;
import api.ResultCallback;
import api.CompanyApi;

import java.util.ArrayList;

class RolePickerCallback implements ResultCallback {

    final TaskAssigneeFragment fragment;
    final CompanyApi api;
    final ModelGroup group;

    RolePickerCallback(TaskAssigneeFragment fragment, CompanyApi api,
                       ModelGroup group) {
        this.fragment = fragment;
        this.api = api;
        this.group = group;
    }

    @Override
    public void execute(SPResult result) {
        if (result.getResponse() != null) {
            final ArrayList roles = (ArrayList) result.getResponse();
            // An empty list opens no dialog, and neither does a null response, so the fragment
            // keeps whatever panel it showed.
            if (roles.size() == 0) {
                return;
            }
            SpinnerDialogFragment.showListWithCallback(roles, "", "", true, new RoleSelectListener(this, roles));
        }
    }

}
