/*
 * Connects the views in an EnterEmailOTPFragment layout to the fragment's fields and later
 * disconnects them. The constructor looks up each id in the source view and assigns the typed view
 * to the matching field. unbind clears the target and nulls every one of those fields, and it may
 * run only once per binding.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmailOTP;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class EnterEmailOTPFragment_ViewBinding implements Unbinder {
    private EnterEmailOTPFragment target;

    /**
     * Every lookup here is required, so a missing id or a view of another type makes the
     * construction fail, with the quoted field name in the message.
     */
    public EnterEmailOTPFragment_ViewBinding(EnterEmailOTPFragment target, View source) {
        this.target = target;

        target.emailOtp = Utils.findRequiredViewAsType(source, R.id.email_id_otp, "field 'emailOtp'", TextView.class);
        target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
        // The four EditText fields et1 to et4 each get their own id.
        target.et1 = Utils.findRequiredViewAsType(source, R.id.et1, "field 'et1'", EditText.class);
        target.et2 = Utils.findRequiredViewAsType(source, R.id.et2, "field 'et2'", EditText.class);
        target.et3 = Utils.findRequiredViewAsType(source, R.id.et3, "field 'et3'", EditText.class);
        target.et4 = Utils.findRequiredViewAsType(source, R.id.et4, "field 'et4'", EditText.class);
        target.remainingTimeOtpTextView = Utils.findRequiredViewAsType(source, R.id.text_view_remaining_time, "field 'remainingTimeOtpTextView'", TextView.class);
        target.buttonContinueOtp = Utils.findRequiredViewAsType(source, R.id.button_continue_otp, "field 'buttonContinueOtp'", LinearLayout.class);
        target.incorrectOTPError = Utils.findRequiredViewAsType(source, R.id.incorrect_otp, "field 'incorrectOTPError'", TextView.class);
        target.resendButton = Utils.findRequiredViewAsType(source, R.id.otp_resend_button, "field 'resendButton'", TextView.class);
        target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
        target.buttonProceed = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    /**
     * Call only after the fragment is done with its views; afterwards every bound field is null.
     */
    @Override
    public void unbind() {
        EnterEmailOTPFragment target = this.target;
        // A second unbind hits this check and throws, because the first call already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a repeated call fails fast at the check above.
        this.target = null;

        target.emailOtp = null;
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
