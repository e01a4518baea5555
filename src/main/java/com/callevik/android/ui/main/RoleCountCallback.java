/*
 * Counts the users returned for one chosen role and redraws the role panel of TaskAssigneeFragment
 * with that count, reaching the fragment through the listener and picker that created this
 * callback.
 */
package com.callevik.android.ui.main;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.EmployeeRole;
import api.ResultCallback;

import java.util.ArrayList;

class RoleCountCallback implements ResultCallback {

    final RoleSelectListener selectListener;
    final EmployeeRole role;

    RoleCountCallback(RoleSelectListener selectListener, EmployeeRole role) {
        this.selectListener = selectListener;
        this.role = role;
    }

    @Override
    public void execute(SPResult result) {
        if (result.getResponse() != null) {
            ArrayList users = (ArrayList) result.getResponse();
            // The count is the size of the returned list, so three users show "3"; a null response
            // leaves the earlier blank count in place.
            role.setTotalEmployees(users.size());
            selectListener.picker.fragment.setAssigneeRole(role);
        }
    }

}
