/*
 * Attaches the autocomplete field and the selected-members list of ActivityCreateGroupAddMember by
 * id from the source view, and nulls both fields on unbind. Each lookup fails, naming the quoted
 * field, if the id is missing or the view has another type. A second unbind throws because the
 * target reference was already cleared.
 */
package com.callevik.android.ui.groups;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class ActivityCreateGroupAddMember_ViewBinding implements Unbinder {
    private ActivityCreateGroupAddMember target;

    public ActivityCreateGroupAddMember_ViewBinding(ActivityCreateGroupAddMember target, View source) {
        this.target = target;

        target.autoCompleteGroupMember = Utils.findRequiredViewAsType(source, R.id.autoCompleteGroupMember, "field 'autoCompleteGroupMember'", AutoCompleteTextView.class);
        target.listViewSelectedGroupMembers = Utils.findRequiredViewAsType(source, R.id.listViewSelectedGroupMembers, "field 'listViewSelectedGroupMembers'", ListView.class);
    }

    @Override
    public void unbind() {
        ActivityCreateGroupAddMember target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.autoCompleteGroupMember = null;
        target.listViewSelectedGroupMembers = null;
    }
}
