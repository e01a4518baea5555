/*
 * Binds the views of PasswordResetMessageFragment by id from the inflated layout and clears them
 * again on unbind.
 */
package com.callevik.android.ui.login.forgetPassword;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class PasswordResetMessageFragment_ViewBinding implements Unbinder {
  private PasswordResetMessageFragment target;

  /**
   * Each lookup throws, naming the field, if the id is missing or the view has a different type,
   * so the layout must contain all six views.
   */
  public PasswordResetMessageFragment_ViewBinding(PasswordResetMessageFragment target,
      View source) {
    this.target = target;

    target.companyLogo = Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'companyLogo'", ImageView.class);
    target.companyImageText = Utils.findRequiredViewAsType(source, R.id.company_text, "field 'companyImageText'", TextView.class);
    target.companyImageLayout = Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyImageLayout'", LinearLayout.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.text_view_company_name, "field 'companyName'", TextView.class);
    target.continueBtn = Utils.findRequiredViewAsType(source, R.id.continue_btn, "field 'continueBtn'", TextView.class);
    target.poweredByLayout = Utils.findRequiredViewAsType(source, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PasswordResetMessageFragment target = this.target;
    // A second unbind throws, because target is cleared on the first. The view fields are then
    // nulled so the fragment holds no views after unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyLogo = null;
    target.companyImageText = null;
    target.companyImageLayout = null;
    target.companyName = null;
    target.continueBtn = null;
    target.poweredByLayout = null;
  }
}
