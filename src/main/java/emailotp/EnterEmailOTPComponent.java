package emailotp;

import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;

/**
 * Entry point the object graph's fragment component implements; the EnterEmailOTPFragment's injecting base calls it
 * once, when the fragment first gets a context.
 */
public interface EnterEmailOTPComponent {
    void inject(EnterEmailOTPFragment enterEmailOTPFragment);
}
