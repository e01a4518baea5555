/*
 * ButterKnife binding for the OTP fragment. The constructor looks up each required view in the
 * inflated layout and stores it in the matching fragment field, and unbind clears those fields
 * again. Each lookup throws if the id is missing or the view has another type, and the error names
 * the field. Calling unbind a second time throws.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class EnterMobileNumberOTPFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private EnterMobileNumberOTPFragment target;

  public EnterMobileNumberOTPFragment_ViewBinding(EnterMobileNumberOTPFragment target,
      View source) {
    this.target = target;

    // The quoted description is what the thrown exception names when the view is absent or not of
    // the requested class.
    target.mobileNumberOtp = Utils.findRequiredViewAsType(source, R.id.mobile_number_otp, "field 'mobileNumberOtp'", TextView.class);
    target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
    // The four code entry fields et1 to et4 are bound from ids of the same names.
    target.et1 = Utils.findRequiredViewAsType(source, R.id.et1, "field 'et1'", EditText.class);
    target.et2 = Utils.findRequiredViewAsType(source, R.id.et2, "field 'et2'", EditText.class);
    target.et3 = Utils.findRequiredViewAsType(source, R.id.et3, "field 'et3'", EditText.class);
    target.et4 = Utils.findRequiredViewAsType(source, R.id.et4, "field 'et4'", EditText.class);
    target.remainingTimeOtpTextView = Utils.findRequiredViewAsType(source, R.id.text_view_remaining_time, "field 'remainingTimeOtpTextView'", TextView.class);
    // The continue control is bound as a LinearLayout, so the layout must keep that view type or
    // the lookup throws.
    target.buttonContinueOtp = Utils.findRequiredViewAsType(source, R.id.button_continue_otp, "field 'buttonContinueOtp'", LinearLayout.class);
    target.incorrectOTPError = Utils.findRequiredViewAsType(source, R.id.incorrect_otp, "field 'incorrectOTPError'", TextView.class);
    target.resendButton = Utils.findRequiredViewAsType(source, R.id.otp_resend_button, "field 'resendButton'", TextView.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.buttonProceed = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    EnterMobileNumberOTPFragment target = this.target;
    // this.target is cleared just below, so a second unbind fails at this check instead of nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the fragment release its view hierarchy after the view is
    // destroyed.
    target.mobileNumberOtp = null;
    target.backButtonToolbar = null;
    target.et1 = null;
    target.et2 = null;
    target.et3 = null;
    target.et4 = null;
    target.remainingTimeOtpTextView = null;
    target.buttonContinueOtp = null;
    target.incorrectOTPError = null;
    target.resendButton = null;
    target.toolbarText = null;
    target.buttonProceed = null;
    target.progressBar = null;
  }
}
