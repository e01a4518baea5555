/*
 * Declares the injection entry point that the generated component implements for
 * ForgetPasswordActivity.
 */
package com.callevik.android.ui.login.forgetPassword;

public interface ForgetPasswordActivityInjector {
    void inject(ForgetPasswordActivity activity);
}
