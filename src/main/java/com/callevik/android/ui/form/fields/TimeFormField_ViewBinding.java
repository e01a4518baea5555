/*
 * Looks up the text view and the icon view under the given root view and assigns them to the
 * target field's package-visible fields. unbind clears both fields and drops the target reference,
 * so a second call finds it null and throws IllegalStateException.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class TimeFormField_ViewBinding implements Unbinder {
    private TimeFormField target;

    public TimeFormField_ViewBinding(TimeFormField target, View source) {
        this.target = target;

        target.mTextViewDate = Utils.findRequiredViewAsType(source, R.id.text_view_date, "field 'mTextViewDate'", TextView.class);
        target.dateImageView = Utils.findRequiredViewAsType(source, R.id.dateImageView, "field 'dateImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        TimeFormField target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextViewDate = null;
        target.dateImageView = null;
    }
}
