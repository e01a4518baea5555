/*
 * Stores an already built LoginPresenter in the activity's package-visible presenter field and
 * builds nothing itself.
 */
package com.callevik.android.ui.login;

public final class LoginPresenterInjector
{

    public static void injectPresenter(LoginActivity loginActivity,
                                       LoginPresenter<Object> presenter) {loginActivity.presenter = presenter;}
}
