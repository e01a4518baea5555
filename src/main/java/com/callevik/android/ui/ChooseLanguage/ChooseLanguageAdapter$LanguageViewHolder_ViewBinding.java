/*
 * Binds and releases the four views of one language row. The constructor looks up each id in the
 * row view and assigns it to the matching LanguageViewHolder field, and unbind sets those fields
 * back to null. findRequiredViewAsType fails when an id is absent or the view has another type, so
 * the row layout must contain all four views.
 */
package com.callevik.android.ui.ChooseLanguage;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.callevik.android.R;

public class ChooseLanguageAdapter$LanguageViewHolder_ViewBinding implements Unbinder {

  private ChooseLanguageAdapter.LanguageViewHolder target;

  public ChooseLanguageAdapter$LanguageViewHolder_ViewBinding(
      ChooseLanguageAdapter.LanguageViewHolder target, View source) {
    this.target = target;

    target.parentLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", ConstraintLayout.class);
    target.languageNameTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.language_name_text_view, "field 'languageNameTextView'", TextView.class);
    target.languageEnglishNameTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.language_english_name_text_view, "field 'languageEnglishNameTextView'", TextView.class);
    target.radioButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.radio_button, "field 'radioButton'", RadioButton.class);
  }

  @Override
  public void unbind() {
    ChooseLanguageAdapter.LanguageViewHolder target = this.target;
    // A second unbind throws here because target was cleared on the first call, which makes the
    // binder single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLayout = null;
    target.languageNameTextView = null;
    target.languageEnglishNameTextView = null;
    target.radioButton = null;
  }
}
