package otp;

import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;

/**
 * Entry point the object graph's fragment component implements; the EnterMobileNumberOTPFragment's injecting base calls it
 * once, when the fragment first gets a context.
 */
public interface EnterMobileNumberOTPFragment_GeneratedInjector {
    void injectFragment(EnterMobileNumberOTPFragment enterMobileNumberOTPFragment);
}
