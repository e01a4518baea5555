/*
 * Binds the select-company screen's nine view fields from an inflated layout by id and attaches
 * the clear button's click handler; unbind reverses both. Every lookup is required, so the layout
 * must already be set. A missing id, or a view of another class, makes the lookup fail, and the
 * error uses the description string to name the field.
 */
package com.callevik.android.ui.login;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class ActivitySelectCompany_ViewBinding implements Unbinder {
    private ActivitySelectCompany target;

    /**
     * Kept only so unbind can detach the click listener from the clear button.
     */
    private View clearButtonView;

    public ActivitySelectCompany_ViewBinding(ActivitySelectCompany target, View source) {
        this.target = target;

        target.buttonAdd = Utils.findRequiredViewAsType(source, R.id.buttonAdd, "field 'buttonAdd'", Button.class);
        
		// Looked up once and used both for the field cast and for the listener, so one id serves
		// both bindings.
		View buttonclear = Utils.findRequiredView(source, R.id.buttonClear, "field 'buttonClear' and method 'onClickButtonClear'");
		target.buttonClear = Utils.castView(buttonclear, R.id.buttonClear, "field 'buttonClear'", Button.class);
		clearButtonView = buttonclear;
		// Clicks are routed through DebouncingOnClickListener, so rapid repeated taps run
		// onClickButtonClear only once.
		buttonclear.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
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
        // A second unbind call throws here, because the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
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

        // The listener holds the activity itself, so it must be removed to stop later taps from
        // reaching the activity after unbinding.
        clearButtonView.setOnClickListener(null);
        clearButtonView = null;
    }
}
