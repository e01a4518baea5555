/*
 * Assigns the activity's toolbar and breadcrumb fields from views found by id under the given
 * root, and on unbind nulls them along with its own target.
 */
package com.callevik.android.ui.caseManagement;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

public class CaseManagementActivity_ViewBinding implements Unbinder {
    private CaseManagementActivity target;

    public CaseManagementActivity_ViewBinding(CaseManagementActivity target, View source) {
        this.target = target;

        // Fails with an exception naming the field when the id is missing or the view has another
        // type.
        target.mToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.breadCrumbView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bread_crumb_view, "field 'breadCrumbView'", BreadCrumbView.class);
    }

    @Override
    public void unbind() {
        CaseManagementActivity target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.breadCrumbView = null;
    }
}
