/*
 * A phone-and-password login screen: it checks the input locally, passes it to the injected
 * presenter, and then either shows an error or replaces itself with the next screen when the
 * presenter calls back. Butterknife fills the view fields in onCreateView, and setPasswordToggle,
 * addTextWatchers and setClickListeners then attach behaviour to those fields. A click on the
 * proceed container needs a network and a password of at least 8 characters before it calls
 * loginWithPassword and locks the form with showProgress. The error callbacks call hideProgress to
 * unlock it, and the navigation callbacks replace fragment_container using the same four slide
 * animations. loginInProgress becomes true only after a request is sent, and most callbacks set it
 * back to false.
 */
package com.callevik.android.ui.login.phonePasswordLogin;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import biometric.BiometricCredentials;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lamudi.phonefield.PhoneInputLayout;
import com.callevik.android.AppColors;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.R;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;

import flavor.AppFlavor;

import app.forms2.ActionAndFinishClickListener;

import app.util3.AppUtils;
import app.util3.FileUtilities;
import app.util3.UiUtils;

import java.io.IOException;
import java.util.Objects;

import javax.inject.Inject;

import login.mvp.PhonePasswordLoginView;

import app.util.Checks;

/**
 * The presenter and preferences are used without any setup here, because the Hilt base class
 * injects the presenter in onAttach, before onCreate and onCreateView run.
 */
public class PhonePasswordLoginFragment extends PhonePasswordLoginHiltBase
        implements PhonePasswordLoginView {

    /**
     * The view binding looks this view up as optional, so it can be null if the layout lacks it.
     * Most uses below check it for null first.
     */
    @BindView(R.id.view_phone_input_layout)
    PhoneInputLayout phoneInputLayout;
    @BindView(R.id.text_view_forgotten_password)
    TextView textViewforgottenPassword;
    @BindView(R.id.enter_mobile_number_layout)
    RelativeLayout enterMobileNumberLayout;
    /**
     * The clickable proceed container holds both the arrow and the spinner. The enabled state and
     * alpha of this container act as the send button's state.
     */
    @BindView(R.id.send_button_progress_bar)
    LinearLayout sendButtonLayout;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.button_proceed)
    ImageView buttonProceed;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.back_button_toolbar)
    ImageView backButtonToolbar;
    @BindView(R.id.edit_text_password)
    EditText editTextPassword;
    @BindView(R.id.incorrect_password)
    TextView incorrectPasswordError;
    /**
     * Read from the fragment arguments in onCreate, which runs before onCreateView, so the value
     * is ready when setClickListeners passes it to the forgotten-password listener.
     */
    private boolean checkSecondSignInOrder = false;
    /**
     * Set to true only in onProceedClicked, after the request has gone out. Every callback except
     * onLoginSuccess and showAttemptsLeft sets it back to false.
     */
    public boolean loginInProgress = false;

    @Inject
    PhonePasswordLoginPresenter<PhonePasswordLoginView> presenter;

    /**
     * Starts as true because the field opens masked. Only the touch toggle in setPasswordToggle
     * flips it, and it picks which icon and transformation to apply next.
     */
    private boolean passwordHidden = true;

    /**
     * Enables the proceed container at full opacity only when the phone layout exists, its raw
     * input passes FileUtilities.isValidCode, and the password is not empty. Every other case
     * disables it at 0.3 alpha. Both text watchers call this after each change.
     */
    private void updateSendButtonState() {
        if (Checks.isNotNull(phoneInputLayout)) {
            if (FileUtilities.isValidCode(phoneInputLayout.getRawInput())) {
                if (Checks.isNotEmpty(editTextPassword.getText().toString())) {
                    sendButtonLayout.setEnabled(true);
                    sendButtonLayout.setAlpha(1);
                } else {
                    sendButtonLayout.setEnabled(false);
                    sendButtonLayout.setAlpha(0.3f);
                }
            } else {
                sendButtonLayout.setAlpha(0.3f);
                sendButtonLayout.setEnabled(false);
            }
        } else {
            sendButtonLayout.setEnabled(false);
            sendButtonLayout.setAlpha(0.3f);
        }
    }

    /**
     * Swaps the arrow for the spinner and disables every input, so the phone number and password
     * can't be edited or sent again while a request is running. The forgotten-password link is
     * dimmed to 0.3.
     */
    private void showProgress() {
        buttonProceed.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        if (Checks.isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().setEnabled(false);
            phoneInputLayout.getSpinner().setEnabled(false);
        }
        editTextPassword.setEnabled(false);
        sendButtonLayout.setEnabled(false);
        textViewforgottenPassword.setEnabled(false);
        textViewforgottenPassword.setAlpha(0.3f);
    }

    /**
     * Reverses showProgress. It re-enables the proceed container directly, without going through
     * updateSendButtonState.
     */
    private void hideProgress() {
        buttonProceed.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (Checks.isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().setEnabled(true);
            phoneInputLayout.getSpinner().setEnabled(true);
        }
        editTextPassword.setEnabled(true);
        sendButtonLayout.setEnabled(true);
        textViewforgottenPassword.setEnabled(true);
        textViewforgottenPassword.setAlpha(1);

    }

    /**
     * Called by the presenter. It opens CreatePasswordFragment with isFromDefaultPasswordFlow set
     * to true, and adds it to the back stack as "createPassword", so pressing back returns here.
     * The null check skips navigation when the fragment has no manager, for example when detached.
     * The four animations are enter, exit, pop-enter and pop-exit.
     */
    @Override
    public void showLoading() {
        loginInProgress = false;
        //Go to Create Password screen
        Fragment createPasswordFragment = new CreatePasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromDefaultPasswordFlow", true);
        createPasswordFragment.setArguments(bundle);

        if (Checks.isNotNull(getFragmentManager())) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_from_right,
                            R.anim.slideout_from_left,
                            R.anim.slide_from_left,
                            R.anim.slideout_from_right)
                    .replace(R.id.fragment_container, createPasswordFragment)
                    .addToBackStack("createPassword")
                    .commit();
        }
    }

    /**
     * Does nothing with the attempt count.
     */
    @Override
    public void showAttemptsLeft(int returnedAttemptsLeft) {
    }

    /**
     * On success, stores the typed password for biometric login, clears the social access token,
     * and opens LoginSuccessfulFragment with the result and checkBiometricSettings set to true.
     * commitAllowingStateLoss lets this run even after the activity has saved its state, at the
     * cost of losing the transaction if the state is restored.
     */
    @Override
    public void onPasswordAdded(AddPasswordResult loginProcessData) {
        // BiometricCredentials is only called on API 23 (M) and above. The password is read from
        // the field at this moment, so the field must not be cleared first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BiometricCredentials.savePassword(editTextPassword.getText().toString());
        }
        loginInProgress = false;
        preferences.setSocialAccessToken("");
        Fragment loginSuccessfullFragment = new LoginSuccessfulFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundleLoginProcessData", loginProcessData);
        bundle.putBoolean("checkBiometricSettings", true);
        loginSuccessfullFragment.setArguments(bundle);
        if (Checks.isNotNull(getFragmentManager())) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_from_right,
                            R.anim.slideout_from_left,
                            R.anim.slide_from_left,
                            R.anim.slideout_from_right)
                    .replace(R.id.fragment_container, loginSuccessfullFragment)
                    .addToBackStack("loginSuccessful")
                    .commitAllowingStateLoss();
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void logout() {
        super.logout();
        loginInProgress = false;

    }

    /**
     * After the base warning, the inputs are unlocked and the password is cleared. setText("")
     * fires the password watcher, which resets the backgrounds, hides the error and disables the
     * proceed container because the field is now empty.
     */
    @Override
    public void showLastAttemptWarning() {
        super.showLastAttemptWarning();
        loginInProgress = false;
        hideProgress();
        editTextPassword.setText("");
    }

    /**
     * Marks both fields red, unlocks the inputs and picks the message by error type. For example,
     * a SocketTimeoutException is an IOException, so it shows the no-internet text, while any
     * other Throwable shows the generic error.
     */
    @Override
    public void showError(Throwable error) {
        loginInProgress = false;
        if (Checks.isNotNull(phoneInputLayout)) {
            phoneInputLayout
                    .getEditText()
                    .setBackgroundResource(R.drawable.background_auth_edittext_error);
            phoneInputLayout
                    .getSpinnerRelativeLayout()
                    .setBackgroundResource(R.drawable.background_auth_edittext_error);
        }
        hideProgress();
        editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
        incorrectPasswordError.setVisibility(View.VISIBLE);
        if (error instanceof IOException) {
            incorrectPasswordError.setText(R.string.no_internet_available_check_your_internet_connection);
        } else {
            incorrectPasswordError.setText(R.string.some_error_occurred);
        }
    }

    /**
     * Asks the presenter to send an OTP to the entered phone number. It does nothing if the phone
     * layout is missing, and unlike the other callbacks it leaves loginInProgress as it is.
     */
    @Override
    public void onLoginSuccess() {
        if (Checks.isNotNull(phoneInputLayout)) {
            presenter.sendOtp(phoneInputLayout.getPhoneNumber());
        }
    }

    /**
     * Opens the OTP entry screen, passing the phone number as mobileNumber. If the phone layout is
     * missing, the bundle goes without that key.
     */
    @Override
    public void clearFields() {
        loginInProgress = false;
        Fragment getOTPFragment = new EnterMobileNumberOTPFragment();
        Bundle bundle = new Bundle();
        if (Checks.isNotNull(phoneInputLayout)) {
            bundle.putString("mobileNumber", phoneInputLayout.getPhoneNumber());
        }
        getOTPFragment.setArguments(bundle);
        if (Checks.isNotNull(getFragmentManager())) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_from_right,
                            R.anim.slideout_from_left,
                            R.anim.slide_from_left,
                            R.anim.slideout_from_right)
                    .replace(R.id.fragment_container, getOTPFragment)
                    .addToBackStack("enterMobileOTP")
                    .commit();

        }
    }

    /**
     * The parseBoolean(String.valueOf(...)) round trip returns the same boolean. A missing key or
     * missing arguments leaves the default of false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            checkSecondSignInOrder =
                    Boolean.parseBoolean(
                            String.valueOf(bundle.getBoolean("checkSecondSignInOrderOption", false)));
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View rootView =
                layoutInflater.inflate(
                        R.layout.fragment_phone_password_login,
                        container,
                        false);
        // Must run before any bound field is touched, because every field below is null until this
        // assigns them.
        ButterKnife.bind(this, rootView);
        // Sets a 1 px stroke in the PC_500 colour on the selected-background drawable.
        // Objects.requireNonNull throws at once if the resource can't be loaded.
        Drawable editTextDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.background_auth_edittext_selected);
        ((GradientDrawable) Objects.requireNonNull(editTextDrawable)).setStroke(
                1,
                AppColors.getColor("PC_500"));
        // The cast needs the password field's background, as set in the layout, to be a
        // StateListDrawable. A negative attribute in the second state set matches when the field
        // is not selected.
        StateListDrawable editTextStateList = (StateListDrawable) editTextPassword.getBackground();
        editTextStateList.addState(
                new int[]{android.R.attr.state_selected},
                ContextCompat.getDrawable(requireContext(), R.drawable.background_auth_edittext_selected));
        editTextStateList.addState(
                new int[]{-android.R.attr.state_selected},
                ContextCompat.getDrawable(requireContext(), R.drawable.background_auth_edittext_unselected));
        toolbarText.setText(R.string.enter_login_details);
        if (Checks.isNotNull(phoneInputLayout)) {
            phoneInputLayout.setHint(R.string.phone);
            phoneInputLayout.requestFocus();
        }
        // Only the ABM flavor swaps in its own button border.
        if (AppFlavor.isAbmFlavor()) {
            sendButtonLayout.setBackground(
                    getResources().getDrawable(R.drawable.border_auth_buttons_abm));
        }
        // The proceed container starts disabled because both fields start empty.
        // updateSendButtonState enables it once the input is valid.
        sendButtonLayout.setEnabled(false);
        setPasswordToggle();
        addTextWatchers();
        setClickListeners();
        return rootView;
    }

    /**
     * Works like showError but shows the text the presenter supplies. The text is set before the
     * error view becomes visible.
     */
    @Override
    public void showTitle(String title) {
        loginInProgress = false;
        if (Checks.isNotNull(phoneInputLayout)) {
            phoneInputLayout
                    .getEditText()
                    .setBackgroundResource(R.drawable.background_auth_edittext_error);
            phoneInputLayout
                    .getSpinnerRelativeLayout()
                    .setBackgroundResource(R.drawable.background_auth_edittext_error);
        }
        hideProgress();
        editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
        incorrectPasswordError.setText(title);
        incorrectPasswordError.setVisibility(View.VISIBLE);
    }

    /**
     * On any keystroke in either field, both watchers clear the error styling: they restore the
     * state backgrounds, reapply the stroke, hide the error and recompute the proceed state.
     * INVISIBLE keeps the error's space in the layout, so the form doesn't shift.
     */
    private void addTextWatchers() {
        if (Checks.isNotNull(phoneInputLayout)) {
            phoneInputLayout
                    .getEditText()
                    .addTextChangedListener(
                            new TextWatcher() {
                                @Override
                                public void beforeTextChanged(
                                        CharSequence s,
                                        int start,
                                        int count,
                                        int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    phoneInputLayout
                                            .getEditText()
                                            .setBackgroundResource(
                                                    R.drawable.background_auth_edittext_state);
                                    phoneInputLayout
                                            .getSpinnerRelativeLayout()
                                            .setBackgroundResource(
                                                    R.drawable.background_auth_edittext_state);
                                    editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
                                    AppColors.applyStrokeToBackground(
                                            phoneInputLayout
                                                    .getEditText());
                                    AppColors.applyStrokeToBackground(editTextPassword);
                                    incorrectPasswordError.setVisibility(View.INVISIBLE);
                                    updateSendButtonState();
                                }

                                @Override
                                public void afterTextChanged(android.text.Editable s) {

                                }
                            });
        }
        editTextPassword.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(
                            CharSequence s,
                            int start,
                            int count,
                            int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // This watcher uses phoneInputLayout without the null check used in the
                        // phone watcher above.
                        phoneInputLayout
                                .getEditText()
                                .setBackgroundResource(R.drawable.background_auth_edittext_state);
                        phoneInputLayout
                                .getSpinnerRelativeLayout()
                                .setBackgroundResource(R.drawable.background_auth_edittext_state);
                        editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
                        AppColors.applyStrokeToBackground(
                                phoneInputLayout
                                        .getEditText());
                        AppColors.applyStrokeToBackground(editTextPassword);
                        incorrectPasswordError.setVisibility(View.INVISIBLE);
                        updateSendButtonState();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Runs after each change, so spaces that are typed or pasted are removed
                        // at once.
                        removeSpaces(editTextPassword);
                    }
                });
    }

    /**
     * Strips every space and moves the cursor to the end. For example, "ab c" becomes "abc" with
     * the cursor at 3. The setText call fires the watchers again, but that second pass finds no
     * space and stops, so there is no loop.
     */
    private void removeSpaces(EditText item) {
        String itemValue = item.getText().toString();
        if (itemValue.length() > 0) {
            if (itemValue.contains(" ")) {
                item.setText(item.getText().toString().replaceAll(" ", ""));
                item.setSelection(item.getText().length());
            }
        }
    }

    private void setClickListeners() {
        backButtonToolbar.setOnClickListener(this::onBackClicked);
        sendButtonLayout.setOnClickListener(this::onProceedClicked);
        // The forgotten-password action is handed to ActionAndFinishClickListener with the hosting
        // activity, false and the flag read in onCreate.
        textViewforgottenPassword.setOnClickListener(
                new ActionAndFinishClickListener(
                        requireActivity(),
                        false,
                        checkSecondSignInOrder));
    }

    /**
     * Checks the network first and sends nothing when offline. When online, it resets the styling,
     * applies the length rule, saves the phone number, clears the saved email, and sends the
     * login.
     */
    private void onProceedClicked(View view) {
        if (AppUtils.isNetworkConnected()) {
            if (Checks.isNotNull(phoneInputLayout)) {
                phoneInputLayout
                        .getEditText()
                        .setBackgroundResource(
                                R.drawable.background_auth_edittext_state);
                phoneInputLayout
                        .getSpinnerRelativeLayout()
                        .setBackgroundResource(
                                R.drawable.background_auth_edittext_state);
                AppColors.applyStrokeToBackground(
                        phoneInputLayout.getEditText());
            }
            editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
            AppColors.applyStrokeToBackground(editTextPassword);

            // The minimum of 8 characters matches the error string below. Spaces have already been
            // removed by the watcher, so a 7-character entry shows the error and sends no request.
            if (editTextPassword.getText().length() >= 8) {
                incorrectPasswordError.setVisibility(View.INVISIBLE);
                // The form is locked before the call so that a second tap can't send a duplicate
                // request while this one is running.
                showProgress();
                if (Checks.isNotNull(getContext())) {
                    UiUtils.hideKeyboard(getContext(), phoneInputLayout);
                }
                preferences.setMobileNoPref(phoneInputLayout.getPhoneNumber());
                preferences.setEmailIdPref("");
                presenter.loginWithPassword(
                        phoneInputLayout.getPhoneNumber(),
                        editTextPassword.getText().toString());
                loginInProgress = true;
            } else {
                loginInProgress = false;
                editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
                incorrectPasswordError.setText(R.string.password_should_be_at_least_be_8_characters);
                incorrectPasswordError.setVisibility(View.VISIBLE);
            }
        } else {
            if (Checks.isNotNull(phoneInputLayout)) {
                phoneInputLayout
                        .getEditText()
                        .setBackgroundResource(R.drawable.background_auth_edittext_error);
                phoneInputLayout
                        .getSpinnerRelativeLayout()
                        .setBackgroundResource(R.drawable.background_auth_edittext_error);
            }
            editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
            incorrectPasswordError.setText(R.string.no_internet_available_check_your_internet_connection);
            incorrectPasswordError.setVisibility(View.VISIBLE);
            loginInProgress = false;
        }
    }

    /**
     * On finger-up inside the end drawable, flips between masked and plain text. The hit test
     * compares the touch x to the field's right edge minus the width of compound drawable slot 2,
     * the end icon. An empty field never toggles.
     */
    private void setPasswordToggle() {
        editTextPassword.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (event.getRawX()
                                    >= (editTextPassword.getRight()
                                    - editTextPassword
                                    .getCompoundDrawables()[2]
                                    .getBounds()
                                    .width())) {
                                if (editTextPassword.getText().length() > 0) {
                                    // Changing the transformation method resets the cursor, so its
                                    // position is saved here and restored after the change.
                                    int selection = editTextPassword.getSelectionEnd();
                                    if (passwordHidden) {
                                        editTextPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                                0, 0, R.drawable.ic_password_hidden, 0);
                                        editTextPassword.getCompoundDrawables()[2]
                                                .setTint(AppColors.getColor("PC_500"));
                                        editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                        passwordHidden = false;
                                    } else {
                                        editTextPassword.setCompoundDrawablesWithIntrinsicBounds(
                                                0, 0, R.drawable.ic_password_show, 0);
                                        editTextPassword.getCompoundDrawables()[2]
                                                .setTint(AppColors.getColor("PC_500"));
                                        editTextPassword.setTransformationMethod(
                                                PasswordTransformationMethod.getInstance());
                                        passwordHidden = true;
                                    }
                                    editTextPassword.setSelection(selection);
                                    // Returns true to consume the tap only when the icon was
                                    // toggled. Other touches return false, so normal cursor
                                    // placement and editing still work.
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });
    }

    /**
     * Hands back navigation to the activity, which pops this fragment off the back stack.
     */
    private void onBackClicked(View view) {
        if (Checks.isNotNull(requireActivity())) {
            requireActivity().onBackPressed();
        }
    }
}
