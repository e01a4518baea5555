/*
 * Static helpers that assign a presenter and a Preferences instance directly to the matching
 * fields of an EnterEmailOTPFragment.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmailOTP;

import com.callevik.android.types.Preferences;


/**
 * Inject the {@link EnterEmailOTPFragment}
 */
public final class EnterEmailOTPFragmentInjector {

    /**
     * Replaces any presenter already stored; the argument is assigned unchecked.
     */
    public static void injectPresenter(EnterEmailOTPFragment enterEmailFragment, EnterEmailOTPPresenter<EnterOtpView> presenter) {
        enterEmailFragment.presenter = presenter;
    }

    public static void injectPreferences(EnterEmailOTPFragment enterEmailFragment, Preferences preferences1) {
        enterEmailFragment.preferences = preferences1;
    }

}
