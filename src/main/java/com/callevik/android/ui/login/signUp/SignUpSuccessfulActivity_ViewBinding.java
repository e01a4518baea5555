/*
 * Finds the six required views of the sign-up success activity, which hold the action button, the
 * company logo, image text and name, and the powered-by layout, and stores them in its fields.
 * unbind nulls all six fields. Any lookup throws if its id is absent or the view has the wrong
 * type, and the error names the field.
 */
package com.callevik.android.ui.login.signUp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

public final class SignUpSuccessfulActivity_ViewBinding implements Unbinder {
  private SignUpSuccessfulActivity target;

  public SignUpSuccessfulActivity_ViewBinding(SignUpSuccessfulActivity target, View source) {
    this.target = target;

    // The action view is bound as a TextView, so the layout may use any TextView subclass for it.
    target.actionButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.action_button, "field 'actionButton'", TextView.class);
    target.companyLogo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'companyLogo'", ImageView.class);
    target.companyImageText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.company_text, "field 'companyImageText'", TextView.class);
    target.companyImageLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyImageLayout'", LinearLayout.class);
    target.companyName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_view_company_name, "field 'companyName'", TextView.class);
    target.poweredByLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SignUpSuccessfulActivity target = this.target;
    // A second unbind call fails here, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionButton = null;
    target.companyLogo = null;
    target.companyImageText = null;
    target.companyImageLayout = null;
    target.companyName = null;
    target.poweredByLayout = null;
  }
}
