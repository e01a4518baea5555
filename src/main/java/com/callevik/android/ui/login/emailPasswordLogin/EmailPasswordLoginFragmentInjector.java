package com.callevik.android.ui.login.emailPasswordLogin;

import mvp.LoginView;

public final class EmailPasswordLoginFragmentInjector {
    public static void injectPresenter(EmailPasswordLoginFragment instance,
            EmailPasswordLoginPresenter<LoginView> presenter) {
        instance.presenter = presenter;
    }
}
