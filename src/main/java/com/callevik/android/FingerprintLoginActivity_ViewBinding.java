/*
 * Fills FingerprintLoginActivity's view fields from its layout by id and type, and clears them on
 * unbind so the activity keeps no view references afterwards. The class is final and stores only
 * the target, whose null state marks whether the binding has already been released.
 */
package com.callevik.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class FingerprintLoginActivity_ViewBinding implements Unbinder {
    private FingerprintLoginActivity target;


    /**
     * All nine lookups are required: a missing id or a view of another class stops binding with an
     * exception, and fields assigned before the failing lookup stay set.
     */
    public FingerprintLoginActivity_ViewBinding(FingerprintLoginActivity target, View source) {
        this.target = target;

        target.companyLogo = Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'companyLogo'", ImageView.class);
        target.companyImageText = Utils.findRequiredViewAsType(source, R.id.company_text, "field 'companyImageText'", TextView.class);
        target.companyImageLayout = Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyImageLayout'", LinearLayout.class);
        target.companyName = Utils.findRequiredViewAsType(source, R.id.text_view_company_name, "field 'companyName'", TextView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
        target.fingerprintImageView = Utils.findRequiredViewAsType(source, R.id.fingerprint_image_view, "field 'fingerprintImageView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
        target.poweredByLayout = Utils.findRequiredViewAsType(source, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
        target.usePasswordTextView = Utils.findRequiredViewAsType(source, R.id.use_password_textview, "field 'usePasswordTextView'", TextView.class);
    }

    /**
     * Works once per binding; a second call finds target null and throws. Fields are cleared in
     * the constructor's order, so both lists must be kept in step when a view is added.
     */
    @Override
    public void unbind() {
        FingerprintLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.companyLogo = null;
        target.companyImageText = null;
        target.companyImageLayout = null;
        target.companyName = null;
        target.nameTextView = null;
        target.fingerprintImageView = null;
        target.titleTextView = null;
        target.poweredByLayout = null;
        target.usePasswordTextView = null;
    }
}
