/*
 * Connects the views of ActivitySelectCompany to its fields and wires the clear button. The
 * constructor looks up each view by id under source and assigns it to the matching field of
 * target, failing if a required view is missing or of the wrong type. unbind reverses this, once.
 */
package com.callevik.android;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivitySelectCompany_ViewBinding implements Unbinder {
    private ActivitySelectCompany target;
    /**
     * Kept so unbind can remove the click listener attached here.
     */
    private View clearButtonView;

    public ActivitySelectCompany_ViewBinding(final ActivitySelectCompany target, View source) {
        this.target = target;

        target.buttonAdd = Utils.findRequiredViewAsType(source, R.id.buttonAdd, "field 'buttonAdd'", Button.class);
        // The clear button is looked up once and serves both the field and the click listener; the
        // description string names both uses for the error message.
        View view = Utils.findRequiredView(source, R.id.buttonClear, "field 'buttonClear' and method 'onClickButtonClear'");
        target.buttonClear = Utils.castView(view, R.id.buttonClear, "field 'buttonClear'", Button.class);
        this.clearButtonView = view;
        // DebouncingOnClickListener ignores taps that arrive in quick succession, then forwards to
        // onClickButtonClear.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickButtonClear();
            }
        });
        target.autoCompleteTextViewEnterCompany = Utils.findRequiredViewAsType(source, R.id.autoCompleteTextViewEnterCompany, "field 'autoCompleteTextViewEnterCompany'", AutoCompleteTextView.class);
        target.linearLayoutUserIdAndPassword = Utils.findRequiredViewAsType(source, R.id.linearLayoutUserIdAndPassword, "field 'linearLayoutUserIdAndPassword'", LinearLayout.class);
        target.linearLayoutDesignationCompanyEmailId = Utils.findRequiredViewAsType(source, R.id.linearLayoutDesignationCompanyEmailId, "field 'linearLayoutDesignationCompanyEmailId'", LinearLayout.class);
        target.editTextUserId = Utils.findRequiredViewAsType(source, R.id.editTextUserId, "field 'editTextUserId'", EditText.class);
        target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editTextPassword, "field 'editTextPassword'", EditText.class);
        target.editTextDesignation = Utils.findRequiredViewAsType(source, R.id.editTextDesignation, "field 'editTextDesignation'", EditText.class);
        target.editTextCompanyEmailId = Utils.findRequiredViewAsType(source, R.id.editTextCompanyEmailId, "field 'editTextCompanyEmailId'", EditText.class);
    }

    @Override
    public void unbind() {
        ActivitySelectCompany target = this.target;
        // A second unbind finds target null and throws rather than silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the reference first marks the binding as released before any field is
            // nulled.
            this.target = null;

            target.buttonAdd = null;
            target.buttonClear = null;
            target.autoCompleteTextViewEnterCompany = null;
            target.linearLayoutUserIdAndPassword = null;
            target.linearLayoutDesignationCompanyEmailId = null;
            target.editTextUserId = null;
            target.editTextPassword = null;
            target.editTextDesignation = null;
            target.editTextCompanyEmailId = null;

            // Detaching the listener drops the anonymous class's reference to the activity.
            this.clearButtonView.setOnClickListener(null);
            this.clearButtonView = null;
        }
    }
}
