/*
 * Lets the user type a domain name and has the presenter check it with the server. Continue trims
 * and lowercases the text, switches to a progress state and calls verifyCompany. The presenter
 * answers through showError or showTitle, which restore the input and show a message. It can also
 * answer through onCompanyConfigReceived, which stores the company name, moves on to language
 * choice or login and finishes the host activity. Fragment arguments decide whether a force-logout
 * notice is shown and whether a domain is filled in and submitted without any user input.
 */
package com.callevik.android.ui.login.enterCompany;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.types.Preferences;

import flavor.AppFlavor;

import app.util3.AppUtils;
import app.util3.UiUtils;

import java.util.ArrayList;
import java.util.Locale;

import com.callevik.android.utils.locale.LocaleManager;

import app.locale.LocaleUtils;

import app.util.Checks;

public class EnterCompanyFragment extends HiltBaseFragment implements EnterCompanyView {

    /**
     * Set through EnterCompanyFragmentMembers.injectPresenter; onContinueClicked needs it, so it
     * must be set before the first click, including the automatic prefill click.
     */
    EnterCompanyPresenter<EnterCompanyView> presenter;

    @BindView (R.id.back_button_toolbar) ImageView backButtonToolbar;
    @BindView(R.id.toolbar_text) TextView toolbarText;
    @BindView(R.id.button_enter_company_layout) LinearLayout buttonEnterCompanyLayout;
    @BindView(R.id.button_continue) ImageView continueButton;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.edit_text_company_name) EditText editTextCompanyName;
    @BindView(R.id.incorrect_company_name) TextView incorrectCompanyName;
    @BindView(R.id.baseurl_value) TextView baseUrlValue;
    @BindView(R.id.choose_baseurl_layout) RelativeLayout chooseBaseUrlLayout;

    /**
     * These are copied from the fragment arguments in onCreate, before onCreateView reads them.
     */
    private boolean forceLogoutMessage;
    private boolean prefillDomain;
    private String domainName;

    /**
     * Shows the spinner in place of the continue icon and disables the button and the field, so no
     * second verification can start while one is running.
     */
    private void showVerifyingCompany() {
        progressBar.setVisibility(View.VISIBLE);
        continueButton.setVisibility(View.GONE);
        buttonEnterCompanyLayout.setEnabled(false);
        editTextCompanyName.setEnabled(false);
    }

    private void hideVerifyingCompany() {
        progressBar.setVisibility(View.GONE);
        continueButton.setVisibility(View.VISIBLE);
        buttonEnterCompanyLayout.setEnabled(true);
        // A prefilled domain stays locked after a failed check; a typed one becomes editable
        // again.
        editTextCompanyName.setEnabled(!Checks.isTrue(prefillDomain));
    }

    private void bindInputListeners() {

        editTextCompanyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any edit clears the error styling and message left by the previous attempt.
                editTextCompanyName.setBackgroundResource(R.drawable.background_auth_edittext_state);
                incorrectCompanyName.setVisibility(View.GONE);

                // The button is enabled only when the trimmed text is non-empty. For example, "  "
                // trims to length 0, which leaves the button disabled at alpha 0.3.
                if (EnterCompanyFragment.this.editTextCompanyName.getText().toString().trim().length() > 0) {
                    buttonEnterCompanyLayout.setAlpha(1.0f);
                    buttonEnterCompanyLayout.setEnabled(true);
                } else {
                    buttonEnterCompanyLayout.setAlpha(0.3f);
                    buttonEnterCompanyLayout.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        buttonEnterCompanyLayout.setOnClickListener(this::onContinueClicked);
        backButtonToolbar.setOnClickListener(this::onBackClicked);
    }


    private void onContinueClicked(View view) {
        // With no connection nothing is sent; the error line shows a no-internet message instead.
        if (AppUtils.isNetworkConnected()) {
            incorrectCompanyName.setVisibility(View.GONE);
            editTextCompanyName.setBackgroundResource(R.drawable.background_auth_edittext_state);
            showVerifyingCompany();
            if (Checks.isNotNull(getContext()))
                UiUtils.hideKeyboard(getContext(), editTextCompanyName);
            // The text is trimmed and lowercased with Locale.ROOT, so " Acme " is sent as "acme"
            // whatever the device language.
            presenter.verifyCompany(editTextCompanyName.getText().toString().trim().toLowerCase(Locale.ROOT));
        } else {
            editTextCompanyName.setBackgroundResource(R.drawable.background_auth_edittext_error);
            incorrectCompanyName.setText(R.string.no_internet_available_check_your_internet_connection);
            incorrectCompanyName.setVisibility(View.VISIBLE);
        }
    }

    private void onBackClicked(View view) {
        // Back is handed to the host activity, guarded for when the fragment is detached.
        if (Checks.isNotNull(getBaseActivity()))
            getBaseActivity().onBackPressed();
    }

    @Override
    public void showAttemptsLeft(int attempts) {

    }

    /**
     * Restores the input and shows the given text in the error line, like showError but with the
     * text supplied directly.
     */
    @Override
    public void showTitle(String errorTitle) {
        hideVerifyingCompany();
        editTextCompanyName.setBackgroundResource(R.drawable.background_auth_edittext_error);
        incorrectCompanyName.setText(errorTitle);
        incorrectCompanyName.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the company name and picks the next screen from the config's supported languages.
     * With exactly one language, that language is applied and login opens. With two or more,
     * openLanguageSelection gets the list; with none, it gets null.
     */
    private void onCompanyVerified(String companyName, ModelCompanyConfig modelCompanyConfig) {
        Context context = UiUtils.unwrapContext(getContext());
        preferences.setCompanyName(companyName);
        if (Checks.hasItems(modelCompanyConfig.getSupportedLanguages())) {
            ArrayList<String> languageList = modelCompanyConfig.getSupportedLanguages();
            if (languageList.size() == 1) {
                // The second argument is the language of the locale currently in effect for this
                // context.
                LocaleUtils.setLanguage(context, LocaleUtils.createLanguageItem(languageList.get(0), LocaleManager.INSTANCE.getLocale(context).getLanguage()));
                new ActivityNavigator().openLoginScreenReverse(getContext());
            } else openLanguageSelection(languageList);
        } else {
            openLanguageSelection(null);
        }
    }

    /**
     * The language chooser appears only when no app language has been set; otherwise login opens
     * directly.
     */
    private void openLanguageSelection(ArrayList<String> languageList) {
        if (!preferences.isAppLanguageSet())
            new ActivityNavigator().openChooseLanguage(getContext(), false, languageList);
        else
            new ActivityNavigator().openLoginScreenReverse(getContext());
    }

    @Override
    public void showError(Throwable throwable) {
        hideVerifyingCompany();
        editTextCompanyName.setBackgroundResource(R.drawable.background_auth_edittext_error);
        incorrectCompanyName.setVisibility(View.VISIBLE);
        // A throwable without a message falls back to a generic error string.
        if (throwable.getMessage() != null)
            incorrectCompanyName.setText(throwable.getMessage());
        else
            incorrectCompanyName.setText(R.string.some_error_occurred);
    }

    @Override
    public void onCompanyConfigReceived(ModelCompanyConfig modelCompanyConfig) {
        if (Checks.isNotNull(getContext())
                && Checks.isNotEmpty(editTextCompanyName.getText().toString().trim())) {
            String companyName = editTextCompanyName.getText().toString().trim();

            // Check if new company name is different from stored and reset all preferences.
            if (Checks.isNotEmpty(preferences.getCompanyName())
                    && Checks.stringsDiffer(companyName, preferences.getCompanyName())) {
                preferences.setAppLanguage(false);
                Preferences.clearDebugPreferences();
            }

            onCompanyVerified(companyName, modelCompanyConfig);
        }

        if (Checks.isNotNull(getBaseActivity()))
            getBaseActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is not null-checked, so the fragment must be created with an arguments
        // bundle, as EnterCompanyActivity does.
        forceLogoutMessage = getArguments().getBoolean("BUNDLE_SHOW_FORCE_LOGOUT_MESSAGE", false);
        prefillDomain = getArguments().getBoolean("BUNDLE_PREFILL_DOMAIN_NAME", false);
        domainName = getArguments().getString("BUNDLE_DOMAIN_NAME");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_company, container, false);
        ButterKnife.bind(this, view);

        toolbarText.setText(R.string.enter_domain_name);

        // The flavor check gives the continue button a different border drawable.
        if (AppFlavor.isAbmFlavor())
            buttonEnterCompanyLayout.setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));

        // A stored company name is restored with the cursor at its end and the button enabled.
        // Otherwise the button starts disabled and dimmed.
        if (Checks.isNotEmpty(preferences.getCompanyName())) {
            editTextCompanyName.setText(preferences.getCompanyName());
            editTextCompanyName.setSelection(preferences.getCompanyName().length());
            buttonEnterCompanyLayout.setEnabled(true);
            buttonEnterCompanyLayout.setAlpha(1.0f);
        } else {
            buttonEnterCompanyLayout.setEnabled(false);
            buttonEnterCompanyLayout.setAlpha(0.3f);
        }


        // The force-logout notice reuses the error line and also clears debug preferences.
        if (Checks.isTrue(forceLogoutMessage)) {
            Preferences.clearDebugPreferences();
            incorrectCompanyName.setVisibility(View.VISIBLE);
            incorrectCompanyName.setText(R.string.you_have_been_logged_out_of_all_the_other_devices_for_your_account_safety);
        } else {
            incorrectCompanyName.setVisibility(View.GONE);
        }

        // Listeners are attached after the stored name is set, so that setText does not trigger
        // the watcher. The prefill setText below does trigger it, and hides any notice shown
        // above.
        bindInputListeners();

        // With the prefill flag and a domain, the field is overwritten, locked and submitted
        // through performClick, which runs the same network check and verification as a tap.
        // Otherwise the field just takes focus.
        if (Checks.isTrue(prefillDomain)
                && Checks.isNotEmpty(domainName)) {
            editTextCompanyName.setText(domainName);
            editTextCompanyName.setEnabled(false);
            buttonEnterCompanyLayout.setEnabled(true);
            buttonEnterCompanyLayout.setAlpha(1.0f);
            buttonEnterCompanyLayout.performClick();
        } else
            editTextCompanyName.requestFocus();

        return view;
    }
}
