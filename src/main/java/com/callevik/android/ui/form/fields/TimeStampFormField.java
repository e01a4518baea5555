/*
 * Shows a timestamp held as epoch milliseconds in a form field and lets the user pick a date, a
 * time or both. commonInitializer inflates the layout, binds its views and seeds one Calendar that
 * every picker opens at and writes the choice into, so a later dialog starts from the last pick.
 * Rendering sets the text view's look and tap listener, writes a placeholder, and registers a
 * one-shot layout listener; setVisibility registers a similar listener. The update methods turn a
 * Long, Integer or Double value into a long and format it with the schema's format. The static
 * getValidationStatus only checks whether a required value is missing.
 */
package com.callevik.android.ui.form.fields;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ApplicationFile;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;

import app.datetime.DateUtils2;
import app.form.FormFragment;
import app.formfields.FormFieldUtils;
import app.util.Checks;
import app.util3.UiUtils;

import java.util.Calendar;

/**
 * Its a type of Field which is having additional features in it like Date/Time picker.
 */
public class TimeStampFormField extends BaseFormField {

    /**
     * Shared by all three pickers and changed by each selection; it is null until
     * commonInitializer runs.
     */
    private Calendar calendar;
    View rootView;
    LayoutInflater inflater;
    @BindView(R.id.dateImageView)
    ImageView dateImageView;
    @BindView(R.id.text_view_date)
    TextView mTextViewDate;
    private Unbinder unbinder;


    public TimeStampFormField(ModelSchemaProperty modelSchemaProperty, Object fieldDisplayConfiguration, Object value,
                              String sectionName, FormFragment formFragment,Context context) {
        super(modelSchemaProperty, fieldDisplayConfiguration, value,
                sectionName, formFragment,context);
    }

    public static ValidationObject getValidationStatus(final Object value, ModelSchemaProperty modelSchemaProperty, org.liquidplayer.javascript.JSContext scriptContext) {
        ValidationObject validationObject = new ValidationObject();
        // Only a null value, or one whose toString is empty, is checked further; any other value,
        // even non-numeric text, is valid.
        if (value == null || value.toString().isEmpty()) {
            // A null required flag counts as not mandatory.
            boolean isMandatory =
                modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField();
            // The access matrix setting overrides the required flag when present.
            if (modelSchemaProperty.getAccessMatrix() != null &&
                    modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
                isMandatory = modelSchemaProperty.getAccessMatrix().isMandatory();
            }
            // With predicates, FormValidator.applyAccessMatrix decides using the script context
            // and the computed flag; otherwise the flag alone decides. Example: required true and
            // access-matrix mandatory false with no predicates gives not mandatory, so an empty
            // value is valid.
            boolean isApplicable = Checks.hasItems(modelSchemaProperty.getPredicates()) ? FormValidator
                .applyAccessMatrix(modelSchemaProperty, scriptContext, isMandatory) : isMandatory;
            if (isApplicable) {
                validationObject.setValid(false);
                // The message comes from the application context because this static method has no
                // view of its own.
                validationObject
                    .setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(true);
            }
        } else {
            validationObject.setValid(true);
        }

        return validationObject;
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.tab_form_date_field, this);
        unbinder = ButterKnife.bind(this, rootView);
        // Every picker opens at the current date and time until the user's first pick changes this
        // calendar.
        calendar = Calendar.getInstance();
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        // Passing false takes the branch that shows the icon and makes the text clickable.
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        // Passing true takes the branch that hides the icon and disables the text.
        renderWithRespectToMode(true);
    }

    /**
     * @return Tells whether given two values are equal or not.
     */
    @Override
    public boolean isSameValue(Object first, Object second) {
        if (null == first && null == second) {
            return true;
        }
        // Reached only when exactly one value is null. Below, a Long and an Integer holding the
        // same number count as different, and so does any String pair.
        if (((first == null) | (second == null))) {
            return false;
        }
        if ((first instanceof Long && second instanceof Long)) {
            return Checks.longsEqual((Long) first, (Long) second);
        } else if (first instanceof Double && second instanceof Double) {
            return ((Double) first).doubleValue() == ((Double) second).doubleValue();
        } else if (first instanceof Integer && second instanceof Integer) {
            return ((Integer) first).intValue() == ((Integer) second).intValue();
        }
        return false;
    }

    /**
     *
     * @param shouldRenderInEditMode
     * Handle the condition to show TimeStamp Fields.
     */
    @Override
    public void renderWithRespectToMode(boolean shouldRenderInEditMode) {
        if (shouldRenderInEditMode) {
            dateImageView.setVisibility(GONE);
            mTextViewDate.setEnabled(false);
            mTextViewDate.setClickable(false);
            mTextViewDate.setTextColor(getResources().getColor(R.color.black_text));
            if (FormFieldUtils.isSideBySide(fieldDisplayConfiguration)) {
                mTextViewDate.setPadding(UiUtils.dpToPixels(5,getContext()),0,0,0);
            }

        } else {
            dateImageView.setVisibility(VISIBLE);
            mTextViewDate.setEnabled(true);
            mTextViewDate.setClickable(true);
            // System-time fields get no tap listener, so their value is never picked by hand.
            if (Checks.not(modelSchemaProperty.isSystemTime())) {
                setListenerForDateTextView(mTextViewDate);
            }
        }
        // The placeholder stays until an update method writes a formatted value over it.
        setPlaceholderText();

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The listener removes itself first, so its body runs only on the first layout
                // pass after rendering.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // rootView is this field itself, because inflate with an attached root returns
                // that root, so this skips a field that is hidden.
                if (rootView.getVisibility() == GONE) {
                    return;
                }

                // A Double is truncated toward zero, for example 1500.9 becomes 1500.
                Long timeStampValue = null;
                if (getValue() instanceof Long) {
                    timeStampValue = ((Long) getValue());
                } else if (getValue() instanceof Integer) {
                    timeStampValue = ((Integer) getValue()).longValue();
                } else if (getValue() instanceof Double) {
                    timeStampValue = ((Double) getValue()).longValue();
                }
                if (modelSchemaProperty.isSystemTime()) {
                    if (getValue() != null) {
                        // For system-time fields that already hold a value, the value is stored
                        // again plus one millisecond, for example 1000 becomes 1001.
                        setValue(timeStampValue + 1,null);
                    } else {
                        if (modelSchemaProperty.getAccessMatrix() != null) {
                            if (modelSchemaProperty.getAccessMatrix().getVisibility() != null) {
                                if (modelSchemaProperty.getAccessMatrix().getVisibility().equalsIgnoreCase("GONE")) {
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Shows "-" in read mode, otherwise the placeholder, the format or a label for the time unit.
     */
    private void setPlaceholderText() {
        // Calls equals on renderMode, so renderMode must be set before this runs.
        if (renderMode.equals("READ")) {
            setText("-");
        } else if (Checks.isNotEmpty(modelSchemaProperty.getLocalisedPlaceholder())) {
            setText(modelSchemaProperty.getLocalisedPlaceholder());
        } else if (modelSchemaProperty.getFormat() != null) {
            // For example, a format of "dd/MM/yyyy" is shown as "DD/MM/YYYY".
            setText(modelSchemaProperty.getFormat().toUpperCase());
        } else {
            // The time unit is passed as the format argument, so units such as "DAY" choose the
            // label.
            setText(getPlaceholderLabel(modelSchemaProperty.getTimeUnit()));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The superclass runs first, so the visibility check inside the listener sees the new
        // state.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    if (rootView.getVisibility() == GONE) {
                        return;
                    }

                    Long timeStampValue = null;
                    if (getValue() instanceof Long) {
                        timeStampValue = ((Long) getValue());
                    } else if (getValue() instanceof Integer) {
                        timeStampValue = ((Integer) getValue()).longValue();
                    } else if (getValue() instanceof Double) {
                        timeStampValue = ((Double) getValue()).longValue();
                    }
                    // A numeric value is stored again plus one millisecond. A null value on a
                    // system-time field is filled in later. A non-null value of any other type is
                    // left alone.
                    if (timeStampValue != null) {
                        setValue(timeStampValue + 1,null);
                    } else if (getValue() == null) {
                        if (modelSchemaProperty.isSystemTime()) {
                            // Posted on the text view with a 2000 ms delay; the clock is read when
                            // the runnable runs, not when it is posted.
                            mTextViewDate.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setValue(System.currentTimeMillis(),null);
                                }
                            }, 2000);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void updateFormFieldInEditMode() {
        // A null rootView means the field was never initialized, so nothing is drawn.
        if (rootView != null) {
            if (getValue() != null) {
                Long timeStampValue = null;
                if (getValue() instanceof Long) {
                    timeStampValue = ((Long) getValue());
                } else if (getValue() instanceof Integer) {
                    timeStampValue = ((Integer) getValue()).longValue();
                } else if (getValue() instanceof Double) {
                    timeStampValue = ((Double) getValue()).longValue();
                }
                // Formats with the schema's format and styles the result with the value text
                // configuration; any exception from formatting or styling shows a toast and leaves
                // the text as it was.
                try {
                    mTextViewDate.setText(FormFieldUtils.buildStyledText(mTextViewDate,
                        DateUtils2.formatDate(modelSchemaProperty.getFormat(), timeStampValue), FormFieldUtils.getValueText(fieldDisplayConfiguration)));
                } catch (Exception e) {
                    // A null text view points to missing bindings rather than bad data, so a
                    // different message is shown.
                    if (mTextViewDate == null) {
                        Toast.makeText(getContext(), R.string.some_error_occurred, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext(), R.string.data_format_is_invalid, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // Clearing the value brings the placeholder back.
                setPlaceholderText();
            }
        }
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (rootView != null) {
            if (getValue() != null) {

                // A String value is converted to a Double first, and an empty string becomes 0.0,
                // which is epoch time 0. A non-empty string must parse as a number; otherwise
                // the invalid-format message is shown.
                if (value instanceof String) {
                    if (((String) value).length() == 0) {
                        value = 0.0d;
                    } else {
                        try {
                            value = Double.valueOf((String) value);
                        } catch (NumberFormatException e) {
                            Toast.makeText(getContext(), R.string.data_format_is_invalid, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                Long timeStampValue = null;
                if (getValue() instanceof Long) {
                    timeStampValue = ((Long) getValue());
                } else if (getValue() instanceof Integer) {
                    timeStampValue = ((Integer) getValue()).longValue();
                } else if (getValue() instanceof Double) {
                    timeStampValue = ((Double) getValue()).longValue();
                }
                // Same formatting and error handling as in edit mode.
                try {
                    mTextViewDate.setText(FormFieldUtils.buildStyledText(mTextViewDate,
                        DateUtils2.formatDate(modelSchemaProperty.getFormat(), timeStampValue), FormFieldUtils.getValueText(fieldDisplayConfiguration)));
                } catch (Exception e) {
                    if (mTextViewDate == null) {
                        Toast.makeText(getContext(), R.string.some_error_occurred, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext(), R.string.data_format_is_invalid, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setPlaceholderText();
            }
        }
    }

    /**
     *
     * @param format
     * @return the label asking to select a time, a date or both.
     */
    private String getPlaceholderLabel(String format) {
        // The time-only and date-only flags take precedence over the time unit; a null flag counts
        // as false.
        if (modelSchemaProperty.isTimeOnly() != null && modelSchemaProperty.isTimeOnly()) {
            return getContext().getString(R.string.select_time);
        } else if (modelSchemaProperty.isDateOnly() != null && modelSchemaProperty.isDateOnly()) {
            return getContext().getString(R.string.select_date);
        } else if (format != null) {
            switch (format) {
                case "ONLY_TIME":
                    return getContext().getString(R.string.select_time);
                case "DAY":
                    return getContext().getString(R.string.select_date);
                // "MINUTE" and any other unit get the same date-and-time label as the default.
                case "MINUTE":
                    return getContext().getString(R.string.select_date_time);
                default:
                    return getContext().getString(R.string.select_date_time);
            }
        } else {
            return getContext().getString(R.string.select_date_time);
        }
    }

    /**
     *
     * @param format
     * Method to show Date and Time Picker Dialog box according to the required format and types.
     */
    private void showPicker(String format) {
        // Uses the same precedence as getPlaceholderLabel, so the label and the dialog agree; for
        // example, unit "DAY" with the time-only flag true opens the time picker.
        if (modelSchemaProperty.isTimeOnly() != null && modelSchemaProperty.isTimeOnly()) {
            showTimePicker();
            return;
        }
        if (modelSchemaProperty.isDateOnly() != null && modelSchemaProperty.isDateOnly()) {
            showDatePicker();
            return;
        }
        // A null or empty unit falls back to the combined date-and-time picker.
        if (Checks.isNullOrEmpty(format)) {
            showDateTimePicker();
            return;
        }
        switch (format) {
            case "ONLY_TIME":
                showTimePicker();
                break;
            case "DAY":
                showDatePicker();
                break;
            default:
                showDateTimePicker();
        }
    }

    /**
     *
     * Method to show Date and Time Picker Dialog box according to the both Date and Time required for format types.
     */
    private void showDateTimePicker() {
        // The date dialog comes first and opens the time dialog only after a date is set, so the
        // value is stored only once both are chosen. If the time dialog closes without a choice,
        // calendar keeps the new date but the value is not set.
        final DatePickerDialog datePickerDialog =
            new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // DatePicker and Calendar both count months from zero, so the month passes
                    // straight through.
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    final TimePickerDialog timePickerDialog =
                        new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                calendar.set(Calendar.MINUTE, minute);
                                // Stores epoch milliseconds; seconds and milliseconds stay as they
                                // already were in calendar.
                                setValue(calendar.getTimeInMillis(),null);
                            }
                        }, hour, minute, false);
                    timePickerDialog.setCancelable(false);
                    timePickerDialog.show();

                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setCancelable(false);
        // Minimum and maximum are day offsets from now, worked out when the dialog opens; for
        // example, a minimum of -7 makes the earliest date one week ago at the current time of
        // day.
        if (Checks.isNotNull(modelSchemaProperty.getMinimum())) {
            Calendar minimumEnabledDate = Calendar.getInstance();
            minimumEnabledDate.add(Calendar.DAY_OF_MONTH, modelSchemaProperty.getMinimum());
            datePickerDialog.getDatePicker().setMinDate(minimumEnabledDate.getTimeInMillis());
        }
        if (Checks.isNotNull(modelSchemaProperty.getMaximum())) {
            Calendar maximumEnabledDate = Calendar.getInstance();
            maximumEnabledDate.add(Calendar.DAY_OF_MONTH, modelSchemaProperty.getMaximum());
            datePickerDialog.getDatePicker().setMaxDate(maximumEnabledDate.getTimeInMillis());
        }

        datePickerDialog.show();

    }

    /**
     *
     * Method to show Date Picker Dialog box according to the format required for Date with respect to  min and max days limits.
     */
    private void showDatePicker() {
        final DatePickerDialog datePickerDialog =
            new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);

                    // The stored time of day is whatever calendar already holds, for example the
                    // result of an earlier pick.
                    setValue(calendar.getTimeInMillis(),null);

                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setCancelable(false);
        if (Checks.isNotNull(modelSchemaProperty.getMinimum())) {
            Calendar minimumEnabledDate = Calendar.getInstance();
            minimumEnabledDate.add(Calendar.DAY_OF_MONTH, modelSchemaProperty.getMinimum());
            datePickerDialog.getDatePicker().setMinDate(minimumEnabledDate.getTimeInMillis());
        }
        if (Checks.isNotNull(modelSchemaProperty.getMaximum())) {
            Calendar maximumEnabledDate = Calendar.getInstance();
            maximumEnabledDate.add(Calendar.DAY_OF_MONTH, modelSchemaProperty.getMaximum());
            datePickerDialog.getDatePicker().setMaxDate(maximumEnabledDate.getTimeInMillis());
        }
        datePickerDialog.show();

    }

    /**
     *
     * Method to show Time Picker Dialog box according to the Time is required for Format.
     */
    private void showTimePicker() {
        // Opens at calendar's time, and the stored value keeps calendar's date part.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                setValue(calendar.getTimeInMillis(),null);

            }
        }, hour, minute, false);
        timePickerDialog.setCancelable(false);
        timePickerDialog.show();

    }

    /**
     *
     * @param text
     * Sets the text, styled with the placeholder text configuration when there is one.
     */
    private void setText(CharSequence text) {
        // Placeholder styling applies to every call when it is configured, including the "-" shown
        // in read mode.
        CharSequence text2 = text;
        final TextConfiguration configuration = FormFieldUtils.getValueText(fieldDisplayConfiguration);
        if ( configuration != null && configuration.getPlaceholderTextConfiguration() != null) {
            text2 = FormFieldUtils.buildStyledText(mTextViewDate, text.toString(), configuration.getPlaceholderTextConfiguration());
        }
        mTextViewDate.setText(text2);
    }


    private void setListenerForDateTextView(TextView mTextViewDate) {
        mTextViewDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The schema's time unit is what showPicker receives as its format.
                TimeStampFormField.this.invokeShowPicker(TimeStampFormField.this,modelSchemaProperty.getTimeUnit());
            }

        });

    }

    /**
     * Static wrapper that lets the anonymous click listener reach the private showPicker.
     */
    static void invokeShowPicker(TimeStampFormField timeStampFormField,String format) {
        timeStampFormField.showPicker(format);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Adds nothing beyond the superclass behavior.
        super.onDetachedFromWindow();
    }
}
