package com.callevik.android.ui.login.forgetPassword.enterMobileNumber;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lamudi.phonefield.PhoneInputLayout;
import com.callevik.android.R.ViewIds;

import viewutils.ViewFinder;

/**
 * Binds the phone screen's views. phoneInputLayout is the only optional lookup, which is why the
 * fragment null-checks it before use.
 */
public class EnterMobileNumberFragment_ViewBinding implements Unbinder {
    private EnterMobileNumberFragment target;

    public EnterMobileNumberFragment_ViewBinding(EnterMobileNumberFragment target, View source) {
        this.target = target;

        target.backButtonToolbar = ViewFinder.findRequiredViewAsType(source, ViewIds.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
        target.generateOTPBtnForPhone = ViewFinder.findRequiredViewAsType(source, ViewIds.generateOTP, "field 'generateOTPBtnForPhone'", LinearLayout.class);
        target.phoneInputLayout = ViewFinder.findOptionalViewAsType(source, ViewIds.view_phone_input_layout, "field 'phoneInputLayout'", PhoneInputLayout.class);
        target.toolbarText = ViewFinder.findRequiredViewAsType(source, ViewIds.toolbar_text, "field 'toolbarText'", TextView.class);
        target.buttonProceed = ViewFinder.findRequiredViewAsType(source, ViewIds.button_proceed, "field 'buttonProceed'", ImageView.class);
        target.progressBar = ViewFinder.findRequiredViewAsType(source, ViewIds.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.incorrectMobileNumberError = ViewFinder.findRequiredViewAsType(source, ViewIds.incorrect_phone_number, "field 'incorrectMobileNumberError'", TextView.class);
    }

    @Override
    public void unbind() {
        EnterMobileNumberFragment target = this.target;
        // Unbinding twice throws. Clearing target first is what marks the binding as already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound in the constructor is nulled here, and this list must stay in step
        // with it.
        target.backButtonToolbar = null;
        target.generateOTPBtnForPhone = null;
        target.phoneInputLayout = null;
        target.toolbarText = null;
        target.buttonProceed = null;
        target.progressBar = null;
        target.incorrectMobileNumberError = null;
    }
}
