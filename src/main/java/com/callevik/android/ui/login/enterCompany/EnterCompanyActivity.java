/*
 * Decides where the login flow goes when it starts. onCreate first checks for a locked account,
 * then an expired account, then an expired password, and sends each case to the expiry details
 * screen. Otherwise the flavor chooses between a logout path and the company entry path. Both
 * paths send a session with a user id on to the associated list, or to fingerprint login when
 * entry routes it. A session without a user id clears preferences and goes to login or language
 * choice. When preferences.isFromEnterCompany() is false, EnterCompanyFragment is shown instead,
 * and the activity's arguments decide what the fragment pre-fills.
 */
package com.callevik.android.ui.login.enterCompany;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.callevik.android.AppColors;
import com.callevik.android.R;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import flavor.AppFlavor;

import app.util3.UiUtils;

import java.io.IOException;
import java.io.InputStream;

import app.util.Checks;

public class EnterCompanyActivity extends HiltBaseActivity {
    /**
     * Loads the company config if it is missing, then opens the login screen or the associated list
     * depending on whether a user is logged in.
     */
    private void navigateAfterLogout(boolean shouldShowForceLogoutMessage) {
        // When no config is stored, the copy bundled in the app's raw resources is used; if that
        // copy cannot be read, the stored config is null.
        if (Checks.isNull(preferences.getModelCompanyConfig()))
            loadCompanyConfigFromRaw();

        preferences.getModelCompanyConfig().getWhiteLabelConfiguration();
        AppColors.resetWith(null);

        // With no logged-in user id, every preference is wiped and login opens; the force-logout
        // flag also clears debug preferences and shows a toast. With a user id, the associated
        // list opens instead.
        if (ApplicationFile.getInstance().getPreferences().getLoggedInUserId() == null) {
            Preferences.clearAllPreferences();
            if (shouldShowForceLogoutMessage) {
                Preferences.clearDebugPreferences();
                UiUtils.showShortToastResource(R.string.you_have_been_logged_out_of_all_the_other_devices_for_your_account_safety);
            }
            new ActivityNavigator().openLoginScreenReverse(this);
        } else {
            new ActivityNavigator().returnToAssociatedList(this);
        }

        // Both branches finish, so this screen is not left under the one just opened.
        finish();
    }

    /**
     * isLoggedIn chooses between routing away at once and showing the entry fragment. domainName,
     * isEditable and the force-logout flag only matter for the fragment, whose arguments they
     * become.
     */
    private void showCompanyEntry(boolean isLoggedIn, boolean shouldShowForceLogoutMessage, String domainName, boolean isEditable) {
        if (isLoggedIn) {
            if (Checks.isNotNull(preferences.getModelCompanyConfig())) {
                preferences.getModelCompanyConfig().getWhiteLabelConfiguration();
                if (Checks.isNotNull(null)) {
                    preferences.getModelCompanyConfig().getWhiteLabelConfiguration();
                    AppColors.resetWith(null);
                }
            }

            // This is the same user-id test as in navigateAfterLogout. Here, though, a missing
            // session opens language choice first when no app language is set, and passes the
            // config's supported languages.
            if (ApplicationFile.getInstance().getPreferences().getLoggedInUserId() == null) {
                Preferences.clearAllPreferences();
                if (!preferences.isAppLanguageSet())
                    new ActivityNavigator().openChooseLanguage(this, false, preferences.getModelCompanyConfig().getSupportedLanguages());
                else
                    new ActivityNavigator().openLoginScreenReverse(this);
            } else {
                // A session with fingerprint unlock enabled goes through fingerprint login rather
                // than straight to the associated list.
                if (preferences.isFingerprintUnlockEnabled()) {
                    new ActivityNavigator().openFingerprintLoginAndFinish(this);
                } else {
                    new ActivityNavigator().returnToAssociatedList(this);
                }
            }

            // The activity is finished whichever screen was opened above.
            finish();
        } else {
            Fragment fragment = new EnterCompanyFragment();
            Bundle bundle = new Bundle();
            // These keys must match the ones EnterCompanyFragment.onCreate reads. isEditable is
            // stored under the prefill key, so true makes the fragment fill in the domain, lock it
            // and submit it by itself.
            bundle.putString("BUNDLE_DOMAIN_NAME", domainName);
            bundle.putSerializable("BUNDLE_PREFILL_DOMAIN_NAME", isEditable);
            bundle.putBoolean("BUNDLE_SHOW_FORCE_LOGOUT_MESSAGE", shouldShowForceLogoutMessage);
            fragment.setArguments(bundle);

            // replace swaps out any fragment already in the container. The back stack entry is
            // never popped by back, because onBackPressed finishes the activity.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Reads ModelCompanyConfig from the raw resource company_config_info and stores it; stores null
     * if it cannot be read.
     */
    private void loadCompanyConfigFromRaw() {
        // try-with-resources closes the stream whether parsing succeeds or throws.
        try (InputStream inputStream = getResources().openRawResource(R.raw.company_config_info)) {
            // The buffer is sized by available() and filled by a single read of that many bytes.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            //noinspection ResultOfMethodCallIgnored
            inputStream.read(buffer, 0, size);
            // The bytes are decoded with the platform default charset, then mapped to
            // ModelCompanyConfig by the app's shared ObjectMapper.
            String COMPANY_CONFIG_STATIC_JSON = new String(buffer);
            ModelCompanyConfig modelCompanyConfig = ApplicationFile.getInstance().getObjectMapper().readValue(COMPANY_CONFIG_STATIC_JSON, ModelCompanyConfig.class);
            preferences.setModelCompanyConfig(modelCompanyConfig);
        } catch (IOException exp) {
            preferences.setModelCompanyConfig(null);
            exp.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enter_company);
        ButterKnife.bind(this);

        // The extra is set by whoever started this screen; it defaults to false when absent.
        boolean showForceLogoutMessage = getIntent().getBooleanExtra("BUNDLE_SHOW_FORCE_LOGOUT_MESSAGE", false);
        boolean isLoggedIn = preferences.isFromEnterCompany();

        // Order matters: a locked account wins over an expired one, and that wins over an expired
        // password. The expiry screen receives exactly one true flag, for the first condition
        // found.
        if (preferences.isAccountLocked()) {
            new ActivityNavigator().openExpiryDetailsAndFinish(this, true, false, false);
        } else if (preferences.isAccountExpired()) {
            new ActivityNavigator().openExpiryDetailsAndFinish(this, false, true, false);
        } else if (preferences.isPasswordExpired()) {
            new ActivityNavigator().openExpiryDetailsAndFinish(this, false, false, true);
        } else if (AppFlavor.shouldLogout()) {
            navigateAfterLogout(showForceLogoutMessage);
        } else if (AppFlavor.getDomainName() != null && !AppFlavor.getDomainName().isEmpty()) {
            showCompanyEntry(isLoggedIn, showForceLogoutMessage, AppFlavor.getDomainName(), true);
        } else {
            showCompanyEntry(isLoggedIn, showForceLogoutMessage, "", false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always closes the whole activity, even with the fragment on the back stack.
        finish();
    }

    @Override
    public String getScreenName() {
        return "EnterCompanyActivity";
    }
}
