/*
 * Binds the five views of a DatePickerLayout to its fields and clears them again. The constructor
 * looks up each view by id in source and stores it on the target; findRequiredViewAsType fails
 * when a required view is missing or has another type, and names the field in its message. unbind
 * nulls those same fields, and may run only once per binding.
 */
package com.callevik.android.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.callevik.android.R;

import butterknife.internal.Utils;

public final class DatePickerLayout_ViewBinding
        implements Unbinder {
    private DatePickerLayout target;

    public DatePickerLayout_ViewBinding(DatePickerLayout target, View source) {
        this.target = target;

        target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", TextView.class);
        target.selectDatePicker = Utils.findRequiredViewAsType(source, R.id.select_date_picker, "field 'selectDatePicker'", TextView.class);
        target.clearDateTextView = Utils.findRequiredViewAsType(source, R.id.clear_date_textview, "field 'clearDateTextView'", TextView.class);
        target.dateFlexLayout = Utils.findRequiredViewAsType(source, R.id.date_flexLayout, "field 'dateFlexLayout'", FlexboxLayout.class);
        target.removeFilterTextView = Utils.findRequiredViewAsType(source, R.id.remove_filter, "field 'removeFilterTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        DatePickerLayout target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding stops holding the layout even though the
        // fields are nulled afterwards.
        this.target = null;

        target.mainTitle = null;
        target.selectDatePicker = null;
        target.clearDateTextView = null;
        target.dateFlexLayout = null;
        target.removeFilterTextView = null;
    }
}
