/*
 * Receives a group's roles and, if there is at least one, opens a spinner dialog listing them. It
 * keeps the fragment, API service and group so the RoleChooserListener it creates can reach them
 * for the count request.
 */
package com.callevik.android.ui.main.assignee;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelGroup;

import api.CompanyApi;
import api.ResultCallback;
import app.dialogs.SpinnerDialogFragment;

import java.util.ArrayList;

class RoleListCallback implements ResultCallback {

    final TaskAssigneeFragment fragment;
    final CompanyApi companyApi;
    final ModelGroup group;

    RoleListCallback(TaskAssigneeFragment fragment, CompanyApi companyApi, ModelGroup group){
        this.fragment = fragment;
        this.companyApi = companyApi;
        this.group = group;
    }

    @Override
    public void execute(SPResult result) {
        if(result.getResponse() == null) return;
        ArrayList roles = (ArrayList)result.getResponse();
        // An empty roles list opens no dialog, so the user sees nothing happen.
        if(roles.size() == 0) return;

        SpinnerDialogFragment.showListWithCallback(roles, "", "", true, new RoleChooserListener(this));

    }
}
