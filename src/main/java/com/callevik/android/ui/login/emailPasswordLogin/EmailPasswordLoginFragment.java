/*
 * Drives an email-and-password sign-in screen. onCreateView inflates the layout and binds the
 * views with ButterKnife, then wires a password visibility toggle, text watchers and click
 * listeners; the watchers keep the send button enabled only for a valid email and a non-empty
 * password. A tap on the send button checks connectivity and password length, then hands the
 * lowercased email and the password to the injected presenter, which answers through the LoginView
 * callbacks below. Those callbacks either show an error under the fields or replace the fragment
 * container with the create-password, email-OTP or login-successful screen, and each of them
 * lowers loginInProgress.
 */
package com.callevik.android.ui.login.emailPasswordLogin;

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

import app.util.Checks;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.AppColors;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.R;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;

import app.util3.AppUtils;
import app.util3.ChatTextUtils;
import app.util3.UiUtils;

import login.LoginView;

import app.forms2.ActionAndFinishClickListener;

import flavor.AppFlavor;

import biometric.BiometricCredentials;

import java.io.IOException;

public class EmailPasswordLoginFragment extends EmailPasswordLoginBaseFragment implements LoginView {

    @BindView(R.id.back_button_toolbar)
    ImageView backButtonToolbar;

    @BindView(R.id.text_view_forgotten_password)
    TextView textViewforgottenPassword;

    @BindView(R.id.toolbar_text)
    TextView toolbarText;

    @BindView(R.id.enter_email_layout)
    RelativeLayout enterEmailLayout;

    @BindView(R.id.edit_text_email)
    EditText editTextEmail;

    @BindView(R.id.edit_text_password)
    EditText editTextPassword;

    @BindView(R.id.button_proceed)
    ImageView buttonProceed;


    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Bound to send_button_progress_bar, this layout is the tappable send control:
     * updateSendButtonState toggles its enabled state and alpha, and it carries the proceed click
     * listener.
     */
    @BindView(R.id.send_button_progress_bar)
    LinearLayout sendButtonLayout;

    @BindView(R.id.incorrect_password)
    TextView incorrectPasswordError;

    EmailPasswordLoginPresenter<LoginView> presenter;

    /**
     * Starts true to match a masked field; each accepted tap on the end icon flips it and uses it
     * to choose the icon and the transformation method.
     */
    private boolean passwordHidden = true;
    /**
     * Filled from the arguments in onCreate, which runs before onCreateView, so
     * setUpClickListeners already sees the argument value when it builds the forgotten-password
     * listener.
     */
    private boolean secondSignInOrderOption = false;

    /**
     * Set true only in onProceedClicked after presenter.login is called; failed validation and
     * every LoginView callback in this class set it back to false.
     */
    public boolean loginInProgress = false;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_password_login, container, false);
        ButterKnife.bind(this, view);

        // Custom-branded flavors swap the send button's background drawable; other flavors keep
        // the one from the layout.
        if (AppFlavor.isCustomBranded()) {
            sendButtonLayout.setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));
        }

        toolbarText.setText(R.string.enter_login_details);

        editTextEmail.requestFocus();
        // Both fields start empty, so the button starts disabled; the text watchers enable it
        // again through updateSendButtonState.
        sendButtonLayout.setEnabled(false);

        // The three setup calls dereference bound fields, so they must stay after
        // ButterKnife.bind.
        setUpPasswordVisibilityToggle();

        setUpTextWatchers();

        setUpClickListeners();

        return view;
    }


    /**
     * Enables the send button only when the email area and the password field are both visible,
     * the trimmed email passes ChatTextUtils.isValidEmail and the password is non-empty; every
     * other case disables it and dims it to 30% opacity. Example: a valid email with password
     * "abc" enables it, and onProceedClicked then rejects the password for being shorter than 8
     * characters.
     */
    private void updateSendButtonState() {
        if (enterEmailLayout.getVisibility() == View.VISIBLE &&
                editTextPassword.getVisibility() == View.VISIBLE) {
            String emailText = editTextEmail.getText().toString().trim();
            if (ChatTextUtils.isValidEmail(emailText)) {
                if (Checks.isNotEmpty(editTextPassword.getText().toString())) {
                    sendButtonLayout.setEnabled(true);
                    sendButtonLayout.setAlpha(1.0f);
                } else {
                    sendButtonLayout.setEnabled(false);
                    sendButtonLayout.setAlpha(0.3f);
                }
            } else {
                sendButtonLayout.setEnabled(false);
                sendButtonLayout.setAlpha(0.3f);
            }
        } else {
            sendButtonLayout.setEnabled(false);
            sendButtonLayout.setAlpha(0.3f);
        }
    }

    /**
     * Swaps the proceed icon for the spinner and locks both fields, the send button and the
     * forgotten-password link while a login request runs; hideProgress undoes each of these steps.
     */
    private void showProgress() {
        buttonProceed.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        editTextEmail.setEnabled(false);
        editTextPassword.setEnabled(false);
        sendButtonLayout.setEnabled(false);
        textViewforgottenPassword.setEnabled(false);
        textViewforgottenPassword.setAlpha(0.3f);
    }


    /**
     * Called from the password watcher's afterTextChanged. setText fires that watcher again, but
     * the second pass finds no space and stops, so the recursion ends after one extra round. The
     * cursor is moved to the end because setText replaces the text; for example, "ab c" becomes
     * "abc" with the cursor after "c".
     */
    private void removeSpaces(EditText editText) {
        String getEditable = editText.getText().toString();
        if (getEditable.length() > 0) {
            if (getEditable.contains(" ")) {
                editText.setText(editText.getText().toString().replaceAll(" ", ""));
                editText.setSelection(editText.getText().length());
            }
        }
    }

    /**
     * Restores everything showProgress changed, including enabling the send button and returning
     * the forgotten-password link to full opacity.
     */
    private void hideProgress() {
        buttonProceed.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        editTextEmail.setEnabled(true);
        editTextPassword.setEnabled(true);
        sendButtonLayout.setEnabled(true);
        textViewforgottenPassword.setEnabled(true);
        textViewforgottenPassword.setAlpha(1.0f);
    }

    /**
     * Back is delegated to the host activity only when getBaseActivity returns non-null.
     */
    private void onBackButtonClicked(View v) {
        if (Checks.isNotNull(getBaseActivity())) {
            getBaseActivity().onBackPressed();
        }
    }


    @Override
    public void logout() {
        super.logout();
        loginInProgress = false;
    }

    @Override
    public void resetLogin() {
        super.resetLogin();
        loginInProgress = false;
        hideProgress();
        editTextPassword.setText("");
    }

    @Override
    public void showLoading() {
        loginInProgress = false;
        CreatePasswordFragment fragment = new CreatePasswordFragment();
        Bundle createPasswordBundle = new Bundle();
        createPasswordBundle.putBoolean("isFromDefaultPasswordFlow", true);
        fragment.setArguments(createPasswordBundle);
        // getFragmentManager is null when the fragment is detached, and navigation is then
        // skipped. commitAllowingStateLoss lets the commit run even after state is saved, but the
        // transaction may then be lost if the state is restored.
        if (Checks.isNotNull(getFragmentManager())) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left,
                            R.anim.slideout_from_right)
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack("createPassword")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void showEmptyState() {
        presenter.sendEmailOtp(editTextEmail.getText().toString().trim());
    }

    @Override
    public void showAttemptsLeft(int numberOfLoginAttemptsLeft) {
    }

    @Override
    public void onPasswordAdded(AddPasswordResult addPasswordResult) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BiometricCredentials.savePassword(editTextPassword.getText().toString());
        }
        loginInProgress = false;
        preferences.setPendingLoginData("");
        LoginSuccessfulFragment fragment = new LoginSuccessfulFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundleLoginProcessData", addPasswordResult);
        bundle.putBoolean("checkBiometricSettings", true);
        fragment.setArguments(bundle);
        if (Checks.isNotNull(getFragmentManager())) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left,
                            R.anim.slideout_from_right)
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack("loginSuccessful")
                    .commitAllowingStateLoss();
        }

    }

    @Override
    public void showError(Throwable throwable) {
        loginInProgress = false;
        hideProgress();
        editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_error);
        editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
        incorrectPasswordError.setVisibility(View.VISIBLE);
        if (throwable instanceof IOException) {
            incorrectPasswordError.setText(R.string.no_internet_available_check_your_internet_connection);
        } else {
            incorrectPasswordError.setText(R.string.some_error_occurred);
        }
    }

    @Override
    public void clearFields() {
        loginInProgress = false;
        EnterEmailOTPFragment fragment = new EnterEmailOTPFragment();
        Bundle bundle = new Bundle();
        bundle.putString("email", editTextEmail.getText().toString().trim());
        fragment.setArguments(bundle);
        if (Checks.isNotNull(getFragmentManager())) {
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left,
                            R.anim.slideout_from_right)
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack("enterEmailOTP")
                    .commitAllowingStateLoss();
        }

    }

    @Override
    public void showTitle(String title) {
        loginInProgress = false;
        hideProgress();
        editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_error);
        editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
        incorrectPasswordError.setText(title);
        incorrectPasswordError.setVisibility(View.VISIBLE);
    }

    private void onProceedClicked(View v) {
        if (AppUtils.isNetworkConnected()) {
            editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_state);
            editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
            // The stroke is applied after setBackgroundResource because that call replaces the
            // drawable the stroke is drawn on.
            AppColors.applyStrokeToBackground(editTextEmail);
            AppColors.applyStrokeToBackground(editTextPassword);
            // The length counts characters after the password watcher has already removed spaces.
            if (editTextPassword.getText().length() >= 8) {
                incorrectPasswordError.setVisibility(View.INVISIBLE);
                showProgress();
                // getContext can return null when the fragment is not attached, so the keyboard is
                // hidden only when the unwrapped context exists.
                if (Checks.isNotNull(UiUtils.unwrapContext(getContext()))) {
                    UiUtils.hideKeyboard(UiUtils.unwrapContext(getContext()),
                            editTextEmail);
                }
                preferences.setEmailIdPref(editTextEmail.getText().toString().trim());
                preferences.setMobileNoPref("");
                presenter.login(editTextEmail.getText().toString().trim().toLowerCase(),
                        editTextPassword.getText().toString());
                // Raised only after the request is issued; the validation branches below keep it
                // false.
                loginInProgress = true;
            } else {
                loginInProgress = false;
                editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
                incorrectPasswordError.setText(R.string.password_should_be_at_least_be_8_characters);
                incorrectPasswordError.setVisibility(View.VISIBLE);
            }
        } else {
            editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_error);
            editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
            incorrectPasswordError.setText(R.string.no_internet_available_check_your_internet_connection);
            incorrectPasswordError.setVisibility(View.VISIBLE);
            loginInProgress = false;
        }
    }

    // Tapping the end drawable of the password field shows or hides the password.
    private void setUpPasswordVisibilityToggle() {
        // Index 2 of getCompoundDrawables is the end drawable. A touch counts only on ACTION_UP
        // when its raw X is at or beyond the field's right edge minus that drawable's width, and
        // only when the field is not empty. Returning true consumes the tap; false lets the
        // EditText handle focus and the cursor as usual.
        editTextPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= editTextPassword.getRight() - editTextPassword.getCompoundDrawables()[2]
                            .getBounds()
                            .width()) {
                        if (editTextPassword.getText().length() > 0) {
                            // The cursor position is saved because changing the transformation
                            // method can move it; it is put back after the switch.
                            int selection = editTextPassword.getSelectionEnd();
                            if (passwordHidden) {
                                editTextPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                                        R.drawable.ic_password_hidden, 0);
                                // Setting the compound drawables installs a new icon, so the
                                // PC_500 tint is applied again after each switch.
                                editTextPassword.getCompoundDrawables()[2].setTint(
                                        AppColors.getColor("PC_500"));
                                editTextPassword.setTransformationMethod(
                                        HideReturnsTransformationMethod.getInstance());
                                passwordHidden = false;
                            } else {
                                editTextPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                        R.drawable.ic_password_show, 0);
                                editTextPassword.getCompoundDrawables()[2].setTint(
                                        AppColors.getColor("PC_500"));
                                editTextPassword.setTransformationMethod(
                                        PasswordTransformationMethod.getInstance());
                                passwordHidden = true;
                            }
                            editTextPassword.setSelection(selection);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    private void setUpTextWatchers() {
        editTextEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An error marks both fields, so editing the email clears the highlight on both
                // and hides the message. The password watcher below resets only the password
                // field.
                editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_state);
                editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);

                AppColors.applyStrokeToBackground(editTextEmail);
                AppColors.applyStrokeToBackground(editTextPassword);

                incorrectPasswordError.setVisibility(View.INVISIBLE);

                updateSendButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);

                AppColors.applyStrokeToBackground(editTextPassword);

                incorrectPasswordError.setVisibility(View.INVISIBLE);
                updateSendButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips spaces as they are typed or pasted, which also keeps them out of the
                // length check in onProceedClicked.
                removeSpaces(editTextPassword);
            }
        });
    }

    private void setUpClickListeners() {
        backButtonToolbar.setOnClickListener(this::onBackButtonClicked);

        sendButtonLayout.setOnClickListener(this::onProceedClicked);

        // The listener captures getBaseActivity() and secondSignInOrderOption when the view is
        // created; later changes to either are not seen.
        textViewforgottenPassword.setOnClickListener(new ActionAndFinishClickListener(
                getBaseActivity(), false, secondSignInOrderOption));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, secondSignInOrderOption keeps its default of false.
        if (bundle != null) {
            // The round trip through String returns the same boolean that getBoolean read, with
            // false when the key is missing.
            secondSignInOrderOption = Boolean.parseBoolean(
                    String.valueOf(bundle.getBoolean("checkSecondSignInOrderOption", false)));
        }
    }
}
