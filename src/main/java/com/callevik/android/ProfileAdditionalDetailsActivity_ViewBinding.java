/*
 * Binds the toolbar from the additional-details layout into ProfileAdditionalDetailsActivity and
 * clears it again on unbind. A second unbind throws because the target is nulled first.
 */
package com.callevik.android;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Custom Profile Page used in the application
 * View Binding Configuration for Butterknife
 */
public class ProfileAdditionalDetailsActivity_ViewBinding implements Unbinder {

    private ProfileAdditionalDetailsActivity target;

    public ProfileAdditionalDetailsActivity_ViewBinding(ProfileAdditionalDetailsActivity target,
    View view) {
        this.target = target;

        // Throws if the layout has no R.id.toolbar or that view is not a Toolbar.
        target.toolbar =  Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'",
                Toolbar.class);
    }

    @Override
    public void unbind() {
        ProfileAdditionalDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
