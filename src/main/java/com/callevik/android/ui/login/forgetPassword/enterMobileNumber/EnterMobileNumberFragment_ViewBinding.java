/*
 * Connects the views in an EnterMobileNumberFragment layout to the fragment's fields, and unbind
 * nulls them again, at most once. Every view is required except the phone input layout, which is
 * looked up as optional and may be left null.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumber;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lamudi.phonefield.PhoneInputLayout;
import com.callevik.android.R;

import butterknife.internal.Utils;

public class EnterMobileNumberFragment_ViewBinding implements Unbinder {
    private EnterMobileNumberFragment target;

    /**
     * A missing required id or a wrong view type fails the construction, with the quoted field
     * name in the message.
     */
    public EnterMobileNumberFragment_ViewBinding(EnterMobileNumberFragment target, View source) {
        this.target = target;

        target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
        target.generateOTPBtnForPhone = Utils.findRequiredViewAsType(source, R.id.generateOTP, "field 'generateOTPBtnForPhone'", LinearLayout.class);
        // An optional lookup leaves the field null when the id is absent, which is why the
        // fragment checks phoneInputLayout for null before using it.
        target.phoneInputLayout = Utils.findOptionalViewAsType(source, R.id.view_phone_input_layout, "field 'phoneInputLayout'", PhoneInputLayout.class);
        target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
        target.buttonProceed = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.incorrectMobileNumberError = Utils.findRequiredViewAsType(source, R.id.incorrect_phone_number, "field 'incorrectMobileNumberError'", TextView.class);
    }

    @Override
    public void unbind() {
        EnterMobileNumberFragment target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a repeated call stops at the check above.
        this.target = null;

        target.backButtonToolbar = null;
        target.generateOTPBtnForPhone = null;
        target.phoneInputLayout = null;
        target.toolbarText = null;
        target.buttonProceed = null;
        target.progressBar = null;
        target.incorrectMobileNumberError = null;
    }
}
