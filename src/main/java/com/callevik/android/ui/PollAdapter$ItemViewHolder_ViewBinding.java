/*
 * Butter Knife-style binding for the poll item holder; the constructor looks up the
 * checkBoxSelection view in the source, and unbind checks target first.
 */
package com.callevik.android.ui;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class PollAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private PollAdapter$ItemViewHolder target;

    public PollAdapter$ItemViewHolder_ViewBinding(PollAdapter$ItemViewHolder target, View source) {
        // Butter Knife throws IllegalStateException naming this field when the id is missing or
        // the view is not a CheckBox.
        CheckBox checkBoxSelection = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection, "field 'checkBoxSelection'", CheckBox.class);
        throw null;
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        throw null;
    }
}
