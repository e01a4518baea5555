/*
 * Lets the user enter a phone number, validates it while typing, and asks the presenter to send an
 * OTP. While the request runs, a progress bar replaces the proceed icon and input is locked. The
 * result comes back through view callbacks: showError and showTitle show error text and error
 * borders and unlock the input, and clearFields opens EnterMobileNumberOTPFragment with the number
 * and both flags. The arguments isFromForgetPassword and prefillMobileNumber are read in onCreate.
 * They set the toolbar title and decide whether the stored logged-in phone is filled in and
 * submitted without a tap.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumber;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.Checks;
import app.util3.UiUtils;
import com.callevik.android.utils.validation.ValidationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lamudi.phonefield.PhoneInputLayout;
import com.callevik.android.AppColors;
import com.callevik.android.R;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;

import flavor.AppFlavor;

import java.io.IOException;

/**
 * Enter Mobile number screen is here the user can enter his mobile number
 */
public class EnterMobileNumberFragment extends EnterMobileNumberFragmentBase {
    /**
     * Assigned from outside through EnterMobileNumberFragmentInjector, with Object as the type
     * argument.
     */
    EnterMobileNumberPresenter<Object> presenter;

    @BindView(R.id.back_button_toolbar)
    ImageView backButtonToolbar;

    @BindView(R.id.generateOTP)
    LinearLayout generateOTPBtnForPhone;

    @BindView(R.id.view_phone_input_layout)
    PhoneInputLayout phoneInputLayout;

    @BindView(R.id.toolbar_text)
    TextView toolbarText;

    @BindView(R.id.button_proceed)
    ImageView buttonProceed;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.incorrect_phone_number)
    TextView incorrectMobileNumberError;

    /**
     * Will be true in case if request is curr in progress
     */
    public boolean requestInFlight = false;
    /**
     * True when this screen was opened from the forgot password flow
     */
    private boolean isFromForgetPassword = false;

    /**
     * Read from arguments in onCreate. When true and a logged-in phone is stored, the input stays
     * locked in every state and the OTP request is started automatically.
     */
    public boolean prefillMobileNumber;

    /**
     * Enable and disable the Phone generate OTP based upon valid mobile number
     */
    private void updateNextButtonState() {
        // The phone layout is bound as optional, which is why each use checks it for null.
        if (Checks.isNotNull(phoneInputLayout)) {
            // A valid raw input gives the button full opacity and enables it; anything else dims
            // it to 0.3 and disables it.
            boolean isValid = ValidationUtils.isValidCode(phoneInputLayout.getRawInput());
            if (isValid) {
                generateOTPBtnForPhone.setAlpha(1f);
                generateOTPBtnForPhone.setEnabled(true);
            } else {
                generateOTPBtnForPhone.setAlpha(0.3f);
                generateOTPBtnForPhone.setEnabled(false);
            }
        }
    }

    /**
     * Show progressBar
     */
    private void showLoadingState() {
        // The proceed icon and the progress bar swap visibility, so only one shows at a time.
        buttonProceed.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Disable input
        if (Checks.isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().setEnabled(false);
            phoneInputLayout.getSpinner().setEnabled(false);
        }

        // Disabling the button stops repeat submissions while a request is in flight.
        generateOTPBtnForPhone.setEnabled(false);
    }

    /**
     * Hide ProgressBar
     */
    private void hideLoadingState() {
        buttonProceed.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // This mirrors the prefill check in onCreateView, so a prefilled number stays locked after
        // an error while a typed number becomes editable again.
        if (Checks.isTrue(prefillMobileNumber) && Checks.isNotEmpty(preferences.getLoggedInUserPhone())) {
            if (Checks.isNotNull(phoneInputLayout)) {
                phoneInputLayout.getEditText().setEnabled(false);
                phoneInputLayout.getSpinner().setEnabled(false);
            }
        } else {
            phoneInputLayout.getEditText().setEnabled(true);
            phoneInputLayout.getSpinner().setEnabled(true);
        }
        // The button is re-enabled whether or not the current input is valid; the next text change
        // re-evaluates it.
        generateOTPBtnForPhone.setEnabled(true);
    }

    private void onGenerateOtpClicked(View view) {

        // With empty text the click does nothing: no error shows and no request is sent.
        if (Checks.isNotNull(phoneInputLayout) && Checks.isNotEmpty(phoneInputLayout.getEditText().getText().toString())) {
            // The error styling from a previous attempt is cleared before the new request starts.
            phoneInputLayout.getEditText().setBackgroundResource(R.drawable.background_auth_edittext_state);
            phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(R.drawable.background_auth_edittext_state);
            AppColors.applyStrokeToBackground(phoneInputLayout.getEditText());
            incorrectMobileNumberError.setVisibility(View.GONE);

            showLoadingState();
            if (Checks.isNotNull(getContext()))
                UiUtils.hideKeyboard(getContext(), phoneInputLayout);
            // Make API Call
            presenter.sendOtp(phoneInputLayout.getPhoneNumber());

            // Set after sendOtp is issued; each callback that ends the attempt sets it back to
            // false.
            requestInFlight = true;
        }
    }


    @Override
    public void showError(Throwable t) {
        // An IOException selects the no-internet text, and anything else the generic text; for
        // example a SocketTimeoutException, being an IOException, shows the no-internet message.
        requestInFlight = false;
        if (Checks.isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().setBackgroundResource(R.drawable.background_auth_edittext_error);
            phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(R.drawable.background_auth_edittext_error);
        }

        hideLoadingState();
        incorrectMobileNumberError.setVisibility(View.VISIBLE);
        if (t instanceof IOException) {
            incorrectMobileNumberError.setText(R.string.no_internet_available_check_your_internet_connection);
        } else {
            incorrectMobileNumberError.setText(R.string.some_error_occured_please_try_later);
        }
    }

    @Override
    public void showTitle(String title) {
        // Shows the text it is given in the error field, with the same error borders and unlocking
        // as showError.
        requestInFlight = false;
        if (Checks.isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().setBackgroundResource(R.drawable.background_auth_edittext_error);
            phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(R.drawable.background_auth_edittext_error);

        }

        hideLoadingState();
        incorrectMobileNumberError.setVisibility(View.VISIBLE);
        incorrectMobileNumberError.setText(title);
    }

    @Override
    public void logout() {
        super.logout();
        // Clears the in-flight flag after the base logout has run.
        requestInFlight = false;
    }

    @Override
    public void clearFields() {
        requestInFlight = false;

        // The next screen gets the full phone number (left out when the layout is absent) and both
        // flags as they are now.
        EnterMobileNumberOTPFragment fragment = new EnterMobileNumberOTPFragment();
        Bundle bundle = new Bundle();
        if (Checks.isNotNull(phoneInputLayout)) {
            bundle.putString("mobileNumber", phoneInputLayout.getPhoneNumber());
        }
        bundle.putBoolean("isFromForgetPassword", isFromForgetPassword);
        bundle.putBoolean("prefillMobileNumber", prefillMobileNumber);
        fragment.setArguments(bundle);

        try {
            // Replaces the container content and adds a back stack entry, so back returns to this
            // screen; any exception from the transaction is printed and the screen stays as it is.
            if (Checks.isNotNull(getFragmentManager())) {
                getFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
                        .replace(R.id.fragment_container, fragment)
                        .addToBackStack("enterMobileOTP")
                        .commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty: this screen shows no remaining-attempt count.
     */
    @Override
    public void showAttemptsLeft(int remainAttempt) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both flags default to false; converting the boolean to a string and back gives the
            // same value.
            isFromForgetPassword = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("isFromForgetPassword", false)));
            prefillMobileNumber = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("prefillMobileNumber", false)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // inflater comes from the base class's onGetLayoutInflater, so the inflated views use the
        // component-aware context.
        View view = inflater.inflate(R.layout.fragment_enter_mobile_number, container, false);

        // Binding must come before any use of a bound field below; otherwise those fields are
        // still null.
        ButterKnife.bind(this, view);

        if (isFromForgetPassword) {
            toolbarText.setText(R.string.recover_password);
        } else {
            toolbarText.setText(R.string.enter_mobile_number);
        }

        // Only this flavor gets its own background for the generate button.
        if (AppFlavor.isAbmFlavor()) {
            generateOTPBtnForPhone.setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));
        }

        if (Checks.isNotNull(phoneInputLayout)) {
            phoneInputLayout.setHint(R.string.phone);
        }
        setClickListeners();
        addPhoneTextWatcher();

        // The text watcher is already attached, so setText triggers validation first; the lines
        // after it then force the button on, and performClick runs onGenerateOtpClicked at once
        // without a tap from the user.
        if (Checks.isTrue(prefillMobileNumber) && Checks.isNotEmpty(preferences.getLoggedInUserPhone())) {
            phoneInputLayout.getEditText().setText(preferences.getLoggedInUserPhone());
            phoneInputLayout.getSpinner().setEnabled(false);
            phoneInputLayout.getEditText().setEnabled(false);
            generateOTPBtnForPhone.setEnabled(true);
            generateOTPBtnForPhone.setAlpha(1f);
            generateOTPBtnForPhone.performClick();
        } else {
            // In the manual path the button starts disabled and dimmed until the watcher sees a
            // valid number.
            phoneInputLayout.getSpinner().setEnabled(true);
            phoneInputLayout.getEditText().setEnabled(true);
            phoneInputLayout.requestFocus();
            generateOTPBtnForPhone.setEnabled(false);
            generateOTPBtnForPhone.setAlpha(0.3f);
        }
        return view;
    }

    /**
     * Resets the error state and revalidates the number while typing
     */
    private void addPhoneTextWatcher() {
        if (Checks.isNotNull(phoneInputLayout)) {
            // Validation runs in both onTextChanged and afterTextChanged, so the button state
            // follows every edit.
            phoneInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any edit removes the error borders and the error text from the last failed
                    // attempt.
                    phoneInputLayout.getEditText().setBackgroundResource(R.drawable.background_auth_edittext_state);
                    phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(R.drawable.background_auth_edittext_state);
                    AppColors.applyStrokeToBackground(phoneInputLayout.getEditText());
                    incorrectMobileNumberError.setVisibility(View.GONE);
                    updateNextButtonState();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateNextButtonState();
                }
            });
        }
    }

    /**
     * Click Listeners
     */
    private void setClickListeners() {
        // Method references route the clicks to the private handlers below.
        generateOTPBtnForPhone.setOnClickListener(this::onGenerateOtpClicked);
        backButtonToolbar.setOnClickListener(this::onBackClicked);

    }

    /**
     * BACK Click
     */
    private void onBackClicked(View view) {
        // Hands the back tap to the host activity's back handling.
        if (Checks.isNotNull(requireActivity())) {
            requireActivity().onBackPressed();
        }
    }
}
