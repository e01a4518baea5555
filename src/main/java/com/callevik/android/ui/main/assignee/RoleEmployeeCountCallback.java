/*
 * Receives the users who hold a chosen role. It stores their number on the role and redraws the
 * role panel through the fragment, reached via the listener's callback.
 */
package com.callevik.android.ui.main.assignee;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.EmployeeRole;

import api.ResultCallback;

import java.util.ArrayList;

class RoleEmployeeCountCallback implements ResultCallback {

    final RoleChooserListener listener;
    final EmployeeRole role;

    RoleEmployeeCountCallback(RoleChooserListener listener, EmployeeRole role){
        this.listener = listener;
        this.role = role;
    }

    @Override
    public void execute(SPResult result) {
        // With a null response the role stays shown with an empty count.
        if(result.getResponse() == null) return;
        ArrayList roles = (ArrayList)result.getResponse();
        this.role.setTotalEmployees(roles.size());
        this.listener.callback.fragment.showRole(this.role);
    }
}
