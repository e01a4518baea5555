/*
 * Butter Knife binding for FingerprintFragment. The constructor finds nine views in the given root
 * by id and stores them in the fragment's fields, and unbind nulls those fields again. Each
 * instance binds one target, and unbind succeeds only once.
 */
package com.callevik.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class FingerprintFragment_ViewBinding implements Unbinder {
  private FingerprintFragment target;

  /**
   * The source view must contain every id below. Utils.findRequiredViewAsType fails on the first
   * id that is missing or of the wrong class, leaving the fields bound before it already set.
   */
  public FingerprintFragment_ViewBinding(FingerprintFragment target, View source) {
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

  @Override
  public void unbind() {
    FingerprintFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binder stops holding
    // the fragment.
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
