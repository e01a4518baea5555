/*
 * Binds the views of a task scheduling layout to fields of TaskScheduleFragment, routes clicks and
 * text edits on some of them to the fragment's handler methods, and fills the fragment's time-unit
 * label strings from resources. The constructor looks each view up by id under the source view and
 * assigns it to the matching field of the target. For every view that also gets a handler, the
 * binding keeps its own reference so that unbind can detach the listener later. Call the
 * constructor once and unbind once after it; a second unbind throws.
 */
package com.callevik.android.ui.main.task;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.callevik.android.R;

public class TaskScheduleFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private TaskScheduleFragment target;

  /**
   * This and the other View fields below are kept only for unbind, which nulls the fragment's
   * fields first and so can no longer reach these views through the target.
   */
  private View startDateContainerView;

  private View startDeadLineCheckBoxView;

  private View endDateContainerView;

  private View endDeadLineCheckBoxView;

  private View repeatTaskSwitchView;

  /**
   * Held so unbind can pass this same instance to removeTextChangedListener; a new watcher object
   * would not match and would stay attached.
   */
  private TextWatcher repeatIntervalWatcher;

  private View repeatIntervalEditTextView;

  private View repeatDurationContainerView;

  private View taskEndDateContainerView;

  private TextWatcher assigneeRepeatIntervalWatcher;

  private View assigneeListRepeatIntervalEditTextView;

  private View assigneeRepeatDurationContainerView;

  /**
   * The source view must contain every id used here. Utils.findRequiredView fails when an id is
   * absent, and castView fails when the view has another type, so a layout change that drops or
   * retypes one of these views breaks binding at once.
   */
  public TaskScheduleFragment_ViewBinding(final TaskScheduleFragment target, View source) {
    this.target = target;

    // Reused for each view that has both a field and a handler: it is looked up once, cast into
    // the field, stored for unbind, and then given its listener.
    View view;
    target.taskDurationHoursTextView = Utils.findRequiredViewAsType(source, R.id.taskDurationHoursTextView, "field 'taskDurationHoursTextView'", TextView.class);
    target.startDateTextView = Utils.findRequiredViewAsType(source, R.id.startDateTextView, "field 'startDateTextView'", TextView.class);
    target.startDeadLineTypeTextView = Utils.findRequiredViewAsType(source, R.id.startDeadLineTypeTextView, "field 'startDeadLineTypeTextView'", TextView.class);
    // The description string names both the field and the handler, so a failed lookup reports
    // which binding needed the view.
    view = Utils.findRequiredView(source, R.id.startDateContainer, "field 'startDateContainer' and method 'pickStartDate'");
    target.startDateContainer = Utils.castView(view, R.id.startDateContainer, "field 'startDateContainer'", RelativeLayout.class);
    startDateContainerView = view;
    // Click handling goes through doClick of DebouncingOnClickListener rather than onClick directly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.pickStartDate();
      }
    });
    // The checkbox is wired through a click listener, not a checked-change listener. A setChecked
    // call from code therefore does not reach startDeadLineCheckBoxSelected; only a user tap does.
    view = Utils.findRequiredView(source, R.id.startDeadLineCheckBox, "field 'startDeadLineCheckBox' and method 'startDeadLineCheckBoxSelected'");
    target.startDeadLineCheckBox = Utils.castView(view, R.id.startDeadLineCheckBox, "field 'startDeadLineCheckBox'", CheckBox.class);
    startDeadLineCheckBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startDeadLineCheckBoxSelected();
      }
    });
    target.endDateTextView = Utils.findRequiredViewAsType(source, R.id.endDateTextView, "field 'endDateTextView'", TextView.class);
    target.endDeadLineTypeTextView = Utils.findRequiredViewAsType(source, R.id.endDeadLineTypeTextView, "field 'endDeadLineTypeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.endDateContainer, "field 'endDateContainer' and method 'pickEndDate'");
    target.endDateContainer = Utils.castView(view, R.id.endDateContainer, "field 'endDateContainer'", RelativeLayout.class);
    endDateContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.pickEndDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.endDeadLineCheckBox, "field 'endDeadLineCheckBox' and method 'endDeadLineCheckBoxSelected'");
    target.endDeadLineCheckBox = Utils.castView(view, R.id.endDeadLineCheckBox, "field 'endDeadLineCheckBox'", CheckBox.class);
    endDeadLineCheckBoxView = view;
    // Same click wiring as the start checkbox: programmatic changes to the end checkbox state do
    // not call endDeadLineCheckBoxSelected.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.endDeadLineCheckBoxSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.repeatTaskSwitch, "field 'repeatTaskSwitch' and method 'repeatTaskSwitchOnClick'");
    target.repeatTaskSwitch = Utils.castView(view, R.id.repeatTaskSwitch, "field 'repeatTaskSwitch'", SwitchCompat.class);
    repeatTaskSwitchView = view;
    // The switch also reports through clicks, so repeatTaskSwitchOnClick runs on user taps but not
    // when code toggles the switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.repeatTaskSwitchOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.repeatIntervalEditText, "field 'repeatIntervalEditText' and method 'repeatIntervalChanged'");
    target.repeatIntervalEditText = Utils.castView(view, R.id.repeatIntervalEditText, "field 'repeatIntervalEditText'", EditText.class);
    repeatIntervalEditTextView = view;
    // Of the three callbacks, only onTextChanged forwards. It fires on every edit, including text
    // that the fragment sets itself, so repeatIntervalChanged can run while the fragment is
    // filling this field.
    repeatIntervalWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // No text or range is passed along; the handler must read repeatIntervalEditText itself.
        target.repeatIntervalChanged();
      }
    };
    ((TextView) view).addTextChangedListener(repeatIntervalWatcher);
    view = Utils.findRequiredView(source, R.id.repeatDurationContainer, "field 'repeatDurationContainer' and method 'repeatDurationOnClick'");
    target.repeatDurationContainer = Utils.castView(view, R.id.repeatDurationContainer, "field 'repeatDurationContainer'", RelativeLayout.class);
    repeatDurationContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is forwarded because this handler is shared with
        // assigneeRepeatDurationContainer. repeatDurationOnClick can tell the two containers apart
        // only by this argument.
        target.repeatDurationOnClick(clicked);
      }
    });
    target.repeatDurationTextView = Utils.findRequiredViewAsType(source, R.id.repeatDurationTextView, "field 'repeatDurationTextView'", TextView.class);
    target.repeatEveryTextView = Utils.findRequiredViewAsType(source, R.id.repeatEveryTextView, "field 'repeatEveryTextView'", TextView.class);
    target.taskEndDateTextView = Utils.findRequiredViewAsType(source, R.id.taskEndDateTextView, "field 'taskEndDateTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.taskEndDateContainer, "field 'taskEndDateContainer' and method 'pickTaskEndDate'");
    target.taskEndDateContainer = Utils.castView(view, R.id.taskEndDateContainer, "field 'taskEndDateContainer'", RelativeLayout.class);
    taskEndDateContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.pickTaskEndDate();
      }
    });
    // These fields are bound without listeners; any reaction to radio selection has to be set up
    // by the fragment.
    target.taskEndRadioGroup = Utils.findRequiredViewAsType(source, R.id.taskEndRadioGroup, "field 'taskEndRadioGroup'", RadioGroup.class);
    target.neverRadioButton = Utils.findRequiredViewAsType(source, R.id.neverRadioButton, "field 'neverRadioButton'", RadioButton.class);
    target.onRadioButton = Utils.findRequiredViewAsType(source, R.id.OnRadioButton, "field 'onRadioButton'", RadioButton.class);
    target.afterRadioButton = Utils.findRequiredViewAsType(source, R.id.afterRadioButton, "field 'afterRadioButton'", RadioButton.class);
    target.assigneeListConfigRadioGroup = Utils.findRequiredViewAsType(source, R.id.assigneeListConfigRadioGroup, "field 'assigneeListConfigRadioGroup'", RadioGroup.class);
    target.assigneeListInstantRadioButton = Utils.findRequiredViewAsType(source, R.id.assigneeListInstantRadioButton, "field 'assigneeListInstantRadioButton'", RadioButton.class);
    target.assigneeListConfigRadioButton = Utils.findRequiredViewAsType(source, R.id.assigneeListConfigRadioButton, "field 'assigneeListConfigRadioButton'", RadioButton.class);
    target.taskEndConfigContainer = Utils.findRequiredViewAsType(source, R.id.taskEndConfigContainer, "field 'taskEndConfigContainer'", LinearLayout.class);
    target.assigneeListTimeAndDurationContainer = Utils.findRequiredViewAsType(source, R.id.assigneeListTimeAndDurationContainer, "field 'assigneeListTimeAndDurationContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.assigneeListRepeatIntervalEditText, "field 'assigneeListRepeatIntervalEditText' and method 'assigneeRepeatIntervalChanged'");
    target.assigneeListRepeatIntervalEditText = Utils.castView(view, R.id.assigneeListRepeatIntervalEditText, "field 'assigneeListRepeatIntervalEditText'", EditText.class);
    assigneeListRepeatIntervalEditTextView = view;
    // A separate watcher instance from repeatIntervalWatcher, so each field can be detached on its
    // own; it forwards only onTextChanged, to assigneeRepeatIntervalChanged.
    assigneeRepeatIntervalWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.assigneeRepeatIntervalChanged();
      }
    };
    ((TextView) view).addTextChangedListener(assigneeRepeatIntervalWatcher);
    // Shares repeatDurationOnClick with repeatDurationContainer; the clicked view passed below
    // identifies which container was tapped.
    view = Utils.findRequiredView(source, R.id.assigneeRepeatDurationContainer, "field 'assigneeRepeatDurationContainer' and method 'repeatDurationOnClick'");
    target.assigneeRepeatDurationContainer = Utils.castView(view, R.id.assigneeRepeatDurationContainer, "field 'assigneeRepeatDurationContainer'", RelativeLayout.class);
    assigneeRepeatDurationContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.repeatDurationOnClick(clicked);
      }
    });
    target.assigneeRepeatDurationTextView = Utils.findRequiredViewAsType(source, R.id.assigneeRepeatDurationTextView, "field 'assigneeRepeatDurationTextView'", TextView.class);
    // The strings come from the source view's context at bind time, so they reflect the
    // configuration in effect then. Unbind leaves these five fields set.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.DAY = res.getString(R.string.day_caps);
    target.MINUTE = res.getString(R.string.minute_caps);
    target.WEEK = res.getString(R.string.week_caps);
    target.HOUR = res.getString(R.string.hour_caps);
    target.MONTH = res.getString(R.string.month_caps);
  }

  @Override
  public void unbind() {
    TaskScheduleFragment target = this.target;
    // Guards against unbinding twice; the check relies on target having been nulled by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so the guard above also stops any later call.
    this.target = null;

    // Nulling the view fields lets the fragment stop holding views from a destroyed layout, as
    // long as no other code keeps them.
    target.taskDurationHoursTextView = null;
    target.startDateTextView = null;
    target.startDeadLineTypeTextView = null;
    target.startDateContainer = null;
    target.startDeadLineCheckBox = null;
    target.endDateTextView = null;
    target.endDeadLineTypeTextView = null;
    target.endDateContainer = null;
    target.endDeadLineCheckBox = null;
    target.repeatTaskSwitch = null;
    target.repeatIntervalEditText = null;
    target.repeatDurationContainer = null;
    target.repeatDurationTextView = null;
    target.repeatEveryTextView = null;
    target.taskEndDateTextView = null;
    target.taskEndDateContainer = null;
    target.taskEndRadioGroup = null;
    target.neverRadioButton = null;
    target.onRadioButton = null;
    target.afterRadioButton = null;
    target.assigneeListConfigRadioGroup = null;
    target.assigneeListInstantRadioButton = null;
    target.assigneeListConfigRadioButton = null;
    target.taskEndConfigContainer = null;
    target.assigneeListTimeAndDurationContainer = null;
    target.assigneeListRepeatIntervalEditText = null;
    target.assigneeRepeatDurationContainer = null;
    target.assigneeRepeatDurationTextView = null;

    // Each stored view drops its click listener. The anonymous listeners capture target, so
    // leaving them on the views would keep the fragment reachable from the view tree.
    startDateContainerView.setOnClickListener(null);
    startDateContainerView = null;
    startDeadLineCheckBoxView.setOnClickListener(null);
    startDeadLineCheckBoxView = null;
    endDateContainerView.setOnClickListener(null);
    endDateContainerView = null;
    endDeadLineCheckBoxView.setOnClickListener(null);
    endDeadLineCheckBoxView = null;
    repeatTaskSwitchView.setOnClickListener(null);
    repeatTaskSwitchView = null;
    ((TextView) repeatIntervalEditTextView).removeTextChangedListener(repeatIntervalWatcher);
    // The watcher is removed by instance before this reference is cleared; clearing it first would
    // make the removal impossible.
    repeatIntervalWatcher = null;
    repeatIntervalEditTextView = null;
    repeatDurationContainerView.setOnClickListener(null);
    repeatDurationContainerView = null;
    taskEndDateContainerView.setOnClickListener(null);
    taskEndDateContainerView = null;
    ((TextView) assigneeListRepeatIntervalEditTextView).removeTextChangedListener(assigneeRepeatIntervalWatcher);
    assigneeRepeatIntervalWatcher = null;
    assigneeListRepeatIntervalEditTextView = null;
    // The last listener is removed, so every view given a handler in the constructor has now been
    // detached.
    assigneeRepeatDurationContainerView.setOnClickListener(null);
    assigneeRepeatDurationContainerView = null;
  }
}
