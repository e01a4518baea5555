/*
 * Asks for the user's email, requests a one-time code for it, and then moves to the code-entry
 * screen. onCreate reads the forget-password and prefill flags from the arguments. onCreateView
 * binds the views, sets the toolbar title and wires the listeners, then either prefills the stored
 * email and sends the request at once or waits for typed input. The generate button is enabled
 * only while the text is a valid email, and presenter.requestOtp sends the request. The presenter
 * answers through showError, showTitle or clearFields, which restore the form or open
 * EnterEmailOTPFragment; requestPending is set after each request and cleared by those callbacks
 * and by logout.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmail;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.Checks;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.AppColors;
import com.callevik.android.R;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;

import app.util3.ChatTextUtils;
import app.util3.UiUtils;

import ui.login.forgetpassword.EnterEmailMvpView;

import flavor.AppFlavor;

import java.io.IOException;

public class EnterEmailFragment extends EnterEmailFragmentBase implements EnterEmailMvpView {

  EnterEmailPresenter<EnterEmailMvpView> presenter;

  @BindView(R.id.back_button_toolbar)
  ImageView backButtonToolbar;
  @BindView(R.id.edit_text_email)
  EditText editTextEmail;
  @BindView(R.id.generateOTP)
  LinearLayout generatOTPForEmailBtn;
  @BindView(R.id.incorrect_email_address)
  TextView incorrectEmailAddressError;
  @BindView(R.id.toolbar_text)
  TextView toolbarText;
  @BindView(R.id.button_proceed)
  ImageView buttonProceed;
  @BindView(R.id.progress_bar)
  ProgressBar progressBar;

  /**
   * Chooses the toolbar title and is passed on to the code screen. It is read from the arguments
   * in onCreate, which runs before onCreateView.
   */
  private boolean isFromForgetPassword = false;
  /**
   * When true and a stored email exists, the field is filled and locked and the code request is
   * sent automatically.
   */
  public boolean prefillEmail;
  public boolean requestPending = false;
  /**
   * Stops a second automatic send when this same instance recreates its view.
   */
  private boolean prefillOtpSent = false;

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_enter_email, container, false);
    ButterKnife.bind(this, rootView);
    // Custom-branded builds swap in a different background drawable for the generate button.
    if (AppFlavor.isCustomBranded()) {
      generatOTPForEmailBtn
          .setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));
    }
    if (isFromForgetPassword) {
      toolbarText.setText(R.string.recover_password);
    } else {
      toolbarText.setText(R.string.enter_email);
    }
    setupClickListeners();
    setupEmailWatcher();
    // Prefill email if flag is set and preference has a value
    if (Checks.isTrue(prefillEmail) && Checks.isNotEmpty(preferences.getEmailIdPref())) {
      editTextEmail.setText(preferences.getEmailIdPref());
      editTextEmail.setEnabled(false);
      // The watcher added above already ran for setText and may have disabled the button if the
      // stored email fails isValidEmail. These lines enable it regardless.
      generatOTPForEmailBtn.setEnabled(true);
      generatOTPForEmailBtn.setAlpha(1f);
      // Simulate clicking the generate OTP button to auto-send, only once per fragment instance
      if (savedInstanceState == null && !prefillOtpSent) {
        // A non-null savedInstanceState means the view is being restored, so no request is sent
        // even by a new instance.
        prefillOtpSent = true;
        // performClick runs onGenerateOtpClicked, so the click listener must already be set.
        // setupClickListeners above does that.
        generatOTPForEmailBtn.performClick();
      }
    } else {
      editTextEmail.setEnabled(true);
      editTextEmail.requestFocus();
      // Starts dimmed at 0.3 alpha and stays disabled until the watcher sees a valid email.
      generatOTPForEmailBtn.setEnabled(false);
      generatOTPForEmailBtn.setAlpha(0.3f);
    }
    return rootView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      // getBoolean returns false for a missing key. The round trip through String and parseBoolean
      // gives back the same value.
      isFromForgetPassword = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("isFromForgetPassword", false)));
      prefillEmail = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("prefillEmail", false)));
    }
  }

  private void setupClickListeners() {
    generatOTPForEmailBtn.setOnClickListener(this::onGenerateOtpClicked);
    backButtonToolbar.setOnClickListener(this::onBackClicked);
  }

  private void setupEmailWatcher() {
    editTextEmail.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clear error state
        editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_state);
        AppColors.applyStrokeToBackground(editTextEmail);
        incorrectEmailAddressError.setVisibility(View.GONE);
        // Runs in both onTextChanged and afterTextChanged. The state from the later call wins.
        updateGenerateButtonState();
      }

      @Override
      public void afterTextChanged(Editable s) {
        updateGenerateButtonState();
      }
    });
  }

  private void updateGenerateButtonState() {
    // Trimmed, so surrounding spaces do not disable the button. The same trimmed text is what gets
    // sent.
    String email = editTextEmail.getText().toString().trim();
    if (ChatTextUtils.isValidEmail(email)) {
      generatOTPForEmailBtn.setEnabled(true);
      generatOTPForEmailBtn.setAlpha(1f);
    } else {
      generatOTPForEmailBtn.setEnabled(false);
      generatOTPForEmailBtn.setAlpha(0.3f);
    }
  }

  private void onGenerateOtpClicked(View view) {
    // Empty text does nothing. Otherwise the error state is cleared and the form is locked before
    // the request goes out.
    if (Checks.isNotEmpty(editTextEmail.getText().toString())) {
      editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_state);
      AppColors.applyStrokeToBackground(editTextEmail);
      incorrectEmailAddressError.setVisibility(View.GONE);
      showLoading(true);
      // The keyboard is hidden only when unwrapContext finds a non-null context.
      if (Checks.isNotNull(UiUtils.unwrapContext(getContext()))) {
        UiUtils.hideKeyboard(UiUtils.unwrapContext(getContext()), editTextEmail);
      }
      presenter.requestOtp(editTextEmail.getText().toString().trim());
      // Set after requestOtp returns. Each presenter callback below sets it back to false.
      requestPending = true;
    }
  }

  private void onBackClicked(View view) {
    if (Checks.isNotNull(requireActivity())) {
      requireActivity().onBackPressed();
    }
  }

  private void showLoading(boolean isLoading) {
    if (isLoading) {
      buttonProceed.setVisibility(View.GONE);
      progressBar.setVisibility(View.VISIBLE);
      editTextEmail.setEnabled(false);
      generatOTPForEmailBtn.setEnabled(false);
    } else {
      buttonProceed.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.GONE);
      // If prefilled, keep email disabled to prevent changes
      editTextEmail.setEnabled(!Checks.isTrue(prefillEmail) || !Checks.isNotEmpty(preferences.getEmailIdPref()));
      // Re-enabled without re-running the email check. Alpha keeps whatever value the last update
      // set.
      generatOTPForEmailBtn.setEnabled(true);
    }
  }

  @Override
  public void logout() {
    super.logout();
    requestPending = false;
  }

  @Override
  public void showError(Throwable error) {
    // Restores the form, then shows a network message for an IOException and a generic message for
    // any other error.
    requestPending = false;
    editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_error);
    incorrectEmailAddressError.setVisibility(View.VISIBLE);
    showLoading(false);
    if (error instanceof IOException) {
      incorrectEmailAddressError.setText(R.string.no_internet_available_check_your_internet_connection);
    } else {
      incorrectEmailAddressError.setText(R.string.some_error_occured_please_try_later);
    }
  }

  @Override
  public void showAttemptsLeft(int attemptsLeft) {
  }

  @Override
  public void showTitle(String title) {
    requestPending = false;
    showLoading(false);
    editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_error);
    incorrectEmailAddressError.setVisibility(View.VISIBLE);

    incorrectEmailAddressError.setText(title);
  }

  @Override
  public void clearFields() {
    requestPending = false;
    // On success, passes the trimmed email and both flags to the code screen so it keeps the same
    // title and prefill behaviour.
    Fragment fragment = new EnterEmailOTPFragment();
    Bundle bundle = new Bundle();
    bundle.putString("email", editTextEmail.getText().toString().trim());
    bundle.putBoolean("isFromForgetPassword", isFromForgetPassword);
    bundle.putBoolean("prefillEmail", prefillEmail);
    fragment.setArguments(bundle);
    try {
      if (Checks.isNotNull(getFragmentManager())) {
        // commitAllowingStateLoss allows the replace after state has been saved, but the change
        // can be lost if the activity is later restored. The back-stack name lets Back return to
        // this screen.
        getFragmentManager()
            .beginTransaction()
            .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
            .replace(R.id.fragment_container, fragment).addToBackStack("enterEmailOTP").commitAllowingStateLoss();
      }
    } catch (Exception ex) {
      // Any exception is only printed, and the user stays on this screen.
      ex.printStackTrace();
    }
  }
}
