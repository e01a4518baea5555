/*
 * Fills the three view fields of a date-time filter row holder from its item view, and clears them
 * again on unbind. Unbind works once per binding, because the first call nulls the target
 * reference.
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class DateTimeItemAdapterDelegate$DateTimeFilterViewHolder_ViewBinding implements Unbinder {
    private DateTimeItemAdapterDelegate.DateTimeFilterViewHolder target;

    public DateTimeItemAdapterDelegate$DateTimeFilterViewHolder_ViewBinding(DateTimeItemAdapterDelegate.DateTimeFilterViewHolder targetBind, View source) {
        this.target = targetBind;
        // Each lookup fails when the view is missing or has another type, so the layout must
        // contain all three ids.
        targetBind.mConstraintLayoutParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mConstraintLayoutParentLayout'", LinearLayout.class);
        targetBind.mfromDateFilterView = Utils.findRequiredViewAsType(source, R.id.from_date_filter_view, "field 'mfromDateFilterView'", TextView.class);
        targetBind.mtoDateFilterView = Utils.findRequiredViewAsType(source, R.id.to_date_filter_view, "field 'mtoDateFilterView'", TextView.class);
    }

    @Override
    public void unbind() {
        DateTimeItemAdapterDelegate.DateTimeFilterViewHolder targetBind = this.target;
        if (targetBind != null) {
            this.target = null;
            targetBind.mConstraintLayoutParentLayout = null;
            targetBind.mfromDateFilterView = null;
            targetBind.mtoDateFilterView = null;
            return;
        }
        // Reached on a second unbind, because the first call already set target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
