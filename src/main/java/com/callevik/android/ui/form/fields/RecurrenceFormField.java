/*
 * Edits a recurrence as an interval number plus a unit picked from a list, and stores the pair as
 * a ScheduleConfig value. Edit-mode initialization inflates and binds the layout. Tapping the
 * duration container opens a spinner dialog of units, and choosing one builds a new ScheduleConfig
 * from the current interval text and that unit. updateFormFieldInEditMode copies a stored config
 * back into the two text views. The read-only hooks are empty, and isSameValue reports every value
 * as changed.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialogs.SpinnerDialogFragment;
import app.form.FormFragment;

import api.ItemClickListener;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.ScheduleConfig;

import java.util.ArrayList;
import java.util.List;

public class RecurrenceFormField extends BaseFormField {

  LayoutInflater inflater;
  @BindView(R.id.recurrenceDurationTextView)
  TextView recurrenceDurationTextView;
  @BindView(R.id.recurrentIntervalEditText)
  TextView recurrentIntervalEditText;

  /**
   * Localized unit labels set at bind time; the chosen label itself is stored as the recurrence
   * type.
   */
  @BindString(R.string.day_caps)
  String DAY;
  @BindString(R.string.minute_caps)
  String MINUTE;
  @BindString(R.string.week_caps)
  String WEEK;
  @BindString(R.string.hour_caps)
  String HOUR;
  @BindString(R.string.month_caps)
  String MONTH;
  View rootView;
  private Unbinder unbinder;

  @BindView(R.id.recurrenceDurationContainer)
  RelativeLayout recurrenceDurationContainer;

  @Override
  public void commonInitializer() {
    super.commonInitializer();
    inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    rootView = inflater.inflate(R.layout.recurrence_form_field, this);
    unbinder = ButterKnife.bind(this, rootView);
  }

  @Override
  public void initializeFormFieldInEditMode() {
    commonInitializer();
  }

  /**
   * Called through the binding's click listener. The list order, minute through month, is what
   * position indexes into below.
   */
  @OnClick({ R.id.recurrenceDurationContainer })
  public void repeatDurationOnClick(View view) {
    ArrayList<String> value = new ArrayList<>();
    value.add(MINUTE);
    value.add(HOUR);
    value.add(DAY);
    value.add(WEEK);
    value.add(MONTH);

    SpinnerDialogFragment.showListWithCallback(value, "", "", false, new ItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id, SpinnerDialogFragment SpinnerDialog,
                              Object item) {

        ScheduleConfig repetitionDurationSettings = new ScheduleConfig();
        try {
          // The interval is read when a unit is picked; for example "15" with the hour item gives
          // interval 15 and the HOUR label as the type.
          repetitionDurationSettings.setRecurrenceInterval(Integer.parseInt(recurrentIntervalEditText.getText().toString()));
        } catch (NumberFormatException e) {
          // Interval text is not a whole number; keep the current value.
          return;
        }
        repetitionDurationSettings.setRecurrenceType(value.get(position));
        // A fresh ScheduleConfig is stored each time, so only the interval and type are set on the
        // new value.
        setValue(repetitionDurationSettings, null);
      }
    });
  }

  @Override
  public void updateFormFieldInEditMode() {
    if(getValue()!=null) {
      // The value must be a ScheduleConfig or the cast throws ClassCastException. A null
      // recurrence interval throws on toString.
      ScheduleConfig repetitionDurationSettings = (ScheduleConfig) getValue();
      if(recurrenceDurationTextView!=null && recurrentIntervalEditText!=null) {
        recurrenceDurationTextView.setText(repetitionDurationSettings.getRecurrenceType());
        if (!recurrentIntervalEditText.getText().equals(repetitionDurationSettings.getRecurrenceInterval().toString())) {
          recurrentIntervalEditText.setText(repetitionDurationSettings.getRecurrenceInterval().toString());
        }
      }
    }
  }

  @Override
  public void initializeFormFieldInReadOnlyMode() {

  }

  @Override
  public void updateFormFieldInReadOnlyMode() {

  }

  @Override
  public void renderWithRespectToMode(boolean isInViewMode) {
  }

  /**
   * Always false, so every incoming value counts as a change.
   */
  @Override
  public boolean isSameValue(Object oldValue, Object newValue) {
    return false;
  }

  public RecurrenceFormField(ModelSchemaProperty modelSchemaProperty, Object value, Object defaultValue, String abstractRepositoryClass, FormFragment parentFieldFragment, Context context) {
    super(modelSchemaProperty, value, defaultValue, abstractRepositoryClass, parentFieldFragment, context);
  }
}
