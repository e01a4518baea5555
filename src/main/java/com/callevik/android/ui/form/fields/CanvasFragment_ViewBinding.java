/*
 * Binds CanvasFragment's signature pad and its clear and save buttons by view id and type, and
 * clears those fields on unbind.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.callevik.android.R;

public final class CanvasFragment_ViewBinding implements Unbinder {
  private CanvasFragment target;

  public CanvasFragment_ViewBinding(CanvasFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has another type.
    target.mSignaturePad = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.signature_pad, "field 'mSignaturePad'", SignaturePad.class);
    target.mClearButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.clear_button, "field 'mClearButton'", Button.class);
    target.mSaveButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.save_button, "field 'mSaveButton'", Button.class);
  }

  @Override
  public void unbind() {
    CanvasFragment target = this.target;
    // Calling unbind twice throws, since the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSignaturePad = null;
    target.mClearButton = null;
    target.mSaveButton = null;
  }
}
