/*
 * Shows a time of day as text in a form field and lets the user pick one. Initialization inflates
 * the date-field layout into this view and binds its text and icon views. It then renders either a
 * clickable edit look or a disabled read-only look with the icon hidden. In edit mode a tap opens
 * a 12-hour time picker, and the chosen time is written as the same formatted string to both the
 * text view and the field value. The update methods redraw the text from that stored string.
 */
package com.callevik.android.ui.form.fields;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;

import app.form.FormFragment;
import app.formfields.FormFieldUtils;
import app.util.Checks;
import app.util3.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeFormField extends BaseFormField {
    /**
     * Assigned only when rendering read-only; the picker builds its own Calendar instead of
     * reading this one.
     */
    private Calendar calendar;
    View rootView;
    @BindView(R.id.dateImageView)
    ImageView dateImageView;
    private Unbinder unbinder;
    @BindView(R.id.text_view_date)
    public TextView mTextViewDate;
    private LayoutInflater inflater;

    public TimeFormField(ModelSchemaProperty modelSchemaProperty, Object fieldDisplayConfiguration, Object value, String sectionName, FormFragment formFragment,Context context) {
        super(modelSchemaProperty, fieldDisplayConfiguration, value, sectionName, formFragment,context);
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        // Inflating with this field as the root attaches the layout's views to it, so ButterKnife
        // can bind mTextViewDate and dateImageView from rootView; both stay null until this runs.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.tab_form_date_field, this);
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    public void initializeFormFieldInEditMode() {
        // The layout and bindings must exist before rendering, because renderWithRespectToMode
        // touches the bound views.
        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public boolean isSameValue(Object currentValue, Object previousValue) {
        if (null == currentValue && null == previousValue) {
            return true;
        }
        // Both operands are plain null checks, so the non-short-circuit OR gives the same result
        // as ||; this is reached only when exactly one value is null.
        if (currentValue == null | previousValue == null) {
            return false;
        }
        // Only Long/Long, Double/Double and String/String pairs are compared. Any other pair of
        // types is reported as different.
        if (currentValue instanceof Long && previousValue instanceof Long) {
            return Checks.longsEqual((Long) currentValue, (Long) previousValue);
        } else if (currentValue instanceof Double && previousValue instanceof Double) {
            return ((Double) currentValue).doubleValue() == (((Double) previousValue)).doubleValue();
        } else if (currentValue instanceof String && previousValue instanceof String) {
            return currentValue.equals(previousValue);
        }

        return false;
    }

    @Override
    public void renderWithRespectToMode(boolean shouldRenderInEditMode) {
        if (shouldRenderInEditMode) {
            // The tap listener is attached only in edit mode, so a read-only field never opens the
            // picker.
            setClickListenerForTextView(mTextViewDate);
            mTextViewDate.setEnabled(true);
            mTextViewDate.setClickable(true);
            // Side-by-side layouts get a 5dp left inset, converted to pixels for the current
            // screen density.
            if (FormFieldUtils.isSideBySide(fieldDisplayConfiguration)) {
                mTextViewDate.setPadding(UiUtils.dpToPixels(5,getContext()),0,0,0);
            }
        } else {
            calendar = Calendar.getInstance();
            mTextViewDate.setEnabled(false);
            mTextViewDate.setClickable(false);
            mTextViewDate.setTextColor(getResources().getColor(R.color.black_text));
            dateImageView.setVisibility(GONE);
        }
    }

    @Override
    public void updateFormFieldInEditMode() {
        // A non-null rootView means commonInitializer has run; with no value, the picker's pattern
        // is shown in gray as a hint.
        if (rootView != null && getValue() == null) {
            mTextViewDate.setText("hh:mm aa");
            mTextViewDate.setTextColor(getResources().getColor(R.color.Gray));
        }
        if (rootView != null && getValue() != null) {
            // Expects a String, such as the one the picker stores.
            String time = (String) getValue();
            mTextViewDate.setText(time);
            mTextViewDate.setTextColor(getResources().getColor(R.color.Black));

        }
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (mTextViewDate != null && getValue() != null) {
            String time = (String) getValue();
            mTextViewDate.setText(time);

        }
        // In read-only mode a missing value clears the text instead of showing the gray hint.
        if (mTextViewDate != null && getValue() == null) {
            mTextViewDate.setText("");

        }
    }

    /**
     * The parameter shares the field's name, so the listener acts on whichever view is passed in.
     */
    private void setClickListenerForTextView(TextView mTextViewDate) {
        mTextViewDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerFor(TimeFormField.this, mTextViewDate);
            }

        });

    }

    /**
     * Static helper that lets the anonymous click listener reach the private dialog method.
     */
    static void showTimePickerFor(TimeFormField timeFormField, TextView textView) {
        timeFormField.showTimePickerDialog(textView);
    }

    private void showTimePickerDialog(final TextView textView) {
        // Each opening starts from the current clock time, not from the previously chosen value.
        final Calendar currentCalendar = Calendar.getInstance();
        int hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = currentCalendar.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                currentCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                currentCalendar.set(Calendar.MINUTE, minute);


                // For example, 14:05 becomes "02:05 PM"; Locale.US keeps the AM/PM markers in
                // English whatever the device locale is.
                SimpleDateFormat df = new SimpleDateFormat("hh:mm aa", Locale.US);
                textView.setText(df.format(currentCalendar.getTime()));
                // The stored value is the same string that is displayed, so isSameValue later
                // compares it as a String pair.
                setValue(df.format(currentCalendar.getTime()),null);
            }
        }, hour, minute, false);
        // The back key and touches outside the dialog won't close it; only the dialog's own
        // buttons do.
        timePickerDialog.setCancelable(false);
        timePickerDialog.show();
    }
}
