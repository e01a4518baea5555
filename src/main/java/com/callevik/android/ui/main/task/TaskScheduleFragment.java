/*
 * A fragment for editing the scheduling part of a task: the criteria start and end times, whether
 * each deadline is soft or hard, whether and how often the task repeats with its end mode, and
 * when the assignee list becomes ready. All of these values live on the host CreateTaskActivity,
 * and the fragment keeps no copy of its own. onCreateView reads that state into the widgets, and
 * each later click, text change or date pick writes straight back through the activity's setters.
 * Date picks go through showDatePicker, which validates the chosen time, stores it and then
 * recomputes the duration line shown under the start and end times.
 */
package com.callevik.android.ui.main.task;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.datetime.DateUtils2;
import app.dialogs.SpinnerDialogFragment;
import app.util3.UiUtils;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import app.forms2.DateTimePickerClickListener;

import com.callevik.android.AppColors;
import com.callevik.android.R;
import com.callevik.android.dto.ModelTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TaskScheduleFragment extends Fragment {

    /**
     * Shared by updateDateDisplays and assigned in onCreateView, so it is null until the view has
     * been created.
     */
    SimpleDateFormat dateFormat;

    @BindView(R.id.repeatTaskSwitch)
    SwitchCompat repeatTaskSwitch;

    @BindView(R.id.repeatIntervalEditText)
    EditText repeatIntervalEditText;

    @BindView(R.id.repeatDurationTextView)
    TextView repeatDurationTextView;

    /**
     * These localized unit labels are only what the user sees; repeatDurationOnClick pairs them by
     * list position with the ModelTask constants that are stored on the activity.
     */
    @BindString(R.string.hour_caps)
    String HOUR;

    @BindString(R.string.week_caps)
    String WEEK;

    @BindString(R.string.month_caps)
    String MONTH;

    @BindString(R.string.day_caps)
    String DAY;

    @BindString(R.string.minute_caps)
    String MINUTE;


    @BindView(R.id.repeatEveryTextView)
    TextView repeatEveryTextView;

    @BindView(R.id.repeatDurationContainer)
    RelativeLayout repeatDurationContainer;

    @BindView(R.id.assigneeRepeatDurationContainer)
    RelativeLayout assigneeRepeatDurationContainer;

    @BindView(R.id.taskEndRadioGroup)
    RadioGroup taskEndRadioGroup;

    @BindView(R.id.taskEndConfigContainer)
    LinearLayout taskEndConfigContainer;


    @BindView(R.id.neverRadioButton)
    RadioButton neverRadioButton;

    @BindView(R.id.OnRadioButton)
    RadioButton onRadioButton;

    @BindView(R.id.afterRadioButton)
    RadioButton afterRadioButton;

    @BindView(R.id.assigneeListRepeatIntervalEditText)
    EditText assigneeListRepeatIntervalEditText;

    @BindView(R.id.assigneeRepeatDurationTextView)
    TextView assigneeRepeatDurationTextView;

    @BindView(R.id.assigneeListInstantRadioButton)
    RadioButton assigneeListInstantRadioButton;

    @BindView(R.id.assigneeListConfigRadioButton)
    RadioButton assigneeListConfigRadioButton;

    @BindView(R.id.startDeadLineCheckBox)
    CheckBox startDeadLineCheckBox;
    @BindView(R.id.endDeadLineCheckBox)
    CheckBox endDeadLineCheckBox;

    @BindView(R.id.startDeadLineTypeTextView)
    TextView startDeadLineTypeTextView;
    @BindView(R.id.endDeadLineTypeTextView)
    TextView endDeadLineTypeTextView;

    @BindView(R.id.assigneeListConfigRadioGroup)
    RadioGroup assigneeListConfigRadioGroup;
    @BindView(R.id.assigneeListTimeAndDurationContainer)
    LinearLayout assigneeListTimeAndDurationContainer;



    /**
     * Holds every schedule value that this fragment reads and writes; it is assigned in
     * onCreateView before any setup method runs.
     */
    CreateTaskActivity createTaskActivity;

    @BindView(R.id.taskEndDateContainer)
    RelativeLayout taskEndDateContainer;

    @BindView(R.id.taskEndDateTextView)
    TextView taskEndDateTextView;


    @BindView(R.id.endDateContainer)
    RelativeLayout endDateContainer;
    @BindView(R.id.endDateTextView)
    TextView endDateTextView;

    @BindView(R.id.startDateContainer)
    RelativeLayout startDateContainer;
    @BindView(R.id.startDateTextView)
    TextView startDateTextView;

    @BindView(R.id.taskDurationHoursTextView)
    TextView taskDurationHoursTextView;

    /**
     * Stores the group id under the "groupId" argument key; nothing in this fragment reads it
     * back.
     */
    public static TaskScheduleFragment newInstance(String groupId) {
        TaskScheduleFragment fragment = new TaskScheduleFragment();
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_schedule_layout, container, false);
        // Binding has to come first, because every setup call below reads or writes the bound
        // views.
        ButterKnife.bind(this, view);
        // Uses the device's default locale, so the month abbreviation and the AM/PM marker follow
        // the device language.
        dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
        // requireActivity throws if the fragment is detached, and the cast throws
        // ClassCastException if the host is any other activity type.
        createTaskActivity = (CreateTaskActivity) requireActivity();
        // Order matters here. setupRepeatSwitch runs repeatTaskSwitchOnClick, which resets the
        // task end date text to its placeholder, so updateDateDisplays has to run after it to show
        // a stored end time again.
        setupRepeatSwitch();
        setupDeadLineCheckBoxes();
        updateDateDisplays();
        setupAssigneeListConfig();

        // Runs again so each label and stored value follows the checkbox's current state,
        // including the case where the stored deadline was neither null, HARD nor SOFT and
        // setupDeadLineCheckBoxes left the box at its layout default.
        startDeadLineCheckBoxSelected();
        endDeadLineCheckBoxSelected();

        // The first two lists both map unchecked to Gray and checked to the PC_500 colour, while
        // the third uses light grey and PC_500_10. AppColors.tintCompoundButtons decides which
        // list goes to which button.
        ColorStateList ctary = new ColorStateList(new int[][] {
                new int[] { -android.R.attr.state_checked },
                new int[] { android.R.attr.state_checked }
        }, new int[] {getResources().getColor(R.color.Gray), AppColors.getColor("PC_500")});
        ColorStateList radioButtonStateList = new ColorStateList(new int[][]
                { new int[] { -android.R.attr.state_checked }, new int[]{android.R.attr.state_checked} },
                new int[] { getResources().getColor(R.color.Gray), AppColors.getColor("PC_500") });
        ColorStateList colorStateList = new ColorStateList(
                new int[][]
                        {
                                new int[]{-android.R.attr.state_checked}, // unchecked
                                new int[] {android.R.attr.state_checked}  // checked
                        },
                new int[]
                        {
                                getResources().getColor(R.color.light_grey_color),
                                AppColors.getColor("PC_500_10")
                        }
        );
        // Gathers all eight checkboxes, switches and radio buttons so they can be tinted in a
        // single call.
        ArrayList<CompoundButton> compoundButtons = new ArrayList<>();
        compoundButtons.add(startDeadLineCheckBox);
        compoundButtons.add(endDeadLineCheckBox);
        compoundButtons.add(repeatTaskSwitch);
        compoundButtons.add(assigneeListInstantRadioButton);
        compoundButtons.add(assigneeListConfigRadioButton);
        compoundButtons.add(neverRadioButton);
        compoundButtons.add(onRadioButton);
        compoundButtons.add(afterRadioButton);
        AppColors.tintCompoundButtons(compoundButtons,ctary,radioButtonStateList,colorStateList);
        // Attached only after setupRepeatSwitch has made its initial check() calls, so those calls
        // do not reach this listener. clearCheck reports -1, which matches no branch and changes
        // nothing.
        taskEndRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {
                        if (checkedId == R.id.neverRadioButton) {
                            taskEndDateContainer.setVisibility(View.GONE);
                            // Choosing "never" drops any stored end time, while "after" and "on"
                            // only reveal the date row and keep whatever end time is already
                            // stored.
                            createTaskActivity.setEndTime(null);
                        } else if (checkedId == R.id.afterRadioButton) {
                            taskEndDateContainer.setVisibility(View.VISIBLE);

                        } else if (checkedId == R.id.OnRadioButton) {
                            taskEndDateContainer.setVisibility(View.VISIBLE);
                        }
                    }
                });
        return view;

    }
    /**
     * Restores the ready-before choice with a fixed priority: the instant flag first, then a
     * stored ready-before time, and otherwise a default of instant that is also written back to
     * the activity.
     */
    private void setupAssigneeListConfig() {
        if (createTaskActivity.isReadyInstanceNow()) {
            assigneeListInstantRadioButton.setChecked(true);
            assigneeListTimeAndDurationContainer.setVisibility(View.GONE);
        } else if (createTaskActivity.getReadyBeforeTime() != null) {
            assigneeListConfigRadioButton.setChecked(true);
            assigneeListTimeAndDurationContainer.setVisibility(View.VISIBLE);
            assigneeListRepeatIntervalEditText.setText(createTaskActivity.getReadyBeforeTime().toString());
            if (createTaskActivity.getReadyBeforeUnit().equals(ModelTask.DAY)) {
                assigneeRepeatDurationTextView.setText(DAY);
            } else if (createTaskActivity.getReadyBeforeUnit().equals(ModelTask.HOUR)) {
                assigneeRepeatDurationTextView.setText(HOUR);
            } else if (createTaskActivity.getReadyBeforeUnit().equals(ModelTask.MONTH)) {
                assigneeRepeatDurationTextView.setText(MONTH);
            } else if (createTaskActivity.getReadyBeforeUnit().equals(ModelTask.WEEK)) {
                assigneeRepeatDurationTextView.setText(WEEK);
            } else if (createTaskActivity.getReadyBeforeUnit().equals(ModelTask.MINUTE)) {
              assigneeRepeatDurationTextView.setText(MINUTE);
             }

        } else {
            // default to instant
            createTaskActivity.setReadyInstanceNow(true);
            assigneeListInstantRadioButton.setChecked(true);
            assigneeListTimeAndDurationContainer.setVisibility(View.GONE);
        }

        // Attached after the initial setChecked calls above, so restoring a stored value does not
        // trigger the 1-hour reset in the config branch.
        assigneeListConfigRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.assigneeListInstantRadioButton) {
                    assigneeListTimeAndDurationContainer.setVisibility(View.GONE);
                    createTaskActivity.setReadyInstanceNow(true);

                    // Choosing instant clears both the time and the unit, so no stale ready-before
                    // setting remains next to the instant flag.
                    createTaskActivity.setReadyBeforeTime(null);
                    createTaskActivity.setReadyBeforeUnit(null);
                } else if (checkedId == R.id.assigneeListConfigRadioButton) {
                    createTaskActivity.setReadyInstanceNow(false);
                    assigneeListTimeAndDurationContainer.setVisibility(View.VISIBLE);
                    // Each switch to the configured option resets the value to 1 HOUR and discards
                    // any amount entered earlier.
                    createTaskActivity.setReadyBeforeTime(1);
                    createTaskActivity.setReadyBeforeUnit(ModelTask.HOUR);
                    // Uses the same string resource that backs the HOUR field.
                    assigneeRepeatDurationTextView.setText(R.string.hour_caps);
                    assigneeListRepeatIntervalEditText.setText("1");
                }
            }
        });
    }


    /**
     * Each of the three timestamps is epoch milliseconds. A null value shows its placeholder
     * prompt, and any other value shows the value formatted with dateFormat.
     */
    private void updateDateDisplays() {
        if (createTaskActivity.getEndTime() == null) {
            taskEndDateTextView.setText(R.string.pick_task_end_date);
        } else if (createTaskActivity.getEndTime() != null) {
            Date date = new Date(createTaskActivity.getEndTime());
            String formattedDate = dateFormat.format(date);
            taskEndDateTextView.setText(formattedDate);
        }


        if (createTaskActivity.getCriteriaStartTime() == null) {
            startDateTextView.setText(R.string.pick_start_time);
        } else if(createTaskActivity.getCriteriaStartTime() != null) {
            Date date = new Date(createTaskActivity.getCriteriaStartTime());
            String formattedDate = dateFormat.format(date);
            startDateTextView.setText(formattedDate);

        }

        if (createTaskActivity.getCriteriaEndTime() == null) {
            endDateTextView.setText(R.string.pick_end_time);
        } else if(createTaskActivity.getCriteriaEndTime() != null) {
            Date date = new Date(createTaskActivity.getCriteriaEndTime());
            String formattedDate = dateFormat.format(date);
            endDateTextView.setText(formattedDate);
        }

        // Keeps the duration line consistent with the start and end times just displayed.
        updateTaskDuration();
    }

    /**
     * Shows the span between the criteria start and end only when both are set; otherwise it hides
     * the line with INVISIBLE, which still keeps its layout space.
     */
    private void updateTaskDuration() {

        if (createTaskActivity.getCriteriaStartTime() != null && createTaskActivity.getCriteriaEndTime() != null) {
            taskDurationHoursTextView.setVisibility(View.VISIBLE);
            Date startDate = new Date(createTaskActivity.getCriteriaStartTime());
            Date endDate = new Date(createTaskActivity.getCriteriaEndTime());
            // The map has to hold the MINUTES, HOURS and DAYS keys, since each value is unboxed to
            // a long below and a missing key would throw NullPointerException.
            Map<TimeUnit, Long> duration = DateUtils2.breakDownDuration(startDate, endDate);
            endDate.getTime();
            startDate.getTime();

            long minutes = duration.get(TimeUnit.MINUTES);
            long hours = duration.get(TimeUnit.HOURS);
            long days = duration.get(TimeUnit.DAYS);

            // The prefix and the unit words are literal English here, not the localized unit
            // strings held in the fields.
            String taskDuration = "Task duration : ";

            // Zero parts are skipped and a count of 1 uses the singular. For example, days 1,
            // hours 2 and minutes 0 produce "Task duration : 1 Day 2 Hours ", and if all three are
            // 0 only the prefix is shown.
            if (days > 0) {
                if (days == 1) {
                    taskDuration += days + " Day ";
                } else {
                    taskDuration += days + " Days ";
                }
            }

            if (hours > 0) {
                if (hours == 1) {
                    taskDuration += hours + " Hour ";
                } else {
                    taskDuration += hours + " Hours ";
                }
            }

            if (minutes > 0) {
                if (minutes == 1) {
                    taskDuration += minutes + " Minute ";
                } else {
                    taskDuration += minutes + " Minutes ";
                }
            }

            taskDurationHoursTextView.setText(taskDuration);
        } else {
            taskDurationHoursTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads the two deadline modes: a checked box means SOFT and an unchecked box means HARD, and
     * null defaults to SOFT, which is also written back to the activity.
     */
    private void setupDeadLineCheckBoxes() {

        String endDeadLine = createTaskActivity.getEndDeadLine();
        // While editing, the edited task's criteria override the values held on the activity, and
        // that task is expected to have non-null criteria.
        if (createTaskActivity.getEditingTask() != null) {
            endDeadLine = createTaskActivity.getEditingTask().getTaskCriteria().getEndDeadLine();
        }

        String startDeadLine = createTaskActivity.getStartDeadLine();
        if (createTaskActivity.getEditingTask() != null) {
            startDeadLine = createTaskActivity.getEditingTask().getTaskCriteria().getStartDeadLine();
        }
        // Each branch calls the matching selected-method so the type label, the checkbox text and
        // the activity value all agree with the box. A string other than HARD or SOFT matches no
        // branch here.
        if (endDeadLine == null) {
            createTaskActivity.setEndDeadLine(ModelTask.SOFT);
            endDeadLineCheckBox.setChecked(true);
            endDeadLineCheckBoxSelected();
        } else if (endDeadLine.equals(ModelTask.HARD)) {
            endDeadLineCheckBox.setChecked(false);
            endDeadLineCheckBoxSelected();
        } else if (endDeadLine.equals(ModelTask.SOFT)) {
            endDeadLineCheckBox.setChecked(true);
            endDeadLineCheckBoxSelected();
        }
        if (startDeadLine == null) {
            createTaskActivity.setStartDeadLine(ModelTask.SOFT);
            startDeadLineCheckBox.setChecked(true);
            startDeadLineCheckBoxSelected();
        } else if (startDeadLine.equals(ModelTask.HARD)) {
            startDeadLineCheckBox.setChecked(false);
            startDeadLineCheckBoxSelected();
        } else if (startDeadLine.equals(ModelTask.SOFT)) {
            startDeadLineCheckBox.setChecked(true);
            startDeadLineCheckBoxSelected();
        }
    }

    /**
     * Because of short-circuit evaluation, the recurrence type is read only when an interval
     * exists, and in that case it has to be non-null.
     */
    private void setupRepeatSwitch() {
        if (createTaskActivity.getRecurrenceInterval() == null || createTaskActivity.getRecurrenceType().equals(ModelTask.ONCE)) {
            createTaskActivity.setRecurrenceType("ONCE");
            // Turning the switch off and running its handler clears the recurrence interval and
            // the end time and hides the repeat controls.
            repeatTaskSwitch.setChecked(false);
            repeatTaskSwitchOnClick();
        } else if (createTaskActivity.getRecurrenceInterval() != null) {
            repeatTaskSwitch.setChecked(true);
            repeatIntervalEditText.setText(String.valueOf(createTaskActivity.getRecurrenceInterval()));

            // Only the day, hour, month and week types set the label; any other type leaves the
            // label at its layout text.
            if (createTaskActivity.getRecurrenceType().equals(ModelTask.EVERYXDAY)) {
                repeatDurationTextView.setText(DAY);
            } else if (createTaskActivity.getRecurrenceType().equals(ModelTask.EVERYXHOUR)) {
                repeatDurationTextView.setText(HOUR);
            } else if (createTaskActivity.getRecurrenceType().equals(ModelTask.EVERYXMONTH)) {
                repeatDurationTextView.setText(MONTH);
            } else if (createTaskActivity.getRecurrenceType().equals(ModelTask.EVERYXWEEK)) {
                repeatDurationTextView.setText(WEEK);
            }

            // The interval is non-null at this point, so the handler keeps the stored values and
            // only reveals the controls and picks the end mode.
            repeatTaskSwitchOnClick();
        }
    }

    /**
     * Keeps three things in step with the box: the soft or hard type label, the checkbox's own
     * wording describing the rule, and the value stored on the activity.
     */
    @OnClick
    public void startDeadLineCheckBoxSelected() {
        if (startDeadLineCheckBox.isChecked()) {
            startDeadLineTypeTextView.setText(R.string.deadline_type_soft);
            startDeadLineCheckBox.setText(R.string.allow_users_to_start_task_before_start_time);
            createTaskActivity.setStartDeadLine("SOFT");
        } else {
            startDeadLineTypeTextView.setText(R.string.deadline_type_hard);
            startDeadLineCheckBox.setText(R.string.dont_allow_users_to_start_task_before_start_time);
            createTaskActivity.setStartDeadLine("HARD");
        }
    }

    /**
     * Works the same way as the start deadline, but for finishing after the end time.
     */
    @OnClick
    public void endDeadLineCheckBoxSelected() {
        if (endDeadLineCheckBox.isChecked()) {
            endDeadLineTypeTextView.setText(R.string.deadline_type_soft);
            endDeadLineCheckBox.setText(R.string.allow_users_to_end_task_after_end_time);
            createTaskActivity.setEndDeadLine("SOFT");
        } else {
            endDeadLineTypeTextView.setText(R.string.deadline_type_hard);
            endDeadLineCheckBox.setText(R.string.dont_allow_users_to_end_task_after_end_time);
            createTaskActivity.setEndDeadLine("HARD");
        }
    }


    /**
     * An empty or whitespace-only field clears the interval and sets the recurrence type to "ONCE"
     * without moving the switch.
     */
    @OnTextChanged
    public void repeatIntervalChanged() {
        if (repeatIntervalEditText.getText().toString().trim().isEmpty()) {
            createTaskActivity.setRecurrenceInterval(null);
            createTaskActivity.setRecurrenceType("ONCE");
        } else {
            try {
                // The text is parsed without trimming, so " 5", or a number beyond the int range,
                // throws NumberFormatException; it is printed and the previously stored interval
                // stays in place.
                createTaskActivity.setRecurrenceInterval(Integer.parseInt(repeatIntervalEditText.getText().toString()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors repeatIntervalChanged for the ready-before amount. Empty text clears the time and
     * stores "ONCE" as the unit, and unparsable text keeps the previous time.
     */
    @OnTextChanged
    public void assigneeRepeatIntervalChanged() {
        if (assigneeListRepeatIntervalEditText.getText().toString().trim().isEmpty()) {
            createTaskActivity.setReadyBeforeTime(null);
            createTaskActivity.setReadyBeforeUnit("ONCE");
        } else {
            try {
                createTaskActivity.setReadyBeforeTime(Integer.parseInt(assigneeListRepeatIntervalEditText.getText().toString()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serves both unit rows. The clicked view is compared by identity with the two containers to
     * decide which setting the choice updates, and any other view makes the selection do nothing.
     */
    @OnClick
    public void repeatDurationOnClick(View view) {
        List<String> typeOfEvent = new ArrayList<>();
        typeOfEvent.add(MINUTE);
        typeOfEvent.add(HOUR);
        typeOfEvent.add(DAY);
        typeOfEvent.add(WEEK);
        typeOfEvent.add(MONTH);

        // Has to stay index-aligned with typeOfEvent. For example, position 2 pairs the DAY label
        // with ModelTask.DAY.
        List<String> serverEventTypes = new ArrayList<>();
        serverEventTypes.add(ModelTask.MINUTE);
        serverEventTypes.add(ModelTask.HOUR);
        serverEventTypes.add(ModelTask.DAY);
        serverEventTypes.add(ModelTask.WEEK);
        serverEventTypes.add(ModelTask.MONTH);



        SpinnerDialogFragment.showListWithCallback((ArrayList) typeOfEvent,"","",false, (parent,view2,position,id,dialog,item)->{


            if (view == repeatDurationContainer) {
                // Recurrence types are stored as "EVERYX" followed by the unit constant, while the
                // ready-before unit below stores the plain constant.
                createTaskActivity.setRecurrenceType("EVERYX" + serverEventTypes.get(position));
                repeatDurationTextView.setText(typeOfEvent.get(position));
            } else if (view == assigneeRepeatDurationContainer) {
                createTaskActivity.setReadyBeforeUnit(serverEventTypes.get(position));
                assigneeRepeatDurationTextView.setText(typeOfEvent.get(position));
            }
        });


    }

    /**
     * Also called directly from setupRepeatSwitch, which runs it while building the view to apply
     * the switch state.
     */
    @OnClick
    public void repeatTaskSwitchOnClick() {

        if (repeatTaskSwitch.isChecked()) {
            // Turning repeat on with no interval applies a default of every 10 days, and the
            // field, the label and the activity are all set to match.
            if (createTaskActivity.getRecurrenceInterval() == null) {
                createTaskActivity.setRecurrenceType(ModelTask.EVERYXDAY);
                createTaskActivity.setRecurrenceInterval(10);
                repeatIntervalEditText.setText("10");
                repeatDurationTextView.setText(DAY);
            }
            repeatEveryTextView.setVisibility(View.VISIBLE);
            repeatIntervalEditText.setVisibility(View.VISIBLE);
            repeatDurationContainer.setVisibility(View.VISIBLE);
            taskEndConfigContainer.setVisibility(View.VISIBLE);
            // A stored end time selects the "on" end mode with its date row, and no end time
            // selects "never". Once the group listener is attached, these check() calls also run
            // it.
            if (createTaskActivity.getEndTime() != null) {
                taskEndRadioGroup.check(R.id.OnRadioButton);
                taskEndDateContainer.setVisibility(View.VISIBLE);
            } else {
                taskEndRadioGroup.check(R.id.neverRadioButton);
                taskEndDateContainer.setVisibility(View.GONE);
            }
            // Always resets the text to the placeholder even when an end time is stored, which is
            // why onCreateView calls updateDateDisplays afterwards.
            taskEndDateTextView.setText(R.string.pick_task_end_date);
        } else {
            // Turning repeat off clears the end time and the interval and makes the task ONCE, so
            // no recurrence data remains.
            taskEndDateContainer.setVisibility(View.GONE);
            taskEndDateTextView.setText(R.string.pick_task_end_date);
            createTaskActivity.setEndTime(null);
            createTaskActivity.setRecurrenceType(ModelTask.ONCE);
            createTaskActivity.setRecurrenceInterval(null);
            taskEndConfigContainer.setVisibility(View.GONE);
            // The repeat row uses INVISIBLE so it keeps its space, while the end configuration
            // block uses GONE and collapses.
            repeatEveryTextView.setVisibility(View.INVISIBLE);
            repeatIntervalEditText.setVisibility(View.INVISIBLE);
            repeatDurationContainer.setVisibility(View.INVISIBLE);
            taskEndRadioGroup.clearCheck();
        }
    }

    /**
     * Each picker handler passes its own TextView, and showDatePicker uses that view's identity to
     * pick which timestamp to edit.
     */
    @OnClick
    public void pickTaskEndDate() {
        showDatePicker(taskEndDateTextView);
    }

    @OnClick
    public void pickStartDate() {
        showDatePicker(startDateTextView);
    }

    @OnClick
    public void pickEndDate() {
        showDatePicker(endDateTextView);
    }

    /**
     * The dialog opens on the stored value for the chosen field, or on the current time if that
     * field is unset.
     */
    private void showDatePicker(TextView textView) {
        Calendar cal = Calendar.getInstance();
        if (textView == startDateTextView) {
            if (createTaskActivity.getCriteriaStartTime() != null) {
                cal.setTime(new Date(createTaskActivity.getCriteriaStartTime()));
            }
        } else if (textView == endDateTextView) {
            if (createTaskActivity.getCriteriaEndTime() != null) {
                cal.setTime(new Date(createTaskActivity.getCriteriaEndTime()));
            }
        } else if (textView == taskEndDateTextView) {
            if (createTaskActivity.getEndTime() != null) {
                cal.setTime(new Date(createTaskActivity.getEndTime()));
            }
        }

        DateTimePickerClickListener listener = new DateTimePickerClickListener(
                null,
                getContext(),
                new DateTimePickerClickListener.DateTimeCallback() {
                    @Override
                    public void onDateTimeSelected(Calendar calendar) {
                        // Rejects an end time earlier than the start with a toast and stores
                        // nothing. For example, a start at 10:00 and a picked end at 09:30 on the
                        // same day is refused. The comparisons are strict, so equal start and end
                        // times are accepted.
                        if (textView == endDateTextView && createTaskActivity.getCriteriaStartTime() != null) {
                            if (calendar.getTimeInMillis() < createTaskActivity.getCriteriaStartTime()) {
                                UiUtils.showLongToast(getString(R.string.end_time_cant_be_smaller_than_start_time));
                                return;
                            }
                        }
                        if (textView == startDateTextView) {
                            // check if start time is smaller than current time
                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                UiUtils.showLongToast(getString(R.string.start_time_cant_be_smaller_than_current_time));
                                return;
                            }

                            if(createTaskActivity.getCriteriaEndTime() != null) {
                                if(calendar.getTimeInMillis() > createTaskActivity.getCriteriaEndTime()) {
                                    UiUtils.showLongToast(getString(R.string.start_time_cant_be_larger_than_end_time));
                                    return;
                                }
                            }
                        }


                        // The task end date has no range check; every selection that gets this far
                        // is displayed and then stored.
                        String formattedDate = DateUtils2.formatDate("dd MMM yyyy hh:mm a",calendar.getTimeInMillis());
                        textView.setText(formattedDate);

                        // The criteria times go through the activity's update methods, while the
                        // task end time uses its plain setter.
                        if (textView == startDateTextView) {
                            // set start time
                            createTaskActivity.updateCriteriaStartTime(calendar.getTimeInMillis());
                        } else if (textView == endDateTextView) {
                            // set end time
                            createTaskActivity.updateCriteriaEndTime(calendar.getTimeInMillis());
                        } else if (textView == taskEndDateTextView) {
                            // set task end time
                            createTaskActivity.setEndTime(calendar.getTimeInMillis());
                        }
                        // Recomputes the duration after every accepted pick, including task end
                        // date picks, which do not change it.
                        refreshTaskDuration(TaskScheduleFragment.this);
                    }
                },
                cal
        );
        // Opens the picker right away instead of waiting for a click, passing null as the clicked
        // view.
        listener.onClick(null);
    }

    /**
     * Only delegates to the superclass; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Static entry point that only calls updateTaskDuration on the given fragment, which has to
     * have its views bound.
     */
    static void refreshTaskDuration(TaskScheduleFragment scheduledFragment) {
        scheduledFragment.updateTaskDuration();
    }


}
