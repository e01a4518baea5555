/*
 * Shows one of three blocked sign-in screens (account locked, account expired or password
 * expired), chosen from boolean intent extras, and sets the image, texts and button label to
 * match. The flags are stored in fields at creation and read again by the retry button. Depending
 * on the flag, the button clears the matching preference where there is one and then opens a
 * password-reset or sign-in-option dialog or returns to company entry. A missing locked extra
 * counts as true, so an intent with no extras gets the locked screen.
 */
package com.callevik.android.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.types.ActivityNavigator;

import app.util.Checks;

import app.util3.ChatTextUtils;
import app.util3.UiUtils;

import app.bridatro.BridaTro;

public class ExpiryDetailsActivity extends ExpiryDetailsActivityBase {


    @BindView(R.id.image_view) ImageView imageView;
    @BindView(R.id.company_logo) ImageView companyLogo;
    @BindView(R.id.company_text) TextView companyImageText;
    @BindView(R.id.company_layout) LinearLayout companyImageLayout;
    @BindView(R.id.text_view_company_name) TextView companyName;
    @BindView(R.id.retry_btn) TextView retryBtn;
    @BindView(R.id.powered_by_layout) LinearLayout poweredByLayout;
    @BindView(R.id.title_textview) TextView titleTextView;
    @BindView(R.id.description_textview) TextView descriptionTextView;

    /**
     * onCreate overwrites these defaults, and the intent defaults it uses match them.
     */
    private boolean accountLocked = true;
    private boolean accountExpired = false;
    private boolean passwordExpired = false;
    /**
     * Becomes true only when the company auth config allows a reset on lock. It stays false when
     * either config object is missing.
     */
    private boolean resetPasswordAllowed = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expiry_details);

        ButterKnife.bind(this);

        accountLocked = getIntent().getBooleanExtra("showAccountLockedScreen", true);
        accountExpired = getIntent().getBooleanExtra("showAccountExpiredScreen", false);
        passwordExpired = getIntent().getBooleanExtra("showPasswordExpiredScreen", false);

        // Branches are tried in the order locked, expired, password expired, so only the first
        // true flag shapes the screen. With all three false, the layout's own image and texts
        // stay.
        if(accountLocked) {
            // The height is given in dp and converted to pixels for this display: 300 here and on
            // the expired screen, 150 on the password screen.
            imageView.getLayoutParams().height = UiUtils.dpToPixels(300.0F, this);
            imageView.setImageResource(R.drawable.ic_login_attempts_exhausted);
            titleTextView.setText(R.string.login_attempts_exhausted);
            // If the company config or its auth config is missing, the image and title are set,
            // but the description and button text keep their layout values.
            if(Checks.isNotNull(preferences.getModelCompanyConfig())) {
                ModelCompanyConfig modelCompanyConfig = preferences.getModelCompanyConfig();
                if(Checks.isNotNull(modelCompanyConfig.getCompanyAuthConfig())) {
                    if (Checks.isTrue(modelCompanyConfig.getCompanyAuthConfig().isAllowPasswordResetOnAccountLock())) {
                        resetPasswordAllowed = true;
                        retryBtn.setText(R.string.reset_password);
                        descriptionTextView.setText(R.string.your_account_has_been_locked_please_contact_system_admin_or_reset_your_password_to_unlock_your_account);
                    } else {
                        resetPasswordAllowed = false;
                        retryBtn.setText(R.string.retry);
                        descriptionTextView.setText(R.string.your_account_has_been_locked_please_contact_system_admin_to_unlock_your_account);
                    }
                }
            }

        } else if(accountExpired){
            imageView.getLayoutParams().height = UiUtils.dpToPixels(300.0F, this);
            imageView.setImageResource(R.drawable.ic_account_expired_error_message);
            titleTextView.setText(R.string.oops_your_account_has_expired);
            descriptionTextView.setText(R.string.please_contact_your_company_admin_to_restore_your_account);
            retryBtn.setText(R.string.retry);
        } else if(passwordExpired) {
            imageView.getLayoutParams().height = UiUtils.dpToPixels(150.0F, this);
            imageView.setImageResource(R.drawable.ic_password_expiry_icon);
            titleTextView.setText(R.string.looks_like_your_password_has_expired_as_per_the_company_policy);
            descriptionTextView.setText(R.string.please_set_up_a_new_password);
            retryBtn.setText(R.string.set_new_password);
        }

        ChatTextUtils.bindHomeLogo(companyLogo, companyImageLayout, companyImageText, companyName, this);

        ChatTextUtils.hideBrandingIfNeeded(poweredByLayout);

        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags are tested here as password expired, then locked, then expired. The first
                // true one acts, and with none true the click does nothing.
                if(isPasswordExpired(ExpiryDetailsActivity.this)) {
                    BridaTro.showSignInOtpOptions(ExpiryDetailsActivity.this, ExpiryDetailsActivity.this.getSupportFragmentManager(), preferences);

                } else if(isAccountLocked(ExpiryDetailsActivity.this)) {
                    // The stored locked flag is cleared before choosing between the reset dialog
                    // and company entry, so both paths leave it cleared.
                    preferences.setAccountLocked(false);
                    if(isResetPasswordAllowed(ExpiryDetailsActivity.this)) {
                        BridaTro.showResetPasswordConfirm(ExpiryDetailsActivity.this, getSupportFragmentManager(), true);
                    } else {
                        new ActivityNavigator().openEnterCompanyAndFinish(ExpiryDetailsActivity.this);
                    }
                } else if(isAccountExpired(ExpiryDetailsActivity.this)) {
                    preferences.setAccountExpired(false);
                    new ActivityNavigator().openEnterCompanyAndFinish(ExpiryDetailsActivity.this);
                }

            }
        });
    }

    /**
     * Static accessors that the click listener uses to read this activity's private flags.
     */
    static boolean isResetPasswordAllowed(ExpiryDetailsActivity activity) {
        return activity.resetPasswordAllowed;
    }

    static boolean isAccountExpired(ExpiryDetailsActivity activity) {
        return activity.accountExpired;
    }

    static boolean isAccountLocked(ExpiryDetailsActivity activity) {
        return activity.accountLocked;
    }

    static boolean isPasswordExpired(ExpiryDetailsActivity activity) {
        return activity.passwordExpired;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public String getScreenName() {
    	return "ExpiryDetailsActivity";
    }
}
