/*
 * Runs a four-box one-time-code entry screen for an email address, either inside the activity's
 * fragment container or as a bottom sheet dialog, depending on the sign-up and form-field flags.
 * onCreateView reads the flow flags, ids and email from the arguments, starts a 15-minute expiry
 * countdown and allows resending only after a 60-second delay. Text watchers move focus between
 * the boxes and enable continue once the boxes hold one character each. Continue joins the four
 * characters and calls one of three presenter methods chosen by the flags. The presenter answers
 * through the EnterOtpView callbacks, which clear isSubmitting and either replace the container
 * with the next fragment or dismiss the sheet and notify otpVerifiedListener.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmailOTP;

import android.annotation.SuppressLint;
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
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;


import java.io.IOException;
import java.util.UUID;

import javax.inject.Inject;

import flavor.AppFlavor;

public class EnterEmailOTPFragment extends EnterEmailOTPFragmentBase implements EnterOtpView {
    /**
     * Starts false and becomes true 60 seconds after the view is created or after each accepted
     * resend; onResendClicked checks it and sets it back to false.
     */
    private boolean canResend = false;
    @Inject
    EnterEmailOTPPresenter<EnterOtpView> presenter;

    /**
     * Called only from the sign-up or form-field branch of hideLoading, after the sheet is
     * dismissed; it may be null, and then nothing is notified.
     */
    public OnOtpVerifiedListener otpVerifiedListener;

    /**
     * Seconds part (0 to 59) of the MM:SS countdown shown by the timer, updated on each tick and
     * shown in the snackbar that refuses an early resend.
     */
    private long remainingSeconds;
    private boolean isFromForgetPassword;
    private boolean isFromFormField;
    private boolean isSignUpForm;
    private boolean isPublicForm;
    /**
     * Set to true after a code is sent for checking, and set back to false by the presenter
     * callbacks; it is public so code outside the fragment can read it.
     */
    public boolean isSubmitting = false;
    /**
     * Read from the arguments and passed unchanged to CreatePasswordFragment in hideLoading.
     */
    public boolean prefillEmail;
    private String email;
    private String otpCode;
    private String formFieldKey;
    /**
     * Parsed from string arguments and left null when absent; both ids go to the presenter for the
     * form-field update and for resends.
     */
    private UUID groupId;
    private UUID formId;
    @BindView(R.id.back_button_toolbar)
    ImageView backButtonToolbar;
    @BindView(R.id.button_continue_otp)
    LinearLayout buttonContinueOtp;
    @BindView(R.id.button_proceed)
    ImageView buttonProceed;
	@BindView(R.id.tv_email_otp)
    TextView emailOtp;
    @BindView(R.id.et1_otp)
    EditText et1;
    @BindView(R.id.et2_otp)
    EditText et2;
    @BindView(R.id.et3_otp)
    EditText et3;
    @BindView(R.id.et4_otp)
    EditText et4;
    @BindView(R.id.incorrect_otp_error)
    TextView incorrectOTPError;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tvCountdown)
    TextView remainingTimeOtpTextView;
    @BindView(R.id.tv_resend_otp)
    TextView resendButton;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    private CountDownTimer countDownTimer;
    /**
     * Countdown state: totalMillis is the full lifetime of a code and elapsedTicks counts timer
     * callbacks, and the time shown is derived from these two values rather than from the timer's
     * own remaining time.
     */
    private int totalMillis, elapsedTicks;

    @Inject
    Preferences preferences;

    /**
     * Builds a Material bottom sheet that switches to the expanded state as soon as it is shown,
     * so it does not open at its collapsed peek height.
     */
    public Dialog onCreateOtpDialog(Bundle savedInstanceState) {
        Dialog bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        bottomSheetDialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
            // design_bottom_sheet is the Material id of the frame that holds the sheet's content,
            // which BottomSheetBehavior.from needs in order to find the behavior.
            FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        return bottomSheetDialog;
    }

    @Override
    public void showAttemptsLeft(int attemptsLeft) {
        showSnackbar(getString(attemptsLeft));
    }

    @Override
    public void showMessage(String message) {
        // Answers a message by leaving the screen the same way the back button does: a back press
        // in full-screen flows, a dismiss in dialog flows.
        handleBack();
    }

    @Override
    public void showError(Throwable error) {
        // Clears the submit flag and turns the inputs back on before showing the inline error, so
        // the user can correct the code and try again.
        isSubmitting = false;
      hideProgress();
        incorrectOTPError.setVisibility(View.VISIBLE);
        // A network failure (IOException) gets the no-internet text; any other throwable gets the
        // generic try-later text.
        if(error instanceof IOException) {
            incorrectOTPError.setText(R.string.no_internet_available_check_your_internet_connection);
        }else {
            incorrectOTPError.setText(R.string.some_error_occured_please_try_later);
        }
    }

    @Override
    public void showTitle(String title) {
        // Same recovery as showError, but the caller's text goes straight into the inline error
        // label.
        isSubmitting = false;
        hideProgress();

        incorrectOTPError.setVisibility(View.VISIBLE);
        incorrectOTPError.setText(title);
    }

    @Override
    public void showLoading() {
        isSubmitting = false;

        // Opens CreatePasswordFragment with only isFromDefaultPasswordFlow set to true; unlike
        // hideLoading, it passes no email and no prefill flag.
        Fragment fragment = new CreatePasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromDefaultPasswordFlow", true);
        fragment.setArguments(bundle);
        // getFragmentManager is null once the fragment is detached, and then no navigation
        // happens.
        if (Checks.isNotNull(getFragmentManager())) {
            // commitAllowingStateLoss lets a callback that arrives after the state has been saved
            // still commit without an IllegalStateException, but the transaction can be lost if
            // the activity is later restored.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack("createPassword")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void hideLoading() {
        // Success path after verification. Full-screen flows (neither sign-up nor form field) move
        // to CreatePasswordFragment, where the back stack entry returns here. Dialog flows close
        // the sheet and then tell the listener.
        if(!isSignUpForm && !isFromFormField) {
            isSubmitting = false;
            Fragment fragment = new CreatePasswordFragment();
            Bundle bundle = new Bundle();
            // The email key is left out when email is null, so the receiving fragment sees it as
            // absent rather than null.
            if (Checks.isNotNull(email)) {
                bundle.putString("email", email);
            }
           bundle.putBoolean("prefillEmail", prefillEmail);

            fragment.setArguments(bundle);
            if (Checks.isNotNull(getFragmentManager())) {
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
                        .replace(R.id.fragment_container, fragment)
                        .addToBackStack("createPassword")
                        .commitAllowingStateLoss();
            }
        }else {
            dismiss();
            if(Checks.isNotNull(otpVerifiedListener)) {
                otpVerifiedListener.onOtpVerified();
            }
        }
    }

    @Override
    public void logout() {
        super.logout();
        isSubmitting = false;
    }

    @Override
    public void onPasswordAdded(AddPasswordResult result) {
        isSubmitting = false;
        // The stored session id is replaced with an empty string before the success screen opens.
        preferences.setSessionId("");
        Fragment fragment = new LoginSuccessfulFragment();
        Bundle bundle = new Bundle();
        // The whole result travels to LoginSuccessfulFragment as a Serializable under
        // bundleLoginProcessData.
        bundle.putSerializable("bundleLoginProcessData", result);
        fragment.setArguments(bundle);
        if (Checks.isNotNull(getFragmentManager())) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack("loginSuccessful")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void showSnackbar(String text) {
        // The keyboard is hidden first; getContext is null when detached, and then the keyboard
        // step is skipped.
        if(Checks.isNotNull(getContext())) {
            UiUtils.hideKeyboard(getContext(), et1);
        }
        Snackbar snackbar = null;
        // Full-screen flows attach the snackbar to the activity's content view. Dialog flows
        // attach it to the dialog window's decor view, because the dialog window is drawn above
        // the activity.
        if(!isSignUpForm && !isFromFormField) {
            if (getActivity() != null && getContext() != null) {
                snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG);
            }
        }else {
            snackbar = Snackbar.make(requireDialog().getWindow().getDecorView(), text, Snackbar.LENGTH_LONG);
        }

        // Not attached to an activity: nothing to show the message on
        if (snackbar == null) {
            return;
        }
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        // Forces the snackbar message text to white, whatever the theme's default is.
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        snackbar.show();
    }

    private void requestNewOtp() {
        // Forwards every flow flag and id so the presenter can choose which kind of code to send
        // again.
        presenter.resendEmailOtp(isSignUpForm, isFromFormField, isPublicForm, groupId, formId, formFieldKey, email);
    }



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otp_email, container, false);
        ButterKnife.bind(this, view);
        toolbarText.setText(R.string.enter_otp);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each flag defaults to false when its key is missing; turning the boolean into a
            // string and parsing it back gives the same value.
            isFromForgetPassword = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("isFromForgetPassword", false)));
            isFromFormField = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("isFromFormField", false)));
            isSignUpForm = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("isSignUpForm", false)));
            isPublicForm = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("isPublicForm", false)));
            if(Checks.isNotNull(bundle.get("groupId"))) {
                // The ids arrive as strings. UUID.fromString throws IllegalArgumentException on a
                // malformed value, and the cast fails if the argument is not a String.
                groupId = UUID.fromString((String)bundle.get("groupId"));
            }
            if(Checks.isNotNull(bundle.get("formId"))) {
                formId = UUID.fromString((String)bundle.get("formId"));
            }
            // formFieldKey and email stay null when their keys are missing, and a null email
            // leaves the address label empty.
            formFieldKey = (String) bundle.get("formFieldKey");
            prefillEmail = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("prefillEmail", false)));
            email = (String)bundle.get("email");
            emailOtp.setText(email);
        }
        // Custom-branded builds replace the continue button background and the resend text colour
        // with their own resources.
        if(AppFlavor.isCustomBranded()) {
            buttonContinueOtp.setBackground(this.getResources().getDrawable(R.drawable.border_auth_buttons_abm));
            resendButton.setTextColor(this.getResources().getColor(R.color.abmColor));
        }

// Setting up the color list: gray when unfocused, primary color when focused
        ColorStateList colorStateList = new ColorStateList(
               new int[][]{
                     new int[]{-android.R.attr.state_focused},
                       new int[]{android.R.attr.state_focused}
            },
               new int[]{
                       getResources().getColor(R.color.Gray),
                     AppColors.getColor("PC_500")
         }
       );

// Setting the color for each one of the EditText
        et1.setBackgroundTintList(colorStateList);
        et2.setBackgroundTintList(colorStateList);
        et3.setBackgroundTintList(colorStateList);
        et4.setBackgroundTintList(colorStateList);



        // Continue stays disabled until a text watcher finds all four boxes filled.
        buttonContinueOtp.setEnabled(false);

        et1.requestFocus();

        elapsedTicks = 0;
        // 15 × 60,000 ms = 900,000 ms, so a code is accepted for 15 minutes from when this screen
        // opens.
        totalMillis = 15 * 60000;
        // The no-argument Handler posts to the looper of the thread running onCreateView, so
        // canResend changes on that thread 60,000 ms later.
        new Handler().postDelayed(this::allowResendInitial, 60000);
         startCountdown();
        setClickListeners();
        addOtpTextWatchers();

        return view;
    }

    /**
     * Runs once, 60 seconds after the view is created.
     */
    private void allowResendInitial() {
        canResend = true;
    }

    /**
     * Runs 60 seconds after each accepted resend.
     */
    private void allowResendOnTimeout() {
        canResend = true;
    }

    private void startCountdown() {
        // Fires onTick about every 1000 ms until totalMillis has passed, then onFinish.
        countDownTimer = new CountDownTimer(totalMillis, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                Log.v("Log_tag", "Tick of Progress" + elapsedTicks + millisUntilFinished);

                // Calculate the remaining minutes and seconds
                elapsedTicks++;
                // Each tick subtracts one more second from the total. After 1 tick millis is
                // 899,000, shown as 14:59; after 61 ticks it is 839,000, which gives 13 minutes
                // and 59 seconds, shown as 13:59.
                int millis = totalMillis - (elapsedTicks * 1000);
                long remainingSeconds2 = (millis / 1000) % 60;
                remainingSeconds = remainingSeconds2;

                // Format the remaining time as "MM:SS"
                @SuppressLint("DefaultLocale") String formattedTime =
                        String.format("%02d:%02d", (millis / (1000 * 60)) % 60, remainingSeconds2);
                // With no context attached, the fallback text is a fixed English string rather
                // than the localized resource.
                if (Checks.isNotNull(getContext())) {
                    remainingTimeOtpTextView.setText(getContext().getString(R.string.expires_in, formattedTime));
                } else {
                    remainingTimeOtpTextView.setText("expires in " + formattedTime);
                }
            }

            @Override
            public void onFinish() {
                // When time runs out, the boxes and continue are locked; only a resend turns them
                // back on.
                elapsedTicks++;
                remainingTimeOtpTextView.setVisibility(View.GONE);
                incorrectOTPError.setVisibility(View.VISIBLE);
                incorrectOTPError.setText(R.string.otp_expired_please_resend_code_to_proceed);
                et1.setEnabled(false);
                et2.setEnabled(false);
                et3.setEnabled(false);
                et4.setEnabled(false);
                buttonContinueOtp.setEnabled(false);

            }
        }.start();
    }


    private void setClickListeners() {
        resendButton.setOnClickListener(this::onResendClicked);
        backButtonToolbar.setOnClickListener(this::onBackClicked);
        buttonContinueOtp.setOnClickListener(this::onContinueClicked);
    }

    private void onContinueClicked(View v) {
        incorrectOTPError.setVisibility(View.GONE);
        // Joins the boxes in order, so boxes holding 1, 2, 3 and 4 give the code "1234"; an empty
        // box simply adds nothing.
        otpCode = et1.getText().toString() + et2.getText().toString() + et3.getText().toString() + et4.getText().toString();
        // Locks the inputs and resend until a callback calls hideProgress or leaves the screen.
        showProgress();
        if(Checks.isNotNull(getContext())) {
            UiUtils.hideKeyboard(getContext(), et1);
        }
        // Forget-password or sign-up uses verifyOtpWithMode. Otherwise a form field sends the code
        // with its group, form and key through updatePassword. Anything else uses verifyEmailOtp
        // with just the email and code.
        if(isFromForgetPassword || isSignUpForm) {
            presenter.verifyOtpWithMode(isFromForgetPassword, isSignUpForm, email, otpCode);
        }else {
            if (isFromFormField) {
                presenter.updatePassword(groupId, formId, formFieldKey, email, otpCode, isPublicForm);
            } else {
                presenter.verifyEmailOtp(email, otpCode);
            }
        }
        // The flag is raised after the presenter call returns, so a callback that runs
        // synchronously and clears it would be overwritten here.
        isSubmitting = true;
    }

    private void onResendClicked(View v) {
        if (canResend) {
            incorrectOTPError.setVisibility(View.GONE);
            remainingTimeOtpTextView.setVisibility(View.VISIBLE);
            canResend = false;
            // Starts a new 60-second wait before the next resend is allowed.
            new Handler().postDelayed(this::allowResendOnTimeout, 60000);
            // Clearing the boxes fires each text watcher, which disables continue and moves focus,
            // so focus is set to the first box afterwards.
            et1.setText("");
            et2.setText("");
            et3.setText("");
            et4.setText("");
            et1.setEnabled(true);
            et2.setEnabled(true);
            et3.setEnabled(true);
            et4.setEnabled(true);
            et1.requestFocus();
            // The old timer is cancelled before the new one starts; otherwise two timers would
            // update the same label and both could run onFinish.
            resetTimer();
            startCountdown();
            // The request goes out only after the screen has been reset, and its result comes back
            // through the view callbacks.
            requestNewOtp();
        } else {
            // Pads remainingSeconds to two digits, so 7 becomes "07".
            showSnackbar(getString(R.string.you_can_resend_code_after_seconds, String.format("%02d", remainingSeconds)));
        }
    }

    private void onBackClicked(View v) {
        handleBack();
    }

    /**
     * Same split as the other methods: full-screen flows delegate to the activity's back handling,
     * while dialog flows just dismiss the sheet.
     */
    public void handleBack() {
        if(!isSignUpForm && !isFromFormField) {
            if (Checks.isNotNull(getActivity())) {
                getActivity().onBackPressed();
            }
        }else {
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticks so onTick and onFinish do not touch views after they are destroyed.
        if (Checks.isNotNull(countDownTimer)) {
            countDownTimer.cancel();
        }
    }

    /**
     * Each box is expected to hold one character. On every edit a watcher hides the error label,
     * works out whether continue may be enabled, and moves focus. Lengths other than 0 or 1 leave
     * the button and focus as they were.
     */
    private void addOtpTextWatchers() {
        et1.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                incorrectOTPError.setVisibility(View.GONE);
                // Filling the first box checks et2, et3 and et4 in order and focuses the first
                // empty one; continue is enabled only when all three are full.
                if (s.length() == 1) {
                    if (et2.getText().toString().length() == 1) {
                        if (et3.getText().toString().length() == 1) {
                            if (et4.getText().toString().length() == 1) {
                                buttonContinueOtp.setAlpha(1.0f);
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
                        // if et2 is empty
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

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        et2.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                incorrectOTPError.setVisibility(View.GONE);
                // When et2 is filled only et3 and et4 are checked. When et2 is emptied, focus goes
                // to et1 if it is empty and otherwise stays on et2.
                if (s.length() == 1) {
                    //if et2 has 1 character entered
                    if (et3.getText().toString().length() == 1) {
                        if (et4.getText().toString().length() == 1) {
                            buttonContinueOtp.setAlpha(1.0f);
                            buttonContinueOtp.setEnabled(true);
                            et4.requestFocus();
                        } else {
                            buttonContinueOtp.setAlpha(0.3f);
                            buttonContinueOtp.setEnabled(false);
                            et4.requestFocus();
                        }
                    } else {
                        //if et3 is empty
                        buttonContinueOtp.setAlpha(0.3f);
                        buttonContinueOtp.setEnabled(false);
                        et3.requestFocus();
                    }
                } else if (s.length() == 0) {
                    // et2 has no character
                    buttonContinueOtp.setAlpha(0.3f);
                    buttonContinueOtp.setEnabled(false);
                    if (et1.getText().toString().length() == 0) {
                        et1.requestFocus();
                    } else {
                        et2.requestFocus();
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        et3.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                incorrectOTPError.setVisibility(View.GONE);
                // When et3 is filled, only et4 decides whether continue is enabled. When it is
                // emptied, focus goes to the first empty box among et1 and et2, and otherwise
                // stays on et3.
                if (s.length() == 1) {
                    if (et4.getText().toString().length() == 1) {
                        buttonContinueOtp.setAlpha(1.0f);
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
                        if(et1.getText().toString().length() == 0) {
                            et1.requestFocus();
                        }else {
                            et3.requestFocus();
                        }
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        et4.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                incorrectOTPError.setVisibility(View.GONE);
                // When the last box is filled, continue is enabled only if et1, et2 and et3 are
                // all full; otherwise focus stays on et4 rather than jumping to the gap.
                if (s.length() == 1) {
                    if (et1.getText().toString().length() == 1) {
                        if (et2.getText().toString().length() == 1) {
                            if (et3.getText().toString().length() == 1) {
                                buttonContinueOtp.setAlpha(1.0f);
                                buttonContinueOtp.setEnabled(true);
                            } else {
                                buttonContinueOtp.setAlpha(0.3f);
                                buttonContinueOtp.setEnabled(false);
                                et4.requestFocus();
                            }
                        } else {
                            buttonContinueOtp.setAlpha(0.3f);
                            buttonContinueOtp.setEnabled(false);
                            et4.requestFocus();
                        }
                    } else {
                        buttonContinueOtp.setAlpha(0.3f);
                        buttonContinueOtp.setEnabled(false);
                        et4.requestFocus();
                    }
                } else if (s.length() == 0) {
                    // When the last box is emptied, focus goes to the first empty box among et1,
                    // et2 and et3, or stays on et4 if they are all full.
                    buttonContinueOtp.setAlpha(0.3f);
                    buttonContinueOtp.setEnabled(false);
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

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Restores the 15-minute total and zeroes the tick count, then cancels the running timer;
     * startCountdown must be called afterwards. countDownTimer is never null here, because
     * onCreateView starts a timer before it sets the click listeners.
     */
    private void resetTimer() {
        totalMillis = 15 * 60000;
        elapsedTicks = 0;
        countDownTimer.cancel();
    }

    /**
     * Swaps the proceed arrow for the spinner and disables every input; resend is also dimmed to
     * 0.3 so it looks inactive.
     */
    private void showProgress() {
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

    private void hideProgress() {
        buttonProceed.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        et1.setEnabled(true);
        et2.setEnabled(true);
        et3.setEnabled(true);
        et4.setEnabled(true);
        // Continue is enabled again whatever the boxes hold, unlike the text watchers, which check
        // that all four are filled.
        buttonContinueOtp.setEnabled(true);
        resendButton.setEnabled(true);
        resendButton.setAlpha(1.0f);
    }

    /**
     * Implemented by whoever opens this screen as a sheet, and called once the code has been
     * verified in the sign-up or form-field flow.
     */
    public interface OnOtpVerifiedListener {
        void onOtpVerified();
    }
}
