/*
 * Runs a stepped pager for creating or editing a scheduled task: choose a template, pick
 * assignees, set scheduling, then enter basic details. The step fragments served by
 * TaskPagerAdapter write their choices into this activity's fields through the public setters.
 * onCreateTaskClick reads those fields back, checks them in a fixed order and builds a ModelTask.
 * When the activity is launched with a serialized task, onCreate decodes it and pre-fills the same
 * fields, and that also switches saving from create to update. Saving goes through saveTask, whose
 * TaskSaveCallback shows a success dialog, stores the returned task and finishes the activity.
 */
package com.callevik.android.ui.main.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.tabs.TabLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.callevik.android.AppColors;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.AssigningStrategy;
import com.callevik.android.models.ButtonConfig;
import com.callevik.android.models.EmployeeRole;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.ScheduleConfig;
import com.callevik.android.models.TaskCriteria;
import com.callevik.android.ApplicationFile;

import app.form.FormFragment;
import app.formfields.DialogBuilder;
import app.util3.UiUtils;

import api.ApiClient;
import api.FormApi;
import api.ResultCallback;
import api.UserService;

import ui.contract.ActionCallback;

import navigation.AppContainer;

import retrofit2.Call;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CreateTaskActivity extends CreateTaskActivityBase {
    /**
     * Intent extra key whose value is the task as JSON. When it is present, onCreate treats the
     * launch as an edit of that task.
     */
    public static String CREATE_TASK_EXTRA = "CREATE_TASK";

    /**
     * Tab strip bound to viewPager in onCreate. The label of tab 2 is redrawn to show whether both
     * scheduling criteria times are set.
     */
    private CenteredTablayout tabLayout;
    public ViewPager viewPager;
    public TaskPagerAdapter pagerAdapter;
    /**
     * Forms the logged-in user can use in this group, loaded in onCreate from the local form DAO.
     */
    public List<ModelForm> forms;
    FormFragment session;
    /**
     * Non-null only when the activity was launched with CREATE_TASK_EXTRA. It makes saveTask
     * update instead of create, and it supplies the task id, creation time and creator on submit.
     */
    ModelTask editingTask;
    ModelGroup group;

    /**
     * The fields below are filled by the step fragments through the setters and, for an edit, by
     * onCreate. onCreateTaskClick reads them to build the task.
     */
    private Long criteriaEndTime;
    private String startDeadLine;
    private String endDeadLine;
    private ModelSchemaProperty schemaProperty;

    private Long criteriaStartTime;
    private Long endTime;
    private EmployeeRole employeeRole;
    private UUID formId;
    private String recurrenceType;
    private Integer recurrenceInterval;
    private String readyBeforeUnit;
    private Integer readyBeforeTime;
    private ModelFormAnswer formAnswer;
    private UUID groupId;
    private ModelGroupMember groupMember;
    private ModelCompanyUserProfile companyUserProfile;
    /**
     * Set when a single user is chosen as assignee. On submit it takes precedence over role when
     * both are set.
     */
    private String assigneeUserId;
    private String role;
    /**
     * When true, no ready-before values are needed. When false, readyBeforeTime and
     * readyBeforeUnit must both be set before the task can be submitted.
     */
    private boolean readyInstanceNow;

    ButtonConfig primaryButtonConfig;
    ButtonConfig secondaryButtonConfig;

    @BindView(R.id.createTaskButton)
    Button createTaskButton;

    @BindView(R.id.prevButton)
    ImageButton prevButton;

    @BindView(R.id.nextButton)
    ImageButton nextButton;

    @BindView(R.id.selectedStepTextView)
    TextView selectedStepTextView;

    @BindView(R.id.material_search_view)
    public MaterialSearchView materialSearchView;

    /**
     * Opens the editor for an existing task, passing the task as JSON under CREATE_TASK_EXTRA. For
     * a USER assignee it first fetches that user's profile and attaches the company profile whose
     * companyId equals the task's, because onCreate reads the assignee's user id from that
     * profile. For that branch the launch happens only inside the response callback. Any other
     * assignee type is serialized and launched at once.
     */
    public static void startForTask(AppContainer container, Activity listener, ModelTask item) {
        Intent intent = new Intent(listener, CreateTaskActivity.class);
        intent.putExtra("formId", item.getFormId());
        if (item.getAssigningStrategy().getAssigneeType().equals("USER")) {
            // Only the first assignee is used. Its member record comes from the local group member
            // DAO for the task's group, and that member's user id is used for the profile request.
            ModelGroupMember member = container.getGroupMemberDao().getMemberOf(item.getGroupId(), item.getAssigningStrategy().getAssignees().get(0));

            // Load the assignee's profile for the task's company before opening the editor.
            ApiClient.enqueueWithExecutor(ApiClient.getInstance()
                    .createService(UserService.class)
                    .getUserProfile(member.getUserId()), "", new ResultCallback() {
                        @Override
                        public void execute(SPResult result) {
                            Log.d("", "");
                            ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
                            // The response is turned into a plain map so the companyDetails list
                            // can be searched without a dedicated type.
                            Map<String, Object> userData = objectMapper.convertValue(result.getResponse(), HashMap.class);
                            List<Map<String, Object>> companies = (ArrayList) userData.get("companyDetails");
                            // If companyDetails is absent or empty, or if no entry has the task's
                            // companyId, the loop finds nothing and no activity is started.
                            if (companies != null && companies.size() > 0) {
                                for (Map<String, Object> company : companies) {
                                    if (((String) company.get("companyId")).equals(item.getCompanyId())) {
                                        ModelCompanyUserProfile modelCompanyUserProfile = objectMapper.convertValue(company, ModelCompanyUserProfile.class);

                                        item.setModelCompanyUserProfile(modelCompanyUserProfile);
                                        try {
                                            item.setModelCompanyUserProfile(modelCompanyUserProfile);
                                            String createTaskString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(item);
                                            intent.putExtra(CREATE_TASK_EXTRA, createTaskString);
                                            listener.startActivity(intent);
                                            // Returning after the first matching company ensures
                                            // only one activity is launched.
                                            return;
                                        } catch (JsonProcessingException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }

                    });
        } else {
            try {
                String createTaskString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(item);
                intent.putExtra(CREATE_TASK_EXTRA, createTaskString);
                listener.startActivity(intent);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a fresh task creation for one group. onCreate parses this extra back into groupId.
     */
    public static void startForGroup(Activity listener, UUID groupId) {
        Intent intent = new Intent(listener, CreateTaskActivity.class);
        intent.putExtra("groupId", groupId.toString());
        listener.startActivity(intent);
    }

    /**
     * Stores the scheduling end time and redraws the label of tab 2. The flag passed to getTabView
     * is true only when both start and end are non-null; for example, start 1000 with end null
     * gives false.
     */
    public void updateCriteriaEndTime(Long criteriaEndTime) {
        this.criteriaEndTime = criteriaEndTime;
        if (getCriteriaStartTime() != null && getCriteriaEndTime() != null) {
            getTabLayout().getTabAt(2).setText(getPagerAdapter().getTabView(2, true));
        } else {
            getTabLayout().getTabAt(2).setText(getPagerAdapter().getTabView(2, false));
        }
    }

    /**
     * Same as updateCriteriaEndTime but for the start time, so the tab 2 label reflects the
     * current pair whichever value changed last.
     */
    public void updateCriteriaStartTime(Long criteriaStartTime) {
        this.criteriaStartTime = criteriaStartTime;
        if (getCriteriaStartTime() != null && getCriteriaEndTime() != null) {
            getTabLayout().getTabAt(2).setText(getPagerAdapter().getTabView(2, true));
        } else {
            getTabLayout().getTabAt(2).setText(getPagerAdapter().getTabView(2, false));
        }
    }

    /**
     * Chooses the endpoint and the messages from edit mode. With editingTask set it calls
     * updateTask and uses the update strings; otherwise it calls createTask. The item is handed to
     * the callback so RetrySaveAction can resend the same task.
     */
    public void saveTask(ModelTask item) {
        FormApi formApi = ApiClient.getInstance().createService(FormApi.class);
        Call<SPResult> call;
        String loadingText = getString(R.string.creating_task);
        String successText = getString(R.string.task_successfully_created);
        if (editingTask != null) {
            call = formApi.updateTask(item);
            loadingText = getString(R.string.updating_task);
            successText = getString(R.string.task_successfully_updated);
        } else {
            call = formApi.createTask(item);
        }
        // The loading text is handed to ApiClient alongside the request, and the success text goes
        // to TaskSaveCallback for its dialog title.
        ApiClient.enqueueWithExecutor(call, loadingText, new TaskSaveCallback(this ,successText, item));
    }

    @Override
    public void onBackPressed() {
        // The search view is closed on every back press, before deciding whether to pop a fragment
        // or leave the activity.
        materialSearchView.closeSearch();
        // This checks the framework fragment manager, not the support manager used by the pager.
        // Only fragments pushed there are popped; when there are none, the activity closes.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    @SuppressLint("MissingInflatedId")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_task);
        ButterKnife.bind(this);
        // getExtras() is expected to be non-null, and each launcher puts at least one extra.
        // groupId is present only from startForGroup; for an edit it is taken from the task below.
        String groupIdString = (String)getIntent().getExtras().get("groupId");
        if (groupIdString != null) {
            groupId = UUID.fromString(groupIdString);
        }

        findViewById(R.id.action_up_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        String taskSerialized = (String)getIntent().getExtras().get(CREATE_TASK_EXTRA);
        // A serialized task means edit mode. The button text changes to update, and every step
        // field is restored from the task.
        if (taskSerialized != null) {
            try {
                createTaskButton.setText(getString(R.string.update_task));
                editingTask = ApplicationFile.getInstance().getObjectMapper().readValue(taskSerialized, ModelTask.class);
                groupId = editingTask.getGroupId();
                formId = editingTask.getFormId();
                // A ROLE assignee restores only the role name. Any other type restores the user
                // through the company profile that startForTask attached and the local member
                // record for that user in the task's group.
                if (editingTask.getAssigningStrategy().getAssigneeType().equals("ROLE")) {
                    EmployeeRole employeeRole = new EmployeeRole();
                    employeeRole.setRole(editingTask.getAssigningStrategy().getRole());
                    setEmployeeRole(employeeRole);
                    setRole(employeeRole.getRole());
                } else {
                    setCompanyUserProfile(editingTask.getModelCompanyUserProfile());
                    // This relies on companyUserProfile having just been set from the task. That
                    // profile's user id locates the member whose id becomes assigneeUserId.
                    ModelGroupMember member = databaseHelper.getGroupMemberDao().getMemberOf(editingTask.getGroupId(), companyUserProfile.getUserId());
                    assigneeUserId = member.getUserId().toString();
                    setGroupMember(member);
                }

                // These restored values are the ones onCreateTaskClick validates, so an unchanged
                // edit passes the duration and ready-before checks whenever the original task had
                // them.
                criteriaStartTime = editingTask.getTaskCriteria().getStartTime();
                criteriaEndTime = editingTask.getTaskCriteria().getEndTime();
                endTime = editingTask.getEndTime();
                recurrenceInterval = editingTask.getScheduleConfig().getRecurrenceInterval();
                recurrenceType = editingTask.getScheduleConfig().getRecurrenceType();
                readyInstanceNow = editingTask.getTaskCriteria().isReadyInstanceNow();
                readyBeforeTime = editingTask.getTaskCriteria().getReadyBeforeTime();
                readyBeforeUnit = editingTask.getTaskCriteria().getReadyBeforeUnit();
                // The schema comes from the locally stored form for this form and group, and is
                // converted into ModelSchemaProperty.
                HashMap schema = databaseHelper.getFormDao().findByFormAndGroup(editingTask.getFormId(), editingTask.getGroupId()).getSchema();
                schemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(schema, ModelSchemaProperty.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This runs in both modes, so groupId must already be set, either from the extra or from
        // the edited task.
        group = databaseHelper.getGroupRepository().findGroup(groupId);
        ModelGroupMember selfMember = databaseHelper.getGroupMemberDao().getMemberOf(groupId, ApplicationFile.getInstance().getPreferences().getLoggedInUserId());
        // The available forms depend on the logged-in user's membership record in this group.
        forms = databaseHelper.getFormDao().listByMember(selfMember, group.getGroupId());

        // Create the adapter that will return a fragment for each step of the activity.
        pagerAdapter = new TaskPagerAdapter(this, getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 5, every step page within five of the current page stays alive once
        // created. That keeps the fragments read on submit, such as templateFragment and
        // submitFormFragment, holding what the user entered.
        viewPager.setOffscreenPageLimit(5);

        tabLayout = (CenteredTablayout)findViewById(R.id.tabs);


        // set indicator color
        tabLayout.setSelectedTabIndicatorColor(AppColors.getColor("PC_500"));

        // set mode
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);


        // setupWithViewPager builds the tabs from the adapter, so tab positions match the page
        // indices used by the listeners and buttons below.
        tabLayout.setupWithViewPager(viewPager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.create_new_schedule);

        // Initial footer state for page 0: the create button is hidden until the last step, and
        // navigation uses the arrows.
        selectedStepTextView.setText(getString(R.string.step1) + " " + getString(R.string.choose_template));

        createTaskButton.setVisibility(View.GONE);
        prevButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);

        prevButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.left_gray_arrow));
        nextButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.right_green_arrow));

        // A tab tap scrolls the strip to that tab and moves the pager. The next and previous
        // buttons also go through this listener, because they select a tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabLayoutOf(CreateTaskActivity.this).setScrollPosition(tab.getPosition(), 0, true);
                viewPager.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Updates the footer for each page. Page 0 hides prev, and pages 1 and 2 show next. Page
        // 3, and any later page, shows create instead of next, with the step-4 label.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Any page after the first shows prev. Page 0 hides it again in the branch below.
                if (i > 0) {
                    prevButton.setVisibility(View.VISIBLE);
                }
                if (i == 0) {
                    createTaskButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                    prevButton.setVisibility(View.GONE);
                    selectedStepTextView.setText(getString(R.string.step1) + " " + getString(R.string.choose_template));
                    prevButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.left_gray_arrow));
                    nextButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.right_green_arrow));
                } else if (i == 1) {
                    createTaskButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                    prevButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.left_gray_arrow));
                    nextButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.right_green_arrow));
                    selectedStepTextView.setText(getString(R.string.step2) + " " + getString(R.string.assignees));
                } else if (i == 2) {
                    createTaskButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                    prevButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.left_gray_arrow));
                    nextButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.right_green_arrow));
                    selectedStepTextView.setText(getString(R.string.step3) + " " + getString(R.string.scheduling_details));
                } else if (i == 3) {
                    createTaskButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                    prevButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.left_gray_arrow));
                    selectedStepTextView.setText(getString(R.string.step4) + " " + getString(R.string.basic_details));
                } else {
                    createTaskButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                    prevButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.left_gray_arrow));
                    selectedStepTextView.setText(getString(R.string.step4) + " " + getString(R.string.basic_details));
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // This is called repeatedly while a page moves, so the keyboard is hidden as soon
                // as a swipe or step change starts.
                CreateTaskActivity.this.hideKeyboard();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Sets the tab 2 label at startup. In edit mode both criteria times are already restored,
        // so the tab shows as filled.
        if (getCriteriaStartTime() != null && getCriteriaEndTime() != null) {
            getTabLayout().getTabAt(2).setText(getPagerAdapter().getTabView(2, true));
        } else {
            getTabLayout().getTabAt(2).setText(getPagerAdapter().getTabView(2, false));
        }
    }

    /**
     * Builds the task and checks the inputs in this order: company on the group, template,
     * assignee, both criteria times, ready-before, then name and detail. Each failed check shows a
     * toast and stops. All but the company and ready-before checks also move the pager to the step
     * that needs input. Only when every check passes does a confirm dialog open, and its positive
     * action calls saveTask.
     */
    @OnClick(R.id.createTaskButton)
    public void onCreateTaskClick() {
        if (group.getCompanyId() == null) {
            UiUtils.showLongToast(getString(R.string.no_company_associated_with_this_group));
            return;
        }
        ModelTask modelTask = new ModelTask();
        modelTask.setGroupId(group.getGroupId());

        // getCompanyId() is known to be non-null here because of the early return above.
        modelTask.setCompanyId(group.getCompanyId().toString());

        // Reusing the edited task's id makes the update apply to the same task.
        if (editingTask != null) {
            modelTask.setTaskId(editingTask.getTaskId());
        }

        if (formId != null) {
            modelTask.setFormId(formId);
            modelTask.setEndTime(endTime);
            ArrayList answers = new ArrayList();
            // Answers are taken from the list stored under key "0" in the template step's answer
            // map. A null map leaves an empty list.
            if (pagerAdapter.templateFragment.getCurrentAnswer().getAnswer() != null) {
                answers = (ArrayList) pagerAdapter.templateFragment.getCurrentAnswer().getAnswer().get("0");
            }
            modelTask.setAnswers(answers);
            AssigningStrategy assigningStrategy = new AssigningStrategy();
            // Watchers come from the details step and are attached whatever assignee type is
            // chosen.
            List<UUID> watchersList = (List) pagerAdapter.submitFormFragment.getWatchers();
            assigningStrategy.setWatchers(watchersList);
            // A user or a role is required. When a user id is set it wins, giving type USER with a
            // one-element assignee list. Otherwise the type is ROLE with the role name.
            if (getAssigneeUserId() == null && getRole() == null) {
                viewPager.setCurrentItem(1);
                UiUtils.showLongToast(getString(R.string.select_role_of_user_to_assign_task));
                return;
            } else {
                if (getAssigneeUserId() != null) {
                    assigningStrategy.setAssigneeType("USER");
                    ArrayList<UUID> assigneesList = new ArrayList<>();
                    assigneesList.add(UUID.fromString(getAssigneeUserId()));
                    assigningStrategy.setAssignees(assigneesList);
                } else {
                    assigningStrategy.setAssigneeType("ROLE");
                    assigningStrategy.setRole(role);
                }
            }

            assigningStrategy.setAllowDecline(pagerAdapter.advanceSettingFragment.isAllowDeclineChecked());
            ScheduleConfig scheduleConfig = new ScheduleConfig();

            scheduleConfig.setRecurrenceInterval(recurrenceInterval);
            scheduleConfig.setRecurrenceType(recurrenceType);

            TaskCriteria taskCriteria = new TaskCriteria();

            // Both criteria times are required. A missing one sends the user to page 2, the
            // scheduling step.
            if (criteriaStartTime == null || criteriaEndTime == null) {
                viewPager.setCurrentItem(2);
                UiUtils.showLongToast(getString(R.string.please_fill_task_duration));
                return;
            }
            taskCriteria.setStartTime(criteriaStartTime);
            taskCriteria.setEndTime(criteriaEndTime);
            taskCriteria.setEndDeadLine(endDeadLine);
            taskCriteria.setStartDeadLine(startDeadLine);

            // Ready-now skips the ready-before values. Otherwise both unit and time are required;
            // for example, time 30 with unit null is rejected, and the page does not change.
            if (isReadyInstanceNow()) {
                taskCriteria.setReadyInstanceNow(true);
            } else if (getReadyBeforeUnit() == null || getReadyBeforeTime() == null) {
                UiUtils.showLongToast("Please fill before planned start time");
                return;
            } else {
                taskCriteria.setReadyBeforeTime(getReadyBeforeTime());
                taskCriteria.setReadyBeforeUnit(getReadyBeforeUnit());
            }
            // Start and abort actions are set only when the advanced step provides them. Reminder
            // configs are always copied, even when null.
            if (pagerAdapter.advanceSettingFragment.getStartButtonConfig() != null) {
                taskCriteria.setStartAction(pagerAdapter.advanceSettingFragment.getStartButtonConfig());
            }
            if (pagerAdapter.advanceSettingFragment.getCustomButtonConfig() != null) {
                taskCriteria.setAbortAction(pagerAdapter.advanceSettingFragment.getCustomButtonConfig());
            }
            taskCriteria.setReminderConfigs(pagerAdapter.advanceSettingFragment.getReminderConfigs());

            modelTask.setAssigningStrategy(assigningStrategy);
            modelTask.setTaskCriteria(taskCriteria);
            modelTask.setScheduleConfig(scheduleConfig);
            // Copies the creation time and creator from the edited task. A new task leaves both
            // unset.
            if (editingTask != null) {
                modelTask.setCreatedOn(editingTask.getCreatedOn());
                modelTask.setCreatedBy(editingTask.getCreatedBy());
            }
            String name =  pagerAdapter.submitFormFragment.getTaskName();
            String detail = pagerAdapter.submitFormFragment.getTaskDetail();

            // A null name or detail sends the user to page 3. The task is built but not saved.
            if (name == null || detail == null) {
                viewPager.setCurrentItem(3);
                UiUtils.showLongToast(getString(R.string.please_fill_task_name_and_detail));
            } else {
                modelTask.setDetail(detail);
                modelTask.setName(name);

                // The leading newline puts the task name on its own line under the confirmation
                // text.
                String spacedTaskName = "\n"+pagerAdapter.submitFormFragment.getTaskName();
                String cancel = getString(R.string.cancel);
                String prefix;
                String buttonText;
                if (editingTask != null) {
                    prefix = getString(R.string.confirm_update_task);
                    buttonText = getString(R.string.update_task);
                } else {
                    prefix = getString(R.string.confirm_task_text);
                    buttonText = getString(R.string.create_task);
                }
                Spannable spannable = new SpannableString(prefix + spacedTaskName);
                // The prefix is plain and the name is bold. With a 10-character prefix and name
                // "Audit", spacedTaskName is "\nAudit" (6 characters), so the bold span covers
                // positions 10 to 16.
                spannable.setSpan(new StyleSpan(Typeface.NORMAL), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannable.setSpan(new StyleSpan(Typeface.BOLD), prefix.length(), prefix.length() + spacedTaskName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ConfirmBoxDialogFragment.show
                        (new DialogBuilder()
                                .withSpannedMessage(spannable)
                                .withPositiveText(buttonText)
                                .withNegativeText(cancel)
                                .withDimensions(R.drawable.ic_warning_filled, 60, 60)
                                .withConfirmListener(new ActionCallback() {
                                    @Override
                                    public void onAction() {
                                        // The save is sent only after the user confirms. modelTask
                                        // is captured here as effectively final.
                                        saveTask(modelTask);
                                    }
                                }), getSupportFragmentManager(), "");
            }


        } else {
            // No template chosen, so the user is sent back to the first step.
            viewPager.setCurrentItem(0);
            UiUtils.showLongToast(getString(R.string.select_a_template_for_this_task));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the FormFragment reference when the activity is destroyed.
        session = null;
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
    /**
     * Advances only from pages 0 to 2. Selecting the next tab fires the tab listener, which moves
     * the pager, and the page listener then updates the footer.
     */
    @OnClick(R.id.nextButton)
    public void onNextButtonClick() {
        if (viewPager.getCurrentItem() == 0 || viewPager.getCurrentItem() == 1 || viewPager.getCurrentItem() == 2) {
            // The null check guards against the adapter having fewer tabs than the next index.
            if (tabLayout.getTabAt(viewPager.getCurrentItem() + 1) != null) {
                tabLayout.setScrollPosition(viewPager.getCurrentItem() + 1, 0, true);
                tabLayout.getTabAt(viewPager.getCurrentItem() + 1).select();
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like back. The method returns true for every item, so
            // no menu item falls through to the superclass.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    /**
     * Goes back only from pages 1 to 3, through the same tab selection path as onNextButtonClick.
     */
    @OnClick(R.id.prevButton)
    public void onPrevButton() {
        if (viewPager.getCurrentItem() == 1 || viewPager.getCurrentItem() == 2 || viewPager.getCurrentItem() == 3) {
            if (tabLayout.getTabAt(viewPager.getCurrentItem() - 1) != null) {
                tabLayout.setScrollPosition(viewPager.getCurrentItem() - 1, 0, true);
                tabLayout.getTabAt(viewPager.getCurrentItem() - 1).select();
            }
        }
    }


    /**
     * Static accessor that lets the anonymous tab listener reach the private tabLayout.
     */
    static CenteredTablayout tabLayoutOf(CreateTaskActivity a) {
        return a.tabLayout;
    }

    public Long getEndTime() {
        return endTime;
    }

    public boolean isReadyInstanceNow() {
        return readyInstanceNow;
    }

    @Override
    public String getScreenName() {
        return "CreateTaskActivity";
    }

    /**
     * The setters below are how the step fragments report their input. Each one only stores the
     * value; validation happens in onCreateTaskClick.
     */
    public void setEndDeadLine(String endDeadLine) {
        this.endDeadLine = endDeadLine;
    }

    public void setReadyBeforeTime(Integer readyBeforeTime) {
        this.readyBeforeTime = readyBeforeTime;
    }

    public void setReadyBeforeUnit(String readyBeforeUnit) {
        this.readyBeforeUnit = readyBeforeUnit;
    }

    public void setReadyInstanceNow(boolean readyInstanceNow) {
        this.readyInstanceNow = readyInstanceNow;
    }

    public void setRecurrenceInterval(Integer recurrenceInterval) {
        this.recurrenceInterval = recurrenceInterval;
    }

    public void setRecurrenceType(String recurrenceType) {
        this.recurrenceType = recurrenceType;
    }

    public void setEmployeeRole(EmployeeRole employeeRole) {
        this.employeeRole = employeeRole;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public void setGroupMember(ModelGroupMember groupMember) {
        this.groupMember = groupMember;
    }

    public void setCompanyUserProfile(ModelCompanyUserProfile companyUserProfile) {
        this.companyUserProfile = companyUserProfile;
    }

    public void setSchemaProperty(ModelSchemaProperty schemaProperty) {
        this.schemaProperty = schemaProperty;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setAssigneeUserId(String assigneeUserId) {
        this.assigneeUserId = assigneeUserId;
    }

    public void setStartDeadLine(String startDeadLine) {
        this.startDeadLine = startDeadLine;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public ButtonConfig getPrimaryButtonConfig() {
        return secondaryButtonConfig;
    }

    public String getEndDeadLine() {
        return endDeadLine;
    }

    public Long getCriteriaEndTime() {
        return criteriaEndTime;
    }

    public UUID getGroupId() {
        return groupId;
    }


    public ModelGroup getGroup() {
        return group;
    }

    public ModelTask getEditingTask() {
        return editingTask;
    }


    public Integer getReadyBeforeTime() {
        return readyBeforeTime;
    }

    public String getReadyBeforeUnit() {
        return readyBeforeUnit;
    }


    public Integer getRecurrenceInterval() {
        return recurrenceInterval;
    }

    public String getRecurrenceType() {
        return recurrenceType;
    }

    public void setFormAnswer(ModelFormAnswer formAnswer) {
        this.formAnswer = formAnswer;
    }

    public TaskPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public EmployeeRole getEmployeeRole() {
        return employeeRole;
    }

    public UUID getFormId() {
        return formId;
    }

    public ModelGroupMember getGroupMember() {
        return groupMember;
    }

    public ModelCompanyUserProfile getCompanyUserProfile() {
        return companyUserProfile;
    }

    public ModelSchemaProperty getSchemaProperty() {
        return schemaProperty;
    }

    public String getRole() {
        return role;
    }

    public String getAssigneeUserId() {
        return assigneeUserId;
    }

    public ButtonConfig getSecondaryButtonConfig() {
        return primaryButtonConfig;
    }

    public String getStartDeadLine() {
        return startDeadLine;
    }

    public Long getCriteriaStartTime() {
        return criteriaStartTime;
    }

    public CenteredTablayout getTabLayout() {
        return tabLayout;
    }
}
