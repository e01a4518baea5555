/*
 * Builds the sign-in landing screen from the company configuration stored in preferences. It
 * decides which identifier input, password field, alternate sign-in buttons, SSO button, sign-up
 * area, display-item links and privacy text are visible, and whether a fingerprint or biometric
 * sign-in is offered. The inputs here are not where credentials are typed: taps on them and on the
 * login buttons open LoginDetailsActivity and finish this screen. onCreate applies its visibility
 * rules in a fixed order, and later sections can override views that earlier ones set. Reset
 * clears the stored session and company config and returns to company entry. Back asks for
 * confirmation before moving the task to the background.
 */
package com.callevik.android.ui.login;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fueled.snippety.core.Snippety;
import com.google.android.flexbox.FlexboxLayout;
import com.lamudi.phonefield.PhoneInputLayout;
import com.callevik.android.AppColors;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.R;
import com.callevik.android.models.Action;
import com.callevik.android.models.ButtonConfiguration;
import com.callevik.android.models.CompanyAuthConfig;
import com.callevik.android.models.DisplayConfiguration;
import com.callevik.android.models.DisplayItem;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.SignUpConfig;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.login.adfs.ADFSWebviewActivity;
import com.callevik.android.ui.login.signUp.RegistrationDetailsActivity;
import com.callevik.android.widgets.GlideApp;

import api.ApiClient;
import app.biometric.BiometricAuthHelper;
import ui.contract.ActionCallback;
import app.formfields.DialogBuilder;
import flavor.AppFlavor;
import app.forms2.ActionAndFinishClickListener;
import app.forms2.ShowAndFinishClickListener;
import spans.CustomTypefaceSpan;
import com.callevik.android.widgets.SpannableBuilder;
import app.util3.AppUtils;
import app.util3.ChatTextUtils;
import app.util3.UiUtils;
import app.util.Checks;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends LoginActivityInjectBase {

    /**
     * Hidden whenever fingerprint sign-in is offered. Its click handler depends on whether the
     * flavor enables forgotten-password support.
     */
    public
    @BindView(R.id.textViewforgottenPassword)
    TextView textViewforgottenPassword;

    //region UI fields

    @BindView(R.id.buttonLogin)
    public
    TextView buttonLogin;

    @BindView(R.id.textViewResetCompany)
    TextView textViewResetCompany;

    @BindView(R.id.companyLogo)
    ImageView companyLogo;

    @BindView(R.id.companyImageText)
    TextView companyImageText;

    @BindView(R.id.companyName)
    TextView companyName;

    @BindView(R.id.companyImageLayout)
    LinearLayout companyImageLayout;

    @BindView(R.id.poweredByLayout)
    LinearLayout poweredByLayout;

    //---------------------Login Layout (START)---------------------//
    @BindView(R.id.editTextEmail)
    public
    EditText editTextEmail;

    @BindView(R.id.phoneInputLayout)
    public
    PhoneInputLayout phoneInputLayout;

    @BindView(R.id.editTextPassword)
    public
    EditText editTextPassword;

    @BindView(R.id.loginLayout)
    LinearLayout loginLayout;
    //---------------------Login Layout (END)---------------------//


    //---------------------Signup Layout (START)---------------------//
    @BindView(R.id.buttonSignUp)
    TextView buttonSignUp;

    @BindView(R.id.fingerprintButton)
    LinearLayout fingerprintButton;

    @BindView(R.id.fingerprintIcon)
    ImageView fingerprintIcon;

    @BindView(R.id.fingerprintTextView)
    TextView fingerprintTextView;

    @BindView(R.id.signUpLayout)
    LinearLayout signUpLayout;
    //---------------------Signup Layout (END)---------------------//

    //---------------------Dynamic Item Layout (START)---------------------//
    boolean enabled = true;

    @BindView(R.id.privacyPolicyTextView)
    TextView privacyPolicyTextView;

    @BindView(R.id.linksFlexLayout)
    FlexboxLayout linksFlexLayout;
    //---------------------Dynamic Item Layout (END)---------------------//

    //---------------------LoginDetail Layout (START)---------------------//
    @BindView(R.id.textViewSignInOtherOptions)
    TextView textViewSignInOtherOptions;

    @BindView(R.id.signInWithEmailButton)
    TextView signInWithEmailButton;

    @BindView(R.id.signInWithPhoneButton)
    TextView signInWithPhoneButton;
    //---------------------LoginDetail Layout (END)---------------------//


    //---------------------AdfsLayout (START)---------------------//
    @BindView(R.id.companyButton)
    TextView companyButton;

    @BindView(R.id.microsoftSignInBtn)
    LinearLayout microsoftSignInBtn;
    //---------------------AdfsLayout (END)---------------------//

    //endregion

    private boolean resetCompanyEnabled;

    @BindView(R.id.chooseLanguageTextView)
    TextView chooseLanguageTextView;

    LoginPresenter<Object> presenter;

    /**
     * Lays the screen out once per creation. The sign-in order, secret type, SSO and sign-up
     * sections each change some of the same views, so their order decides the final state. For
     * example, textViewSignInOtherOptions can be shown by the second sign-in option, then shown or
     * hidden by SSO, and is always hidden when a sign-up config exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Read once here. It controls whether the reset link is shown at the very end of onCreate.
        resetCompanyEnabled = preferences.isFromEnterCompany();
        // Clear any left over session ids
        preferences.setSessionId("");

        if (Checks.isNotNull(phoneInputLayout))
            phoneInputLayout.setHint(R.string.phone);

        // Only the Google and ADFS flavors relabel the company button. Other flavors keep the text
        // from the layout.
        if (AppFlavor.isGoogleFlavor())
            companyButton.setText(R.string.signin_Using_Google);

        else if (AppFlavor.isAdfsFlavor())
            companyButton.setText(R.string.signin_using_adfs);


        chooseLanguageTextView.setText(ChatTextUtils.getLanguageDisplayName());


        // A null config, and also a config without an auth section, both fall back to the default
        // phone-plus-password layout further down.
        ModelCompanyConfig config = preferences.getModelCompanyConfig();
        SignUpConfig signUpConfig = null;


        boolean showFingerprintLogin;
        // The language chooser only gets a click listener when a config exists. An empty language
        // list is passed on as null rather than as an empty list.
        if (Checks.isNotNull(config)) {
            if (Checks.hasItems(config.getSupportedLanguages())) {
                setupLanguageChooser(config.getSupportedLanguages());

            } else {
                setupLanguageChooser(null);
            }
        }

        // ABM flavor recolours the buttons and the reset icon. When a sign-in order is present,
        // styleLoginButton later replaces buttonLogin's background again.
        if (AppFlavor.isAbmFlavor()) {
            companyButton.setTextColor(getContext().getResources().getColor(R.color.abmColor));
            companyButton.setBackground(getContext().getResources().getDrawable(R.drawable.company_specefic_border_abm));
            buttonLogin.setBackground(getContext().getResources().getDrawable(R.drawable.login_border_background_abm));
            fingerprintButton.setBackground(ContextCompat.getDrawable(this, R.drawable.login_border_background_abm));
            signInWithPhoneButton.setTextColor(getContext().getResources().getColor(R.color.abmColor));
            signInWithPhoneButton.setBackground(getContext().getResources().getDrawable(R.drawable.company_specefic_border_abm));
            signInWithEmailButton.setTextColor(getContext().getResources().getColor(R.color.abmColor));
            signInWithEmailButton.setBackground(getContext().getResources().getDrawable(R.drawable.company_specefic_border_abm));
            buttonSignUp.setTextColor(getContext().getResources().getColor(R.color.abmColor));
            buttonSignUp.setBackground(getContext().getResources().getDrawable(R.drawable.company_specefic_border_abm));
            textViewResetCompany.setTextColor(getContext().getResources().getColor(R.color.abmColor));
            textViewResetCompany.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_sync_24, 0, 0, 0);
            for (Drawable drawable : textViewResetCompany.getCompoundDrawables()) {
                if (drawable != null) {
                    drawable.setColorFilter(getContext().getResources().getColor(R.color.abmColor), PorterDuff.Mode.SRC_ATOP);
                }
            }
            textViewforgottenPassword.setTextColor(getContext().getResources().getColor(R.color.abmColor));

        }

        // All five conditions must hold: the app feature is enabled, the device supports
        // biometrics, the user opted in, and both a stored encrypted password and its IV are
        // non-empty. If either stored value is missing, the fingerprint button is hidden.
        showFingerprintLogin = AppUtils.isBiometricAuthEnabled() &&
                BiometricAuthHelper.isBiometricAvailable(this) &&
                preferences.isFingerprintLoginEnabled() &&
                Checks.isNotEmpty(preferences.getEncryptedPassword()) &&
                Checks.isNotEmpty(preferences.getEncryptedIv());

        if (showFingerprintLogin) {
            // A fingerprint sensor gets the fingerprint icon and text. Other biometric hardware
            // gets the generic unlock icon and the biometrics wording.
            boolean useBiometric = BiometricAuthHelper.hasFingerprintSensor(this);

            fingerprintIcon.setImageDrawable(ContextCompat.getDrawable(this, useBiometric ? R.drawable.ic_baseline_fingerprint_24_white : R.drawable.ic_baseline_lock_open_24_white));

            fingerprintTextView.setText(useBiometric ? R.string.sign_in_using_fingerprint : R.string.sign_in_using_biometrics);

            fingerprintButton.setVisibility(View.VISIBLE);

            fingerprintButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The screen finishes after starting fingerprint sign-in, so Back from that
                    // screen does not return here.
                    startActivity(new Intent(LoginActivity.this, FingerprintLoginActivity.class));
                    LoginActivity.this.overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                    finish();
                }

            });

        } else {
            // This also calls Preferences.clearDebugPreferences(), so it runs on every creation of
            // this screen where fingerprint sign-in is not offered.
            hideFingerprintLogin();
        }

        // With fingerprint offered, the password route is demoted, so the forgotten-password link
        // is hidden with it.
        textViewforgottenPassword.setVisibility(showFingerprintLogin ? View.GONE : View.VISIBLE);


        // The API client is rebuilt every time this screen is created, after the session id has
        // been cleared above.
        ApiClient.getInstance().rebuildRetrofit();

        ChatTextUtils.bindHomeLogo(companyLogo, companyImageLayout, companyImageText, companyName, this);
        ChatTextUtils.hideBrandingIfNeeded(poweredByLayout);
        if (Checks.isNotNull(config)) {
            CompanyAuthConfig companyAuthConfig = config.getCompanyAuthConfig();
            if (Checks.isNotNull(companyAuthConfig)) {
                List<String> signInOrder;
                // The first entry of the sign-in order picks the primary input. Only "EMAIL" shows
                // the email field; "PHONE", an unknown value or an empty string all show the phone
                // field. With fingerprint offered, both inputs are hidden and the login button
                // turns into an outlined "sign in using email/phone" button.
                if (Checks.hasItems(companyAuthConfig.getSignInOrder()) && Checks.isNotNull(companyAuthConfig.getSignInOrder())) {
                    signInOrder = companyAuthConfig.getSignInOrder();
                    if (signInOrder.size() > 0) {
                        if (Checks.isNotEmpty(signInOrder.get(0))) {

                            if (signInOrder.get(0).equals("EMAIL")) {
                                phoneInputLayout.setVisibility(View.GONE);
                                editTextEmail.setVisibility(showFingerprintLogin ? View.GONE : View.VISIBLE);

                                styleLoginButton(showFingerprintLogin);
                                buttonLogin.setText(showFingerprintLogin ? R.string.sign_in_using_email : R.string.sign_in);
                            } else if (signInOrder.get(0).equals("PHONE")) {
                                phoneInputLayout.setVisibility(showFingerprintLogin ? View.GONE : View.VISIBLE);
                                editTextEmail.setVisibility(View.GONE);

                                styleLoginButton(showFingerprintLogin);
                                buttonLogin.setText(showFingerprintLogin ? R.string.sign_in_using_phone : R.string.sign_in);
                            } else {
                                phoneInputLayout.setVisibility(showFingerprintLogin ? View.GONE : View.VISIBLE);
                                editTextEmail.setVisibility(View.GONE);

                                styleLoginButton(showFingerprintLogin);
                                buttonLogin.setText(showFingerprintLogin ? R.string.sign_in_using_phone : R.string.sign_in);
                            }
                        } else {
                            phoneInputLayout.setVisibility(showFingerprintLogin ? View.GONE : View.VISIBLE);
                            editTextEmail.setVisibility(View.GONE);

                            styleLoginButton(showFingerprintLogin);
                            buttonLogin.setText(showFingerprintLogin ? R.string.sign_in_using_phone : R.string.sign_in);
                        }
                        // Check if there are 2 sign in order options
                        if (signInOrder.size() == 2) {
                            if (Checks.isNotEmpty(signInOrder.get(1))) {

                                if (signInOrder.get(1).equals("EMAIL")) {
                                    textViewSignInOtherOptions.setVisibility(showFingerprintLogin ? View.GONE : View.VISIBLE);
                                    signInWithEmailButton.setVisibility(View.VISIBLE);
                                    signInWithPhoneButton.setVisibility(View.GONE);
                                } else if (signInOrder.get(1).equals("PHONE")) {
                                    textViewSignInOtherOptions.setVisibility(showFingerprintLogin ? View.GONE : View.VISIBLE);
                                    signInWithPhoneButton.setVisibility(View.VISIBLE);
                                    signInWithEmailButton.setVisibility(View.GONE);
                                } else {
                                    textViewSignInOtherOptions.setVisibility(View.GONE);
                                    signInWithPhoneButton.setVisibility(View.GONE);
                                    signInWithEmailButton.setVisibility(View.GONE);
                                }
                            } else {
                                textViewSignInOtherOptions.setVisibility(View.GONE);
                                signInWithPhoneButton.setVisibility(View.GONE);
                                signInWithEmailButton.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // A missing sign-in order hides the whole login layout. The no-SSO branch
                    // below sets loginLayout visible again, so it stays hidden only when SSO
                    // configs exist.
                    loginLayout.setVisibility(View.GONE);
                    textViewSignInOtherOptions.setVisibility(View.GONE);
                    signInWithPhoneButton.setVisibility(View.GONE);
                    signInWithEmailButton.setVisibility(View.GONE);
                }
                /*--------------------------------------------------------------------------------------------*/

                if (Checks.isNotEmpty(companyAuthConfig.getSecretType())) {
                    String secretType = companyAuthConfig.getSecretType();
                    // default sits above "PASSWORD" and falls through, so any unknown secret type
                    // shows the password field just as PASSWORD and MFA do. Only "OTP" hides it.
                    switch (secretType) {

                        default:
                        case "PASSWORD":
                        case "MFA":
                            editTextPassword.setVisibility(showFingerprintLogin ? View.GONE : View.VISIBLE);
                            break;
                        case "OTP":
                            editTextPassword.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    // An empty secret type hides the login layout, but, as with the sign-in order,
                    // the no-SSO branch below shows it again.
                    loginLayout.setVisibility(View.GONE);
                }

                /*--------------------------------------------------------------------------------------------*/
                if (Checks.isNotNull(companyAuthConfig.getSsoConfigs()) && Checks.hasItems(companyAuthConfig.getSsoConfigs())) {
                    if (Checks.isNotNull(companyAuthConfig.getSsoConfigs().get(0))) {
                        if (Checks.isNotEmpty(companyAuthConfig.getSsoConfigs().get(0).getSsoType())) {
                            if (Checks.stringsEqualIgnoreCase(companyAuthConfig.getSsoConfigs().get(0).getSsoType(), "ADFS")) {
                                textViewSignInOtherOptions.setVisibility(showFingerprintLogin ? View.GONE : View.VISIBLE);
                                if (AppFlavor.isAdfsFlavor() || AppFlavor.isGoogleFlavor()) {
                                    companyButton.setVisibility(View.VISIBLE);
                                    microsoftSignInBtn.setVisibility(View.GONE);
                                } else {
                                    companyButton.setVisibility(View.GONE);
                                    microsoftSignInBtn.setVisibility(View.VISIBLE);
                                }
                            } else {
                                companyButton.setVisibility(View.GONE);
                                textViewSignInOtherOptions.setVisibility(View.GONE);
                                microsoftSignInBtn.setVisibility(View.GONE);
                            }
                        } else {
                            companyButton.setVisibility(View.GONE);
                            textViewSignInOtherOptions.setVisibility(View.GONE);
                            microsoftSignInBtn.setVisibility(View.GONE);
                        }
                    } else {
                        companyButton.setVisibility(View.GONE);
                        textViewSignInOtherOptions.setVisibility(View.GONE);
                        microsoftSignInBtn.setVisibility(View.GONE);
                    }
                } else {
                    // Without any SSO config, the login layout is forced visible, which overrides
                    // any hiding done by the sign-in order or secret type sections.
                    loginLayout.setVisibility(View.VISIBLE);
                    companyButton.setVisibility(View.GONE);
                    microsoftSignInBtn.setVisibility(View.GONE);
                }
                /*--------------------------------------------------------------------------------------------*/
                if (Checks.isNotNull(companyAuthConfig.getSignUpConfig())) {
                    // The sign-up config is kept in signUpConfig and later handed to
                    // setupClickListeners, which decides where the sign-up button goes.
                    signUpConfig = companyAuthConfig.getSignUpConfig();
                    if (Checks.isNotNull(signUpConfig)) {
                        // Sign-up takes the place of the "other options" label whatever the
                        // earlier sections chose.
                        textViewSignInOtherOptions.setVisibility(View.GONE);
                        signUpLayout.setVisibility(View.VISIBLE);
                        Action action = signUpConfig.getSignUpButton();
                        if (Checks.isNotNull(action)) {

                            if (Checks.isNotEmpty(action.getLocalisedActionText()))
                                buttonSignUp.setText(action.getLocalisedActionText());

                            // Builds a transparent rounded border: a 5dp corner radius and a 1dp
                            // stroke in the configured colour. If the colour does not parse, for
                            // example "not-a-colour", Color.parseColor throws before setTextColor
                            // runs, so the text keeps its colour and only the stroke falls back to
                            // the tertiary colour.
                            if (Checks.isNotNull(action.getColor())) {

                                GradientDrawable drawable = new GradientDrawable();
                                drawable.setCornerRadius(UiUtils.dpToPixels(5, getContext()));
                                drawable.setColor(ContextCompat.getColor(this, R.color.transparent));

                                try {
                                    buttonSignUp.setTextColor(Color.parseColor(action.getColor()));
                                    drawable.setStroke(UiUtils.dpToPixels(1, this), Color.parseColor(action.getColor()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    drawable.setStroke(UiUtils.dpToPixels(1, this), ContextCompat.getColor(this, R.color.colorTertiary));
                                }


                                buttonSignUp.setBackground(drawable);


                            }

                        }
                    } else {
                        signUpLayout.setVisibility(View.GONE);
                    }
                } else {
                    signUpLayout.setVisibility(View.GONE);
                }

            } else {
                // No auth config, so show the default ui
                phoneInputLayout.setVisibility(View.VISIBLE);
                editTextEmail.setVisibility(View.GONE);
                editTextPassword.setVisibility(View.VISIBLE);
                textViewSignInOtherOptions.setVisibility(View.GONE);
                signInWithPhoneButton.setVisibility(View.GONE);
                signInWithEmailButton.setVisibility(View.GONE);

            }

            /*--------------------------------------------------------------------------------------------*/

            DisplayConfiguration displayConfiguration = config.getDisplayConfiguration();


            // Display items and the privacy text are independent: either can appear without the
            // other.
            if (Checks.isNotNull(displayConfiguration)) {

                if (Checks.isNotNull(displayConfiguration.getDisplayItems()) && Checks.hasItems(displayConfiguration.getDisplayItems())) {
                    renderDisplayItems(displayConfiguration.getDisplayItems());
                } else {
                    linksFlexLayout.setVisibility(View.GONE);
                }

                // Show privacy policy if it's available
                if (Checks.isNotEmpty(displayConfiguration.getPrivacyUrl())) {

                    SpannableBuilder spannableBuilder = new SpannableBuilder();

                    spannableBuilder.openSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorTextPrimary))).
                            append(getString(R.string.your_information_will_be_used_for_business_use_for_more_information_please_read_our)).
                            append(" ").
                            closeSpan().
                            openSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL))).
                            openSpan(new ForegroundColorSpan(AppColors.getColor("AC_500"))).

                            append(getString(R.string.privacy_policy_lowercase), new Snippety().url(displayConfiguration.getPrivacyUrl())).
                            closeSpan().
                            closeSpan();

                    // LinkMovementMethod is what lets taps on the URL span reach the link; without
                    // it the text would render but not respond.
                    privacyPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    privacyPolicyTextView.setText(spannableBuilder.build());
                    privacyPolicyTextView.setClickable(true);
                    privacyPolicyTextView.setVisibility(View.VISIBLE);
                } else {
                    privacyPolicyTextView.setVisibility(View.GONE);
                }
            } else {
                linksFlexLayout.setVisibility(View.GONE);
                privacyPolicyTextView.setVisibility(View.GONE);

            }
        } else {
            // the config is null so show default ui
            phoneInputLayout.setVisibility(View.VISIBLE);
            editTextEmail.setVisibility(View.GONE);
            editTextPassword.setVisibility(View.VISIBLE);
            textViewSignInOtherOptions.setVisibility(View.GONE);
            signInWithPhoneButton.setVisibility(View.GONE);
            signInWithEmailButton.setVisibility(View.GONE);
        }

        new UiUtils(this).setAdjustResize();
        progressDialog = new ProgressDialog(this);
        // On a compromised device, the reset link reads "refresh", and its click handler skips the
        // confirmation dialog.
        if (AppUtils.isDeviceCompromised()) {
            textViewResetCompany.setText(R.string.refresh);
        } else {
            textViewResetCompany.setText(R.string.reset);
        }

        // Listeners are attached only after all visibility is decided, and the sign-up listener
        // captures the signUpConfig resolved above (null when absent).
        setupClickListeners(signUpConfig);
        disableTextSelection();
        setTitle(getString(R.string.login));

        if (resetCompanyEnabled)
            textViewResetCompany.setVisibility(View.VISIBLE);
        else
            textViewResetCompany.setVisibility(View.GONE);
    }

    /**
     * The viewLayout argument is replaced by a freshly inflated link layout, which is added to
     * linksFlexLayout before it is filled. A missing title becomes an empty string, an icon is
     * loaded with Glide only when a URL is given, and bindItemClick sets the click behaviour.
     */
    private void addLinkView(ConstraintLayout viewLayout, DisplayItem item) {

        viewLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.display_item_link_layout, linksFlexLayout, false);

        ImageView linkImageView = viewLayout.findViewById(R.id.linkImage);
        TextView linkTextView = viewLayout.findViewById(R.id.linkText);

        linksFlexLayout.addView(viewLayout);

        if (Checks.isNotEmpty(item.getTitle())) {
            linkTextView.setText(item.getTitle());
        } else {
            linkTextView.setText("");
        }

        // Unlike buttons, links have no fallback colour; an unparseable colour is skipped.
        if (Checks.isNotEmpty(item.getColour())) {

            try {
                linkTextView.setTextColor(Color.parseColor(item.getColour()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Checks.isNotEmpty(item.getButtonIcon())) {
            GlideApp.with(LoginActivity.this).
                    load(item.getButtonIcon()).
                    into(linkImageView);
        }
        bindItemClick(viewLayout, item);
    }

    private void disableTextSelection() {

        // Returning false from onCreateActionMode stops the cut/copy/paste action mode from
        // starting. Together with disabling long-click and selection, the field cannot be selected
        // from.
        phoneInputLayout.getEditText().setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });
        phoneInputLayout.getEditText().setLongClickable(false);
        phoneInputLayout.getEditText().setTextIsSelectable(false);
        // Making the phone field and its country spinner non-focusable means a tap fires the click
        // listener that opens LoginDetailsActivity instead of starting text entry. Email and
        // password are not made non-focusable here.
        phoneInputLayout.getEditText().setFocusable(false);
        phoneInputLayout.getEditText().setFocusableInTouchMode(false);
        //Spinner
        phoneInputLayout.getSpinner().setClickable(false);
        phoneInputLayout.getSpinner().setFocusable(false);
        phoneInputLayout.getSpinner().setFocusableInTouchMode(false);

        //email
        editTextEmail.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });
        editTextEmail.setLongClickable(false);
        editTextEmail.setTextIsSelectable(false);

        //Password
        editTextPassword.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });
        editTextPassword.setLongClickable(false);
        editTextPassword.setTextIsSelectable(false);
    }

    /**
     * Called only from onCreate when fingerprint sign-in is not offered.
     */
    private void hideFingerprintLogin() {
        Preferences.clearDebugPreferences();
        fingerprintButton.setVisibility(View.GONE);
    }

    /**
     * Clears earlier children first, so calling this again does not duplicate views. Items are
     * added in list order. Only the BUTTON type gets the bordered button layout; any other type,
     * including a missing one, is added through addLinkView. For example, [BUTTON "Help", LINK
     * "Terms"] adds a button followed by a link.
     */
    private void renderDisplayItems(List<DisplayItem> displayItems) {

        linksFlexLayout.removeAllViews();

        ConstraintLayout viewLayout = null;
        TextView buttonTextView = null;

        for (final DisplayItem item : displayItems) {

            if (Checks.isNotEmpty(item.getType()) && item.getType().equals(DisplayItem.BUTTON)) {

                viewLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.display_item_button_layout, linksFlexLayout, false);
                buttonTextView = viewLayout.findViewById(R.id.buttonText);

                linksFlexLayout.addView(viewLayout);

                if (Checks.isNotEmpty(item.getTitle())) {
                    buttonTextView.setText(item.getTitle());
                } else {
                    buttonTextView.setText("");
                }

                // Same border rule as the sign-up button: a 5dp radius and a 1dp stroke. On a
                // colour that does not parse, the text colour is unchanged and the stroke falls
                // back to the tertiary colour.
                if (Checks.isNotEmpty(item.getColour())) {

                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius(UiUtils.dpToPixels(5, getContext()));
                    drawable.setColor(ContextCompat.getColor(this, R.color.transparent));


                    try {
                        buttonTextView.setTextColor(Color.parseColor(item.getColour()));
                        drawable.setStroke(UiUtils.dpToPixels(1, this), Color.parseColor(item.getColour()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        drawable.setStroke(UiUtils.dpToPixels(1, this), ContextCompat.getColor(this, R.color.colorTertiary));
                    }


                    buttonTextView.setBackground(drawable);


                }
                bindItemClick(viewLayout, item);
            } else {
                addLinkView(viewLayout, item);
            }

        }

        // Shown after the loop, so the container is visible even if every item has an empty title.
        linksFlexLayout.setVisibility(View.VISIBLE);

    }


    /**
     * When fingerprint sign-in is offered, the login button becomes a secondary outlined button
     * with brand-coloured text. Otherwise it is the filled primary button with white text. ABM
     * uses its own drawables and colour in both cases.
     */
    private void styleLoginButton(boolean showFingerprintLogin) {
        if (AppFlavor.isAbmFlavor()) {
            buttonLogin.setBackground(ContextCompat.getDrawable(this, showFingerprintLogin ? R.drawable.company_specefic_border_abm : R.drawable.login_border_background_abm));
            buttonLogin.setTextColor(ContextCompat.getColor(this, showFingerprintLogin ? R.color.abmColor : R.color.white));
        } else {
            buttonLogin.setBackground(ContextCompat.getDrawable(this, showFingerprintLogin ? R.drawable.company_specific_border : R.drawable.login_border_background));
            buttonLogin.setTextColor(showFingerprintLogin ? AppColors.getColor("PC_500") : ContextCompat.getColor(this, R.color.white));
        }
    }

    /**
     * Every route out of this screen starts its target with a slide animation and then finishes
     * this activity; the exceptions are the language chooser and display-item links, which leave
     * it running.
     */
    public void setupClickListeners(SignUpConfig signUpConfig) {

        if (AppFlavor.isForgotPasswordEnabled()) {
            textViewforgottenPassword.setOnClickListener(new ActionAndFinishClickListener(this, true, false));
        } else {
            textViewforgottenPassword.setOnClickListener(new ActionAndFinishClickListener(this, false, false));
        }

        this.buttonSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a sign-up schema, registration opens with the schema serialized under
                // BUNDLE_MODEL_SCHEMA_PROPERTY. Without one, the tap is delegated to
                // ShowAndFinishClickListener.
                if (Checks.isNotNull(signUpConfig) && Checks.isNotNull(signUpConfig.getSignUpSchema())) {
                    ModelSchemaProperty jobConfig = signUpConfig.getSignUpSchema();

                    Intent startNewActivityOpen = new Intent(LoginActivity.this, RegistrationDetailsActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("BUNDLE_MODEL_SCHEMA_PROPERTY", jobConfig);
                    startNewActivityOpen.putExtras(b);

                    startActivity(startNewActivityOpen);

                    overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                    finish();
                } else {
                    new ShowAndFinishClickListener(LoginActivity.this, false, false).onClick(view);
                }
            }
        });

        // The phone field, country selector, password, email and login button all lead to the same
        // LoginDetailsActivity with no extras.
        phoneInputLayout.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, LoginDetailsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                finish();
            }
        });

        phoneInputLayout.getSpinnerRelativeLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, LoginDetailsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                finish();
            }
        });
        editTextPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, LoginDetailsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                finish();
            }
        });

        editTextEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, LoginDetailsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                finish();
            }
        });

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, LoginDetailsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                finish();
            }
        });
        this.signInWithPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, LoginDetailsActivity.class);
                // The second-option buttons differ from the login button only by this extra, set
                // to true so the details screen can tell the user chose the secondary sign-in
                // method.
                intent.putExtra("checkSecondSignInOrderOption", true);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                finish();
            }
        });

        signInWithEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, LoginDetailsActivity.class);
                intent.putExtra("checkSecondSignInOrderOption", true);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                finish();
            }
        });

        microsoftSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ADFS sign-in needs the network. When offline, a toast is shown and this screen
                // stays open.
                if (AppUtils.isNetworkConnected()) {
                    startActivity(new Intent(LoginActivity.this, ADFSWebviewActivity.class));
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                    finish();
                } else {
                    showToastRes(R.string.no_internet_available_check_your_internet_connection);
                }
            }
        });

        companyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The company button only acts in the ADFS flavor. In the Google flavor it is
                // labelled but a tap does nothing here.
                if (AppFlavor.isAdfsFlavor()) {
                    if (AppUtils.isNetworkConnected()) {
                        startActivity(new Intent(LoginActivity.this, ADFSWebviewActivity.class));
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                        finish();
                    } else {
                        showToastRes(R.string.no_internet_available_check_your_internet_connection);
                    }
                }
            }
        });

        textViewResetCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On a compromised device, reset happens at once without a dialog: stored flag,
                // session and config are cleared, the client is rebuilt and company entry opens.
                if (AppUtils.isDeviceCompromised()) {
                    preferences.setFromEnterCompany(false);
                    preferences.setSessionId("");
                    preferences.setModelCompanyConfig(null);
                    ApiClient.getInstance().rebuildRetrofit();
                    new ActivityNavigator().openEnterCompany(LoginActivity.this);
                    finish();
                } else {
                    // Get back the default color values
                    AppColors.reset();

                    showResetCompanyDialog();
                }
            }
        });

    }

    /**
     * The lint suppression covers reading colour resources with getString, which yields their
     * colour strings for the dialog button.
     */
    @SuppressLint("ResourceType")
    private void showResetCompanyDialog() {

        String companyName;

        // The company name is prefixed with a newline so it sits on its own line under the
        // "connected to" text. A missing config or name falls back to the home page title.
        if (Checks.isNotNull(preferences.getModelCompanyConfig()) && Checks.isNotNull(preferences.getModelCompanyConfig().getCompanyName())) {
            companyName = "\n" + preferences.getModelCompanyConfig().getCompanyName();
        } else {
            companyName = "\n" + getString(R.string.home_page_title);
        }

        String connectedToString = getString(R.string.you_are_currently_connected_to);
        String resetCompanyQuestion = getString(R.string.do_you_want_to_reset_company);
        String resetString = getString(R.string.reset);
        String cancelString = getString(R.string.cancel);


        Spannable message;

        message = new SpannableString(connectedToString + companyName);

        message.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, connectedToString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The bold span starts where the prefix ends. For example, a 27-character prefix and
        // "\nAcme" (5 characters) make characters 27 to 32 bold.
        message.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), connectedToString.length(), connectedToString.length() + companyName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        String background;
        AppColors.getColorProvider();
        // The primary "500" colour from AppColors is used as the button background when it is
        // non-empty. Otherwise the PC_500 resource string is used.
        if (Checks.isNotNull(AppColors.parseColorString("500", null))) {
            AppColors.getColorProvider();
            if (Checks.isNotEmpty(AppColors.parseColorString("500", null))) {
                AppColors.getColorProvider();
                background = AppColors.parseColorString("500", null);
            } else {
                background = UiUtils.unwrapContext(getContext()).getString(R.color.PC_500);
            }
        } else {
            background = UiUtils.unwrapContext(getContext()).getString(R.color.PC_500);
        }


        ButtonConfiguration primaryButton = DialogBuilder.createButtonConfiguration(resetString, UiUtils.unwrapContext(getContext()).getString(R.color.White), background, "", 0, "medium");

        ConfirmBoxDialogFragment.show(new DialogBuilder()
                .withSpannedMessage(message)
                .setMessageText(resetCompanyQuestion)
                .withWidth(UiUtils.dpToPixels(220, this))
                .withDimensions(R.drawable.ic_warning_filled, 60, 60)
                .withPrimaryButton(primaryButton)
                .withNegativeText(cancelString)
                .withConfirmListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        // Confirming clears the same state as the compromised-device path.
                        // Cancelling leaves the stored company untouched.
                        preferences.setFromEnterCompany(false);
                        preferences.setSessionId("");
                        preferences.setModelCompanyConfig(null);
                        ApiClient.getInstance().rebuildRetrofit();
                        showResetSuccess();
                    }
                }), getSupportFragmentManager(), "");
    }

    /**
     * Shows the success dialog, then after 1600 ms opens company entry and finishes. The
     * no-argument Handler posts to the looper of the calling thread, here the UI thread.
     */
    private void showResetSuccess() {

        String resetSuccessToast = getString(R.string.company_reset_successfully);


        ConfirmBoxDialogFragment.show(
                new DialogBuilder().setTitle(resetSuccessToast).withMaxLines(R.raw.sign_up_success_anim),
                getSupportFragmentManager(), "");

        int delay = 1600;
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        new ActivityNavigator().openEnterCompany(LoginActivity.this);
                        finish();
                    }
                }, delay);
    }

    /**
     * Views with a non-empty cta open it with an ACTION_VIEW intent; this screen stays running.
     * Otherwise any listener is cleared.
     */
    private void bindItemClick(ConstraintLayout viewLayout, DisplayItem item) {

        if (Checks.isNotEmpty(item.getCta())) {
            viewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getCta()));
                    startActivity(intent);
                }
            });
        } else {
            viewLayout.setOnClickListener(null);
        }

    }

    /**
     * The list, which may be null, is captured and passed on each tap along with the true flag.
     */
    private void setupLanguageChooser(final ArrayList<String> supportedLanguages) {

        chooseLanguageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ActivityNavigator().openChooseLanguage(LoginActivity.this, true, supportedLanguages);
            }
        });
    }

    /**
     * Returns the activity itself; the resource and drawable lookups above go through this.
     */
    public Context getContext() {
        return this;
    }

    /**
     * Back never finishes this screen directly; it only shows the exit confirmation.
     */
    @Override
    public void onBackPressed() {

        showExitConfirmation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showExitConfirmation() {

        String exitQuestion = getString(R.string.do_you_want_to_exit);
        String yes = getString(R.string.yes);
        String no = getString(R.string.no);

        // Confirming calls moveTaskToBack(true), which sends the whole task to the background
        // without destroying this activity. "No" just dismisses the dialog.
        ConfirmBoxDialogFragment.show(new DialogBuilder()
                        .setMessageText(exitQuestion)
                        .withPositiveText(yes)
                        .withNegativeText(no)
                        .withDimensions(R.drawable.ic_warning_filled, 60, 60)
                        .withConfirmListener(new ActionCallback() {
                            @Override
                            public void onAction() {
                                moveTaskToBack(true);
                            }
                        }),
                getSupportFragmentManager(), "");

    }

    /**
     * Returns a fixed name that identifies this screen.
     */
    @Override
    public String getScreenName() {
        return "LoginActivity";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
