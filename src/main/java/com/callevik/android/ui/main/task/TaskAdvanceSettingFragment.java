/*
 * Runs the advanced-settings step of task creation: it hosts a button-configuration form and an
 * alert form as child fragments, both inserted after a 10 ms delay. The alert form runs on a
 * schema assembled in code and an answer map that getAnswer seeds from the edited task's reminders
 * or from one default alert. reminderToMap and mapToReminder translate between ReminderConfig
 * objects and that map's item entries. The start and decline previews layer built-in defaults,
 * then the activity's button configs, then the child button form's answers. The FormView methods
 * mostly forward to FormViewUtils.
 */
package com.callevik.android.ui.main.task;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.callevik.android.AppColors;
import com.callevik.android.R;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.ButtonConfig;
import com.callevik.android.models.ButtonConfiguration;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.PrefilledDataResponse;
import com.callevik.android.models.ReminderConfig;
import com.callevik.android.models.ScheduleConfig;
import com.callevik.android.models.TaskCriteria;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.form.FormViewUtils;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import app.form.ButtonConfigFormFragment;
import app.form.FormFragment;
import app.form.TaskFormChooserFragment;
import app.util.Checks;
import app.util3.ChatTextUtils;
import app.util3.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class TaskAdvanceSettingFragment extends Fragment implements FormView {

    /**
     * Assigned only inside the delayed runnable in loadButtonConfigFragment, so it is still null
     * while onCreateView runs. The update methods test it before calling the getters that read its
     * formAnswer.
     */
    ButtonConfigFormFragment buttonConfigFragment;

    @BindView(R.id.placeHolderForAlertConfigurationContainer)
    LinearLayout placeHolderForAlertConfigurationContainer;

    @BindView(R.id.placeHolderForButtonConfigurationContainer)
    LinearLayout placeHolderForButtonConfigurationContainer;

    @BindView(R.id.placeHolderForButtonConfigurationFragment)
    LinearLayout placeHolderForButtonConfigurationFragment;

    @BindView(R.id.buttonSettingsRadioButton)
    RadioButton buttonSettingsRadioButton;

    @BindView(R.id.alertConfigurationRadioButton)
    RadioButton alertConfigurationRadioButton;

    @BindView(R.id.nestedViewForButtonConfiguration)
    NestedScrollView nestedViewForButtonConfiguration;

    @BindView(R.id.nestedViewForAlertConfiguration)
    NestedScrollView nestedViewForAlertConfiguration;

    @BindView(R.id.startButton)
    Button startButton;

    @BindView(R.id.abortButton)
    Button abortButton;

    @BindView(R.id.allowDeclineCheckBox)
    CheckBox allowDeclineCheckBox;

    /**
     * Cast from the host activity in onCreateView; nearly every method below reads it, so none of
     * them may run before the view is created.
     */
    CreateTaskActivity activity;
    /**
     * Built lazily by getAnswer and then kept; getReminderConfigs reads this field directly, so
     * getAnswer must have run first.
     */
    ModelFormAnswer formAnswer;

    /**
     * Builds an array section whose single item "0" has, as its items, an object section holding
     * four ordered fields. Only that inner object section is returned, with composite key
     * "alertConfig".
     */
    private ModelSchemaProperty buildAlertConfigSchema() {
        ModelSchemaProperty rootArraySection = createArraySectionProperty("");
        ArrayList<String> rootOrder = new ArrayList<>();
        rootOrder.add("0");
        ModelSchemaProperty arrayItemSection = createArraySectionProperty(getString(R.string.alert));
        HashMap<String, ModelSchemaProperty> rootProperties = new HashMap<>();
        rootProperties.put("0", arrayItemSection);
        rootArraySection.setOrder(rootOrder);
        rootArraySection.setProperties(rootProperties);
        ModelSchemaProperty objectSection = createObjectSectionProperty(getString(R.string.alert));
        // Field keys "0" to "3" are the same keys reminderToMap and createDefaultAlertAnswer use
        // inside each alert item: schedule, channels, title, body.
        ArrayList<String> objectOrder = new ArrayList<>();
        objectOrder.add("0");
        objectOrder.add("1");
        objectOrder.add("2");
        objectOrder.add("3");
        HashMap<String, ModelSchemaProperty> objectProperties = new HashMap<>();
        objectProperties.put("0", createRecurrenceProperty(getString(R.string.schedule_at)));
        ArrayList<String> channelOptions = new ArrayList<>();
        channelOptions.add("App");
        channelOptions.add("Email");
        objectProperties.put("1", createChannelSelectorProperty(getString(R.string.content), channelOptions));
        objectProperties.put("2", createTextFieldProperty(activity.getString(R.string.title)));
        objectProperties.put("3", createTextFieldProperty(getString(R.string.description)));
        objectSection.setOrder(objectOrder);
        objectSection.setProperties(objectProperties);
        arrayItemSection.setItems(objectSection);
        objectSection.setFieldCompositeKey("alertConfig");
        return objectSection;
    }

    /**
     * In these factory helpers the description string names the kind of field (radio list,
     * recurrence, section, text field) alongside the JSON-like type.
     */
    private ModelSchemaProperty createChannelSelectorProperty(String title, List<String> enumValues) {
        ModelSchemaProperty property = new ModelSchemaProperty();
        property.setTitle(title);
        property.setType("array");
        property.setLayout("radio");
        property.setDescription("string_list");
        property.setEnumList(enumValues);
        return property;
    }

    private ModelSchemaProperty createRecurrenceProperty(String title) {
        ModelSchemaProperty property = new ModelSchemaProperty();
        property.setTitle(title);
        property.setType("object");
        property.setDescription("recurrence");
        return property;
    }

    private ModelSchemaProperty createObjectSectionProperty(String title) {
        ModelSchemaProperty property = new ModelSchemaProperty();
        property.setTitle(title);
        property.setType("object");
        property.setDescription("section");
        return property;
    }

    private ModelSchemaProperty createArraySectionProperty(String title) {
        ModelSchemaProperty property = new ModelSchemaProperty();
        property.setTitle(title);
        property.setType("array");
        property.setDescription("section");
        return property;
    }

    private ModelSchemaProperty createTextFieldProperty(String title) {
        ModelSchemaProperty property = new ModelSchemaProperty();
        property.setTitle(title);
        property.setType("string");
        property.setDescription("textfield");
        return property;
    }

    public TaskAdvanceSettingFragment() {
    }

    /**
     * The argument is not read; the fragment gets an empty Bundle as its arguments.
     */
    public static TaskAdvanceSettingFragment newInstance(String unused) {
        TaskAdvanceSettingFragment fragment = new TaskAdvanceSettingFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Three cases. An edited task with no cached answer builds the answer from the task's
     * reminders. A new task with no cached answer gets the default alert. Any later call returns
     * the cached object, so changes made in the form are kept and the task is not read again.
     */
    @Override
    public ModelFormAnswer getAnswer() {
        if (activity.getEditingTask() != null && formAnswer == null) {
            formAnswer = new ModelFormAnswer();
            LinkedHashMap<String, Object> answerMap = new LinkedHashMap<>();
            TaskCriteria criteria = activity.getEditingTask().getTaskCriteria();
            // If the edited task has no reminders, the map stays empty with no "alertConfig0" key,
            // so the form starts without an alert rather than with the default one. For example,
            // two reminders give a two-element list under "alertConfig0".
            if (Checks.hasItems(criteria.getReminderConfigs())) {
                ArrayList<Object> configList = new ArrayList<>();
                for (ReminderConfig config : criteria.getReminderConfigs()) {
                    configList.add(reminderToMap(config));
                }
                answerMap.put("alertConfig0", configList);
            }
            formAnswer.setAnswer(answerMap);
            return formAnswer;
        } else if (formAnswer == null) {
            formAnswer = new ModelFormAnswer();
            LinkedHashMap<String, Object> defaultMap = createDefaultAlertAnswer();
            formAnswer.setAnswer(defaultMap);
            return formAnswer;
        } else {
            return formAnswer;
        }
    }

    /**
     * One alert item: empty title and body, channel "App", and a schedule of 15 units of
     * ModelTask.MINUTE. mapToReminder turns this into channel "NOTIFICATION", executeBefore 15,
     * unit MINUTE.
     */
    public LinkedHashMap<String, Object> createDefaultAlertAnswer() {
        LinkedHashMap<String, Object> answerMap = new LinkedHashMap<>();
        ArrayList<HashMap<String, Object>> defaultList = new ArrayList<>();
        HashMap<String, Object> defaultMap = new HashMap<>();
        defaultMap.put("2", "");
        defaultMap.put("3", "");
        ArrayList<String> channelList = new ArrayList<>();
        channelList.add("App");
        defaultMap.put("1", channelList);
        ScheduleConfig scheduleConfig = new ScheduleConfig();
        scheduleConfig.setRecurrenceInterval(15);
        scheduleConfig.setRecurrenceType(ModelTask.MINUTE);
        defaultMap.put("0", scheduleConfig);
        defaultList.add(defaultMap);
        answerMap.put("alertConfig0", defaultList);
        return answerMap;
    }

    /**
     * Reads the decline button's text from "buttonConfig2" and its color from "buttonConfig3" in
     * the child form's answer. It returns null when both are absent, and it dereferences
     * buttonConfigFragment without a check.
     */
    public ButtonConfig getCustomButtonConfig() {
        ButtonConfig config = null;
        if (buttonConfigFragment.formAnswer != null) {
            String actionText = (String) buttonConfigFragment.formAnswer.getAnswer().get("buttonConfig2");
            String color = (String) buttonConfigFragment.formAnswer.getAnswer().get("buttonConfig3");
            if (color != null || actionText != null) {
                config = new ButtonConfig();
                config.setColor(color);
                config.setActionText(actionText);
            }
        }
        return config;
    }

    // Map keys: "0" schedule, "1" channels, "2" title, "3" body
    public HashMap reminderToMap(ReminderConfig config) {
        // Only non-null reminder fields become entries, so a missing key leaves that form field
        // empty.
        HashMap<String, Object> map = new HashMap<>();
        if (config.getTitle() != null) {
            map.put("2", config.getTitle());
        }
        if (config.getBody() != null) {
            map.put("3", config.getBody());
        }
        if (Checks.hasItems(config.getTargetChannels())) {
            ArrayList<String> channelList = new ArrayList<>();
            // Translates stored channel names to form labels; any other value is dropped. If none
            // match, an empty list is still stored under "1".
            for (String channel : config.getTargetChannels()) {
                if (channel.equals("NOTIFICATION")) {
                    channelList.add("App");
                } else if (channel.equals("SMS")) {
                    channelList.add("Sms");
                } else if (channel.equals("EMAIL")) {
                    channelList.add("Email");
                }
            }
            map.put("1", channelList);
        }
        // A schedule is added only when both amount and unit exist. For example, executeBefore 30
        // with some unit U gives a ScheduleConfig with interval 30 and type U.
        if (config.getExecuteBefore() != null && config.getExecuteBeforeUnit() != null) {
            ScheduleConfig scheduleConfig = new ScheduleConfig();
            scheduleConfig.setRecurrenceInterval(config.getExecuteBefore());
            scheduleConfig.setRecurrenceType(config.getExecuteBeforeUnit());
            map.put("0", scheduleConfig);
        }
        return map;
    }

    /**
     * Inverse of reminderToMap. "App" becomes "NOTIFICATION" and every other label is upper-cased
     * with Locale.ROOT, so "Email" becomes "EMAIL" and "Sms" becomes "SMS". The casts expect "1"
     * to hold an ArrayList and "0" a ScheduleConfig.
     */
    public ReminderConfig mapToReminder(HashMap map) {
        ReminderConfig config = new ReminderConfig();
        config.setTitle((String) map.get("2"));
        config.setBody((String) map.get("3"));
        ArrayList<String> channelList = (ArrayList) map.get("1");
        ArrayList<String> targetChannels = new ArrayList<>();
        // With a missing or empty channel list, targetChannels is not set on the config at all,
        // rather than being set to an empty list.
        if (Checks.hasItems(channelList)) {
            for (int i = 0; i < channelList.size(); i++) {
                if (channelList.get(i).equals("App")) {
                    targetChannels.add("NOTIFICATION");
                } else {
                    targetChannels.add(channelList.get(i).toUpperCase(Locale.ROOT));
                }
            }
            config.setTargetChannels(targetChannels);
        }
        ScheduleConfig scheduleConfig = (ScheduleConfig) map.get("0");
        if (scheduleConfig != null) {
            config.setExecuteBefore(scheduleConfig.getRecurrenceInterval());
            config.setExecuteBeforeUnit(scheduleConfig.getRecurrenceType());
        }
        return config;
    }

    /**
     * Returns an empty list when the cached answer has no "alertConfig0" entry or it is empty;
     * otherwise it returns one ReminderConfig per item, in form order.
     */
    public ArrayList<ReminderConfig> getReminderConfigs() {
        ArrayList<ReminderConfig> configs = new ArrayList<>();
        ArrayList<HashMap> configList = (ArrayList) formAnswer.getAnswer().get("alertConfig0");
        if (Checks.hasItems(configList)) {
            for (HashMap map : configList) {
                configs.add(mapToReminder(map));
            }
        }
        return configs;
    }

    /**
     * Same as getCustomButtonConfig, but for the start button, reading text from "buttonConfig0"
     * and color from "buttonConfig1".
     */
    public ButtonConfig getStartButtonConfig() {
        ButtonConfig config = null;
        if (buttonConfigFragment.formAnswer != null) {
            String actionText = (String) buttonConfigFragment.formAnswer.getAnswer().get("buttonConfig0");
            String color = (String) buttonConfigFragment.formAnswer.getAnswer().get("buttonConfig1");
            if (color != null || actionText != null) {
                config = new ButtonConfig();
                config.setColor(color);
                config.setActionText(actionText);
            }
        }
        return config;
    }

    /**
     * Color and text are resolved separately, each overriding the last: red and the decline
     * string, then the activity's primary config, then the child form's custom config. For
     * example, a primary color "#112233" plus a form text "No" gives a button colored "#112233"
     * labelled "No".
     */
    public void updateAbortButton() {
        int fillColor = ContextCompat.getColor(activity, R.color.Red500);
        String actionText = activity.getString(R.string.decline);
        if (activity.getPrimaryButtonConfig() != null && activity.getPrimaryButtonConfig().getColor() != null) {
            fillColor = ChatTextUtils.parseHexColor(activity.getPrimaryButtonConfig().getColor());
        }
        // The buttonConfigFragment test must come first because getCustomButtonConfig reads its
        // field unguarded. Each call builds a new ButtonConfig.
        if (buttonConfigFragment != null && getCustomButtonConfig() != null && getCustomButtonConfig().getColor() != null) {
            fillColor = ChatTextUtils.parseHexColor(getCustomButtonConfig().getColor());
        }
        if (activity.getPrimaryButtonConfig() != null && activity.getPrimaryButtonConfig().getActionText() != null) {
            actionText = activity.getPrimaryButtonConfig().getActionText();
        }
        if (buttonConfigFragment != null && getCustomButtonConfig() != null && getCustomButtonConfig().getActionText() != null) {
            actionText = getCustomButtonConfig().getActionText();
        }
        // Outline style: transparent fill, 1 dp stroke and 20 dp corner radius, with the text in
        // the same color as the stroke.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(UiUtils.dpToPixels(20.0F, activity));
        shape.setColor(ContextCompat.getColor(activity, R.color.transparent));
        shape.setStroke(UiUtils.dpToPixels(1.0F, activity), fillColor);
        // Visibility follows the checkbox, but styling still runs while hidden, so the button is
        // ready when it is shown.
        if (!allowDeclineCheckBox.isChecked()) {
            abortButton.setVisibility(View.GONE);
        } else {
            abortButton.setVisibility(View.VISIBLE);
        }
        abortButton.setBackground(shape);
        abortButton.setTextColor(fillColor);
        abortButton.setText(actionText);
    }

    /**
     * Mirrors updateAbortButton, using green, the start string, the activity's secondary config
     * and getStartButtonConfig; this button's visibility is never changed.
     */
    public void updateStartButton() {
        int fillColor = ContextCompat.getColor(activity, R.color.Green500);
        String actionText = activity.getString(R.string.start);
        if (activity.getSecondaryButtonConfig() != null && activity.getSecondaryButtonConfig().getColor() != null) {
            fillColor = ChatTextUtils.parseHexColor(activity.getSecondaryButtonConfig().getColor());
        }
        if (buttonConfigFragment != null && getStartButtonConfig() != null && getStartButtonConfig().getColor() != null) {
            fillColor = ChatTextUtils.parseHexColor(getStartButtonConfig().getColor());
        }
        if (activity.getSecondaryButtonConfig() != null && activity.getSecondaryButtonConfig().getActionText() != null) {
            actionText = activity.getSecondaryButtonConfig().getActionText();
        }
        if (buttonConfigFragment != null && getStartButtonConfig() != null && getStartButtonConfig().getActionText() != null) {
            actionText = getStartButtonConfig().getActionText();
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(UiUtils.dpToPixels(20.0F, activity));
        shape.setColor(ContextCompat.getColor(activity, R.color.transparent));
        shape.setStroke(UiUtils.dpToPixels(1.0F, activity), fillColor);
        startButton.setBackground(shape);
        startButton.setTextColor(fillColor);
        startButton.setText(actionText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run before any bound view is touched, and activity must be set
        // before the loaders and update calls, which read it.
        View view = inflater.inflate(R.layout.task_advance_setting, container, false);
        ButterKnife.bind(this, view);
        activity = (CreateTaskActivity) requireActivity();
        // Both loaders post to a Handler on this thread, so the child fragments are added only
        // after this method returns. That means the update calls below see buttonConfigFragment as
        // null and use only the defaults and the activity configs.
        loadButtonConfigFragment();
        ModelSchemaProperty schemaProperty = buildAlertConfigSchema();
        loadAlertConfigFragment(schemaProperty);
        // Starts on the button-settings tab. Checking the radio button in code does not fire its
        // click listener, so the alert view is hidden explicitly.
        nestedViewForAlertConfiguration.setVisibility(View.GONE);
        buttonSettingsRadioButton.setChecked(true);
        updateStartButton();
        updateAbortButton();
        // A null allowDecline on the edited task means unchecked; for a new task the checkbox
        // keeps its layout default.
        if (activity.getEditingTask() != null) {
            if (activity.getEditingTask().getAssigningStrategy().getAllowDecline() != null) {
                allowDeclineCheckBox.setChecked(activity.getEditingTask().getAssigningStrategy().getAllowDecline());
            } else {
                allowDeclineCheckBox.setChecked(false);
            }
        }
        // Two-row ColorStateList: the first row is the negation of the second row's state and maps
        // to Gray, the second maps to the app color "PC_500".
        int[][] states = new int[][]{
            new int[]{-16842912},
            new int[]{16842912}
        };
        int[] colors = new int[]{
            getResources().getColor(R.color.Gray),
            AppColors.getColor("PC_500")
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        ArrayList<CompoundButton> buttons = new ArrayList<>();
        buttons.add(buttonSettingsRadioButton);
        buttons.add(alertConfigurationRadioButton);
        buttons.add(allowDeclineCheckBox);
        // Applies the same tint list to both radio buttons and the checkbox.
        AppColors.tintCompoundButtons(buttons, colorStateList, null, null);
        return view;
    }

    @OnClick
    @Optional
    public void showAlertConfiguration() {
        nestedViewForButtonConfiguration.setVisibility(View.GONE);
        nestedViewForAlertConfiguration.setVisibility(View.VISIBLE);
    }

    @OnClick
    @Optional
    public void showButtonConfiguration() {
        nestedViewForButtonConfiguration.setVisibility(View.VISIBLE);
        nestedViewForAlertConfiguration.setVisibility(View.GONE);
    }

    @Override
    public void setAnswerValue(Object value) {
        // Like most FormView methods below, this forwards to FormViewUtils with this fragment as
        // the form view.
        FormViewUtils.applyAnswerValue(this, value);
    }

    @Override
    public ModelForm getForm() {
        return FormViewUtils.getCurrentForm(this);
    }

    @Override
    public VersionIdAndAnswerModel findVersion(String versionId) {
        return FormViewUtils.findVersionAnswer(this, versionId);
    }

    @Override
    public void setValue(Object answer) {
        FormViewUtils.setCachedValue(this, answer);
    }

    public void loadButtonConfigFragment() {
        // Runs after 10 ms on the handler. The schema is saved in ApplicationFile under its field
        // key, and the child gets the group id, "EDIT" mode and the composite key as string
        // arguments.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                buttonConfigFragment = ButtonConfigFormFragment.newInstance();
                Bundle args = new Bundle();
                ModelSchemaProperty schemaProperty = ButtonConfigFormFragment.createButtonConfigSchema(getContext());
                ApplicationFile.getInstance().saveSchemaProperty(SubmitFormActivity.fieldKeyOf(schemaProperty), schemaProperty);
                args.putString("group_id", activity.getGroupId().toString());
                args.putString("renderMode", "EDIT");
                args.putString("modelSchemaPropertyFieldCompositeKey", schemaProperty.getFieldCompositeKey());
                buttonConfigFragment.setArguments(args);
                // Back-reference that lets the button form reach this fragment; it is set before
                // the transaction commits.
                buttonConfigFragment.advanceSettingFragment = TaskAdvanceSettingFragment.this;
                // replace swaps out any fragment already in the placeholder, using the child
                // manager that getFormFragmentManager also returns.
                getChildFragmentManager().beginTransaction().replace(R.id.placeHolderForButtonConfigurationFragment, buttonConfigFragment).commit();
            }
        }, 10L);
    }

    public void loadAlertConfigFragment(ModelSchemaProperty property) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Fragment newFragment = TaskFormChooserFragment.newInstance();
                Bundle args = new Bundle();
                // Works on a copy of the built schema wrapped by TaskPagerAdapter.wrapInForm, so
                // the property passed in is not the one saved or rendered.
                ModelSchemaProperty wrapped = TaskPagerAdapter.wrapInForm(property.getModelSchemaPropertyCopy());
                ApplicationFile.getInstance().saveSchemaProperty(SubmitFormActivity.fieldKeyOf(wrapped), wrapped);
                args.putString("group_id", activity.getGroupId().toString());
                args.putString("renderMode", "EDIT");
                args.putString("modelSchemaPropertyFieldCompositeKey", wrapped.getFieldCompositeKey());
                newFragment.setArguments(args);
                getChildFragmentManager().beginTransaction().replace(R.id.placeHolderForAlertConfigurationContainer, newFragment).commit();
            }
        }, 10L);
    }

    @Override
    public void reset() {
        FormViewUtils.clearAnswers(this);
    }

    public boolean isAllowDeclineChecked() {
        // Reads the live checkbox state, not the edited task's stored value.
        return allowDeclineCheckBox.isChecked();
    }

    @Override
    public String getFormId() {
        return FormViewUtils.getCurrentFormId(this);
    }

    @Override
    public void setLoading(boolean loading) {
        FormViewUtils.setCurrentLoading(this, loading);
    }

    @Override
    public boolean hasAnswerFor(String key) {
        return false;
    }

    @Override
    public View getRootView() {
        return null;
    }

    @Override
    public AccessMatrix getAccessMatrix() {
        return null;
    }

    @Override
    public void navigateTo(NavigationNode node) {
    }

    @Override
    public void setValidator(FormValidator validator) {
    }

    @Override
    public PrefilledDataResponse getPrefilledData() {
        return FormViewUtils.getCurrentPrefilled(this);
    }

    @Override
    public ModelFormAnswer getSubmittedAnswer() {
        return null;
    }

    @Override
    public void addProperty(ModelSchemaProperty property, FormFragment parent, int position) {
    }

    @Override
    public ModelFormAnswer getDraftAnswer() {
        return null;
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
    }

    @Override
    public boolean isEditable() {
        return FormViewUtils.isCurrentEditable(this);
    }

    @Override
    public HashSet getSelectedIds() {
        return FormViewUtils.getCurrentSelectedIds(this);
    }

    @Override
    public void attachInjector(FormFragment injector) {
        FormViewUtils.attachFragmentInjector(this, injector);
    }

    @Override
    public ArrayList<BaseMediaInterface> getMediaList() {
        return null;
    }

    @Override
    public void showMessage2(String message) {
        FormViewUtils.showCurrentWarning(this, message);
    }

    @Override
    public void setTitle3(String title) {
        FormViewUtils.setCurrentTitle(this, title);
    }

    @Override
    public void showToastMessage(String message) {
        FormViewUtils.showToastMessage(this, message);
    }

    @Override
    public void updateField(String fieldKey) {
        // Defers to the interface's default implementation, as selectField does.
        FormView.super.updateField(fieldKey);
    }

    @Override
    public void selectField(String fieldKey) {
        FormView.super.selectField(fieldKey);
    }

    @Override
    public BreadCrumbView getBreadCrumbView() {
        return FormViewUtils.getBreadCrumbs(this);
    }

    @Override
    public FragmentManager getFormFragmentManager() {
        // The same child manager that holds the button and alert forms.
        return getChildFragmentManager();
    }

    @Override
    public FormValidator getValidator() {
        return null;
    }

    @Override
    public String getVersionId() {
        return FormViewUtils.getCurrentVersionId(this);
    }

    @Override
    public void configureButtons(Object answer, Boolean primary, Boolean secondary, String primaryText, String secondaryText, ButtonConfiguration config) {
        FormViewUtils.configureSubmitButtons(this, answer, primary, secondary, primaryText, secondaryText, config);
    }

    @Override
    public boolean isSubmitting() {
        return false;
    }

    @Override
    public String getFormName() {
        return FormViewUtils.getCurrentFormName(this);
    }

    @Override
    public NestedScrollView getScrollView() {
        return null;
    }

    @Override
    public String getFormTitle() {
        return FormViewUtils.getFormTitleText(this);
    }

    @Override
    public LinkedHashMap<String, BaseMediaInterface> getMediaMap() {
        return null;
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick
    public void allowDeclineCheckBoxClicked() {
        updateAbortButton();
    }
}
