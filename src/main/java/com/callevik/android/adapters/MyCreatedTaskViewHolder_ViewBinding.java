/*
 * Attaches a MyCreatedTaskViewHolder to its row views and releases them again. The constructor
 * resolves the seven required views by id, each cast to its field type, including the revoked
 * status label. It also reads the case_management colour array from the row's resources. unbind
 * then nulls every view field and the target reference.
 */
package com.callevik.android.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class MyCreatedTaskViewHolder_ViewBinding implements Unbinder {
    @Override
    public void unbind() {
        MyCreatedTaskViewHolder target = this.target;
        // Calling unbind twice throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.title = null;
        target.count = null;
        target.intialsText = null;
        target.viewLayout = null;
        target.lastUpdated = null;
        target.revokedStatusTextView = null;
        target.parentLayout = null;
    }

    private MyCreatedTaskViewHolder target;

    public MyCreatedTaskViewHolder_ViewBinding(MyCreatedTaskViewHolder target, View source) {
        this.target = target;

        // A missing id, or a view of another class, throws IllegalStateException with the field
        // named in the message, so the layout and holder must stay in step.
        target.title = Utils.findRequiredViewAsType(source, R.id.task_title, "field 'title'", TextView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.task_count, "field 'count'", TextView.class);
        target.intialsText = Utils.findRequiredViewAsType(source, R.id.intials_text, "field 'intialsText'", TextView.class);
        target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", LinearLayout.class);
        target.lastUpdated = Utils.findRequiredViewAsType(source, R.id.task_last_updated, "field 'lastUpdated'", TextView.class);
        // The revoked label is required like the rest, so the row layout must contain
        // R.id.revokedStatusTextView.
        target.revokedStatusTextView = Utils.findRequiredViewAsType(source, R.id.revokedStatusTextView, "field 'revokedStatusTextView'", TextView.class);
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);

        // bubbleCodes comes from resources rather than a view lookup, and unbind leaves it set.
        target.bubbleCodes = source.getContext().getResources().getStringArray(R.array.case_management);
    }
}
