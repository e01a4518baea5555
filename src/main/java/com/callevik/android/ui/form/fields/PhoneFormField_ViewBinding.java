/*
 * Links PhoneFormField's annotated view fields to the views of an inflated layout by resource id,
 * and clears them on unbind. A required view that is missing or of the wrong type makes
 * ButterKnife throw an IllegalStateException naming the field. The green tick and the validate
 * view are optional, so they may stay null.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lamudi.phonefield.PhoneEditText;
import com.callevik.android.R;

import butterknife.internal.Utils;

public class PhoneFormField_ViewBinding implements Unbinder {
  private PhoneFormField target;

  public PhoneFormField_ViewBinding(PhoneFormField target, View source) {
    this.target = target;

    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_edit_text_phone, "field 'mPhoneEditText'", PhoneEditText.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.flag_spinner, "field 'mSpinner'", Spinner.class);
    target.getOTPTextView = Utils.findRequiredViewAsType(source, R.id.get_otp_text_view, "field 'getOTPTextView'", TextView.class);
    target.greenTickIcon = Utils.findOptionalViewAsType(source, R.id.green_tick_icon, "field 'greenTickIcon'", ImageView.class);
    target.spinnerLayout = Utils.findRequiredViewAsType(source, R.id.spinnerLayout, "field 'spinnerLayout'", RelativeLayout.class);
    target.validateTextView = Utils.findOptionalViewAsType(source, R.id.validate, "field 'validateTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PhoneFormField target = this.target;
    // A second unbind call throws, because the first one has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEditText = null;
    target.mSpinner = null;
    target.getOTPTextView = null;
    target.greenTickIcon = null;
    target.spinnerLayout = null;
    target.validateTextView = null;
  }
}
