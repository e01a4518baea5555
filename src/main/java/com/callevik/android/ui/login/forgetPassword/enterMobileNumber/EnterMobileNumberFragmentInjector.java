/*
 * Static helper that assigns a presenter directly to an EnterMobileNumberFragment, replacing any
 * earlier value.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumber;

/**
 * Inject the {@link EnterMobileNumberFragment}
 */
public final class EnterMobileNumberFragmentInjector {

    public static void injectPresenter(EnterMobileNumberFragment enterMobileNumberFragment, EnterMobileNumberPresenter<Object> presenter) {
        enterMobileNumberFragment.presenter = presenter;
    }

}
