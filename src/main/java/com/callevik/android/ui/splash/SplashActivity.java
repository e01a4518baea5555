package com.callevik.android.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.login.OnBoardingActivity;

/**
 * The launcher. A first launch goes to the onboarding carousel; any other to company entry, which routes on the
 * stored state (expiry, language, login, fingerprint, home).
 */
public class SplashActivity extends BaseActivity {
    private boolean injectedFlag = false;

    @Override
    protected void inject() {
        if (!injectedFlag) {
            injectedFlag = true;
            ((SplashInjector) generatedComponent()).injectSplashActivity(this);
        }
    }

    @Override
    public String getScreenName() {
        return "SplashActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (preferences.isFirstTimeLaunch()) {
            startActivity(new Intent(this, OnBoardingActivity.class));
            finish();
        } else {
            new ActivityNavigator().openEnterCompanyAndFinish(this);
        }
    }
}
