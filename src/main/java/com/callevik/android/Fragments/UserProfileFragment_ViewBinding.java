/*
 * Connects UserProfileFragment's five bound view fields to views in its inflated layout, and
 * clears them again. The constructor finds each id under the source view and fails if a view is
 * missing or has the wrong type. unbind nulls the same fields and may run only once.
 */
package com.callevik.android.Fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class UserProfileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  private UserProfileFragment target;

  public UserProfileFragment_ViewBinding(UserProfileFragment target, View source) {
    this.target = target;

    target.userNameText = Utils.findRequiredViewAsType(source, R.id.userNameTxt, "field 'userNameText'", TextView.class);
    target.userPhoneText = Utils.findRequiredViewAsType(source, R.id.phoneNumberTxt, "field 'userPhoneText'", TextView.class);
    target.imageButton = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'imageButton'", ImageButton.class);
    target.linearLayoutCompanyProfile = Utils.findRequiredViewAsType(source, R.id.linearLayoutCompanyProfile, "field 'linearLayoutCompanyProfile'", LinearLayout.class);
    target.companyCardView = Utils.findRequiredViewAsType(source, R.id.companyCardView, "field 'companyCardView'", CardView.class);
  }

  @Override
  public void unbind() {
    UserProfileFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameText = null;
    target.userPhoneText = null;
    target.imageButton = null;
    target.linearLayoutCompanyProfile = null;
    target.companyCardView = null;
  }
}
