/*
 * Shows a numeric rating as a star bar, writes each rating change back as the field value, and
 * copies the stored value back into the bar on update. commonInitializer inflates and binds the
 * layout. It sets the star count from the schema maximum (default 10) and a whole-star step, and
 * registers the change listener. Mode rendering only enables or disables the bar. The static
 * getValidationStatus decides whether an empty rating breaks the mandatory rule, using the
 * required flag, the access matrix and predicate evaluation.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import app.form.FormFragment;
import app.util.Checks;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ApplicationFile;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class RatingFormField extends BaseFormField {
  @BindView(R.id.ratingBar)
  MaterialRatingBar mMaterialRatingBar;
  private LayoutInflater inflater;
  View rootView;
  private Unbinder unbinder;

  @Override
  public void commonInitializer() {
    super.commonInitializer();
    inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    rootView = inflater.inflate(R.layout.tab_form_rating_field, this);
    unbinder = ButterKnife.bind(this, rootView);
    // Turning off saved state stops the bar from restoring its own rating, so the shown rating
    // comes only from the field value through the update methods.
    mMaterialRatingBar.setSaveEnabled(false);
    // For example, a maximum of 5 gives five stars, while a null, zero or negative maximum gives
    // ten.
    if (modelSchemaProperty.getMaximum() != null && modelSchemaProperty.getMaximum() > 0) {
      mMaterialRatingBar.setNumStars(modelSchemaProperty.getMaximum());
    } else mMaterialRatingBar.setNumStars(10);
    // A step of 1 keeps ratings whole, such as 3.0, never 3.5.
    mMaterialRatingBar.setStepSize(1f);
    mMaterialRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
      @Override
      public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Zero stars clears the value to null instead of storing 0.0; any other rating is stored
        // as a Double, for example 4 stars becomes 4.0. fromUser is not checked, so any rating
        // change that reaches this listener writes the value.
        if (rating == 0.0) {
          setValue(null, null);
        } else {
          setValue((double) rating, null);
        }
      }
    });
  }

  @Override
  public void initializeFormFieldInEditMode() {
    commonInitializer();
    renderWithRespectToMode(false);
  }

  @Override
  public void initializeFormFieldInReadOnlyMode() {
    commonInitializer();
    renderWithRespectToMode(true);
  }
  /**
   * Two nulls are equal and a single null is not. Two Integers are compared through
   * Checks.intsEqual and two Doubles by primitive ==. Mixed types, such as Integer 4 and Double
   * 4.0, count as different.
   */
  @Override
  public boolean isSameValue(Object oldValue, Object newValue) {
    boolean areTheyEqual = true;
    if (oldValue == null && newValue == null)
      return areTheyEqual;
    boolean eitherOneIsNull = oldValue == null | newValue == null;
    if (eitherOneIsNull) {
      areTheyEqual = false;
    }
    else if (oldValue instanceof Integer && newValue instanceof Integer) {
      return Checks.intsEqual(((Integer)oldValue), ((Integer)newValue));
    }
    else if (oldValue instanceof Double && newValue instanceof Double) {
      return ((Double)oldValue).doubleValue() == ((Double)newValue).doubleValue();
    }
    else {
      areTheyEqual = false;
    }
    return areTheyEqual;
  }

  @Override
  public void renderWithRespectToMode(boolean isInViewMode) {
    if (isInViewMode) {
      mMaterialRatingBar.setEnabled(false);
    } else mMaterialRatingBar.setEnabled(true);
  }

  /**
   * A null value shows 0 stars; an Integer, Float or Double sets the bar, with a Double narrowed
   * to float; any other type leaves the bar unchanged. The rootView check skips all of this before
   * commonInitializer has run.
   */
  @Override
  public void updateFormFieldInEditMode() {
    if (rootView != null && getValue() == null) {
      mMaterialRatingBar.setRating(0f);
    } else if (rootView != null && getValue() != null) {
      if (getValue() instanceof Integer) {
        Integer fieldValueIsInteger = (Integer) getValue();
        mMaterialRatingBar.setRating(fieldValueIsInteger);
      } else if (getValue() instanceof Float) {
        Float ratingValueisFloat = (Float) getValue();
        mMaterialRatingBar.setRating(ratingValueisFloat);
      }
      else if (getValue() instanceof Double) {
        Double ratingValueisDouble = (Double) getValue();
        mMaterialRatingBar.setRating(ratingValueisDouble.floatValue());
      }
    }
  }

  /**
   * Same mapping as edit mode; read-only differs only in the bar being disabled by
   * renderWithRespectToMode.
   */
  @Override
  public void updateFormFieldInReadOnlyMode() {
    if (rootView != null && getValue() == null) {
      mMaterialRatingBar.setRating(0f);
    } else if (rootView != null && getValue() != null) {
      if (getValue() instanceof Integer) {
        Integer fieldValueIsInteger = (Integer) getValue();
        mMaterialRatingBar.setRating(fieldValueIsInteger);
      } else if (getValue() instanceof Float) {
        Float ratingValueisFloat = (Float) getValue();
        mMaterialRatingBar.setRating(ratingValueisFloat);
      }
      else if (getValue() instanceof Double) {
        Double ratingValueisDouble = (Double) getValue();
        mMaterialRatingBar.setRating(ratingValueisDouble.floatValue());
      }
    }
  }

  /**
   * Only an empty value (null, or a toString that is empty) can fail. The flag starts false.
   * isRequiredField set to true turns it on, a present access-matrix mandatory flag then overrides
   * it either way, and with predicates FormValidator.applyAccessMatrix recomputes it. For example,
   * required true, mandatory false and no predicates gives a valid result. A true flag marks the
   * value invalid with the mandatory message.
   */
  public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty modelSchemaProperty,
                                                     org.liquidplayer.javascript.JSContext scriptContext) {
    ValidationObject validationObj = new ValidationObject();
    if (value == null || value.toString().isEmpty()) {
      boolean proceedWithoutRequiredField = false;
      if (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField()) {
        proceedWithoutRequiredField = modelSchemaProperty.isRequiredField();
      }
      if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
        // Wins over isRequiredField, so mandatory false turns off an earlier required true.
        proceedWithoutRequiredField = modelSchemaProperty.getAccessMatrix().isMandatory();
      }

      // With predicates present, the mandatory flag is evaluated against them.
      if (Checks.hasItems(modelSchemaProperty.getPredicates())) {
        proceedWithoutRequiredField = FormValidator.applyAccessMatrix(modelSchemaProperty, scriptContext, proceedWithoutRequiredField);
      }

      if (proceedWithoutRequiredField) {
        validationObj.setValid(false);
        validationObj.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.this_field_mandatory));
      } else validationObj.setValid(true);
    } else validationObj.setValid(true);
    return validationObj;
  }

  public RatingFormField(ModelSchemaProperty modelSchemaProperty, Object value, Object defaultValue, String abstractRepositoryClass, FormFragment parentFieldFragment, Context context) {
    super(modelSchemaProperty, value, defaultValue, abstractRepositoryClass, parentFieldFragment, context);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }
}
