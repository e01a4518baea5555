/*
 * Hosts the web sign-in flow in one fragment container and decides what Back does for whichever
 * fragment is showing. onCreate inflates the layout and adds an ADFSWebviewFragment only on a
 * fresh start; after recreation, the restored fragment stays. Back always clears the stored login
 * value first. It then opens the login screen and finishes from the web view, or from sign-up
 * details or mobile-number OTP when they are idle. While those two are busy, it shows a toast
 * instead.
 */
package com.callevik.android.ui.login.adfs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragment;

import app.util.Checks;

public class ADFSWebviewActivity extends ADFSWebviewActivityInjectBase
{

    @Override
    public void onBackPressed()
    {
        preferences.setLoginValue("");
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // With no fragment in the container, or with a LoginSuccessfulFragment or
        // InitializingScreenFragment showing, Back only clears the login value; the default back
        // behaviour never runs.
        if (Checks.isNotNull(fragment))
        {
            if (fragment instanceof ADFSWebviewFragment)
            {
                new ActivityNavigator().openLoginScreen(this);
                finish();
            } else if (fragment instanceof SignUpDetailsFragment)
            {
                if (Checks.not(((SignUpDetailsFragment) fragment).isRegistering))
                {
                    new ActivityNavigator().openLoginScreen(this);
                    finish();
                } else
                {
                    showToast(getString(R.string.please_dont_back_press_while_logging_in));
                }
            } else if (fragment instanceof EnterMobileNumberOTPFragment)
            {
                if (Checks.not(((EnterMobileNumberOTPFragment) fragment).isRequesting))
                {
                    new ActivityNavigator().openLoginScreen(this);
                    finish();
                } else
                {
                    showToast(getString(R.string.please_dont_back_press_while_logging_in));
                }
            } else if (fragment instanceof LoginSuccessfulFragment) {}
            else if (fragment instanceof InitializingScreenFragment) {}
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adfs_webview);
        // Created on every onCreate, but only committed when savedInstanceState is null, so a
        // restored activity does not stack a second web view.
        ADFSWebviewFragment fragment = new ADFSWebviewFragment();
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
        }
    }

    @Override
    public String getScreenName() {return "ADFSWebviewActivity";}
}
