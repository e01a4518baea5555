/*
 * Hosts the login flow in one fragment container and picks its first screen from the stored
 * company configuration. onCreate either shows the success screen at once, or chooses a phone or
 * email form. The form uses a password or OTP, based on the first sign-in order entry and the
 * secret type, and may then be replaced by the form for the second entry. onBackPressed decides
 * for each visible fragment whether to refuse the press, pop the back stack or reopen the login
 * screen. It then clears the session id unless it returned early. While resumed, the activity
 * listens on the default EventBus for account expiry and then moves to the expiry details screen.
 */
package com.callevik.android.ui.login;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import events.AccountExpiredEvent;

import app.util.Checks;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.R;
import com.callevik.android.models.CompanyAuthConfig;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginFragment;

import de.greenrobot.event.EventBusException;

import java.util.List;

public class LoginDetailsActivity extends LoginDetailsActivityInjectBase {

    /**
     * Login result read from the intent's serializable extra. It is only forwarded to
     * LoginSuccessfulFragment, and it stays null when the intent carries no extras.
     */
    private AddPasswordResult loginProcessData;

    /*This will be used if we are checking second option in signInOrder.*/
    private boolean checkSecondSignInOrderOption = false;

    /**
     * When true, onCreate skips the forms driven by the configuration and shows
     * LoginSuccessfulFragment instead.
     */
    private boolean showLoginSuccessScreenDirectly = false;

    @Override
    public String getScreenName() {
        // Fixed name of this screen, whichever fragment is currently showing.
        return "LoginDetailsActivity";
    }

    /**
     * This  @onBackPressed will be called whenever user will press the back button
     * on the device.
     */
    @Override
    public void onBackPressed() {
        // Read before any pop, so it reflects the back stack as it was on entry. Only the
        // CreatePasswordFragment branch uses it.
        final int FRAGMENT_COUNT = getSupportFragmentManager().getBackStackEntryCount();
        // With no fragment, or a fragment not listed below, only the session id is cleared, since
        // the default back handling is never called.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (Checks.isNotNull(fragment)) {
            // For the phone, email and mobile number entry forms, an idle form reopens the login
            // screen and finishes this activity. A busy form shows a snackbar and returns, so
            // neither the screen nor the session id changes.
            if (fragment instanceof PhonePasswordLoginFragment) {
                PhonePasswordLoginFragment f = (PhonePasswordLoginFragment) fragment;
                if (Checks.not(f.loginInProgress)) {
                    new ActivityNavigator().openLoginScreen(this);
                    // Execution continues past finish(), so the session id is still cleared at the
                    // end of the method.
                    finish();
                } else {
                    showShortSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
                    return;
                }
            } else if (fragment instanceof EmailPasswordLoginFragment) {
                EmailPasswordLoginFragment f = (EmailPasswordLoginFragment) fragment;
                if (Checks.not(f.loginInProgress)) {
                    new ActivityNavigator().openLoginScreen(this);
                    finish();
                } else {
                    showShortSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
                    return;
                }
            } else if (fragment instanceof EnterMobileNumberFragment) {
                EnterMobileNumberFragment f = (EnterMobileNumberFragment) fragment;
                if (Checks.not(f.requestInFlight)) {
                    new ActivityNavigator().openLoginScreen(this);
                    finish();
                } else {
                    showShortSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
                    return;
                }
            } else if (fragment instanceof EnterMobileNumberOTPFragment) {
                EnterMobileNumberOTPFragment f = (EnterMobileNumberOTPFragment) fragment;
                // The OTP steps pop one entry to go back to the previous step instead of leaving
                // the activity. Each form exposes its own busy flag under a different name.
                if (Checks.not(f.isRequesting)) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    showShortSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
                    return;
                }
            } else if (fragment instanceof EnterEmailFragment) {
                EnterEmailFragment f = (EnterEmailFragment) fragment;
                if (Checks.not(f.requestPending)) {
                    new ActivityNavigator().openLoginScreen(this);
                    finish();
                } else {
                    showShortSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
                    return;
                }
            } else if (fragment instanceof EnterEmailOTPFragment) {
                EnterEmailOTPFragment f = (EnterEmailOTPFragment) fragment;
                if (Checks.not(f.isSubmitting)) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    showShortSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
                    return;
                }
            } else if (fragment instanceof CreatePasswordFragment) {
                CreatePasswordFragment f = (CreatePasswordFragment) fragment;
                if (Checks.not(f.submitting)) {
                    // Example: with three entries it pops twice, leaving only the bottom entry,
                    // and with two entries it pops once. Any other count pops nothing but still
                    // falls through to clear the session id.
                    if (FRAGMENT_COUNT == 2) {
                        getSupportFragmentManager().popBackStack();
                    } else if (FRAGMENT_COUNT == 3) {
                        getSupportFragmentManager().popBackStack();
                        getSupportFragmentManager().popBackStack();
                    }
                } else {
                    showShortSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
                    return;
                }
            } else if (fragment instanceof LoginSuccessfulFragment) {
                return;
            } else if (fragment instanceof InitializingScreenFragment) {
                return;
            }
        }
        // Reached only when the press was not refused and the screen is not a final one.
        preferences.setSessionId("");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_details);
        // getBooleanExtra returns the given default when the extra is absent, so both flags are
        // false for a plain launch intent.
        checkSecondSignInOrderOption = getIntent().getBooleanExtra("checkSecondSignInOrderOption", false);
        showLoginSuccessScreenDirectly = getIntent().getBooleanExtra("showLoginSuccessScreenDirectly", false);
        // getExtras() can be null, hence the check before reading the serializable login data.
        if (getIntent().getExtras() != null) {
            loginProcessData = (AddPasswordResult) getIntent().getExtras().getSerializable("bundleLoginProcessData");
        }
        // On recreation the fragment manager restores the existing fragments and back stack, so
        // adding a fresh fragment here would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        if (!showLoginSuccessScreenDirectly) {
            ModelCompanyConfig modelCompanyConfig = preferences.getModelCompanyConfig();
            // Any missing piece of configuration falls back to the phone-and-password form. That
            // covers a null config or auth config, an empty sign-in order, a null or empty first
            // entry, or a null or empty secret type. The checks short-circuit left to right, so
            // each later getter is called only after the earlier checks passed.
            if (Checks.isNull(modelCompanyConfig) ||
                    Checks.isNull(modelCompanyConfig.getCompanyAuthConfig()) ||
                    Checks.isEmptyList(modelCompanyConfig.getCompanyAuthConfig().getSignInOrder())
                    || Checks.isNullOrEmpty(modelCompanyConfig.getCompanyAuthConfig().getSignInOrder().get(0))
                    || Checks.isNullOrEmpty(modelCompanyConfig.getCompanyAuthConfig().getSecretType())) {
                PhonePasswordLoginFragment phonePasswordLoginFragment = new PhonePasswordLoginFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, phonePasswordLoginFragment)
                        .addToBackStack(null)
                        .commit();
                // Returning here also skips the second sign-in order step below.
                return;
            }
            CompanyAuthConfig companyAuthConfig = modelCompanyConfig.getCompanyAuthConfig();
            List<String> signInOrder = companyAuthConfig.getSignInOrder();
            // Example: sign-in order ["EMAIL"] with secret type "OTP" shows EnterEmailFragment,
            // and ["EMAIL"] with "MFA" shows EmailPasswordLoginFragment. A first entry that is
            // neither PHONE nor EMAIL shows the phone password form.
            switch (signInOrder.get(0)) {
                case "PHONE": {
                    // Java matches case labels by value, not by position, so the default placed
                    // before "OTP" still leaves "OTP" to its own case. PASSWORD, MFA and any other
                    // value share the password form.
                    switch (companyAuthConfig.getSecretType()) {
                        case "PASSWORD":
                        case "MFA":
                        default:
                            PhonePasswordLoginFragment phonePasswordLoginFragment = new PhonePasswordLoginFragment();
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.fragment_container, phonePasswordLoginFragment)
                                    .addToBackStack(null)
                                    .commit();
                            break;

                        case "OTP":
                            EnterMobileNumberFragment enterMobileNumberFragment = new EnterMobileNumberFragment();
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.fragment_container, enterMobileNumberFragment)
                                    .addToBackStack(null)
                                    .commit();
                            break;
                    }
                    break;
                }
                case "EMAIL": {
                    switch (companyAuthConfig.getSecretType()) {
                        case "PASSWORD":
                        case "MFA":
                        default:
                            EmailPasswordLoginFragment emailPasswordLoginFragment = new EmailPasswordLoginFragment();
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.fragment_container, emailPasswordLoginFragment)
                                    .addToBackStack(null)
                                    .commit();
                            break;

                        case "OTP":
                            EnterEmailFragment enterEmailFragment = new EnterEmailFragment();
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.fragment_container, enterEmailFragment)
                                    .addToBackStack(null)
                                    .commit();
                            break;
                    }
                    break;
                }

                /*No case is specified then show phone number as default*/
                default: {
                    PhonePasswordLoginFragment phonePasswordLoginFragment = new PhonePasswordLoginFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, phonePasswordLoginFragment)
                            .addToBackStack(null)
                            .commit();
                    break;
                }
            }

            // The second entry is used only when the flag is set and the order has exactly two
            // entries; a longer or shorter list keeps the first form. The fragment committed here
            // replaces the one committed above, and both transactions go on the back stack.
            if (checkSecondSignInOrderOption) {
                Bundle bundle = new Bundle();
                // The flag reaches only the two password forms as an argument; the OTP forms are
                // created without arguments.
                bundle.putBoolean("checkSecondSignInOrderOption", checkSecondSignInOrderOption);
                // Example: ["PHONE", "EMAIL"] with "PASSWORD" and the flag set first commits
                // PhonePasswordLoginFragment. It then commits EmailPasswordLoginFragment carrying
                // the flag, leaving two back stack entries.
                if (signInOrder.size() == 2) {
                    switch (signInOrder.get(1)) {
                        case "PHONE": {
                            switch (companyAuthConfig.getSecretType()) {
                                case "PASSWORD":
                                case "MFA":
                                default:
                                    PhonePasswordLoginFragment phonePasswordLoginFragment = new PhonePasswordLoginFragment();
                                    phonePasswordLoginFragment.setArguments(bundle);
                                    getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.fragment_container, phonePasswordLoginFragment)
                                            .addToBackStack(null)
                                            .commit();
                                    break;

                                case "OTP":
                                    EnterMobileNumberFragment enterMobileNumberFragment = new EnterMobileNumberFragment();
                                    getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.fragment_container, enterMobileNumberFragment)
                                            .addToBackStack(null)
                                            .commit();
                                    break;
                            }
                            break;
                        }
                        case "EMAIL": {
                            switch (companyAuthConfig.getSecretType()) {
                                case "PASSWORD":
                                case "MFA":
                                default:
                                    EmailPasswordLoginFragment emailPasswordLoginFragment = new EmailPasswordLoginFragment();
                                    emailPasswordLoginFragment.setArguments(bundle);
                                    getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.fragment_container, emailPasswordLoginFragment)
                                            .addToBackStack(null)
                                            .commit();
                                    break;

                                case "OTP":
                                    EnterEmailFragment enterEmailFragment = new EnterEmailFragment();
                                    getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.fragment_container, enterEmailFragment)
                                            .addToBackStack(null)
                                            .commit();
                                    break;
                            }
                            break;
                        }

                        /*No case is specified then show phone number as default*/
                        default: {
                            PhonePasswordLoginFragment phonePasswordLoginFragment = new PhonePasswordLoginFragment();
                            phonePasswordLoginFragment.setArguments(bundle);
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.fragment_container, phonePasswordLoginFragment)
                                    .addToBackStack(null)
                                    .commit();
                            break;
                        }
                    }
                }
            }

        } else {
            // The success screen receives the login data under the same key it was read from, and
            // the value may be null.
            Fragment fragment = new LoginSuccessfulFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundleLoginProcessData", loginProcessData);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * EventBus calls this on the main thread when an AccountExpiredEvent is posted, because the
     * method is named onEventMainThread. It only does so while this activity is registered,
     * between onResume and onPause. The session is cleared and the account marked expired before
     * navigating, so that stored state is set whatever the next screen does.
     */
    public void onEventMainThread(AccountExpiredEvent event) {
        preferences.setSessionId("");
        preferences.setAccountExpired(true);
        new ActivityNavigator().openExpiryDetailsAndFinish(this, false, true, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so events arrive only while this activity is in
        // the foreground.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // EventBus throws EventBusException when registration fails, for instance if this
            // object is already registered. The exception is caught and printed so resuming
            // carries on.
            de.greenrobot.event.EventBus.getDefault().register(this);
        }catch (EventBusException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // No cleanup here beyond what the superclass does.
        super.onDestroy();
    }
}
