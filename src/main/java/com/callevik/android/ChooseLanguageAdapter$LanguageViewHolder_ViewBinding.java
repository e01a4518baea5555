/*
 * Binds the four views of one language row onto a ChooseLanguageAdapter.LanguageViewHolder: the
 * card layout, the name text, the English-name text and the radio button. Each lookup is required,
 * so a missing id or a wrong view type throws. unbind nulls all four fields and throws
 * IllegalStateException if the row was already unbound.
 */
package com.callevik.android;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChooseLanguageAdapter$LanguageViewHolder_ViewBinding implements Unbinder {
  private ChooseLanguageAdapter.LanguageViewHolder target;

  public ChooseLanguageAdapter$LanguageViewHolder_ViewBinding(
      ChooseLanguageAdapter.LanguageViewHolder target, View source) {
    this.target = target;

    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", ConstraintLayout.class);
    target.languageNameTextView = Utils.findRequiredViewAsType(source, R.id.language_name_text_view, "field 'languageNameTextView'", TextView.class);
    target.languageEnglishNameTextView = Utils.findRequiredViewAsType(source, R.id.language_english_name_text_view, "field 'languageEnglishNameTextView'", TextView.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radio_button, "field 'radioButton'", RadioButton.class);
  }

  @Override
  public void unbind() {
    ChooseLanguageAdapter.LanguageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail at the null check.
    this.target = null;

    target.parentLayout = null;
    target.languageNameTextView = null;
    target.languageEnglishNameTextView = null;
    target.radioButton = null;
  }
}
