/*
 * Provides a form field that shows a date, a time or both, chosen through platform picker dialogs
 * and stored as a formatted string. commonInitializer inflates the layout and binds the text and
 * icon views. renderWithRespectToMode then sets the prompt text and editability and hooks the
 * picker to taps on the text. The schema property's dateOnly and timeOnly flags decide which
 * dialogs appear and which format is written, while system-time properties are filled with the
 * current time instead. The static getValidationStatus decides whether an empty value is
 * acceptable, from the property's required, access-matrix and predicate settings.
 */
package com.callevik.android.ui.form.fields;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import app.form.FormFragment;
import app.formfields.FormFieldUtils;
import app.util.Checks;
import app.util3.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ApplicationFile;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormField extends BaseFormField {

    @BindView(R.id.text_view_date)
    TextView mTextViewDate;
    LayoutInflater inflater;
    @BindView(R.id.dateImageView)
    ImageView dateImageView;
    private Unbinder unbinder;
    View rootView;
    /**
     * Set by showPicker from the schema flags on each call, and read by the dialog callbacks to
     * decide whether a time still follows the date.
     */
    private boolean hasDate = false;
    private boolean hasTime = false;
    private boolean dateOnly = false;

    public DateFormField(ModelSchemaProperty modelSchemaProperty, Object value, Object value2, String fieldDisplayConfiguration, FormFragment formFragment, Context context ) {
        super(modelSchemaProperty, value, value2, fieldDisplayConfiguration, formFragment, context);
    }

    /**
     * A value counts as empty when it is null or its string form is empty; any other value is
     * valid without further checks.
     */
    public static ValidationObject getValidationStatus(final Object objectValue, final ModelSchemaProperty fieldSpec, final org.liquidplayer.javascript.JSContext liquidGlobalScope) {
        final ValidationObject validationObject = new ValidationObject();
        if(objectValue == null || objectValue.toString().isEmpty()) {

            // Each later source overrides the earlier one: isRequiredField, then the access
            // matrix's mandatory flag, then the predicates, which receive the current flag. For
            // example, required true with mandatory false gives false before the predicates run.
            boolean requiredFlag = false;

            if(fieldSpec.isRequiredField() != null && fieldSpec.isRequiredField()){
                requiredFlag = fieldSpec.isRequiredField();
            }

            if(fieldSpec.getAccessMatrix() != null && fieldSpec.getAccessMatrix().isMandatory() != null) {
                requiredFlag = fieldSpec.getAccessMatrix().isMandatory();
            }

            if(Checks.hasItems(fieldSpec.getPredicates())){
                requiredFlag = FormValidator.applyAccessMatrix(fieldSpec, liquidGlobalScope, requiredFlag);
            }

            if(requiredFlag){
                validationObject.setValid(false);
                // The message is read through the application instance, so this static check needs
                // no field or view.
                validationObject.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.this_field_mandatory));
            }else{
                validationObject.setValid(true);
            }
        } else {
            validationObject.setValid(true);
        }
        return validationObject;
    }

    private void showPicker(final TextView textView) {
        // One Calendar, starting at the current moment, shared by the dialogs of this call; picked
        // parts are written into it so a later dialog keeps the earlier ones.
        final Calendar calendar = Calendar.getInstance();
        // dateOnly is checked before timeOnly; when neither is set, both a date and a time are
        // asked for.
        if(modelSchemaProperty.isDateOnly()!= null && modelSchemaProperty.isDateOnly()){
            hasDate = true;
            hasTime = false;
            dateOnly = true;
        }else if(modelSchemaProperty.isTimeOnly()!= null && modelSchemaProperty.isTimeOnly()){
            hasTime = true;
            dateOnly = false;
        }else{
            hasDate = true;
            hasTime = true;
            dateOnly = false;
        }

        if(!hasDate && hasTime){
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            TimePickerDialog mTimePicker;
            // The final false argument shows the dialog in twelve-hour mode, matching the "hh:mm
            // aa" output, where a pick of 14:05 becomes "02:05 PM".
            mTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                    calendar.set(Calendar.MINUTE, selectedMinute);
                    final DateFormat format = new SimpleDateFormat("hh:mm aa", Locale.US);
                    textView.setText(format.format(calendar.getTime()));
                    setValue(format.format(calendar.getTime()),null);
                }
            }, hour, minute, false);
            // Not cancelable, so the back key or an outside touch does not dismiss it; only the
            // dialog's own buttons close it.
            mTimePicker.setCancelable(false);
            mTimePicker.show();
        }
        // Date-only path, which writes "dd MMM yyyy" with a three-letter English month from
        // Locale.US.
        if(hasDate && !hasTime && dateOnly){
            int yearOfCenturyVal = calendar.get(Calendar.YEAR);
            int monthOfYearVal = calendar.get(Calendar.MONTH);
            int dayOfMonthVal = calendar.get(Calendar.DAY_OF_MONTH);

            final DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int yearOfCentury, int monthOfYear, int dayOfMonth) {
                    calendar.set(Calendar.YEAR, yearOfCentury);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    if (!hasTime) {
                        final DateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                        setValue(format.format(calendar.getTime()),null);
                        textView.setText(format.format(calendar.getTime()));
                    }
                }
            }, yearOfCenturyVal, monthOfYearVal, dayOfMonthVal);
            // Bounds are day offsets from now, and zero is accepted here. Minimum 0 blocks past
            // days, and minimum 3 makes three days ahead the earliest pick. Negative values leave
            // the bound unset.
            if (Checks.isNotNull(modelSchemaProperty.getMinimum()) && modelSchemaProperty.getMinimum() >= 0) {
                final Calendar calendarForMinDate = Calendar.getInstance();
                calendarForMinDate.add(Calendar.DATE, modelSchemaProperty.getMinimum());
                datePickerDialog.getDatePicker().setMinDate(calendarForMinDate.getTimeInMillis());
            }
            if (Checks.isNotNull(modelSchemaProperty.getMaximum()) && modelSchemaProperty.getMaximum() >= 0) {
                final Calendar calendarForMaxDate = Calendar.getInstance();
                calendarForMaxDate.add(Calendar.DATE, modelSchemaProperty.getMaximum());
                datePickerDialog.getDatePicker().setMaxDate(calendarForMaxDate.getTimeInMillis());
            }
            datePickerDialog.setCancelable(false);
            datePickerDialog.show();

        }
        // Date-and-time path: the date callback opens a time dialog seeded with the clock time
        // still held in calendar. With hasTime set, the value is written only once the time is
        // picked, in the "dd MMM yyyy hh:mm a" pattern.
        if(hasDate && !dateOnly ){
            int yearOfCenturyVal = calendar.get(Calendar.YEAR);
            int monthOfYearVal = calendar.get(Calendar.MONTH);
            int dayOfMonthVal = calendar.get(Calendar.DAY_OF_MONTH);

            final DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int yearOfCentury, int monthOfYear, int dayOfMonth) {
                    calendar.set(Calendar.YEAR, yearOfCentury);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    if (!hasTime) {
                        final DateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                        setValue(format.format(calendar.getTime()),null);
                        textView.setText(format.format(calendar.getTime()));
                    }

                    if (hasTime) {
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);
                        TimePickerDialog mTimePicker;
                        mTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                                calendar.set(Calendar.MINUTE, selectedMinute);
                                final DateFormat format = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
                                textView.setText(format.format(calendar.getTime()));
                                setValue(format.format(calendar.getTime()),null);
                            }
                        }, hour, minute, false);
                        mTimePicker.setCancelable(false);
                        mTimePicker.show();
                    }
                }
            }, yearOfCenturyVal, monthOfYearVal, dayOfMonthVal);

            // In this path zero leaves the bound unset while negative offsets are applied, so
            // minimum -7 allows picks back to seven days ago.
            if (Checks.isNotNull(modelSchemaProperty.getMinimum()) && modelSchemaProperty.getMinimum() != 0) {
                final Calendar calendarForMinDate = Calendar.getInstance();
                calendarForMinDate.add(Calendar.DATE, modelSchemaProperty.getMinimum());
                datePickerDialog.getDatePicker().setMinDate(calendarForMinDate.getTimeInMillis());
            }
            if (Checks.isNotNull(modelSchemaProperty.getMaximum()) && modelSchemaProperty.getMaximum() != 0) {
                final Calendar calendarForMaxDate = Calendar.getInstance();
                calendarForMaxDate.add(Calendar.DATE, modelSchemaProperty.getMaximum());
                datePickerDialog.getDatePicker().setMaxDate(calendarForMaxDate.getTimeInMillis());
            }
            datePickerDialog.setCancelable(false);
            datePickerDialog.show();
        }
    }

    /**
     * Chooses the date-only or time-only pattern only for system-time properties and the combined
     * pattern otherwise; a null date gives null.
     */
    private String formatDate(final Date date) {
        if (date == null) {
            return null;
        }
        final DateFormat dateFormat;
        if (modelSchemaProperty.isSystemTime() && modelSchemaProperty.isDateOnly()) {
            dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        } else if (modelSchemaProperty.isSystemTime() && Boolean.TRUE.equals(modelSchemaProperty.isTimeOnly())) {
            dateFormat = new SimpleDateFormat("hh:mm aa", Locale.US);
        } else {
            dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
        }
        return dateFormat.format(date);
    }

    private void updateDisplayText() {
        // When isDateOnly is non-null and the property is system time, the current time is shown
        // at once and the view is locked. setValue runs 2500 ms later on the view's handler.
        if (modelSchemaProperty.isDateOnly() != null && modelSchemaProperty.isSystemTime()) {
            final String formattedDate = formatDate(Calendar.getInstance().getTime());
            mTextViewDate.setText(formattedDate);
            mTextViewDate.setClickable(false);
            mTextViewDate.setEnabled(false);
            mTextViewDate.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setValue(formattedDate,null);
                }
            },2500);

        } else if (modelSchemaProperty.isDateOnly() != null && modelSchemaProperty.isDateOnly()) {
            mTextViewDate.setText(getContext().getString(R.string.select_date));
        } else if (modelSchemaProperty.isTimeOnly() != null && modelSchemaProperty.isTimeOnly()) {
            mTextViewDate.setText(getContext().getString(R.string.select_time));
        } else {
            mTextViewDate.setText(getContext().getString(R.string.select_date_time));
        }
    }
    @Override
    public void commonInitializer() {
        super.commonInitializer();
        // Inflating with this as the root attaches the layout to the field, and binding afterwards
        // fills mTextViewDate and dateImageView; every render and update method depends on this
        // having run.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.tab_form_date_field, this);
        unbinder = ButterKnife.bind(this,rootView);
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        // Despite the method's name, the field renders editable unless the render mode equals
        // "READ" exactly.
        renderWithRespectToMode(getRenderMode().equals("READ"));
    }

    @Override
    public void renderWithRespectToMode(final boolean isReadMode) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Runs before setClickable(false) in read mode, because setting a click listener makes the
        // view clickable again; the later call turns taps back off.
        attachClickListener(mTextViewDate);
        updateDisplayText();
        if(isReadMode){
            dateImageView.setVisibility(View.GONE);
            mTextViewDate.setEnabled(false);
            mTextViewDate.setClickable(false);
            mTextViewDate.setTextColor(getResources().getColor(R.color.black_text));
            // Side-by-side layouts get a 5 dp left inset, converted to pixels for the screen
            // density.
            if(FormFieldUtils.isSideBySide(fieldDisplayConfiguration)){
                mTextViewDate.setPadding(UiUtils.dpToPixels(5.0F,getContext()),0,0,0);
            }

        }else {
            dateImageView.setVisibility(View.VISIBLE);
            mTextViewDate.setEnabled(true);
            mTextViewDate.setClickable(true);
        }
    }

    @Override
    public void updateFormFieldInEditMode() {
        // The rootView check skips updates that arrive before commonInitializer. A missing value
        // shows the date-and-time prompt whatever the schema flags are.
        if(rootView != null && getValue() == null) {
            mTextViewDate.setText(R.string.select_date_time);
        }
        if(rootView!= null && getValue() != null) {
            // showPicker stores values as formatted strings; a non-String value here throws
            // ClassCastException.
            final String value = (String) getValue();
            mTextViewDate.setText(value);
        }
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        if(rootView!= null && getValue() != null) {
            final String value = (String) getValue();
            mTextViewDate.setText(value);
        }
        if(rootView!= null &&  getValue() == null) {
            mTextViewDate.setText(R.string.select_date_time);
        }
    }

    private void attachClickListener(final TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showPicker(textView);
            }
        });
    }

    @Override
    public boolean isSameValue(Object existingValue, Object newValue) {
        // Both values are cast to String before comparison, so any non-string value throws
        // ClassCastException here.
        return Checks.stringsEqualIgnoreCase((String)existingValue,(String)newValue);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
