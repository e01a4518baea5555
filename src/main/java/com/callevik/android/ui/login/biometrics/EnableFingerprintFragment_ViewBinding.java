/*
 * Connects an EnableFingerprintFragment to the views of an inflated layout and later disconnects
 * it. The constructor looks up ten views in the source view by resource ID, casts each to the
 * expected widget type and writes it straight into the fragment's fields. unbind() reverses this
 * by clearing those same fields, and it may be called only once per binding.
 */
package com.callevik.android.ui.login.biometrics;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public final class EnableFingerprintFragment_ViewBinding implements Unbinder {
  private EnableFingerprintFragment target;

  /**
   * The target is kept only so unbind() can later reach the same fragment. The source is the root
   * of the inflated layout that every lookup below searches.
   */
  public EnableFingerprintFragment_ViewBinding(EnableFingerprintFragment target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's Utils throws if the ID is absent or the view has
    // another type, and the quoted field name goes into that error message.
    target.companyLogo = Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'companyLogo'", ImageView.class);
    target.companyImageText = Utils.findRequiredViewAsType(source, R.id.company_text, "field 'companyImageText'", TextView.class);
    target.companyImageLayout = Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyImageLayout'", LinearLayout.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.text_view_company_name, "field 'companyName'", TextView.class);
    target.enableBtn = Utils.findRequiredViewAsType(source, R.id.enable_btn, "field 'enableBtn'", TextView.class);
    target.poweredByLayout = Utils.findRequiredViewAsType(source, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
    target.fingerprintImageView = Utils.findRequiredViewAsType(source, R.id.fingerprint_image_view, "field 'fingerprintImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_textview, "field 'descriptionTextView'", TextView.class);
    target.doItLaterTextView = Utils.findRequiredViewAsType(source, R.id.do_it_later_textview, "field 'doItLaterTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    EnableFingerprintFragment target = this.target;
    // A second unbind() finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding no longer holds the
    // fragment.
    this.target = null;

    target.companyLogo = null;
    target.companyImageText = null;
    target.companyImageLayout = null;
    target.companyName = null;
    target.enableBtn = null;
    target.poweredByLayout = null;
    target.fingerprintImageView = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
    target.doItLaterTextView = null;
  }
}
