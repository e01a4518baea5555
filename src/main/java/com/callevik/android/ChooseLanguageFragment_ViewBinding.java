/*
 * Binds ChooseLanguageFragment's recycler view, heading text and continue button by id. Each
 * lookup is required and type-checked, so a missing or mistyped view throws. unbind nulls all
 * three fields and throws IllegalStateException on a second call.
 */
package com.callevik.android;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChooseLanguageFragment_ViewBinding implements Unbinder {
  private ChooseLanguageFragment target;

  public ChooseLanguageFragment_ViewBinding(ChooseLanguageFragment target, View source) {
    this.target = target;

    target.languageRecyclerView = Utils.findRequiredViewAsType(source, R.id.language_recycler_view, "field 'languageRecyclerView'", RecyclerView.class);
    target.chooseLanguageTextView = Utils.findRequiredViewAsType(source, R.id.choose_language_text, "field 'chooseLanguageTextView'", TextView.class);
    target.continueButton = Utils.findRequiredViewAsType(source, R.id.continue_button, "field 'continueButton'", Button.class);
  }

  @Override
  public void unbind() {
    ChooseLanguageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail at the null check.
    this.target = null;

    target.languageRecyclerView = null;
    target.chooseLanguageTextView = null;
    target.continueButton = null;
  }
}
