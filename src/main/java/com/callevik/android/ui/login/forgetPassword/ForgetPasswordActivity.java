/*
 * Hosts the forgot-password flow as a stack of fragments in R.id.fragment_container, and picks the
 * first step when it is created. Intent extras can force the mobile-number or email step.
 * Otherwise the first entry of the company sign-in order in preferences decides, and the
 * mobile-number step is the fallback. Back presses are routed by the type of the visible fragment:
 * its busy and prefill fields decide whether to pop, go to the login screen or finish. While
 * resumed, the activity listens on the EventBus for session expiry and holds a broadcast receiver
 * for the voice OTP dialog action.
 */
package com.callevik.android.ui.login.forgetPassword;

import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import app.events.SessionExpiredEvent;

import app.util.Checks;

import com.callevik.android.R;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.receivers.ReceiverTurnOfRequestForVoiceOTPDialog;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class ForgetPasswordActivity extends ForgetPasswordActivityBase {

    /**
     * Created in onResume and cleared in onPause, so it is non-null only while the activity is
     * resumed.
     */
    ReceiverTurnOfRequestForVoiceOTPDialog voiceOtpReceiver;
    /**
     * Disposed in onDestroy together with any subscriptions added to it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set true only by setSelectedIndex; until then selectedIndex keeps its default of 0.
     */
    boolean hasSelectedIndex = false;
    int selectedIndex;
    private boolean prefillMobileNumber, prefillEmail;
    private boolean checkSecondSignInOrderOption = false;

    /**
     * Records an index and marks it as chosen, so readers can tell a chosen 0 from the default 0.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.hasSelectedIndex = true;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        ButterKnife.bind(this);

        Fragment fragment;
        // Shared by whichever fragment is created, so every first step sees isFromForgetPassword
        // as true.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromForgetPassword", true);

        // All three flags default to false when the starting intent lacks the extra.
        checkSecondSignInOrderOption = getIntent().getBooleanExtra("checkSecondSignInOrderOption", false);
        prefillMobileNumber = getIntent().getBooleanExtra("prefillMobileNumber", false);
        prefillEmail = getIntent().getBooleanExtra("prefillEmail", false);

        // A prefill extra wins over the company config. Mobile number is checked before email, so
        // if both are true the mobile-number step opens, and the method returns before the sign-in
        // order is read.
        if (prefillMobileNumber) {
            fragment = new EnterMobileNumberFragment();
            bundle.putBoolean("prefillMobileNumber", prefillMobileNumber);
            fragment.setArguments(bundle);
            // commit() only schedules the transaction; the fragment is attached after onCreate
            // returns, not at this line.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
            return;
        } else if (prefillEmail) {
            fragment = new EnterEmailFragment();
            bundle.putBoolean("prefillEmail", prefillEmail);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
            return;
        }

        ModelCompanyConfig modelCompanyConfig = preferences.getModelCompanyConfig();
        // A missing config, a missing auth config, an empty sign-in order or a null or empty first
        // entry all fall back to the mobile-number step, so get(0) below is reached only with a
        // usable first entry.
        if (Checks.isNull(modelCompanyConfig) || Checks.isNull(modelCompanyConfig.getCompanyAuthConfig()) || Checks.isEmptyList(modelCompanyConfig.getCompanyAuthConfig().getSignInOrder()) || Checks.isNullOrEmpty(modelCompanyConfig.getCompanyAuthConfig().getSignInOrder().get(0))) {
            fragment = new EnterMobileNumberFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
            return;
        }

        List<String> signInOrder = modelCompanyConfig.getCompanyAuthConfig().getSignInOrder();
        // Only the exact string EMAIL opens the email step. PHONE and any other value, such as a
        // lowercase "email", open the mobile-number step.
        switch (signInOrder.get(0)) {
            case "EMAIL":
                fragment = new EnterEmailFragment();
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
                break;
            case "PHONE":
            default:
                fragment = new EnterMobileNumberFragment();
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
        }

        // When requested and the order has exactly two entries, a second step is committed after
        // the first. For [EMAIL, PHONE], the email fragment is committed, then the mobile-number
        // fragment replaces it, leaving two back-stack entries. Orders with one entry, or three or
        // more, skip this.
        if (checkSecondSignInOrderOption) {
            if (signInOrder.size() == 2) {
                switch (signInOrder.get(1)) {
                    case "EMAIL":
                        fragment = new EnterEmailFragment();
                        fragment.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
                        break;
                    case "PHONE":
                    default:
                        fragment = new EnterMobileNumberFragment();
                        fragment.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing cancels subscriptions still running when the activity goes away, so their
        // callbacks cannot reach a destroyed activity.
        if (disposables != null && !disposables.isDisposed())
            disposables.dispose();
    }

    /**
     * Called by greenrobot EventBus on the main thread for each SessionExpiredEvent, but only
     * while registered between onResume and onPause. It drops the pending token, flags the session
     * as expired and then opens the expiry details screen through ActivityNavigator.
     */
    public void onEventMainThread(SessionExpiredEvent event) {

        preferences.setPendingToken("");
        preferences.setSessionExpired(true);
        new ActivityNavigator().openExpiryDetailsAndFinish(this, false, true, false);
    }

    @Override
    public void onBackPressed() {
        // The pending token is cleared on every back press, even when the press is then refused
        // because a request is running.
        preferences.setPendingToken("");
        // super.onBackPressed is never called, so the back stack changes only through the explicit
        // pops below, and a fragment of any other type leaves the screen as it is.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (Checks.isNotNull(fragment)) {

            if (fragment instanceof EnterMobileNumberFragment) {
                EnterMobileNumberFragment mobileNumberFragment = (EnterMobileNumberFragment) fragment;
                // While the step's request is in flight, the press is refused with a snackbar.
                // Otherwise, a step opened without prefill goes to the login screen, and a
                // prefilled one just finishes the activity.
                if (Checks.not(mobileNumberFragment.requestInFlight)) {
                    if (Checks.not(mobileNumberFragment.prefillMobileNumber)) {
                        ActivityNavigator navigator = new ActivityNavigator();
                        navigator.openLoginScreen(this);
                        this.finish();
                        return;
                    } else {
                        this.finish();
                    }
                } else {
                    showShortSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
                }
            } else if (fragment instanceof EnterMobileNumberOTPFragment) {
                EnterMobileNumberOTPFragment enterMobileNumberOTPFragment = (EnterMobileNumberOTPFragment) fragment;
                // OTP steps pop one back-stack entry to return to the previous step, unless they
                // were opened with prefill, in which case the activity finishes.
                if (Checks.not(enterMobileNumberOTPFragment.isRequesting)) {
                    if (Checks.not(enterMobileNumberOTPFragment.prefillMobileNumber)) {
                        getSupportFragmentManager().popBackStackImmediate();
                    } else {
                        this.finish();
                    }
                } else {
                    showShortSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
                }
            } else if (fragment instanceof EnterEmailFragment) {
                EnterEmailFragment enterEmailFragment = (EnterEmailFragment) fragment;
                if (Checks.not(enterEmailFragment.requestPending)) {
                    if (Checks.not(enterEmailFragment.prefillEmail)) {
                        ActivityNavigator navigator = new ActivityNavigator();
                        navigator.openLoginScreen(this);
                        this.finish();
                        return;
                    } else {
                        this.finish();
                    }
                } else {
                    showShortSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
                }
            } else if (fragment instanceof EnterEmailOTPFragment) {
                EnterEmailOTPFragment enterEmailOTPFragment = (EnterEmailOTPFragment) fragment;
                if (Checks.not(enterEmailOTPFragment.isSubmitting)) {
                    if (Checks.not(enterEmailOTPFragment.prefillEmail)) {
                        getSupportFragmentManager().popBackStackImmediate();
                    } else {
                        this.finish();
                    }
                } else {
                    showShortSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
                }
            } else if (fragment instanceof CreatePasswordFragment) {
                CreatePasswordFragment createPasswordFragment = (CreatePasswordFragment) fragment;
                if (Checks.not(createPasswordFragment.submitting)) {
                    // Two entries are popped at once, so the user lands two steps back rather than
                    // on the step just before this one. With either prefill flag set, the activity
                    // finishes instead.
                    if (Checks.not(createPasswordFragment.prefillEmail) && Checks.not(createPasswordFragment.prefillMobileNumber)) {
                        getSupportFragmentManager().popBackStackImmediate();
                        getSupportFragmentManager().popBackStackImmediate();
                    } else {
                        this.finish();
                    }
                } else {
                    showShortSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
                }
            } else if (fragment instanceof PasswordResetMessageFragment) {
            } else if (fragment instanceof InitializingScreenFragment) {

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with register in onResume, so events are delivered only to a resumed activity.
        EventBus.getDefault().unregister(this);
        // The null check and the reset keep a second onPause without an onResume from
        // unregistering the same receiver twice, which would throw IllegalArgumentException.
        if (voiceOtpReceiver != null) {
            unregisterReceiver(voiceOtpReceiver);
        }
        voiceOtpReceiver = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // register throws EventBusException in cases such as this object already being registered;
        // the exception is printed and the activity carries on.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            e.printStackTrace();
        }

        // A fresh receiver is made on each resume and listens only for the action string held in
        // R.string.stop_voice_otp_dialog_action.
        voiceOtpReceiver = new ReceiverTurnOfRequestForVoiceOTPDialog();
        registerReceiver(voiceOtpReceiver, new IntentFilter(getString(R.string.stop_voice_otp_dialog_action)));
    }

    @Override
    public String getScreenName() {
        return "ForgetPasswordActivity";
    }
}
