/*
 * ButterKnife binding for the initializing screen: the constructor finds the five branding views
 * by id and stores them in the fragment's fields, and unbind sets those fields back to null. A
 * missing or wrongly typed view throws and names the field; unbinding twice throws as well.
 */
package com.callevik.android.ui.login.initializingScreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class InitializingScreenFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind clears it.
   */
  private InitializingScreenFragment target;

  public InitializingScreenFragment_ViewBinding(InitializingScreenFragment target,
      View source) {
    this.target = target;

    // Each lookup casts to the given class, so changing a view's type in the layout makes binding
    // throw here.
    target.companyLogo = Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'companyLogo'", ImageView.class);
    target.companyImageText = Utils.findRequiredViewAsType(source, R.id.company_text, "field 'companyImageText'", TextView.class);
    target.companyImageLayout = Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyImageLayout'", LinearLayout.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.text_view_company_name, "field 'companyName'", TextView.class);
    target.poweredByLayout = Utils.findRequiredViewAsType(source, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InitializingScreenFragment target = this.target;
    // Because this.target is nulled next, a second unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment drop its old view hierarchy.
    target.companyLogo = null;
    target.companyImageText = null;
    target.companyImageLayout = null;
    target.companyName = null;
    target.poweredByLayout = null;
  }
}
