/*
 * Binds the 26 view fields of the login screen from the inflated layout by id and clears all of
 * them in unbind. They cover the email, password and phone inputs, the fingerprint controls, the
 * alternate sign-in and sign-up buttons, the company branding and the footer links. No click
 * listeners are attached, so unbind only has to release these references. Every lookup is
 * required, so each listed id must exist in the layout even when the screen hides that view.
 */
package com.callevik.android.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.lamudi.phonefield.PhoneInputLayout;
import com.callevik.android.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the binding as already
     * released.
     */
    private LoginActivity target;

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'editTextEmail'", EditText.class);
        target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'editTextPassword'", EditText.class);
        target.phoneInputLayout = Utils.findRequiredViewAsType(source, R.id.view_phone_input_layout, "field 'phoneInputLayout'", PhoneInputLayout.class);
        // Login, password-recovery and sign-in option controls are typed as TextView, so the
        // layout may use TextView or a subclass such as Button. A view of any other class at these
        // ids fails the type check.
        target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'buttonLogin'", TextView.class);
        target.textViewforgottenPassword = Utils.findRequiredViewAsType(source, R.id.text_view_forgotten_password, "field 'textViewforgottenPassword'", TextView.class);

        // The fingerprint control is bound as a LinearLayout, with its icon and text as separate
        // fields. All three ids are required whatever the screen later shows.
        target.fingerprintButton = Utils.findRequiredViewAsType(source, R.id.fingerprint_button, "field 'fingerprintButton'", LinearLayout.class);
        target.fingerprintIcon = Utils.findRequiredViewAsType(source, R.id.fingerprint_icon, "field 'fingerprintIcon'", ImageView.class);
        target.fingerprintTextView = Utils.findRequiredViewAsType(source, R.id.fingerprint_text_view, "field 'fingerprintTextView'", TextView.class);


        target.textViewResetCompany = Utils.findRequiredViewAsType(source, R.id.text_view_reset_company, "field 'textViewResetCompany'", TextView.class);
        target.textViewSignInOtherOptions = Utils.findRequiredViewAsType(source, R.id.sign_in_other_options, "field 'textViewSignInOtherOptions'", TextView.class);
        target.signInWithPhoneButton = Utils.findRequiredViewAsType(source, R.id.button_sign_in_with_phone, "field 'signInWithPhoneButton'", TextView.class);
        target.signInWithEmailButton = Utils.findRequiredViewAsType(source, R.id.button_sign_in_with_email, "field 'signInWithEmailButton'", TextView.class);
        target.buttonSignUp = Utils.findRequiredViewAsType(source, R.id.button_sign_up, "field 'buttonSignUp'", TextView.class);
        target.companyButton = Utils.findRequiredViewAsType(source, R.id.company_button, "field 'companyButton'", TextView.class);

        // These four branding lookups use the same ids as the expiry screen's binding, so both
        // layouts must define all four.
        target.companyLogo = Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'companyLogo'", ImageView.class);
        target.companyImageText = Utils.findRequiredViewAsType(source, R.id.company_text, "field 'companyImageText'", TextView.class);
        target.companyImageLayout = Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyImageLayout'", LinearLayout.class);
        target.companyName = Utils.findRequiredViewAsType(source, R.id.text_view_company_name, "field 'companyName'", TextView.class);
        target.signUpLayout = Utils.findRequiredViewAsType(source, R.id.signUp_layout, "field 'signUpLayout'", LinearLayout.class);

        // Bound as a LinearLayout, unlike the other sign-in options, so the layout element at this
        // id must be a LinearLayout or a subclass.
        target.microsoftSignInBtn = Utils.findRequiredViewAsType(source, R.id.microsoft_sign_in, "field 'microsoftSignInBtn'", LinearLayout.class);
        target.loginLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'loginLayout'", LinearLayout.class);
        target.privacyPolicyTextView = Utils.findRequiredViewAsType(source, R.id.privacy_policy_text_view, "field 'privacyPolicyTextView'", TextView.class);
        target.poweredByLayout = Utils.findRequiredViewAsType(source, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
        target.chooseLanguageTextView = Utils.findRequiredViewAsType(source, R.id.choose_language_textView, "field 'chooseLanguageTextView'", TextView.class);
        // Bound as the flexbox library's FlexboxLayout, so the element at this id must be that
        // class or a subclass of it.
        target.linksFlexLayout = Utils.findRequiredViewAsType(source, R.id.links_flexLayout, "field 'linksFlexLayout'", FlexboxLayout.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call throws here, because the first call nulled this.target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Fields are nulled in the same groups they were bound in. A field added to the
        // constructor needs a matching line here, or its view reference survives unbind.
        target.editTextEmail = null;
        target.editTextPassword = null;
        target.phoneInputLayout = null;
        target.buttonLogin = null;
        target.textViewforgottenPassword = null;
        target.fingerprintButton = null;
        target.fingerprintIcon = null;
        target.fingerprintTextView = null;

        target.textViewResetCompany = null;
        target.textViewSignInOtherOptions = null;
        target.signInWithPhoneButton = null;
        target.signInWithEmailButton = null;
        target.buttonSignUp = null;
        target.companyButton = null;
        target.companyLogo  = null;
        target.companyImageText = null;
        target.companyImageLayout = null;
        target.companyName = null;
        target.signUpLayout = null;
        target.microsoftSignInBtn = null;
        target.loginLayout = null;
        target.privacyPolicyTextView = null;
        target.poweredByLayout = null;
        target.chooseLanguageTextView = null;
        target.linksFlexLayout = null;
    }
}
