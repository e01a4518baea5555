/*
 * Connects QrCodeButtonFormField's layout and text-view fields to the views with the matching ids
 * in the inflated layout, and sets them back to null on unbind. Both lookups are optional, so an
 * id missing from the layout leaves that field null instead of throwing.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class QrCodeButtonFormField_ViewBinding implements Unbinder {
  private QrCodeButtonFormField target;

  public QrCodeButtonFormField_ViewBinding(QrCodeButtonFormField target, View view) {
    this.target = target;

    target.qrCodeLayout = Utils.findOptionalViewAsType(view, R.id.qr_code_layout, "field 'qrCodeLayout'", LinearLayout.class);
    target.qrCodeTextView = Utils.findOptionalViewAsType(view, R.id.qr_code_text_view, "field 'qrCodeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    QrCodeButtonFormField target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrCodeLayout = null;
    target.qrCodeTextView = null;
  }
}
