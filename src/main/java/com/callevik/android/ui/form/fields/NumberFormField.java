/*
 * Provides a numeric form field view that shows a value as styled text and, in edit mode, turns
 * typed or stepped input back into a number. commonInitializer inflates the layout into this view
 * and binds its child views, so it must run before any render or update method touches them. Edit
 * mode waits for typing to pause for 350 ms, parses the text to a Double and stores it with
 * setValue, while the optional minus and plus icons step the stored value by one. The static
 * getValidationStatus checks a filled value against the schema pattern, or decides from the
 * mandatory rules whether an empty value is allowed. The text subscription is disposed on detach
 * and re-created on the next attach.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import functions.EventCallback;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ApplicationFile;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;

import app.form.FormFragment;
import app.formfields.FormFieldUtils;
import app.util3.TextFormatter;
import app.util3.UiUtils;
import textevents.TextChangeEvent;
import textevents.TextViewEvents;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import app.util.Checks;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class NumberFormField extends BaseFormField {
   @BindView(R.id.edit_text_edit_mode)
   public EditText mEditTextEditMode;
   @BindView(R.id.minus_counter_icon)
   ImageView minusCounterIcon;
   @BindView(R.id.plus_counter_icon)
   ImageView plusCounterIcon;
   @BindView(R.id.txt_validate)
   TextView validateTextView;
   private Unbinder unbinder;
   private LayoutInflater inflater;
   View rootView;
   /**
    * Set only in the constructor, from the initial value's toString; stays empty when the initial
    * value is null.
    */
   private String valueText = "";
   /**
    * Length of the text last written by updateFormFieldInEditMode, used to put the cursor at the
    * end.
    */
   private int textLength = 0;
   /**
    * The single live text-change subscription; subscribeTextChanges replaces it and
    * onDetachedFromWindow disposes it.
    */
   private Disposable textChangesDisposable;

   public NumberFormField(ModelSchemaProperty modelSchemaProperty, Object value, Object schema, String renderMode, FormFragment formFragment, Context context) {
      super(modelSchemaProperty, value, schema, renderMode, formFragment, context);
      if (getValue() != null) {
         this.valueText = getValue().toString();
      }

   }

   /**
    * Picks the hint in priority order: "-" when renderMode is exactly "READ", then the non-empty
    * localised placeholder, then the default string resource; renderMode must not be null because
    * equals is called on it.
    */
   private void updateHint() {
      if (this.renderMode.equals("READ")) {
         this.setHint("-");
      } else if (Checks.isNotEmpty(this.modelSchemaProperty.getLocalisedPlaceholder())) {
         this.setHint(this.modelSchemaProperty.getLocalisedPlaceholder());
      } else {
         this.setHint(this.getContext().getResources().getString(R.string.text_enter_here));
      }

   }

   /**
    * A non-empty value passes unless a pattern is set and fails to match; Pattern.matches needs
    * the whole formatted string to match, not just a part of it. An empty or null value fails only
    * when the field turns out mandatory; bindings is used only when the property has predicates.
    */
   public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty modelSchemaProperty, org.liquidplayer.javascript.JSContext bindings) {
      ValidationObject validationObject = new ValidationObject();
      if (value != null && !value.toString().isEmpty()) {
         if (modelSchemaProperty.getPattern() != null && !modelSchemaProperty.getPattern().isEmpty() && !Pattern.matches(modelSchemaProperty.getPattern(), TextFormatter.formatNumber(value, "%.0f"))) {
            validationObject.setValid(Boolean.FALSE);
            if (Checks.isNotEmpty(modelSchemaProperty.getLocalisedValidationMessage())) {
               validationObject.setValidationStatus(modelSchemaProperty.getLocalisedValidationMessage());
            } else {
               validationObject.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.field_answer_is_invalid_with_given_pattern));
            }
         } else {
            validationObject.setValid(Boolean.TRUE);
         }
      } else {
         boolean isMandatory = false;
         // Only a true required flag sets this; a null or false flag leaves the field optional at
         // this step.
         if (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField()) {
            isMandatory = modelSchemaProperty.isRequiredField();
         }

         // A non-null access-matrix flag overrides the required flag, in either direction, so it
         // can make a required field optional.
         if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
            isMandatory = modelSchemaProperty.getAccessMatrix().isMandatory();
         }

         // Predicates run last and receive the result so far, so they have the final say.
         if (Checks.hasItems(modelSchemaProperty.getPredicates())) {
            isMandatory = FormValidator.applyAccessMatrix(modelSchemaProperty, bindings, isMandatory);
         }

         if (isMandatory) {
            validationObject.setValid(Boolean.FALSE);
            validationObject.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.this_field_mandatory));
         } else {
            validationObject.setValid(Boolean.TRUE);
         }
      }

      return validationObject;
   }

   /**
    * Styles and wires the counter icons only for a counter layout; otherwise the edit text loses
    * its background and both icons are hidden.
    */
   private void applyEditModeStyle() {
      if (FormFieldUtils.isCounterLayout(this.modelSchemaProperty, this.fieldDisplayConfiguration)) {
         this.mEditTextEditMode.setBackgroundResource(R.drawable.non_section_form_field_background);
         this.minusCounterIcon.setBackgroundResource(R.drawable.red_border_background);
         this.plusCounterIcon.setBackgroundResource(R.drawable.green_border_background);
         ImageViewCompat.setImageTintList(this.minusCounterIcon, ColorStateList.valueOf(Color.parseColor("#fd464e")));
         ImageViewCompat.setImageTintList(this.plusCounterIcon, ColorStateList.valueOf(this.getResources().getColor(R.color.Green500)));
         this.minusCounterIcon.setVisibility(View.VISIBLE);
         this.plusCounterIcon.setVisibility(View.VISIBLE);
         this.minusCounterIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // With no value, the icons do nothing, so stepping needs a number to start from.
               if (Checks.isNotNull(NumberFormField.this.getValue())) {
                  try {
                     // A String value is parsed and the result stored as a Double, so "4" becomes
                     // 3.0 and the value stays a Double after that. Text that cannot be parsed,
                     // such as "abc", clears the value instead. Integer, Float, Double and Long
                     // keep their own type, and Integer and Long wrap on overflow. Other Number
                     // types are left unchanged.
                     if (NumberFormField.this.value instanceof String) {
                        NumberFormField.this.setValue(Double.parseDouble((String)NumberFormField.this.value) - 1.0D, null);
                     } else if (NumberFormField.this.value instanceof Integer) {
                        NumberFormField.this.setValue((Integer)NumberFormField.this.value - 1, null);
                     } else if (NumberFormField.this.value instanceof Float) {
                        NumberFormField.this.setValue((Float)NumberFormField.this.value - 1.0F, null);
                     } else if (NumberFormField.this.value instanceof Double) {
                        NumberFormField.this.setValue((Double)NumberFormField.this.value - 1.0D, null);
                     } else if (NumberFormField.this.value instanceof Long) {
                        NumberFormField.this.setValue((Long)NumberFormField.this.value - 1L, null);
                     }
                  } catch (NumberFormatException e) {
                     NumberFormField.this.setValue(null, null);
                  }
               }

            }
         });
         this.plusCounterIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               if (Checks.isNotNull(NumberFormField.this.getValue())) {
                  try {
                     // Same type rules as the minus handler: "4" becomes 5.0 as a Double, and
                     // unparseable text clears the value.
                     if (NumberFormField.this.value instanceof String) {
                        NumberFormField.this.setValue(Double.parseDouble((String)NumberFormField.this.value) + 1.0D, null);
                     } else if (NumberFormField.this.value instanceof Integer) {
                        NumberFormField.this.setValue((Integer)NumberFormField.this.value + 1, null);
                     } else if (NumberFormField.this.value instanceof Float) {
                        NumberFormField.this.setValue((Float)NumberFormField.this.value + 1.0F, null);
                     } else if (NumberFormField.this.value instanceof Double) {
                        NumberFormField.this.setValue((Double)NumberFormField.this.value + 1.0D, null);
                     } else if (NumberFormField.this.value instanceof Long) {
                        NumberFormField.this.setValue((Long)NumberFormField.this.value + 1L, null);
                     }
                  } catch (NumberFormatException e) {
                     NumberFormField.this.setValue(null, null);
                  }
               }

            }
         });
      } else {
         this.mEditTextEditMode.setBackground(null);
         this.minusCounterIcon.setVisibility(View.GONE);
         this.plusCounterIcon.setVisibility(View.GONE);
      }

   }

   /**
    * Changes nothing unless the layout is a counter layout. In that case the icons stay visible
    * but muted, and their click listeners are removed so the edit-mode steppers set earlier no
    * longer fire.
    */
   private void applyReadOnlyStyle() {
      if (FormFieldUtils.isCounterLayout(this.modelSchemaProperty, this.fieldDisplayConfiguration)) {
         this.mEditTextEditMode.setBackgroundResource(R.drawable.non_section_form_field_read_only_background);
         this.minusCounterIcon.setBackgroundResource(R.drawable.non_section_form_field_read_only_background);
         this.plusCounterIcon.setBackgroundResource(R.drawable.non_section_form_field_read_only_background);
         ImageViewCompat.setImageTintList(this.minusCounterIcon, ColorStateList.valueOf(Color.parseColor("#c0bfc2")));
         ImageViewCompat.setImageTintList(this.plusCounterIcon, ColorStateList.valueOf(Color.parseColor("#c0bfc2")));
         this.minusCounterIcon.setVisibility(View.VISIBLE);
         this.plusCounterIcon.setVisibility(View.VISIBLE);
         // View.setForeground exists only from API 23, so older devices keep their foreground.
         if (Build.VERSION.SDK_INT >= 23) {
            this.minusCounterIcon.setForeground(null);
            this.plusCounterIcon.setForeground(null);
         }

         this.minusCounterIcon.setOnClickListener(null);
         this.plusCounterIcon.setOnClickListener(null);
      }

   }

   /**
    * Applies the placeholder text style when the display configuration defines one; otherwise the
    * hint is set as plain text.
    */
   private void setHint(CharSequence hint) {
      TextConfiguration textConfiguration = FormFieldUtils.getValueText(this.fieldDisplayConfiguration);
      CharSequence formattedHint = hint;
      if (textConfiguration != null && textConfiguration.getPlaceholderTextConfiguration() != null) {
         formattedHint = FormFieldUtils.buildStyledText(this.mEditTextEditMode, hint.toString(), textConfiguration.getPlaceholderTextConfiguration());
      }

      this.mEditTextEditMode.setHint(formattedHint);
   }

   /**
    * Inflates number_form_field with this view as its parent, then binds the annotated fields;
    * every bound view is null until this has run.
    */
   @Override
   public void commonInitializer() {
      super.commonInitializer();
      this.inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.rootView = this.inflater.inflate(R.layout.number_form_field, this);
      this.unbinder = ButterKnife.bind(this, this.rootView);
   }

   @Override
   public void initializeFormFieldInEditMode() {
      this.commonInitializer();
      this.renderWithRespectToMode(false);
   }

   @Override
   public void initializeFormFieldInReadOnlyMode() {
      this.commonInitializer();
      this.renderWithRespectToMode(true);
   }

   @Override
   public boolean isSameValue(Object oldItem, Object newItem) {
      if (oldItem == null && newItem == null) {
         return true;
      } else if (oldItem != null && newItem != null) {
         if (oldItem instanceof String && newItem instanceof String) {
            return oldItem.equals(newItem);
         } else if (!(oldItem instanceof String)) {
            if (newItem instanceof String) {
               try {
                  return ((Number)oldItem).doubleValue() == Double.parseDouble((String)newItem);
               } catch (NumberFormatException e) {
                  return false;
               }
            } else {
               return ((Number)oldItem).doubleValue() == ((Number)newItem).doubleValue();
            }
         } else {
            try {
               return Double.parseDouble((String)oldItem) == ((Number)newItem).doubleValue();
            } catch (NumberFormatException e) {
               return false;
            }
         }
      } else {
         return false;
      }
   }

   @Override
   public void renderWithRespectToMode(boolean isReadOnlyMode) {
      this.updateHint();
      if (isReadOnlyMode) {
         this.validateTextView.setVisibility(View.GONE);
         this.mEditTextEditMode.setEnabled(false);
         this.mEditTextEditMode.setClickable(false);
         this.applyReadOnlyStyle();
         if (FormFieldUtils.isSideBySide(this.fieldDisplayConfiguration)) {
            this.mEditTextEditMode.setPadding(UiUtils.dpToPixels(5.0F, this.getContext()), 0, 0, 0);
         }
      } else {
         this.applyEditModeStyle();
         // Stops the edit text from saving and restoring its own text, so what it shows always
         // comes from the field value.
         this.mEditTextEditMode.setSaveEnabled(false);
         this.setRemoteValidation(this.validateTextView);
         // Allows signed decimal numbers, e.g. "-2.5".
         this.mEditTextEditMode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
         this.mEditTextEditMode.setSingleLine(false);
         this.subscribeTextChanges();
         this.mEditTextEditMode.setEnabled(true);
         this.mEditTextEditMode.setClickable(true);
      }

   }

   @Override
   public void updateFormFieldInEditMode() {
      Object value = this.getValue();
      String text = "";
      if (this.rootView != null && value == null) {
         this.mEditTextEditMode.setText("");
         return;
      }

      try {
         if (value instanceof String) {
            if (((String)value).length() == 0) {
               value = null;
            } else {
               value = Double.valueOf((String)value);
            }
         }

         if (this.rootView != null && value != null) {
            if (value instanceof Integer) {
               // "#.################" prints up to 16 fraction digits with no grouping and no
               // trailing zeros, so 3.0 shows as "3" and 2.50 as "2.5". A Number of any other type
               // produces empty text.
               text = new DecimalFormat("#.################").format(value);
            } else if (value instanceof Float) {
               text = new DecimalFormat("#.################").format(value);
            } else if (value instanceof Double) {
               text = new DecimalFormat("#.################").format(value);
            } else if (value instanceof Long) {
               text = new DecimalFormat("#.################").format(value);
            }

            this.mEditTextEditMode.setText(FormFieldUtils.buildStyledText(this.mEditTextEditMode, text, FormFieldUtils.getValueText(this.fieldDisplayConfiguration)));
            this.textLength = this.mEditTextEditMode.getText().length();
            // Moves the cursor to the end of the new text.
            this.mEditTextEditMode.setSelection(this.textLength);
         }
      } catch (NumberFormatException e) {
         // Unparseable text is shown as it is
         if (Checks.isNotNull(this.mEditTextEditMode)) {
            // The assignment to value failed, so value is still the original String, and it is
            // shown as typed.
            this.mEditTextEditMode.setText(value.toString());
            this.mEditTextEditMode.setSelection(this.mEditTextEditMode.getText().length());
         }
      }

   }

   @Override
   public void updateFormFieldInReadOnlyMode() {
      // Read-only text is formatted with "%.3f" rather than the edit-mode pattern; a null value
      // clears the text.
      if (this.rootView != null && this.value == null) {
         this.mEditTextEditMode.setText("");
      } else if (this.rootView != null && this.value != null) {
         this.mEditTextEditMode.setText(FormFieldUtils.buildStyledText(this.mEditTextEditMode, TextFormatter.formatNumber(this.getValue(), "%.3f"), FormFieldUtils.getValueText(this.fieldDisplayConfiguration)));
      }

   }

   /**
    * Lets the anonymous subscriber below reach the private updateHint.
    */
   static void refreshHint(NumberFormField formField) {
      formField.updateHint();
   }

   private void subscribeTextChanges() {
      // Disposes any previous subscription, so re-rendering or re-attaching never leaves two
      // subscribers writing the value.
      if (this.textChangesDisposable != null) {
         this.textChangesDisposable.dispose();
      }

      // Parse the typed text into the field value once typing pauses
      this.textChangesDisposable = TextViewEvents.textChanges(this.mEditTextEditMode).debounce(350L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventCallback<TextChangeEvent>() {
         @Override
         public void call(TextChangeEvent textViewTextChangeEvent) {
            if (NumberFormField.this.mEditTextEditMode == null) {
               return;
            }

            try {
               String newText = NumberFormField.this.mEditTextEditMode.getText().toString().trim();
               // Empty or blank text clears the value and refreshes the hint. Text that cannot be
               // parsed, such as a lone "-" or ".", also clears the value, while " 12.5 " is
               // trimmed and stored as 12.5.
               if (newText.isEmpty()) {
                  NumberFormField.this.setValue(null, null);
                  NumberFormField.refreshHint(NumberFormField.this);
               } else {
                  try {
                     NumberFormField.this.setValue(Double.parseDouble(newText), null);
                  } catch (NumberFormatException e) {
                     NumberFormField.this.setValue(null, null);
                  }
               }
            } catch (RuntimeException e) {
               e.printStackTrace();
            }

         }
      }, new EventCallback<Throwable>() {
         @Override
         public void call(Throwable throwable) {
            throwable.printStackTrace();
         }
      });
   }

   /**
    * Re-subscribes only when an earlier subscription exists and has been disposed, for example by
    * a detach; a field never rendered in edit mode does not start listening.
    */
   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      if (this.textChangesDisposable != null && this.textChangesDisposable.isDisposed() && this.mEditTextEditMode != null) {
         this.subscribeTextChanges();
      }
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Stops debounced events from writing the value while the view is off screen.
      if (this.textChangesDisposable != null) {
         this.textChangesDisposable.dispose();
      }
   }
}
