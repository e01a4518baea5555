/*
 * Runs dependency injection for OnBoardingActivity when its Context first becomes available. A
 * listener registered in the constructor calls inject(), which casts the activity's component to
 * OnBoardingActivityInjector and passes the activity in.
 */
package com.callevik.android.ui.login;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class OnBoardingActivityInjectBase extends BaseActivity
{
    /**
     * Once true, inject() returns at once, so the injector never runs twice on one instance.
     */
    private boolean injectedFlag = false;

    OnBoardingActivityInjectBase()
    {
        super();
        registerContextListener();
    }

    @Override
    protected void inject()
    {
        if (!injectedFlag)
        {
            injectedFlag = true;
            ((OnBoardingActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectOnBoardingActivity((OnBoardingActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    private void registerContextListener()
    {
        addOnContextAvailableListener(new OnContextAvailableListener()
        {
            @Override
            public void onContextAvailable(Context context) {inject();}
        });
    }
}
