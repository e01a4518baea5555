/*
 * Runs a four-box one-time-code screen for the forgot-password, sign-up, form-field and login
 * flows, shown either inline in the fragment container or as an expanded bottom sheet. Arguments
 * read in onCreateView choose the flow. submitOtp joins the four digits and routes them to one of
 * four presenter calls, and the presenter answers through the view callbacks, which either show an
 * inline error or move on by replacing the fragment or dismissing the sheet. A 15-minute
 * countdown, kept in totalTimeMillis, elapsedSeconds and otpExpired, locks the inputs when it runs
 * out. canResend blocks resending until 60 seconds after creation or after the last resend, and
 * text watchers on the boxes move focus and toggle the Continue button.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import flavor.AppFlavor;

import app.util.Checks;

import app.util3.UiUtils;


import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.callevik.android.AppColors;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.R;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;

import java.io.IOException;
import java.util.UUID;

public class EnterMobileNumberOTPFragment extends EnterMobileNumberOTPFragmentBase implements EnterMobileNumberOTPView {


    /**
     * Starts false, so the resend link only works after the first 60-second delay posted in
     * onCreateView; each accepted resend clears it and posts another 60-second delay.
     */
    private boolean canResend = false;

    @BindView(R.id.constraintLayout_enter_otp)
    LinearLayout buttonContinueOtp;

    @BindView(R.id.et_1_enter_otp)
    EditText et1;
    @BindView(R.id.et_2_enter_otp)
    EditText et2;
    @BindView(R.id.et_3_enter_otp)
    EditText et3;
    @BindView(R.id.et_4_enter_otp)
    EditText et4;
    @BindView(R.id.mobile_number)
    TextView mobileNumberOtp;
    @BindView(R.id.back_button_toolbar)
    ImageView backButtonToolbar;
    @BindView(R.id.textview_toolbar_title)
    TextView toolbarText;

    @BindView(R.id.toolbar_progress_bar)
    ProgressBar progressBar;

    EnterMobileNumberOTPPresenter<EnterMobileNumberOTPView> presenter;

    @BindView(R.id.image_button_forward)
    ImageView buttonProceed;
    @BindView(R.id.incorrect_otp_error)
    TextView incorrectOTPError;
    @BindView(R.id.resend_otp)
    TextView resendButton;
    @BindView(R.id.remaining_time_otp)
    TextView remainingTimeOtpTextView;

    private String mobileNumber;
    private String enteredOtp;
    private UUID groupId;
    private UUID formId;
    private String formFieldKey;
    private boolean isFromFormField;
    /**
     * Forwarded unchanged to CreatePasswordFragment by hideLoading.
     */
    public boolean prefillMobileNumber;
    /**
     * Set true once a code has been handed to the presenter in submitOtp, and set back to false by
     * the callbacks that end a request, such as showError, showTitle and the navigation callbacks.
     */
    public boolean isRequesting = false;
    /**
     * Length of the current countdown in milliseconds; both onCreateView and resetTimer set it to
     * 900000, which is 15 * 60 * 1000, fifteen minutes.
     */
    private int totalTimeMillis;
    /**
     * When either isSignUpForm or isFromFormField is set, snackbars, success and back all treat
     * this screen as a dialog sheet rather than an inline fragment.
     */
    private boolean isSignUpForm;
    private CountDownTimer countDownTimer;
    public DismissListener listener;
    private boolean isPublicForm;

    private boolean isFromForgetPassword;
    private boolean isPartiallyRegistered;
    /**
     * Counts timer ticks since the countdown started; the displayed time is computed from this
     * count, not from the millisUntilFinished value the timer passes in.
     */
    private int elapsedSeconds;
    /**
     * True once the current countdown has finished, until a new countdown starts.
     */
    private boolean otpExpired;

    /**
     * Locks all input while a submission is in flight so the code cannot be edited or resent
     * mid-request; hideSubmitProgress undoes this.
     */
    private void showSubmitProgress() {
        buttonProceed.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        et1.setEnabled(false);
        et2.setEnabled(false);
        et3.setEnabled(false);
        et4.setEnabled(false);
        buttonContinueOtp.setEnabled(false);
        resendButton.setEnabled(false);
        resendButton.setAlpha(0.3f);
    }

    private void hideSubmitProgress() {
        buttonProceed.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Once the countdown has expired, the boxes and Continue stay disabled even after a
        // request fails, so only a resend, which starts a new countdown, unlocks them; the resend
        // link is re-enabled in both cases.
        if (!otpExpired) {
            et1.setEnabled(true);
            et2.setEnabled(true);
            et3.setEnabled(true);
            et4.setEnabled(true);
            buttonContinueOtp.setEnabled(true);
        }
        resendButton.setEnabled(true);
        resendButton.setAlpha(1f);
    }


    /**
     * Holds only the seconds part (0 to 59) of the remaining expiry time from the latest tick;
     * onResendClicked shows it when a resend is refused.
     */
    private long secondsLeft;

    /**
     * Ends the request and opens CreatePasswordFragment with isFromDefaultPasswordFlow set,
     * pushing it on the back stack under createPassword so Back returns here.
     */
    @Override
    public void showLoading() {
        isRequesting = false;

        // Open the next fragment dynamically
        Fragment createPasswordFragment = new CreatePasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromDefaultPasswordFlow", true);
        createPasswordFragment.setArguments(bundle);
        // With no fragment manager, as when the fragment is not attached, no navigation happens.
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved, at the cost of it not being restored.
        if (Checks.isNotNull(getFragmentManager())) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_from_right,
                            R.anim.slideout_from_left,
                            R.anim.slide_from_left,
                            R.anim.slideout_from_right
                    )
                    .replace(R.id.fragment_container, createPasswordFragment)
                    .addToBackStack("createPassword")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * When shown as a dialog, the bottom sheet is forced to its expanded state as soon as it
     * appears, so all of the code entry is visible instead of a partly collapsed sheet.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        dialog.setOnShowListener(dialogInterface -> {
                    BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                    FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
        );
        return dialog;
    }

    /**
     * Clears the stored partially registered number by setting it to an empty string, then
     * replaces this screen with LoginSuccessfulFragment, passing the result as a serializable
     * argument under bundleLoginProcessData.
     */
    @Override
    public void onPasswordAdded(AddPasswordResult loginProcessData) {
        isRequesting = false;

        preferences.setPartiallyRegisteredNumber("");

        // Open the next fragment dynamically
        Fragment loginSuccessFulFragment = new LoginSuccessfulFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundleLoginProcessData", loginProcessData);
        loginSuccessFulFragment.setArguments(bundle);
        if (Checks.isNotNull(getFragmentManager())) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_from_right,
                            R.anim.slideout_from_left,
                            R.anim.slide_from_left,
                            R.anim.slideout_from_right
                    )
                    .replace(R.id.fragment_container, loginSuccessFulFragment)
                    .addToBackStack("loginSuccessful")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void logout() {
        super.logout();
        isRequesting = false;
    }

    /**
     * Hides the keyboard first so it does not cover the bar. In the sign-up and form-field flows
     * the snackbar is anchored to the dialog window's decor view, because the screen is a sheet
     * there; otherwise it attaches to the activity's content view. If no snackbar was built,
     * nothing is shown.
     */
    @Override
    public void showSnackbar(String message) {
        if (Checks.isNotNull(getContext())) {
            UiUtils.hideKeyboard(getContext(), et1);
        }

        Snackbar snackbar = null;
        if (isSignUpForm || isFromFormField) {
            snackbar = Snackbar.make(requireDialog().getWindow().getDecorView(), message, Snackbar.LENGTH_LONG);
        } else {
            if (requireActivity() != null && getContext() != null) {
                snackbar = Snackbar.make(requireActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
            }
        }
        if (snackbar == null) {
            return;
        }
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        snackbar.show();
    }

    @Override
    public void showAttemptsLeft(int message) {
        showSnackbar(getString(message));
    }

    /**
     * In the sheet flows, success closes the sheet and then notifies listener if one was set. In
     * the other flows it opens CreatePasswordFragment carrying the mobile number, when there is
     * one, and the prefillMobileNumber flag.
     */
    @Override
    public void hideLoading() {
        if (isSignUpForm || isFromFormField) {
            dismiss();

            if (Checks.isNotNull(listener)) {
                listener.onDismissed();
            }
        } else {
            isRequesting = false;
            Fragment createPasswordFragment = new CreatePasswordFragment();
            Bundle bundle = new Bundle();
            if (Checks.isNotNull(mobileNumber)) {
                bundle.putString("mobileNumber", mobileNumber);
            }
            bundle.putBoolean("prefillMobileNumber", prefillMobileNumber);
            createPasswordFragment.setArguments(bundle);
            // Open the next fragment dynamically
            if (Checks.isNotNull(getFragmentManager())) {
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(
                                R.anim.slide_from_right,
                                R.anim.slideout_from_left,
                                R.anim.slide_from_left,
                                R.anim.slideout_from_right
                        )
                        .replace(R.id.fragment_container, createPasswordFragment)
                        .addToBackStack("createPassword")
                        .commitAllowingStateLoss();
            }
        }

    }

    /**
     * The message text is not displayed; any message from the presenter simply closes this screen
     * through handleBack.
     */
    @Override
    public void showMessage(String message) {
        handleBack();
    }

    /**
     * An IOException gets the no-internet text and any other throwable gets the generic error
     * text. Both are shown inline under the boxes after the inputs are unlocked.
     */
    @Override
    public void showError(Throwable throwable) {
        isRequesting = false;
        hideSubmitProgress();
        incorrectOTPError.setVisibility(View.VISIBLE);
        if (throwable instanceof IOException) {
            incorrectOTPError.setText(R.string.no_internet_available_check_your_internet_connection);
        } else {
            incorrectOTPError.setText(R.string.some_error_occured_please_try_later);
        }
    }

    /**
     * Shows the presenter's text as it is, as the inline error, after unlocking the inputs.
     */
    @Override
    public void showTitle(String title) {
        isRequesting = false;
        hideSubmitProgress();
        incorrectOTPError.setVisibility(View.VISIBLE);
        incorrectOTPError.setText(title);
    }

    /**
     * Sheets are dismissed; the inline screen hands off to the activity's own back handling.
     */
    public void handleBack() {
        if (isSignUpForm || isFromFormField) {
            dismiss();
        } else {
            if (Checks.isNotNull(requireActivity())) {
                requireActivity().onBackPressed();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_otp_mobile, container, false);

        ButterKnife.bind(this, view);

        toolbarText.setText(R.string.enter_otp);

        Bundle args = getArguments();

        // Without arguments every flag stays false and no number is shown, so submitOtp falls
        // through to verifyOtp with a null mobile number.
        if (args != null) {
            // The parseBoolean of String.valueOf round trip returns the same boolean that
            // getBoolean read, which is false for a missing key.
            isFromForgetPassword = Boolean.parseBoolean(String.valueOf(args.getBoolean("isFromForgetPassword", false)));
            isSignUpForm = Boolean.parseBoolean(String.valueOf(args.getBoolean("isSignUpForm", false)));
            isFromFormField = Boolean.parseBoolean(String.valueOf(args.getBoolean("isFromFormField", false)));
            isPublicForm = Boolean.parseBoolean(String.valueOf(args.getBoolean("isPublicForm", false)));
            // groupId and formId must be stored as strings: a value of another type fails the
            // String cast, and a string that is not a valid UUID makes UUID.fromString throw
            // IllegalArgumentException.
            if (Checks.isNotNull(args.get("groupId"))) {
                groupId = UUID.fromString((String) args.get("groupId"));
            }
            if (Checks.isNotNull(args.get("formId"))) {
                formId = UUID.fromString((String) args.get("formId"));
            }
            formFieldKey = (String) args.get("formFieldKey");
            prefillMobileNumber = Boolean.parseBoolean(String.valueOf(args.getBoolean("prefillMobileNumber", false)));
            mobileNumber = (String) args.get("mobileNumber");
            isPartiallyRegistered = Boolean.parseBoolean(String.valueOf(args.getBoolean("isPartiallyRegistered", false)));
            mobileNumberOtp.setText(mobileNumber);
        }
        if (AppFlavor.isAbmFlavor()) {
            buttonContinueOtp.setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));
            resendButton.setTextColor(getResources().getColor(R.color.abmColor));
        }


        // Entries are matched in order, so a focused box gets the PC_500 app colour and every
        // other box, matched by the negated focused state, is gray.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_focused},
                        new int[]{-android.R.attr.state_focused}
                },
                new int[]{
                        AppColors.getColor("PC_500"), // Focused color
                        getResources().getColor(R.color.Gray) // Unfocused color
                }
        );

        et1.setBackgroundTintList(colorStateList);
        et2.setBackgroundTintList(colorStateList);
        et3.setBackgroundTintList(colorStateList);
        et4.setBackgroundTintList(colorStateList);

        // Continue starts disabled and is enabled only by the text watchers once the boxes they
        // check are filled.
        buttonContinueOtp.setEnabled(false);
        et1.requestFocus();
        elapsedSeconds = 0;
        // 900000 ms is 15 minutes; it must be set before startCountdown, which reads it to build
        // the timer.
        totalTimeMillis = 900000;

        // The first resend becomes possible 60 seconds after the view is created.
        new Handler().postDelayed(this::enableResendInitially, 60000);

        // Start 15-minute countdown
        startCountdown();
        setClickListeners();
        addOtpTextWatchers();

        return view;
    }

    /**
     * Both this method and enableResendAfterDelay only set canResend; one is posted for the first
     * delay and the other after each resend.
     */
    private void enableResendInitially() {
        canResend = true;
    }


    private void enableResendAfterDelay() {
        canResend = true;
    }

    private void onBackClicked(View v) {
        handleBack();
    }

    /**
     * When allowed, it hides errors, clears and unlocks the four boxes, cancels the running
     * countdown, starts a fresh 15-minute one and asks the presenter for a new code. Clearing the
     * boxes fires their watchers, which disable Continue again. When not allowed, it only shows a
     * snackbar with secondsLeft padded to two digits, so 7 becomes 07.
     */
    private void onResendClicked(View v) {
        if (canResend) {
            incorrectOTPError.setVisibility(View.GONE);
            remainingTimeOtpTextView.setVisibility(View.VISIBLE);
            canResend = false;
            new Handler().postDelayed(this::enableResendAfterDelay, 60000);
            et1.setText("");
            et2.setText("");
            et3.setText("");
            et4.setText("");
            et1.setEnabled(true);
            et2.setEnabled(true);
            et3.setEnabled(true);
            et4.setEnabled(true);
            et1.requestFocus();
            // resetTimer must run before startCountdown. It cancels the old timer, which would
            // otherwise keep ticking and also bump elapsedSeconds, and it zeroes the count so the
            // new countdown runs the full fifteen minutes.
            resetTimer();
            startCountdown();
            requestNewOtp();
        } else {
            showSnackbar(getString(R.string.you_can_resend_code_after_seconds,
                    String.format("%02d", secondsLeft)));
        }
    }

    /**
     * Forwards every flow flag and identifier together with the number; which request is made is
     * left to the presenter.
     */
    private void requestNewOtp() {
        presenter.resendPhoneOtp(isSignUpForm, isFromFormField, isPublicForm, groupId, formId, formFieldKey, mobileNumber);
    }

    /**
     * The code is the four boxes joined in order, so boxes holding 4, 0, 9 and 1 give "4091".
     */
    private void submitOtp(View view) {
        incorrectOTPError.setVisibility(View.GONE);
        enteredOtp = et1.getText().toString() + et2.getText().toString() + et3.getText().toString() + et4.getText().toString();

        showSubmitProgress();

        if (Checks.isNotNull(getContext())) {
            UiUtils.hideKeyboard(getContext(), et1);
        }
        // The first matching flag wins. Forget-password or sign-up go to submitOtp even when
        // isFromFormField is also set, form fields go to updateOtpDetails, partially registered
        // users go to submitPassword with an empty password, and every other case goes to
        // verifyOtp.
        if (isFromForgetPassword || isSignUpForm) {
            presenter.submitOtp(isFromForgetPassword, isSignUpForm, mobileNumber, enteredOtp);
        }
        else if (isFromFormField) {
            presenter.updateOtpDetails(groupId, formId, formFieldKey, mobileNumber, enteredOtp, isPublicForm);
        } else if (isPartiallyRegistered) {
            presenter.submitPassword(mobileNumber, "", enteredOtp);
        } else {
            presenter.verifyOtp(mobileNumber, enteredOtp);
        }

        isRequesting = true;
    }

    /**
     * 15 * 60 * 1000 = 900000, the same length onCreateView uses. Cancelling needs startCountdown
     * to have run once before, which onCreateView makes sure of.
     */
    private void resetTimer() {
        totalTimeMillis = 15 * 60 * 1000;
        elapsedSeconds = 0;
        countDownTimer.cancel();
    }

    private void setClickListeners() {
        resendButton.setOnClickListener(this::onResendClicked);
        backButtonToolbar.setOnClickListener(this::onBackClicked);
        buttonContinueOtp.setOnClickListener(this::submitOtp);
    }

    /**
     * Each box is meant to hold one character. Typing into a box moves focus to the first later
     * box that is still empty, and emptying a box sends focus back to the earliest empty box
     * before it, or leaves it there when the earlier boxes are full. Each watcher brings Continue
     * to full opacity and enables it only when the boxes it checks all hold one character, and
     * dims it to 0.3 otherwise; lengths other than 0 or 1 leave focus and the button unchanged.
     */
    private void addOtpTextWatchers() {
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                incorrectOTPError.setVisibility(View.GONE);
                // For example, with boxes 2 and 4 filled and box 3 empty, typing into box 1 moves
                // focus to box 3 and keeps Continue dimmed.
                if (s.length() == 1) {
                    if (et2.getText().toString().length() == 1)
                    {
                        if (et3.getText().toString().length() == 1) {
                            if (et4.getText().toString().length() == 1) {
                                buttonContinueOtp.setAlpha(1f);
                                buttonContinueOtp.setEnabled(true);
                                et4.requestFocus();
                            } else {
                                buttonContinueOtp.setAlpha(0.3f);
                                buttonContinueOtp.setEnabled(false);
                                et4.requestFocus();
                            }
                        } else {
                            buttonContinueOtp.setAlpha(0.3f);
                            buttonContinueOtp.setEnabled(false);
                            et3.requestFocus();
                        }
                    } else {
                        buttonContinueOtp.setAlpha(0.3f);
                        buttonContinueOtp.setEnabled(false);
                        et2.requestFocus();
                    }
                } else if (s.length() == 0) {
                    buttonContinueOtp.setAlpha(0.3f);
                    buttonContinueOtp.setEnabled(false);
                    et1.requestFocus();
                }
            }
        });
        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                incorrectOTPError.setVisibility(View.GONE);
                if (s.length() == 1) {
                    if (et3.getText().toString().length() == 1)
                    {
                        if (et4.getText().toString().length() == 1) {
                            buttonContinueOtp.setAlpha(1f);
                            buttonContinueOtp.setEnabled(true);
                            et4.requestFocus();
                        } else {
                            buttonContinueOtp.setAlpha(0.3f);
                            buttonContinueOtp.setEnabled(false);
                            et4.requestFocus();
                        }
                    } else {
                        buttonContinueOtp.setAlpha(0.3f);
                        buttonContinueOtp.setEnabled(false);
                        et3.requestFocus();
                    }
                } else if (s.length() == 0) {
                    buttonContinueOtp.setAlpha(0.3f);
                    buttonContinueOtp.setEnabled(false);
                    // Emptying box 2 moves focus back to box 1 only if box 1 is empty too;
                    // otherwise focus stays on box 2.
                    if (et1.getText().toString().length() == 0)
                        et1.requestFocus();
                    else
                        et2.requestFocus();
                }
            }
        });
        et3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                incorrectOTPError.setVisibility(View.GONE);
                if (s.length() == 1) {
                    if (et4.getText().toString().length() == 1)
                    {
                        buttonContinueOtp.setAlpha(1f);
                        buttonContinueOtp.setEnabled(true);
                        et4.requestFocus();
                    } else {
                        buttonContinueOtp.setAlpha(0.3f);
                        buttonContinueOtp.setEnabled(false);
                        et4.requestFocus();
                    }
                } else if (s.length() == 0) {
                    buttonContinueOtp.setAlpha(0.3f);
                    buttonContinueOtp.setEnabled(false);
                    if (et2.getText().toString().length() == 0) {
                        if (et1.getText().toString().length() == 0) {
                            et1.requestFocus();
                        } else {
                            et2.requestFocus();
                        }
                    } else {
                        if (et1.getText().toString().length() == 0) {
                            et1.requestFocus();
                        } else {
                            et3.requestFocus();
                        }
                    }
                }
            }
        });
        et4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                incorrectOTPError.setVisibility(View.GONE);
                if (s.length() == 1) {
                    // Here all four boxes are checked before Continue is enabled; when box 4 is
                    // filled last with the others full, focus stays where it is.
                    if (et1.getText().toString().length() == 1 &&
                            et2.getText().toString().length() == 1 &&
                            et3.getText().toString().length() == 1)
                    {
                        buttonContinueOtp.setAlpha(1f);
                        buttonContinueOtp.setEnabled(true);
                    } else {
                        buttonContinueOtp.setAlpha(0.3f);
                        buttonContinueOtp.setEnabled(false);
                        et4.requestFocus();
                    }
                } else if (s.length() == 0) {
                    buttonContinueOtp.setAlpha(0.3f);
                    buttonContinueOtp.setEnabled(false);
                    // For example, with boxes 1 and 2 full and box 3 empty, emptying box 4 moves
                    // focus to box 3; with all three full, focus stays on box 4.
                    if (et3.getText().toString().length() == 0) {
                        if (et2.getText().toString().length() == 0) {
                            if (et1.getText().toString().length() == 0) {
                                et1.requestFocus();
                            } else {
                                et2.requestFocus();
                            }
                        } else {
                            if (et1.getText().toString().length() == 0) {
                                et1.requestFocus();
                            } else {
                                et3.requestFocus();
                            }
                        }
                    } else {
                        if (et2.getText().toString().length() == 0) {
                            if (et1.getText().toString().length() == 0) {
                                et1.requestFocus();
                            } else {
                                et2.requestFocus();
                            }
                        } else {
                            if (et1.getText().toString().length() == 0) {
                                et1.requestFocus();
                            } else {
                                et4.requestFocus();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Clears the expired flag and builds a fresh timer from totalTimeMillis that ticks each
     * second. Any previous timer must already be cancelled, as resetTimer does, or both would keep
     * running.
     */
    private void startCountdown() {
        otpExpired = false;


        countDownTimer = new CountDownTimer(totalTimeMillis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.v("Log_tag", "Tick of Progress" + elapsedSeconds + millisUntilFinished);
                elapsedSeconds++;

                // Calculate remaining time in milliseconds based on totalTimeMillis and elapsedSeconds
                int remainingTimeMillis = totalTimeMillis - (elapsedSeconds * 1000);

                // Calculate remaining minutes and seconds
                long minutes = ((remainingTimeMillis / 1000) / 60) % 60;
                long seconds = (remainingTimeMillis / 1000) % 60;

                secondsLeft = seconds;

                // Format the remaining time
                String timeLeft = String.format("%02d:%02d", minutes, seconds);

                // Display the remaining time in the TextView
                if (Checks.isNotNull(getContext())) {
                    // With no context the string resource cannot be read, so a fixed English text
                    // is shown instead.
                    remainingTimeOtpTextView.setText(getContext().getString(R.string.expires_in, timeLeft));
                } else {
                    remainingTimeOtpTextView.setText("expires in " + timeLeft);
                }
            }

            // On expiry the countdown text is hidden, the expiry message replaces any inline
            // error, and the boxes and Continue are disabled. otpExpired keeps hideSubmitProgress
            // from re-enabling them until a resend starts a new countdown.
            @Override
            public void onFinish() {
                elapsedSeconds++;
                otpExpired = true;
                remainingTimeOtpTextView.setVisibility(View.GONE);
                incorrectOTPError.setVisibility(View.VISIBLE);
                incorrectOTPError.setText(R.string.otp_expired_please_resend_code_to_proceed);
                et1.setEnabled(false);
                et2.setEnabled(false);
                et3.setEnabled(false);
                et4.setEnabled(false);
                buttonContinueOtp.setEnabled(false);
            }
        };
        countDownTimer.start();
    }


    /**
     * Stops the timer together with the view so its callbacks do not update bound views after they
     * are destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (Checks.isNotNull(countDownTimer)) {
            countDownTimer.cancel();
        }
    }

    /**
     * Set through the public listener field; hideLoading calls onDismissed right after dismissing
     * the sheet on success.
     */
    public interface DismissListener {
        void onDismissed();
    }
}
