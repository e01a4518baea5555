/*
 * Fills the EDIT and SAVE labels of ActivityGroupMembers from string resources; no views are
 * bound. The deprecated view-based constructor takes the view's context and delegates to the
 * context constructor.
 */
package com.callevik.android.ui.groups;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.callevik.android.R;

public class ActivityGroupMembers_ViewBinding implements Unbinder {
    @Deprecated
    public ActivityGroupMembers_ViewBinding(ActivityGroupMembers target, View source) {
        this(target, source.getContext());
    }

    public ActivityGroupMembers_ViewBinding(ActivityGroupMembers target, Context context) {
        Resources res = context.getResources();
        target.EDIT = res.getString(R.string.edit);
        target.SAVE = res.getString(R.string.save);
    }

    @Override
    public void unbind() { }
}
