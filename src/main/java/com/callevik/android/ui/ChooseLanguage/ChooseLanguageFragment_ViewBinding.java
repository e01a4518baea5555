/*
 * Binds the fragment's recycler view, title text and continue button by id from the inflated
 * layout, and unbind sets those fields back to null. A missing id or a view of another type makes
 * the constructor fail. Calling unbind twice throws because target is cleared on the first call.
 */
package com.callevik.android.ui.ChooseLanguage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.callevik.android.R;

public class ChooseLanguageFragment_ViewBinding implements Unbinder {

  private ChooseLanguageFragment target;

  public ChooseLanguageFragment_ViewBinding(ChooseLanguageFragment target, View source) {
    this.target = target;

    target.languageRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.language_recycler_view, "field 'languageRecyclerView'", RecyclerView.class);
    target.chooseLanguageTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.choose_language_text, "field 'chooseLanguageTextView'", TextView.class);
    target.continueButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.continue_button, "field 'continueButton'", Button.class);
  }

  @Override
  public void unbind() {
    ChooseLanguageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.languageRecyclerView = null;
    target.chooseLanguageTextView = null;
    target.continueButton = null;
  }
}
