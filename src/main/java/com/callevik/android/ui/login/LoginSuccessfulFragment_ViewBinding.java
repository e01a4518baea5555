/*
 * Binds the views of LoginSuccessfulFragment to its fields and clears them again. The constructor
 * looks up each of the six views in the given root by id and type. unbind nulls those fields and
 * drops the target reference, so a second unbind is detected.
 */
package com.callevik.android.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.callevik.android.R;

public class LoginSuccessfulFragment_ViewBinding implements Unbinder {
    private LoginSuccessfulFragment target;

    public LoginSuccessfulFragment_ViewBinding(LoginSuccessfulFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing from the
        // layout or the view has another type, so binding stops at the first mismatch.
        target.lottieAnimationView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.success_anim, "field 'lottieAnimationView'", LottieAnimationView.class);
        target.companyLogo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'companyLogo'", ImageView.class);
        target.companyImageText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.company_text, "field 'companyImageText'", TextView.class);
        target.companyImageLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyImageLayout'", LinearLayout.class);
        target.companyName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_view_company_name, "field 'companyName'", TextView.class);
        target.poweredByLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LoginSuccessfulFragment target = this.target;
        // A null target means unbind already ran, so repeat calls throw instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lottieAnimationView = null;
        target.companyLogo = null;
        target.companyImageText = null;
        target.companyImageLayout = null;
        target.companyName = null;
        target.poweredByLayout = null;
    }
}
