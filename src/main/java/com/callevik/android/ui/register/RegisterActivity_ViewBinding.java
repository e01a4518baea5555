/*
 * Connects RegisterActivity's view fields to views found under a root view, and clears them again.
 * The constructor looks up each view by id and type and writes it straight into the activity's
 * fields, which is why those fields are package-private; unbind reverses this. ButterKnife.bind in
 * the activity's onCreate reaches this class, and the Unbinder it returns is the handle for
 * clearing.
 */
package com.callevik.android.ui.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lamudi.phonefield.PhoneInputLayout;
import com.callevik.android.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbind has run; that null is how a repeat unbind is detected.
     */
    private RegisterActivity target;

    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        // The only optional lookup: a missing view leaves phoneInputLayout null, while each
        // required lookup below throws and names the field in its message through the description
        // string.
        target.phoneInputLayout = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.view_phone_input_layout, "field 'phoneInputLayout'", PhoneInputLayout.class);
        target.companyLogo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'companyLogo'", ImageView.class);
        target.companyImageText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.company_text, "field 'companyImageText'", TextView.class);
        target.companyImageLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyImageLayout'", LinearLayout.class);
        target.companyName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_view_company_name, "field 'companyName'", TextView.class);
        target.textViewResetCompany = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_view_reset_company, "field 'textViewResetCompany'", TextView.class);
        target.textViewsignInOtherOptions = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sign_in_other_options, "field 'textViewsignInOtherOptions'", TextView.class);
        target.relativeLayoutActivityRegister = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.activity_register_rl_registration, "field 'relativeLayoutActivityRegister'", RelativeLayout.class);
        target.editTextName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edit_text_name, "field 'editTextName'", EditText.class);
        target.editTextEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'editTextEmail'", EditText.class);
        target.continueRegistration = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.signup_btn, "field 'continueRegistration'", Button.class);
        target.textViewSignIn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_view_sign_in, "field 'textViewSignIn'", TextView.class);
        target.poweredByLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // Clearing the target before the fields makes a second unbind throw instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All thirteen bound fields are cleared, so the activity no longer holds references to its
        // views.
        target.phoneInputLayout = null;
        target.companyLogo = null;
        target.companyImageText = null;
        target.companyImageLayout = null;
        target.companyName = null;
        target.textViewResetCompany = null;
        target.textViewsignInOtherOptions = null;
        target.relativeLayoutActivityRegister = null;
        target.editTextName = null;
        target.editTextEmail = null;
        target.continueRegistration = null;
        target.textViewSignIn = null;
        target.poweredByLayout = null;
    }
}
