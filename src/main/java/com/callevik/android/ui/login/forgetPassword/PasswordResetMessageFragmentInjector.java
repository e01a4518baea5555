/*
 * Declares the injection entry point that the generated component implements for
 * PasswordResetMessageFragment.
 */
package com.callevik.android.ui.login.forgetPassword;

public interface PasswordResetMessageFragmentInjector {
    void inject(PasswordResetMessageFragment fragment);
}
