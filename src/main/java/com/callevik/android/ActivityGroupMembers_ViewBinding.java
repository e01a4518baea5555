/*
 * Copies the edit and save strings from resources into the EDIT and SAVE fields of
 * ActivityGroupMembers; no views are bound, so unbind has nothing to release.
 */
package com.callevik.android;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

public class ActivityGroupMembers_ViewBinding implements Unbinder {
    @Deprecated
    public ActivityGroupMembers_ViewBinding(ActivityGroupMembers target, View source) {
        // Uses the source view's context to reach the same resources.
        this(target, source.getContext());
    }

    public ActivityGroupMembers_ViewBinding(ActivityGroupMembers target, Context context) {
        Resources res = context.getResources();
        target.EDIT = res.getString(R.string.edit);
        target.SAVE = res.getString(R.string.save);
    }

    @Override
    public void unbind() {
    }
}
