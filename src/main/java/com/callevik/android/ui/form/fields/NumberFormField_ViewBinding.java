/*
 * Binds the views of a NumberFormField layout to its fields and clears them again when unbinding.
 * The edit text must be present, while the other three views may be missing and are then left
 * null. unbind can run only once.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.callevik.android.R;

public class NumberFormField_ViewBinding implements Unbinder {
   private NumberFormField target;

   public NumberFormField_ViewBinding(NumberFormField target, View source) {
      this.target = target;
      // Required lookup: it throws if the layout has no view with this id.
      target.mEditTextEditMode = Utils.findRequiredViewAsType(source, R.id.edit_text_edit_mode, "field 'mEditTextEditMode'", EditText.class);
      // Optional lookup: it leaves the field null when the layout has no such view.
      target.minusCounterIcon = Utils.findOptionalViewAsType(source, R.id.minus_counter_icon, "field 'minusCounterIcon'", ImageView.class);
      target.plusCounterIcon = Utils.findOptionalViewAsType(source, R.id.plus_counter_icon, "field 'plusCounterIcon'", ImageView.class);
      target.validateTextView = Utils.findOptionalViewAsType(source, R.id.txt_validate, "field 'validateTextView'", TextView.class);
   }

   @Override
   public void unbind() {
      NumberFormField target = this.target;
      // A second unbind finds target already cleared and throws.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.mEditTextEditMode = null;
         target.minusCounterIcon = null;
         target.plusCounterIcon = null;
         target.validateTextView = null;
      }
   }
}
