/*
 * Binds the views of a task-schedule layout to fields of a TaskScheduleFragment and routes their
 * clicks and text edits to the fragment's handler methods. The constructor finds each view by id
 * inside the given source view, stores it in the target's field and attaches any listener. For
 * each view that has a handler, it also keeps its own reference in a private field. It then fills
 * the target's five unit-name strings from resources. unbind reverses this: it clears the target's
 * view fields, detaches every listener through the kept references, and may run only once per
 * binding.
 */
package com.callevik.android.ui.main;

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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class TaskScheduleFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the views; it is set to null by unbind, and that null is how a second
     * unbind call is detected.
     */
    private TaskScheduleFragment target;

    /**
     * Each view that has a listener is kept here so unbind can still detach the listener after the
     * target's own field for that view has been cleared.
     */
    private View startDateContainerView;
    private View startDeadLineCheckBoxView;
    private View endDateContainerView;
    private View endDeadLineCheckBoxView;
    private View repeatTaskSwitchView;
    private View repeatIntervalEditTextView;
    /**
     * Kept so the same watcher instance can be removed in unbind; removeTextChangedListener
     * matches by instance, so a new watcher would not detach this one.
     */
    private TextWatcher repeatIntervalTextWatcher;
    private View repeatDurationContainerView;
    private View taskEndDateContainerView;
    private View assigneeListRepeatIntervalEditTextView;
    private TextWatcher assigneeListRepeatIntervalTextWatcher;
    private View assigneeRepeatDurationContainerView;

    /**
     * Requires every listed id to exist in source with a compatible type. Utils.findRequiredView
     * and castView throw IllegalStateException naming the field (and the handler, if any)
     * otherwise, so a layout missing any one of these views fails the whole bind.
     */
    public TaskScheduleFragment_ViewBinding(final TaskScheduleFragment target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a listener: it is fetched once as a
        // plain View, cast into the target field, saved for unbind, then given its listener.
        View view;
        target.taskDurationHoursTextView = Utils.findRequiredViewAsType(source, R.id.taskDurationHoursTextView, "field 'taskDurationHoursTextView'", TextView.class);
        target.startDateTextView = Utils.findRequiredViewAsType(source, R.id.startDateTextView, "field 'startDateTextView'", TextView.class);
        target.startDeadLineTypeTextView = Utils.findRequiredViewAsType(source, R.id.startDeadLineTypeTextView, "field 'startDeadLineTypeTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.startDateContainer, "field 'startDateContainer' and method 'pickStartDate'");
        target.startDateContainer = Utils.castView(view, R.id.startDateContainer, "field 'startDateContainer'", RelativeLayout.class);
        startDateContainerView = view;
        // DebouncingOnClickListener drops rapid repeat clicks and calls doClick only for the
        // accepted ones; this handler takes no argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pickStartDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.startDeadLineCheckBox, "field 'startDeadLineCheckBox' and method 'startDeadLineCheckBoxSelected'");
        target.startDeadLineCheckBox = Utils.castView(view, R.id.startDeadLineCheckBox, "field 'startDeadLineCheckBox'", CheckBox.class);
        startDeadLineCheckBoxView = view;
        // A CheckBox toggles its checked state before its click listener runs, so
        // startDeadLineCheckBoxSelected already sees the new state.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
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
            public void doClick(View v) {
                target.pickEndDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.endDeadLineCheckBox, "field 'endDeadLineCheckBox' and method 'endDeadLineCheckBoxSelected'");
        target.endDeadLineCheckBox = Utils.castView(view, R.id.endDeadLineCheckBox, "field 'endDeadLineCheckBox'", CheckBox.class);
        endDeadLineCheckBoxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.endDeadLineCheckBoxSelected();
            }
        });
        view = Utils.findRequiredView(source, R.id.repeatTaskSwitch, "field 'repeatTaskSwitch' and method 'repeatTaskSwitchOnClick'");
        target.repeatTaskSwitch = Utils.castView(view, R.id.repeatTaskSwitch, "field 'repeatTaskSwitch'", SwitchCompat.class);
        repeatTaskSwitchView = view;
        // The switch is wired to clicks, not to checked-state changes, so a setChecked call from
        // code does not reach repeatTaskSwitchOnClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.repeatTaskSwitchOnClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.repeatIntervalEditText, "field 'repeatIntervalEditText' and method 'repeatIntervalChanged'");
        target.repeatIntervalEditText = Utils.castView(view, R.id.repeatIntervalEditText, "field 'repeatIntervalEditText'", EditText.class);
        repeatIntervalEditTextView = view;
        // Only onTextChanged forwards to the fragment. It fires on every edit, including text set
        // from code, so repeatIntervalChanged runs once per typed or deleted character. The other
        // two callbacks are required by the interface and do nothing.
        repeatIntervalTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.repeatIntervalChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(repeatIntervalTextWatcher);
        view = Utils.findRequiredView(source, R.id.repeatDurationContainer, "field 'repeatDurationContainer' and method 'repeatDurationOnClick'");
        target.repeatDurationContainer = Utils.castView(view, R.id.repeatDurationContainer, "field 'repeatDurationContainer'", RelativeLayout.class);
        repeatDurationContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed so the fragment can tell this container from
                // assigneeRepeatDurationContainer, which calls the same handler.
                target.repeatDurationOnClick(v);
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
            public void doClick(View v) {
                target.pickTaskEndDate();
            }
        });
        // The views from here down to the next listener get only a field, so unbind just clears
        // the target field for them.
        target.taskEndRadioGroup = Utils.findRequiredViewAsType(source, R.id.taskEndRadioGroup, "field 'taskEndRadioGroup'", RadioGroup.class);
        target.assigneeListConfigRadioGroup = Utils.findRequiredViewAsType(source, R.id.assigneeListConfigRadioGroup, "field 'assigneeListConfigRadioGroup'", RadioGroup.class);
        target.assigneeListInstantRadioButton = Utils.findRequiredViewAsType(source, R.id.assigneeListInstantRadioButton, "field 'assigneeListInstantRadioButton'", RadioButton.class);
        target.assigneeListConfigRadioButton = Utils.findRequiredViewAsType(source, R.id.assigneeListConfigRadioButton, "field 'assigneeListConfigRadioButton'", RadioButton.class);
        target.taskEndConfigContainer = Utils.findRequiredViewAsType(source, R.id.taskEndConfigContainer, "field 'taskEndConfigContainer'", LinearLayout.class);
        target.assigneeListTimeAndDurationContainer = Utils.findRequiredViewAsType(source, R.id.assigneeListTimeAndDurationContainer, "field 'assigneeListTimeAndDurationContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.assigneeListRepeatIntervalEditText, "field 'assigneeListRepeatIntervalEditText' and method 'assigneeRepeatIntervalChanged'");
        target.assigneeListRepeatIntervalEditText = Utils.castView(view, R.id.assigneeListRepeatIntervalEditText, "field 'assigneeListRepeatIntervalEditText'", EditText.class);
        assigneeListRepeatIntervalEditTextView = view;
        // Same pattern as repeatIntervalTextWatcher, but it forwards to
        // assigneeRepeatIntervalChanged.
        assigneeListRepeatIntervalTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.assigneeRepeatIntervalChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(assigneeListRepeatIntervalTextWatcher);
        view = Utils.findRequiredView(source, R.id.assigneeRepeatDurationContainer, "field 'assigneeRepeatDurationContainer' and method 'repeatDurationOnClick'");
        target.assigneeRepeatDurationContainer = Utils.castView(view, R.id.assigneeRepeatDurationContainer, "field 'assigneeRepeatDurationContainer'", RelativeLayout.class);
        assigneeRepeatDurationContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Here v is assigneeRepeatDurationContainer, which is how repeatDurationOnClick
                // distinguishes it from repeatDurationContainer.
                target.repeatDurationOnClick(v);
            }
        });
        target.assigneeRepeatDurationTextView = Utils.findRequiredViewAsType(source, R.id.assigneeRepeatDurationTextView, "field 'assigneeRepeatDurationTextView'", TextView.class);

        // The unit labels are read once, at bind time, from the source view's context, so they
        // follow the resources active then; unbind leaves them set.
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
        // The target is copied to a local and the field is nulled before any clearing, so a repeat
        // call hits the check and throws instead of running twice.
        TaskScheduleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these drops the fragment's references to the unbound view hierarchy; fragment
        // code reading them after unbind gets null.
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
        target.assigneeListConfigRadioGroup = null;
        target.assigneeListInstantRadioButton = null;
        target.assigneeListConfigRadioButton = null;
        target.taskEndConfigContainer = null;
        target.assigneeListTimeAndDurationContainer = null;
        target.assigneeListRepeatIntervalEditText = null;
        target.assigneeRepeatDurationContainer = null;
        target.assigneeRepeatDurationTextView = null;

        // Listeners are detached through the binding's own references, because the target's fields
        // were already nulled above.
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
        ((TextView) repeatIntervalEditTextView).removeTextChangedListener(repeatIntervalTextWatcher);
        // The watcher was removed from its view on the line above; without that removal the
        // EditText would keep calling into the fragment after unbind.
        repeatIntervalTextWatcher = null;
        repeatIntervalEditTextView = null;
        repeatDurationContainerView.setOnClickListener(null);
        repeatDurationContainerView = null;
        taskEndDateContainerView.setOnClickListener(null);
        taskEndDateContainerView = null;
        ((TextView) assigneeListRepeatIntervalEditTextView).removeTextChangedListener(assigneeListRepeatIntervalTextWatcher);
        assigneeListRepeatIntervalTextWatcher = null;
        assigneeListRepeatIntervalEditTextView = null;
        assigneeRepeatDurationContainerView.setOnClickListener(null);
        assigneeRepeatDurationContainerView = null;
    }
}
