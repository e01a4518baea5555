/*
 * Collects a name, email and phone number for sign-up, keeps the continue control enabled only
 * while the visible fields are valid, and hands the details to the presenter. onCreateView binds
 * the views and reads the partially-registered flag and any prefilled name and email from the
 * arguments. It then builds the linked terms text, decides which fields to show, and only then
 * attaches watchers and click handlers. Each edit re-runs the validity check, and a proceed click
 * with the terms box checked shows progress and submits. Presenter callbacks either restore the
 * control with a message, or send a partially registered user on to the mobile OTP step with the
 * phone number.
 */
package com.callevik.android.ui.login.signUp.signUpDetails;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.Checks;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fueled.snippety.core.Snippety;
import com.lamudi.phonefield.PhoneInputLayout;
import com.callevik.android.AppColors;
import com.callevik.android.R;
import com.callevik.android.models.DisplayConfiguration;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;

import app.util3.FileUtilities;
import app.util3.TextFormatter;
import app.util3.UiUtils;

import java.io.IOException;

import flavor.AppFlavor;

import signup.SignUpView;

import spans.CustomTypefaceSpan;

public class SignUpDetailsFragment extends HiltFragmentBase implements SignUpView {

  /**
   * Read from the arguments. When true, name and email appear only if prefilled and are read-only,
   * and clearFields moves on to the OTP fragment.
   */
  private boolean isPartiallyRegistered;
  private String userName;
  private String userEmail;
  /**
   * Set to true after a submit and reset to false by showTitle, showError and clearFields.
   */
  public boolean isRegistering = false;
  /**
   * Used only for its isValidEmail check on the email field.
   */
  private TextFormatter emailValidator = new TextFormatter();
  @BindView(R.id.checkbox_terms_and_conditions)
  CheckBox termsAndConditionsCheckbox;
  @BindView(R.id.toolbar_text)
  TextView toolbarText;
  @BindView(R.id.incorrect_terms_and_conditions)
  TextView incorrectTermsandConditions;
  @BindView(R.id.i_agree_to_terms_text)
  TextView iAgreeToTermsText;
  @BindView(R.id.continue_registration)
  LinearLayout continueRegistration;
  @BindView(R.id.button_proceed)
  ImageView buttonProceed;
  @BindView(R.id.back_button_toolbar)
  ImageView backButtonToolbar;
  @BindView(R.id.edit_text_email)
  EditText editTextEmail;
  @BindView(R.id.incorrect_email_address)
  TextView incorrectEmailAddress;
  @BindView(R.id.incorrect_name)
  TextView incorrectName;
  @BindView(R.id.edit_text_name)
  EditText editTextName;
  @BindView(R.id.view_phone_input_layout)
  PhoneInputLayout phoneInputLayout;
  @BindView(R.id.progress_bar)
  ProgressBar progressBar;
  @BindView(R.id.incorrect_phone_number)
  TextView incorrectPhoneNumber;
  @BindView(R.id.name_layout)
  RelativeLayout nameLayout;
  @BindView(R.id.email_layout)
  RelativeLayout emailLayout;

  /**
   * Not assigned in this class; it must be set before a proceed click, which calls submitDetails
   * on it.
   */
  SignUpDetailsPresenter<SignUpView> presenter;

  // Enables the continue button only when every visible field holds valid input.
  private void updateContinueButtonState() {
    // Four branches cover every combination of VISIBLE and GONE for the name and email layouts,
    // and all of them also require a phone input that FileUtilities.isValidCode accepts. For
    // example, with the name hidden, an email that isValidEmail accepts and an accepted phone
    // code, the control is enabled at full opacity.
    if (nameLayout.getVisibility() == View.VISIBLE && emailLayout.getVisibility() == View.VISIBLE) {
      if (emailValidator.isValidEmail(editTextEmail.getText().toString())) {
        if (Checks.isNotEmpty(editTextName.getText().toString())) {
          // If the phone layout is null, none of the inner branches runs and the control keeps
          // whatever state it had before.
          if (Checks.isNotNull(phoneInputLayout)) {
            if (FileUtilities.isValidCode(phoneInputLayout.getRawInput())) {

              continueRegistration.setEnabled(true);
              continueRegistration.setAlpha(1);

            } else {
              continueRegistration.setEnabled(false);
              // The disabled state is also shown visually as 30% opacity.
              continueRegistration.setAlpha(0.30f);
            }
          }
        } else {
          continueRegistration.setEnabled(false);
          continueRegistration.setAlpha(0.30f);
        }
      } else {
        continueRegistration.setEnabled(false);
        continueRegistration.setAlpha(0.30f);
      }
    } else if (nameLayout.getVisibility() == View.GONE
        && emailLayout.getVisibility() == View.VISIBLE) {
      if (emailValidator.isValidEmail(editTextEmail.getText().toString())) {
        if (Checks.isNotNull(phoneInputLayout)) {
          if (FileUtilities.isValidCode(phoneInputLayout.getRawInput())) {

            continueRegistration.setEnabled(true);
            continueRegistration.setAlpha(1);

          } else {
            continueRegistration.setEnabled(false);
            continueRegistration.setAlpha(0.30f);
          }
        }
      } else {
        continueRegistration.setEnabled(false);
        continueRegistration.setAlpha(0.30f);
      }
    } else if (nameLayout.getVisibility() == View.VISIBLE
        && emailLayout.getVisibility() == View.GONE) {
      if (Checks.isNotEmpty(editTextName.getText().toString())) {
        if (Checks.isNotNull(phoneInputLayout)) {
          if (FileUtilities.isValidCode(phoneInputLayout.getRawInput())) {

            continueRegistration.setEnabled(true);
            continueRegistration.setAlpha(1);

          } else {
            continueRegistration.setEnabled(false);
            continueRegistration.setAlpha(0.30f);
          }
        }
      } else {
        continueRegistration.setEnabled(false);
        continueRegistration.setAlpha(0.30f);
      }
    } else if (nameLayout.getVisibility() == View.GONE
        && emailLayout.getVisibility() == View.GONE) {
      if (Checks.isNotNull(phoneInputLayout)) {
        if (FileUtilities.isValidCode(phoneInputLayout.getRawInput())) {

          continueRegistration.setEnabled(true);
          continueRegistration.setAlpha(1);

        } else {
          continueRegistration.setEnabled(false);
          continueRegistration.setAlpha(0.30f);
        }
      }
    } else {
      // Reached when either layout is INVISIBLE rather than VISIBLE or GONE; the control is then
      // always disabled.
      continueRegistration.setEnabled(false);
      continueRegistration.setAlpha(0.30f);
    }
  }

  /**
   * Replaces the arrow with a spinner and disables the control, so a second tap cannot submit
   * again while a request is pending.
   */
  private void showProgress() {
    buttonProceed.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    continueRegistration.setEnabled(false);
  }

  /**
   * Re-enables the control without re-running the field validation, so it stays usable after an
   * error even if input has not changed.
   */
  private void hideProgress() {
    buttonProceed.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.GONE);
    continueRegistration.setEnabled(true);
  }

  private void onProceedClicked(View view) {
    // An unchecked terms box blocks submission and shows a prompt in the error slot instead.
    if (termsAndConditionsCheckbox.isChecked()) {

      showProgress();
      incorrectTermsandConditions.setVisibility(View.INVISIBLE);
      // The keyboard is hidden only when an unwrapped context is available.
      if (Checks.isNotNull(UiUtils.unwrapContext(getContext()))) {
        UiUtils.hideKeyboard(UiUtils.unwrapContext(getContext()), phoneInputLayout);
      }

      if (Checks.isNotNull(phoneInputLayout)) {
        // Hidden name or email fields still send their current text, which is empty unless it was
        // prefilled earlier.
        presenter.submitDetails(editTextName.getText().toString(), editTextEmail.getText().toString(), phoneInputLayout.getPhoneNumber());
        isRegistering = true;
      }
    } else {
      incorrectTermsandConditions.setText(R.string.check_this_box_to_proceed);
      incorrectTermsandConditions.setVisibility(View.VISIBLE);
    }
  }

  private void onBackClicked(View view) {
    // Delegates to the activity's back handling, so the toolbar arrow follows the same back stack
    // rules as the system back button.
    if (Checks.isNotNull(requireActivity())) {
      requireActivity().onBackPressed();
    }
  }

  private void setupClickListeners() {
    continueRegistration.setOnClickListener(this::onProceedClicked);
    backButtonToolbar.setOnClickListener(this::onBackClicked);
  }

  /**
   * Every watcher hides the error slot and re-evaluates the continue control on each text change.
   * The phone watcher attaches to the phone layout's inner EditText, and only when the layout
   * exists.
   */
  private void setupTextWatchers() {
    termsAndConditionsCheckbox.setOnCheckedChangeListener(this::onTermsCheckedChanged);
    editTextName.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        incorrectTermsandConditions.setVisibility(View.INVISIBLE);
        onFieldChanged();
      }
      @Override public void afterTextChanged(Editable s) { }
    });

    editTextEmail.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        incorrectTermsandConditions.setVisibility(View.INVISIBLE);
        onFieldChanged();
      }
      @Override public void afterTextChanged(Editable s) { }
    });

    if (Checks.isNotNull(phoneInputLayout)) {
      phoneInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
          incorrectTermsandConditions.setVisibility(View.INVISIBLE);
          onFieldChanged();
        }
        @Override public void afterTextChanged(Editable s) { }
      });
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_sign_up_details, container, false);
    // Binding must come first, because every following step reads the annotated view fields.
    ButterKnife.bind(this, view);

    toolbarText.setText(R.string.enter_signup_details);
    termsAndConditionsCheckbox.setBackgroundTintList(ColorStateList.valueOf(AppColors.getColor("AC_500")));

    Bundle bundle = this.getArguments();
    if (bundle != null) {
      // Defaults to false when the argument is absent.
      isPartiallyRegistered = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("isPartiallyRegistered", false)));
      userName = bundle.getString("name");
      userEmail = bundle.getString("email");
    }

    // When AppFlavor.isAbmFlavor() returns true, the continue control gets a flavor-specific
    // background drawable.
    if (AppFlavor.isAbmFlavor()) {
      continueRegistration.setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));
    }

    // Falls back to the default terms page when the company config has no terms URL.
    String termsLink = "https://company.example/a/terms";
    ModelCompanyConfig config = dataManager.getPreferences().getModelCompanyConfig();
    if (Checks.isNotNull(config)) {
      DisplayConfiguration displayConfig = config.getDisplayConfiguration();
      if (Checks.isNotNull(displayConfig) && Checks.isNotEmpty(displayConfig.getTermsUrl())) {
        termsLink = displayConfig.getTermsUrl();
      }
    }

    com.fueled.snippety.core.Truss builder = new com.fueled.snippety.core.Truss();
    builder.pushSpan(new ForegroundColorSpan(UiUtils.unwrapContext(getContext()).getResources().getColor(R.color.colorTextPrimary)))
        .append(getString(R.string.i_agree_to))
        .append(" ")
        .popSpan()
        .pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
        .pushSpan(new ForegroundColorSpan(AppColors.getColor("AC_500")))
        .append(getString(R.string.terms_and_conditions), new Snippety().url(termsLink))
        .popSpan()
        .popSpan();

    // Without LinkMovementMethod, taps on the URL span inside the TextView would not open the
    // link.
    iAgreeToTermsText.setMovementMethod(LinkMovementMethod.getInstance());
    iAgreeToTermsText.setText(builder.build());
    iAgreeToTermsText.setClickable(true);
    // The terms box starts checked, so a proceed click is blocked on terms only after the user
    // unchecks it.
    termsAndConditionsCheckbox.setChecked(true);

    // For a partially registered user, a non-empty prefilled name or email is shown and any other
    // field is hidden. Both fields are locked and focus goes to the phone input.
    if (isPartiallyRegistered) {
      if (Checks.isNotNull(userName) && Checks.isNotEmpty(userName)) {
        nameLayout.setVisibility(View.VISIBLE);
        editTextName.setText(userName);
      } else {
        nameLayout.setVisibility(View.GONE);
      }

      if (Checks.isNotNull(userEmail) && Checks.isNotEmpty(userEmail)) {
        emailLayout.setVisibility(View.VISIBLE);
        editTextEmail.setText(userEmail);
      } else {
        emailLayout.setVisibility(View.GONE);
      }

      editTextName.setEnabled(false);
      editTextEmail.setEnabled(false);

      if (Checks.isNotNull(phoneInputLayout)) {
        phoneInputLayout.requestFocus();
        phoneInputLayout.setHint(R.string.phone);
      }
    } else {
      // A new user sees both fields, editable, with focus on the name.
      nameLayout.setVisibility(View.VISIBLE);
      emailLayout.setVisibility(View.VISIBLE);

      editTextName.setEnabled(true);
      editTextEmail.setEnabled(true);

      editTextName.requestFocus();
      if (Checks.isNotNull(phoneInputLayout)) {
        phoneInputLayout.setHint(R.string.phone);
      }
    }

    // The control starts disabled until a watcher finds valid input. The watchers are added after
    // the prefill setText calls, so prefilling alone never enables it and the user must first edit
    // a field.
    continueRegistration.setEnabled(false);
    setupTextWatchers();
    setupClickListeners();

    return view;
  }

  /**
   * Presenter callback with a message text. It ends the in-flight state, restores the control and
   * shows the text in the terms error slot.
   */
  @Override
  public void showTitle(String title) {
    isRegistering = false;
    hideProgress();
    incorrectTermsandConditions.setVisibility(View.VISIBLE);
    incorrectTermsandConditions.setText(title);
  }

  private void onFieldChanged() {
    updateContinueButtonState();
  }

  /**
   * Any change to the terms box clears the message shown in the error slot.
   */
  private void onTermsCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    incorrectTermsandConditions.setVisibility(View.INVISIBLE);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void showAttemptsLeft(int attempts) { }

  @Override
  public void showError(Throwable throwable) {
    isRegistering = false;
    hideProgress();
    incorrectTermsandConditions.setVisibility(View.VISIBLE);
    // An IOException is shown as a connectivity problem; any other throwable gets a generic error
    // message.
    if (throwable instanceof IOException) {
      incorrectTermsandConditions.setText(R.string.no_internet_available_check_your_internet_connection);
    } else {
      incorrectTermsandConditions.setText(R.string.some_error_occurred);
    }
  }

  @Override
  public void clearFields() {
    isRegistering = false;
    dataManager.getPreferences().setSignUpData("");
    if (isPartiallyRegistered) {
      Fragment newFragment = new EnterMobileNumberOTPFragment();
      Bundle bundle = new Bundle();
      bundle.putBoolean("isPartiallyRegistered", true);
      if (Checks.isNotNull(phoneInputLayout)) {
        bundle.putString("mobileNumber", phoneInputLayout.getPhoneNumber());
      }
      newFragment.setArguments(bundle);

      // The four animations are for enter, exit, pop enter and pop exit. The named back stack
      // entry lets back return to this fragment.
      if (Checks.isNotNull(getFragmentManager())) {
        getFragmentManager().beginTransaction()
            .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
            .replace(R.id.fragment_container, newFragment)
            .addToBackStack("enterMobileOTP")
            .commit();
      }
    }
  }
}
