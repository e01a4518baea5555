/*
 * Connects an AssignedTasksViewHolder to the views of its row layout and later releases them. The
 * constructor looks up each required view by id, casts it to the field's type, and loads the
 * case_management colour array from the row's resources. unbind nulls the view fields and the
 * stored target, so the holder no longer references the views.
 */
package com.callevik.android.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class AssignedTasksViewHolder_ViewBinding implements Unbinder {
    @Override
    public void unbind() {
        AssignedTasksViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.title = null;
        target.count = null;
        target.intialsText = null;
        target.viewLayout = null;
        target.lastUpdated = null;
        target.parentLayout = null;
    }

    private AssignedTasksViewHolder target;

    public AssignedTasksViewHolder_ViewBinding(AssignedTasksViewHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, with the quoted field name in the message,
        // when the id is missing from the layout or the view has another type.
        target.title = Utils.findRequiredViewAsType(source, R.id.task_title, "field 'title'", TextView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.task_count, "field 'count'", TextView.class);
        target.intialsText = Utils.findRequiredViewAsType(source, R.id.intials_text, "field 'intialsText'", TextView.class);
        target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", LinearLayout.class);
        target.lastUpdated = Utils.findRequiredViewAsType(source, R.id.task_last_updated, "field 'lastUpdated'", TextView.class);
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);

        // The colour array is read from resources rather than looked up as a view, and unbind
        // leaves it set.
        target.bubbleCodes = source.getContext().getResources().getStringArray(R.array.case_management);
    }
}
