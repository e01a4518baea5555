/*
 * Lets the user set a new password, either while resetting a forgotten password or in the
 * default-password flow. The password field is checked live against rules from the company config:
 * either a single custom regex or four character-class rules, plus a length range. The results are
 * cached in the has* and matchesRegEx flags, which both text watchers read to enable the submit
 * button. A tap on submit locks the form and calls one of the presenter methods. The presenter
 * answers through onPasswordAdded, onPasswordAddFailed, showError or showTitle, which either move
 * to another fragment or unlock the form and show a message.
 */
package com.callevik.android.ui.login.forgetPassword.createPassword;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.util.Checks;
import app.util3.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fueled.snippety.core.Snippety;
import com.callevik.android.AppColors;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.R;
import com.callevik.android.models.CompanyAuthConfig;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.models.PasswordConfig;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.forgetPassword.PasswordResetMessageFragment;


import com.callevik.android.widgets.SpannableBuilder;
import spans.CustomTypefaceSpan;
import flavor.AppFlavor;
import biometric.BiometricCredentials;

import java.io.IOException;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class CreatePasswordFragment extends CreatePasswordFragmentBase implements CreatePasswordView {

    @BindView(R.id.passwordDescriptionMessage)
    TextView passwordDescriptionMessage;
    @BindView(R.id.buttonSuccessRegistration )
    LinearLayout buttonSuccessRegistration;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView((R.id.editTextPassword))
    EditText editTextPassword;
    @BindView(R.id.editTextConfirmPassword)
    EditText editTextConfirmPassword;
    @BindView(R.id.buttonProceed)
    ImageView buttonProceed;
    @BindView(R.id.backButtonToolbar)
    ImageView backButtonToolbar;
    @BindView(R.id.toolbarText)
    TextView toolbarText;
    @BindView(R.id.eightCharactersImage)
    ImageView eightCharactersImage;
    @BindView(R.id.eightCharactersText)
    TextView eightCharactersText;
    @BindView(R.id.oneLowercaseImage)
    ImageView oneLowercaseImage;
    @BindView(R.id.oneLowercaseText)
    TextView oneLowercaseText;
    @BindView(R.id.oneUppercaseImage)
    ImageView oneUppercaseImage;
    @BindView(R.id.oneUppercaseText)
    TextView oneUppercaseText;
    @BindView(R.id.oneSpecialImage)
    ImageView oneSpecialImage;
    @BindView(R.id.oneSpecialText)
    TextView oneSpecialText;
    @BindView(R.id.oneNumberImage)
    ImageView oneNumberImage;
    @BindView(R.id.oneNumberText)
    TextView oneNumberText;
    @BindView(R.id.noMatchPasswordError)
    TextView noMatchPasswordError;
    @BindView(R.id.passwordValidationLayout)
    LinearLayout passwordValidationLayout;

    @BindView(R.id.iAgreeToTermsText)
    TextView iAgreeToTermsText;

    @BindView(R.id.termsAndConditionsCheckbox)
    CheckBox termsAndConditionsCheckbox;

    @BindView(R.id.checkboxLayout)
    LinearLayout checkboxLayout;

    /**
     * Both hidden flags start true because the fields show masked text at first. Each touch
     * listener flips its flag whenever it swaps the transformation method.
     */
    private boolean confirmPasswordHidden = true;
    private boolean passwordHidden = true;
    /**
     * Cached results of the standard rules. validatePasswordRules writes them on each password
     * edit, and updateSubmitStateForConfirm reads them when only the confirm field changes.
     */
    private boolean hasSpecialCharacter = false;
    private boolean hasUppercase = false;
    private boolean hasLowercase = false;
    private boolean hasDigit = false;
    /**
     * Filled from the arguments in onCreateView. onProceedClicked reads them to pick the reset
     * call, and a non-empty mobile number is tried before the email.
     */
    private String email = "";
    private String mobileNumber = "";
    public boolean prefillMobileNumber;
    public boolean prefillEmail;

    @Inject
    CreatePasswordPresenter<CreatePasswordView> presenter;
    /**
     * Set true once a request has been sent, and set back to false by each presenter callback that
     * handles the result.
     */
    public boolean submitting=false;
    private boolean isFromDefaultPasswordFlow = false;

    /**
     * Length bounds used when nothing in the config overrides them. They are compared with the
     * trimmed text length, inclusive at both ends, so with 8 and 40 an eight-character password
     * passes.
     */
    private int minLength = 8;
    private int maxLength = 40;
    /**
     * An empty regEx means the four standard rules apply. matchesRegEx is only written when regEx
     * is non-empty, so otherwise it stays false and the standard branch decides.
     */
    private String regEx="";
    private boolean matchesRegEx=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);


    }

    @Override
    public void showAttemptsLeft(int attemptsLeft) {
        //intentionally kept empty
    }



    /**
     * Inflates and binds the views, reads the arguments, and applies the company password config.
     * The config must be read before the listeners are attached, so that the first text change
     * already sees the final minLength, maxLength and regEx. The submit button starts disabled,
     * and only the validators turn it on.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_password, container, false);
        ButterKnife.bind(this, view);
        // Tints the hidden-password icon with the app color PC_500. The cast assumes the resource
        // is a vector drawable.
        Drawable draw = ContextCompat.getDrawable(requireContext(),R.drawable.ic_password_hidden);
        Objects.requireNonNull((VectorDrawable) draw).setTint(AppColors.getColor("PC_500"));
        toolbarText.setText(R.string.set_new_password);
      if (getArguments() != null) {
           email =(String) getArguments().get("email");
           mobileNumber =(String) getArguments().get("mobileNumber");
           // The round trip through String.valueOf and parseBoolean gives the same value that
           // getBoolean returned, which is false when the key is absent.
           isFromDefaultPasswordFlow = Boolean.parseBoolean(String.valueOf(getArguments().getBoolean("isFromDefaultPasswordFlow",false)));
           prefillMobileNumber = Boolean.parseBoolean(String.valueOf(getArguments().getBoolean("prefillMobileNumber",false)));
           prefillEmail = Boolean.parseBoolean(String.valueOf(getArguments().getBoolean("prefillEmail",false)));
    }
        if( AppFlavor.isAbmFlavor()) {
            buttonSuccessRegistration.setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));
        }
        // Each level of the config is checked for null. When the company or auth config is
        // missing, neither visibility is set and the layout defaults stay in place.
        ModelCompanyConfig companyConfig = preferences.getModelCompanyConfig();
        if(Checks.isNotNull(companyConfig)){
            CompanyAuthConfig companyAuthConfig = companyConfig.getCompanyAuthConfig();
            if(Checks.isNotNull(companyAuthConfig)){
                PasswordConfig passwordConfig = companyAuthConfig.getPasswordConfig();
                if(Checks.isNotNull(passwordConfig)){
                    // A non-empty description message takes the place of the rule checklist. The
                    // checks themselves still run and still gate the button.
                    if(Checks.isNotEmpty(passwordConfig.getDescriptionMessage())){
                        passwordDescriptionMessage.setVisibility(View.VISIBLE);
                        passwordValidationLayout.setVisibility(View.GONE);
                        passwordDescriptionMessage.setText(passwordConfig.getDescriptionMessage());
                    }else{
                        passwordDescriptionMessage.setVisibility(View.GONE);
                        passwordValidationLayout.setVisibility(View.VISIBLE);
                    }
                    if(Checks.isNotNull(passwordConfig.getMinLength())){
                        minLength = passwordConfig.getMinLength();
                    }
                    if(Checks.isNotNull(passwordConfig.getMaxLength())){
                        maxLength = passwordConfig.getMaxLength();
                    }
                    if(Checks.isNotEmpty(passwordConfig.getRegEx())){
                        regEx = passwordConfig.getRegEx();
                    }

                }else{
                    passwordDescriptionMessage.setVisibility(View.GONE);
                    passwordValidationLayout.setVisibility(View.VISIBLE);
                }
            }
        }

            editTextPassword.requestFocus();
            buttonSuccessRegistration.setEnabled(false);

// In the default-password flow the terms checkbox is shown and checked at the start. In the other
// flow it is checked but hidden, so the terms gate in onProceedClicked and validatePasswordRules
// always passes there.
if(isFromDefaultPasswordFlow) {
    SpannableBuilder spannableBuilder = new SpannableBuilder();
    // The lead-in text is drawn in the primary color. The terms phrase gets a medium typeface, the
    // accent color and a URL span, and the spans are closed in reverse order of opening.
    spannableBuilder.openSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorTextPrimary)))
            .append(getString(R.string.i_agree_to)).closeSpan()
            .openSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
            .openSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorAccent)))
            .append(getString(R.string.terms_and_conditions), new Snippety().url("https://vendor.example/privacy")).closeSpan()
            .closeSpan();

    // LinkMovementMethod is what makes the URL span respond to taps. Without it the link text
    // would show but do nothing.
    iAgreeToTermsText.setMovementMethod(LinkMovementMethod.getInstance());
    iAgreeToTermsText.setText(spannableBuilder.build());
    iAgreeToTermsText.setClickable(true);
    termsAndConditionsCheckbox.setChecked(true);
    checkboxLayout.setVisibility(View.VISIBLE);
}else {
    termsAndConditionsCheckbox.setChecked(true);
    checkboxLayout.setVisibility(View.GONE);
}
        setupPasswordToggles();
        setupClickListeners();
        setupTextWatchers();

        return view;
    }



    /**
     * Makes the end icon of each password field act as a show/hide toggle. Index 2 of
     * getCompoundDrawables is the right-hand drawable, and a release whose raw X falls within its
     * width from the field's right edge counts as a tap on it. Nothing toggles while the field is
     * empty.
     */
    private void setupPasswordToggles() {
        editTextPassword.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getRawX() >= editTextPassword.getRight() - editTextPassword.getCompoundDrawables()[2].getBounds().width()) {
                    if(editTextPassword.getText().length()>0) {
                        // The selection end is saved before the swap and restored after it, so the
                        // cursor stays where the user left it.
                        int cursor = editTextPassword.getSelectionEnd();
                        if (passwordHidden) {
                            editTextPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_password_hidden, 0);
                            editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            passwordHidden = false;
                        } else {
                            editTextPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_show, 0);
                            editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            passwordHidden = true;
                        }
                            editTextPassword.setSelection(cursor);
                        // Returning true uses up the touch, so a tap on the icon does not also
                        // move the cursor.
                        return true;
                    }
                }
            }
            // Any other touch returns false and goes on to the EditText's normal handling.
            return false;
            }
        });

        editTextConfirmPassword.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= editTextConfirmPassword.getRight() - editTextConfirmPassword.getCompoundDrawables()[2].getBounds().width()) {
                        if(editTextConfirmPassword.getText().length()>0) {
                            int cursor = editTextConfirmPassword.getSelectionEnd();
                            if (confirmPasswordHidden) {
                                editTextConfirmPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_password_hidden, 0);
                                editTextConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                confirmPasswordHidden = false;
                            } else {
                                editTextConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_show, 0);
                                editTextConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                confirmPasswordHidden = true;
                            }
                                editTextConfirmPassword.setSelection(cursor);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    private void setupClickListeners() {
        buttonSuccessRegistration.setOnClickListener(this::onProceedClicked);
        backButtonToolbar.setOnClickListener(this::onBackClicked);

    }

    private void setupTextWatchers() {
        // Changing the checkbox only clears the error line. It does not re-check the button state.
        termsAndConditionsCheckbox.setOnCheckedChangeListener((compoundButton, checkValue) -> {
            noMatchPasswordError.setVisibility(View.INVISIBLE);

        });

        // Each edit of the password resets both fields to the normal background and runs the full
        // rule check. The confirm field has its own watcher that only compares.
        editTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                noMatchPasswordError.setVisibility(View.INVISIBLE);
                editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
                editTextConfirmPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
                validatePasswordRules(s);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Calling setText inside afterTextChanged fires this watcher again. The second pass
            // finds no spaces and stops, so the recursion is one level deep.
            @Override
            public void afterTextChanged(Editable s) {
                // Remove spaces on afterTextChanged
                removeSpaces(editTextPassword);
            }
        });

        editTextConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                noMatchPasswordError.setVisibility(View.INVISIBLE);
                editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
                editTextConfirmPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
                updateSubmitStateForConfirm(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remove spaces on afterTextChanged
                removeSpaces(editTextConfirmPassword);
            }
        });

    }



    /**
     * Updates submit button state based on confirm password validation
     * @param s Confirm password text
     */
    private void updateSubmitStateForConfirm(CharSequence s) {
        if(s.toString().trim().length() >= minLength && s.toString().trim().length() <= maxLength) {
            if(s.toString().equals(editTextPassword.getText().toString())){
                if(matchesRegEx){
                    buttonSuccessRegistration.setEnabled(true);
                    buttonSuccessRegistration.setAlpha(1f);
                }else if(hasSpecialCharacter && hasDigit && hasLowercase && hasUppercase){
                    buttonSuccessRegistration.setEnabled(true);
                    buttonSuccessRegistration.setAlpha(1f);
                }else{
                    buttonSuccessRegistration.setEnabled(false);
                    buttonSuccessRegistration.setAlpha(0.3f);
                }
            }else {
                buttonSuccessRegistration.setEnabled(false);
                buttonSuccessRegistration.setAlpha(0.3f);
            }
        } else {
            buttonSuccessRegistration.setEnabled(false);
            buttonSuccessRegistration.setAlpha(0.3f);
        }
    }

    /**
     * These use find, so one matching character anywhere is enough. For example, "Passw0rd!"
     * passes all four checks through 'P', 'a', '0' and '!'.
     */
    private boolean hasDigit(String password) {
        Pattern pattern = Pattern.compile("[0-9]");
        Matcher matcher = pattern.matcher(password);
        return matcher.find();
    }

    private boolean hasLowercase(String password) {
        Pattern pattern = Pattern.compile("[a-z]");
        Matcher matcher = pattern.matcher(password);
        return matcher.find();
    }

    private boolean hasUppercase(String password) {
        Pattern pattern = Pattern.compile("[A-Z]");
        Matcher matcher = pattern.matcher(password);
        return matcher.find();
    }

    /**
     * Checks if password matches custom regex pattern
     * @param password Password to validate
     * @return true if matches custom regex
     */
    private boolean matchesCustomRegex(String password) {
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    private boolean hasSpecialCharacter(String password) {
        // Only the eight characters in this class count as special. Other punctuation, such as '*'
        // or '-', does not set the flag.
        Pattern pattern = Pattern.compile("[@#$%!^&~]");
        Matcher matcher = pattern.matcher(password);
        return matcher.find();
    }

    /**
     * Validates password against all configured rules
     * @param s Password text
     */
    private void validatePasswordRules(CharSequence s) {
        // A configured custom regex replaces the standard rules
        if(Checks.isNotEmpty(regEx)){
            matchesRegEx = matchesCustomRegex(s.toString());
        } else {

            // Standard password validation rules
            if(hasSpecialCharacter(s.toString())){
                oneSpecialImage.setImageResource(R.drawable.password_checked);
                oneSpecialText.setTextColor(ContextCompat.getColor(getContext(),R.color.Green500));
                hasSpecialCharacter = true;
            } else {
                oneSpecialImage.setImageResource(R.drawable.password_unchecked);
                oneSpecialText.setTextColor(ContextCompat.getColor(getContext(),R.color.colorTextPrimary));
                hasSpecialCharacter = false;
            }

            if(hasDigit(s.toString())){
                oneNumberImage.setImageResource(R.drawable.password_checked);
                oneNumberText.setTextColor(ContextCompat.getColor(getContext(),R.color.Green500));
                hasDigit = true;
            } else {
                oneNumberImage.setImageResource(R.drawable.password_unchecked);
                oneNumberText.setTextColor(ContextCompat.getColor(getContext(),R.color.colorTextPrimary));
                hasDigit = false;
            }

            if(hasUppercase(s.toString())){
                oneUppercaseImage.setImageResource(R.drawable.password_checked);
                oneUppercaseText.setTextColor(ContextCompat.getColor(getContext(),R.color.Green500));
                hasUppercase = true;
            } else {
                oneUppercaseImage.setImageResource(R.drawable.password_unchecked);
                oneUppercaseText.setTextColor(ContextCompat.getColor(getContext(),R.color.colorTextPrimary));
                hasUppercase = false;
            }

            if(hasLowercase(s.toString())){
                oneLowercaseImage.setImageResource(R.drawable.password_checked);
                oneLowercaseText.setTextColor(ContextCompat.getColor(getContext(),R.color.Green500));
                hasLowercase = true;
            } else {
                oneLowercaseImage.setImageResource(R.drawable.password_unchecked);
                oneLowercaseText.setTextColor(ContextCompat.getColor(getContext(),R.color.colorTextPrimary));
                hasLowercase = false;
            }
        }

        // Check length rule
        if(s.toString().trim().length() >= minLength && s.toString().trim().length() <= maxLength){
            eightCharactersImage.setImageResource(R.drawable.password_checked);
            eightCharactersText.setTextColor(ContextCompat.getColor(getContext(),R.color.Green500));

            // Check if passwords match
            if(s.toString().equals(editTextConfirmPassword.getText().toString())){
                // A matching custom regex is enough on its own
                if(matchesRegEx){
                    buttonSuccessRegistration.setEnabled(true);
                    buttonSuccessRegistration.setAlpha(1f);
                } else {
                    // Standard validation
                    if(hasSpecialCharacter && hasDigit && hasLowercase && hasUppercase){
                        if(termsAndConditionsCheckbox.isChecked()) {
                            buttonSuccessRegistration.setEnabled(true);
                            buttonSuccessRegistration.setAlpha(1f);
                        } else {
                            buttonSuccessRegistration.setEnabled(false);
                            buttonSuccessRegistration.setAlpha(0.3f);
                        }
                    } else {
                        buttonSuccessRegistration.setEnabled(false);
                        buttonSuccessRegistration.setAlpha(0.3f);
                    }
                }
            } else {
                buttonSuccessRegistration.setEnabled(false);
                buttonSuccessRegistration.setAlpha(0.3f);
            }
        }else{
            // Text that is too short or too long always disables the button, whatever the other
            // rules say.
            eightCharactersImage.setImageResource(R.drawable.password_unchecked);
            eightCharactersText.setTextColor(ContextCompat.getColor(getContext(),R.color.colorTextPrimary));
            buttonSuccessRegistration.setEnabled(false);
            buttonSuccessRegistration.setAlpha(0.3f);
        }
    }

    /**
     * Fields and the button are locked while the request is pending. hideSavingPassword reverses
     * this on error.
     */
    private void showSavingPassword() {
        buttonProceed.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        editTextPassword.setEnabled(false);
        editTextConfirmPassword.setEnabled(false);
        buttonSuccessRegistration.setEnabled(false);
    }

    /**
     * The text is rebuilt without spaces and the cursor is moved to the end, because setText would
     * otherwise put it back at the start.
     */
    private void removeSpaces(EditText editText) {
        String inputText = editText.getText().toString();

        // Check if the field is not empty and contains spaces
        if (inputText.length() > 0 && inputText.contains(" ")) {
            // Remove spaces
            editText.setText(editText.getText().toString().replaceAll(" ",""));
            editText.setSelection(editText.getText().length());
        }
    }




    private void hideSavingPassword(){
        buttonProceed.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        editTextPassword.setEnabled(true);
        editTextConfirmPassword.setEnabled(true);
        buttonSuccessRegistration.setEnabled(true);
    }

    @Override
    public void onPasswordAdded(AddPasswordResult addPasswordResult) {
        submitting = false;
        preferences.setSessionId("");
        Fragment toLoad = new LoginSuccessfulFragment();
        Bundle bundleData = new Bundle();
        bundleData.putSerializable("bundleLoginProcessData",addPasswordResult);
        toLoad.setArguments(bundleData);
        if (Checks.isNotNull(getFragmentManager())) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
                    .replace(R.id.fragment_container, toLoad)
                    .addToBackStack("loginSuccessful")
                    .commitAllowingStateLoss();
        }
    }


    @Override
    public void showError(Throwable throwable) {
        submitting = false;
        hideSavingPassword();
        editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
        editTextConfirmPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
        noMatchPasswordError.setVisibility(View.VISIBLE);
        if(throwable instanceof IOException) {
            noMatchPasswordError.setText(R.string.no_internet_available_check_your_internet_connection);
        }else {
            noMatchPasswordError.setText(R.string.some_error_occured_please_try_later);
        }
    }

    /**
     * When the box is checked, the form is locked and the keyboard is hidden. Then createPassword
     * is sent in the default-password flow, or otherwise a reset keyed by mobile number first and
     * email second. When the box is unchecked, only a prompt to tick it is shown.
     */
    private void onProceedClicked(View view) {
       if(termsAndConditionsCheckbox.isChecked()) {
           showSavingPassword();
           noMatchPasswordError.setVisibility(View.INVISIBLE);
           editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
           editTextConfirmPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
           if (Checks.isNotNull(getContext())) {
               UiUtils.hideKeyboard(getContext(), editTextPassword);
           }
           if (isFromDefaultPasswordFlow) {
               presenter.createPassword(editTextPassword.getText().toString());
           } else {
               if (Checks.isNotEmpty(mobileNumber))
                   presenter.resetPasswordAndSaveSession(editTextPassword.getText().toString(), mobileNumber);
               else if (Checks.isNotEmpty(email))
                   presenter.resetPassword(editTextPassword.getText().toString(), email);
           }
           submitting = true;
       }else{
           noMatchPasswordError.setText(R.string.check_this_box_to_proceed);
           noMatchPasswordError.setVisibility(View.VISIBLE);
       }
    }

    /**
     * Back is passed on to the activity, which lets the fragment back stack pop this screen.
     */
    private void onBackClicked(View view) {
        if (Checks.isNotNull(getActivity())) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onPasswordAddFailed(AddPasswordResult resetPasswordResult) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BiometricCredentials.savePassword(editTextPassword.getText().toString());
        }
        submitting = false;
        preferences.setSessionId("");
        Fragment passwordResetMessageFragment = new PasswordResetMessageFragment();
        Bundle bundleData = new Bundle();
        bundleData.putSerializable("bundleLoginProcessData",resetPasswordResult);
        bundleData.putBoolean("prefillMobileNumber",prefillMobileNumber);
        bundleData.putBoolean("prefillEmail",prefillEmail);
        passwordResetMessageFragment.setArguments(bundleData);
        if (Checks.isNotNull(getFragmentManager())) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
                    .replace(R.id.fragment_container,passwordResetMessageFragment)
                    .addToBackStack("resetPasswordMessage")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void showTitle(String title) {
        submitting = false;
        hideSavingPassword();
        editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
        editTextConfirmPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
        noMatchPasswordError.setVisibility(View.VISIBLE);
        noMatchPasswordError.setText(title);
    }


}
