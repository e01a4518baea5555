/*
 * The method a component exposes to fill a LoginDetailsActivity's dependencies.
 */
package com.callevik.android.ui.login;

public interface LoginDetailsActivityInjector
{
    void injectLoginDetailsActivity(LoginDetailsActivity loginDetailsActivity);
}
