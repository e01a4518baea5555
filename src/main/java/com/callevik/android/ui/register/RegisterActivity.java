/*
 * Shows the registration entry screen. It pre-fills name and email from the launching intent, and
 * every input and the continue button open SignUpDetailsActivity when tapped. onCreate binds the
 * views with ButterKnife, reads three flags from the intent, applies company branding and fills
 * fields for partner or Google sign-in. It then blocks text selection and wires the click
 * listeners; both steps use the bound views, so they come last. The company-reset link runs a
 * two-step dialog flow: confirming clears the stored company and rebuilds the API client, then a
 * success dialog shows and after 1.6 seconds the enter-company screen replaces this one. Back and
 * the sign-in link both open the login screen and finish this activity.
 */
package com.callevik.android.ui.register;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.lamudi.phonefield.PhoneInputLayout;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.login.signUp.SignUpDetailsActivity;

import javax.inject.Inject;

import api.ApiClient;

import app.formfields.DialogBuilder;
import app.util.Checks;
import app.util3.ChatTextUtils;
import app.util3.TextFormatter;
import app.util3.UiUtils;

import ui.contract.ActionCallback;

/**
 * RegisterBaseActivity's inject() fills the presenter once the activity's context is available, so
 * it is set by the time super.onCreate returns; the view fields are set only after
 * ButterKnife.bind.
 */
public class RegisterActivity extends com.callevik.android.ui.register.RegisterBaseActivity {

    /**
     * Looked up as optional, so it stays null when the layout has no view with this id.
     */
    @BindView(R.id.view_phone_input_layout) PhoneInputLayout phoneInputLayout;
    @BindView(R.id.company_logo) ImageView companyLogo;
    @BindView(R.id.company_text) TextView companyImageText;
    @BindView(R.id.company_layout) LinearLayout companyImageLayout;
    @BindView(R.id.text_view_company_name) TextView companyName;
    @BindView(R.id.text_view_reset_company) TextView textViewResetCompany;
    @BindView(R.id.sign_in_other_options) TextView textViewsignInOtherOptions;
    @BindView(R.id.activity_register_rl_registration) RelativeLayout relativeLayoutActivityRegister;
    @BindView(R.id.edit_text_name) EditText editTextName;
    @BindView(R.id.edit_text_email) EditText editTextEmail;
    @BindView(R.id.signup_btn) Button continueRegistration;
    @BindView(R.id.text_view_sign_in) TextView textViewSignIn;
    @BindView(R.id.powered_by_layout) LinearLayout poweredByLayout;
    /**
     * Package-private so that RegisterActivityPresenterInjector can assign it directly, as well as
     * through the injected component.
     */
    @Inject RegisterActivityPresenter<Object> presenter;

    /**
     * Set from the launching intent in onCreate; each is false when its extra is missing.
     */
    boolean fromGoogleLogin, fromPartnerLogin;
    private final TextFormatter eventBus = new TextFormatter();
    boolean openRegister;

    /**
     * Replaces the default back behaviour: instead of returning to whatever lies below in the
     * task, it opens the login screen and then closes this one.
     */
    @Override
    public void onBackPressed() {
        new ActivityNavigator().openLoginScreen(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        if (Checks.isNotNull(phoneInputLayout)) {

        }

        fromGoogleLogin = Boolean.parseBoolean(String.valueOf(getIntent().getBooleanExtra("isThroughGoogleLogin", false)));
        fromPartnerLogin = Boolean.parseBoolean(String.valueOf(getIntent().getBooleanExtra("isThroughLenovo", false)));
        openRegister = Boolean.parseBoolean(String.valueOf(getIntent().getBooleanExtra("openRegisterScreen", false)));

        ChatTextUtils.bindHomeLogo(companyLogo, companyImageLayout, companyImageText, companyName, RegisterActivity.this);
        ChatTextUtils.hideBrandingIfNeeded(poweredByLayout);

        // Partner sign-in fills the name field with a fixed value and hides it, and takes the
        // email from the stored logged-in user and locks it; otherwise both fields are shown and
        // the email is editable.
        if (fromPartnerLogin) {
            editTextName.setText("examplecorp");
            editTextName.setVisibility(View.GONE);
            editTextEmail.setText(preferences.getLoggedInUserEmail());
            editTextEmail.setEnabled(false);
        } else {
            editTextName.setVisibility(View.VISIBLE);
            editTextEmail.setEnabled(true);
        }

        // Runs after the partner branch, so when both flags are set the Google display name and
        // email overwrite the partner values wherever they are non-null.
        if (fromGoogleLogin) {
            GoogleSignInAccount googleUser = getIntent().getParcelableExtra("Account");

            // A missing account extra, or a missing name or email, leaves that field as the
            // earlier branch set it, so a field is locked here only when the account supplied its
            // value.
            if (Checks.isNotNull(googleUser)) {
                if (Checks.isNotNull(googleUser.getDisplayName())) {
                    editTextName.setText(googleUser.getDisplayName());
                    editTextName.setEnabled(false);
                }

                if (Checks.isNotNull(googleUser.getEmail())) {
                    editTextEmail.setText(googleUser.getEmail());
                    editTextEmail.setEnabled(false);
                }
            }
        }

        UiUtils UiUtils = new UiUtils(this);
        UiUtils.setAdjustResize();
        // Both calls dereference the bound views, so they must stay after ButterKnife.bind.
        setClickListeners();
        disableTextSelection();
    }

    /**
     * Blocks copy and paste on all three inputs: each callback returns false from
     * onCreateActionMode, which stops the selection toolbar from starting, and long-press and text
     * selection are switched off too. The phone field and its country spinner are also made
     * unfocusable, so tapping them fires their click listener instead of opening the keyboard.
     */
    private void disableTextSelection() {
        this.editTextName.setCustomSelectionActionModeCallback(new ActionMode.Callback(){

            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(android.view.ActionMode mode) {

            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }

        });
        this.editTextName.setLongClickable(false);
        this.editTextName.setTextIsSelectable(false);

        this.editTextEmail.setCustomSelectionActionModeCallback(new ActionMode.Callback(){

            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(android.view.ActionMode mode) {

            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }

        });
        this.editTextEmail.setLongClickable(false);
        this.editTextEmail.setTextIsSelectable(false);

        this.phoneInputLayout.getEditText().setCustomSelectionActionModeCallback(new ActionMode.Callback(){

            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(android.view.ActionMode mode) {

            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }

        });
        this.phoneInputLayout.getEditText().setLongClickable(false);
        this.phoneInputLayout.getEditText().setTextIsSelectable(false);
        this.phoneInputLayout.getEditText().setFocusable(false);
        this.phoneInputLayout.getEditText().setFocusableInTouchMode(false);
        this.phoneInputLayout.getSpinner().setFocusable(false);
        this.phoneInputLayout.getSpinner().setClickable(false);
        this.phoneInputLayout.getSpinner().setFocusableInTouchMode(false);
    }

    /**
     * The name, email and phone fields, the country selector and the continue button all open
     * SignUpDetailsActivity with the same slide animation, so no input is submitted from this
     * screen. The reset link starts the company-reset dialog, and the sign-in link goes to login
     * and finishes.
     */
    private void setClickListeners() {

        textViewResetCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResetCompanyDialog();
            }
        });

        textViewSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActivityNavigator().openLoginScreen(RegisterActivity.this);
                finish();
            }
        });

        editTextName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, SignUpDetailsActivity.class));
                // overridePendingTransition has to follow startActivity directly to apply to that
                // transition.
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
            }
        });

        editTextEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, SignUpDetailsActivity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
            }
        });

        phoneInputLayout.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, SignUpDetailsActivity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
            }
        });

        phoneInputLayout.getSpinnerRelativeLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, SignUpDetailsActivity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
            }
        });

        continueRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, SignUpDetailsActivity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
            }
        });

    }

    /**
     * Builds a two-part message: the connected-to text in normal style, then the company name on a
     * new line in bold. The home page title is used when no company config or name is stored.
     */
    private void showResetCompanyDialog() {
        String companyName;

        if(Checks.isNotNull(preferences.getModelCompanyConfig()) && Checks.isNotNull(preferences.getModelCompanyConfig().getCompanyName()))
            companyName = "\n" + preferences.getModelCompanyConfig().getCompanyName();
        else
            companyName = "\n" + getString(R.string.home_page_title);

        String textCurrentCompany = getString(R.string.you_are_currently_connected_to);
        String textResetCompanyMessage = getString(R.string.do_you_want_to_reset_company);
        String confirm = getString(R.string.reset);
        String cancel = getString(R.string.cancel);

        final Spannable txtCompanyReset = new SpannableString(textCurrentCompany + companyName);
        txtCompanyReset.setSpan(new StyleSpan(Typeface.NORMAL), 0, textCurrentCompany.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The bold range starts where the prefix ends and covers the name with its leading
        // newline; for example, a 22-character prefix and a 4-letter name give normal 0 to 22 and
        // bold 22 to 27.
        txtCompanyReset.setSpan(new StyleSpan(Typeface.BOLD), textCurrentCompany.length(), textCurrentCompany.length() + companyName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ConfirmBoxDialogFragment.show( new DialogBuilder().withSpannedMessage(txtCompanyReset).setMessageText(textResetCompanyMessage).withIconResId(UiUtils.dpToPixels(220.0F, RegisterActivity.this))
                .withDimensions(R.drawable.ic_warning_filled, 60, 60)
                .withPositiveText(confirm)
                .withNegativeText(cancel)
                .withConfirmListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        // Forget the connected company and rebuild the API client before confirming
                        preferences.setCompanySelected(false);
                        // The code is stored as an empty string and the details as null;
                        // rebuildRetrofit comes after these writes, so anything it reads from
                        // preferences already sees the reset values.
                        preferences.setCompanyCode("");
                        preferences.setCompanyDetails(null);
                        ApiClient.getInstance().rebuildRetrofit();
                        // The success dialog opens only after every reset value has been written.
                        showResetSuccessDialog();
                    }
        }),getSupportFragmentManager(),"");
    }

    /**
     * Shows the success dialog, then after 1600 ms opens the enter-company screen and finishes
     * this activity. The Handler is bound to the calling thread's Looper, so the navigation runs
     * on that thread, and nothing cancels the delay if the dialog closes sooner.
     */
    private void showResetSuccessDialog() {
        String companyResetSuccess = getString(R.string.company_reset_successfully);

       ConfirmBoxDialogFragment.show(new DialogBuilder().setTitle(companyResetSuccess).withMaxLines(R.raw.success_reset), getSupportFragmentManager(), "");


        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new ActivityNavigator().openEnterCompany(RegisterActivity.this);
                finish();
            }
        }, 1600);
    }

    /**
     * Returns the simple class name, "RegisterActivity".
     */
    @Override
    public String getScreenName() {

        return RegisterActivity.class.getSimpleName();
    }
}
