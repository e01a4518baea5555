/*
 * Writes a given presenter into the fragment's package-private presenter field from outside the
 * fragment.
 */
package com.callevik.android.ui.login.emailPasswordLogin;

import login.LoginView;

public final class EmailPasswordLoginFragmentInjector {
    public static void injectPresenter(EmailPasswordLoginFragment instance,
            EmailPasswordLoginPresenter<LoginView> presenter) {
        instance.presenter = presenter;
    }
}
