/*
 * Runs a numeric slider form field. commonInitializer inflates and binds the layout, then sets the
 * slider range and its min and max labels from the schema. In edit mode, each seek step stores the
 * progress as a Double. The update methods move a stored Integer or Double back onto the slider as
 * whole-number progress. The static validation checks only that a value is present and whether the
 * field is required.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ApplicationFile;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import app.form.FormFragment;
import app.util.Checks;

public class ProgressFormField extends BaseFormField {

  @BindView(R.id.text_view_min) TextView mTextViewMin;
  @BindView(R.id.text) TextView textInfo;
  @BindView(R.id.text_view_max) TextView mTextViewMax;
  @BindView(R.id.seek_bar) IndicatorSeekBar seekBar;

  private LayoutInflater layoutInflater;
  private Unbinder unbinder;

  View rootView;

  public ProgressFormField(ModelSchemaProperty modelSchemaProperty, Object value,
      Object defaultValue, String id, FormFragment parentFragment, Context context) {
    super(modelSchemaProperty, value, defaultValue, id, parentFragment, context);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  /**
   * Any non-empty value passes, and it is not checked against the min or max. An empty value is
   * tested against the required rules: isRequiredField first, then a non-null access-matrix
   * isMandatory, then the predicate evaluation, each able to override the one before.
   */
  public static ValidationObject getValidationStatus(Object value,
      ModelSchemaProperty modelSchemaProperty,
      org.liquidplayer.javascript.JSContext script) {
    ValidationObject validationObject = new ValidationObject();
    if (value != null && !value.toString().isEmpty()) {
      validationObject.setValid(Boolean.TRUE);
    } else {
      boolean required = false;
      if (modelSchemaProperty.isRequiredField() != null
          && modelSchemaProperty.isRequiredField())
        required = modelSchemaProperty.isRequiredField();

      if (modelSchemaProperty.getAccessMatrix() != null
          && modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
        required = modelSchemaProperty.getAccessMatrix().isMandatory();
      }

      // getting edit access from combinators
      if (Checks.hasItems(modelSchemaProperty.getPredicates())) {
        boolean editAccessFromCombinator =
            FormValidator.applyAccessMatrix(modelSchemaProperty, script, required);
        required = editAccessFromCombinator;
      }

      if (required) {
        validationObject.setValid(Boolean.FALSE);
        validationObject.setValidationStatus(
            ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.this_field_mandatory));
      } else {
        validationObject.setValid(Boolean.TRUE);
      }
    }
    return validationObject;
  }

  @Override public void commonInitializer() {
    super.commonInitializer();
    layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      rootView = layoutInflater.inflate(R.layout.tab_form_progress_field, this);
      unbinder = ButterKnife.bind(this, rootView);

    // A missing minimum defaults to 0, and a missing maximum defaults to the minimum. For example,
    // min 5 with no max gives a 5..5 range, and no bounds at all give 0..0.
    int minValueForSeekBar = modelSchemaProperty.getMinimum() != null ? modelSchemaProperty.getMinimum() : 0;
    int maxValueForSeekBAR = modelSchemaProperty.getMaximum() != null ? modelSchemaProperty.getMaximum() : minValueForSeekBar ;
    this.mTextViewMin.setText(String.valueOf(minValueForSeekBar));
    this.mTextViewMax.setText(String.valueOf(maxValueForSeekBAR));
    this.seekBar.setMin(minValueForSeekBar);
    this.seekBar.setMax(maxValueForSeekBAR);
  }

  @Override public void initializeFormFieldInEditMode() {
    commonInitializer();
    renderWithRespectToMode(false);
  }

  @Override public void initializeFormFieldInReadOnlyMode() {
    commonInitializer();
    renderWithRespectToMode(true);
  }

  /**
   * Values match only when both have the same boxed type. Integer 3 and Double 3.0 compare as
   * different. Both null counts as the same, and exactly one null counts as different.
   */
  @Override public boolean isSameValue(Object oldValue, Object newValue) {
    if (oldValue == null && newValue == null) {
      return true;
    } else if ((oldValue == null) | (newValue == null)) {
      return false;
    } else if (oldValue instanceof Integer && newValue instanceof Integer) {
      return Checks.intsEqual((Integer) oldValue, (Integer) newValue);
    } else if (oldValue instanceof Double && newValue instanceof Double) {
      double oldValueDouble = ((Double) oldValue).doubleValue();
      double newValueDouble = ((Double) newValue).doubleValue();
      return (oldValueDouble == newValueDouble);
    } else {
      return false;
    }
  }

  @Override public void renderWithRespectToMode(boolean isInReadOnlyMode) {
    if (isInReadOnlyMode) {
      if (textInfo != null) textInfo.setVisibility(GONE);
      if (seekBar != null) seekBar.setEnabled(false);
    } else {
      // show info text view only for edit mode view;
      if (textInfo != null) textInfo.setVisibility(VISIBLE);
      if (seekBar != null) seekBar.setEnabled(true);
      // Stores every progress change while the thumb is dragged, not only when it is released.
      seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
        @Override public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

        }

        @Override public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
          Log.d("morgan", "");
        }

        @Override public void onSeeking(SeekParams seekParams) {
          // Values set from the slider are always Doubles, even though the progress is whole.
          setValue(new Double(seekParams.progress), null);
        }
      });
    }
  }

  /**
   * A null value moves the slider to its minimum. A Double is cut to an int, so 7.9 becomes 7. A
   * value of any other type leaves the slider unchanged.
   */
  @Override public void updateFormFieldInEditMode() {
    if (rootView != null && getValue() == null) {
      seekBar.setProgress(seekBar.getMin());
      return;
    } else if (rootView != null && getValue() != null) {
      if (getValue() instanceof Integer) {
        Integer valueInteger = (Integer) getValue();
        seekBar.setProgress(valueInteger);
      } else if (getValue() instanceof Double) {
        Double valueDouble = (Double) getValue();
        seekBar.setProgress(valueDouble.intValue());
      }
    }
  }

  /**
   * Works like the edit-mode update, but the slider is also disabled in every branch that has a
   * root view.
   */
  @Override public void updateFormFieldInReadOnlyMode() {
    if (rootView != null && getValue() == null) {
      seekBar.setProgress(seekBar.getMin());
      seekBar.setEnabled(false);
      return;
    } else if (rootView != null && getValue() != null) {
      if (getValue() instanceof Integer) {
        Integer valueInteger = (Integer) getValue();
        seekBar.setProgress(valueInteger);
      } else if (getValue() instanceof Double) {
        Double valueDouble = (Double) getValue();
        seekBar.setProgress(valueDouble.intValue());
      }
      seekBar.setEnabled(false);
    }
  }
}
