package com.callevik.android.ui.main;

import com.callevik.android.Fragments.SelectionDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.network.ApiCallback2;
import com.callevik.android.network.RoleApi;

import java.util.ArrayList;

/**
 * Opens the role picker from the group's roles. It keeps the fragment, api and group so the
 * selection step can query the users of a role.
 */
class RolePickerCallback implements ApiCallback2 {

    final TaskAssigneeFragment fragment;
    final RoleApi api;
    final ModelGroup group;

    RolePickerCallback(TaskAssigneeFragment fragment, RoleApi api,
                       ModelGroup group) {
        this.fragment = fragment;
        this.api = api;
        this.group = group;
    }

    @Override
    public void execute(SPResult result) {
        if (result.getResponse() != null) {
            final ArrayList roles = (ArrayList) result.getResponse();
            // A null or empty role list opens no dialog, and the screen stays unchanged.
            if (roles.size() == 0) {
                return;
            }
            SelectionDialogFragment.show(roles, "", "", true, new RoleSelectListener(this, roles));
        }
    }

}
