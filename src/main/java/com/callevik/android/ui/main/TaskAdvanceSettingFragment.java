/*
 * Runs a task's advanced settings screen, with one panel for a child fragment that edits the start
 * and decline button labels and colours and one for a child fragment that edits reminder alerts.
 * Two radio buttons switch between the panels. Alert data moves between the task's ReminderConfig
 * objects and a form answer map under "alertConfig0", whose list entries use keys "0" to "3" for
 * schedule, channels, title and body; toAlertMap and toReminderConfig convert in each direction.
 * Both child fragments are attached by runnables posted 10 ms after onCreateView, so
 * buttonConfigFragment is null until then. Button colour and text start from built-in defaults,
 * are overridden by the activity's saved config and then by the child fragment's current answer,
 * and most FormFragmentInterface methods forward to FormFragmentDelegate.
 */
package com.callevik.android.ui.main;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.callevik.android.AccessMatrix;
import com.callevik.android.ApplicationFile;
import com.callevik.android.CreateTaskActivity;
import com.callevik.android.R;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.events.form.FormAnswerEvent;
import app.util3.ChatTextUtils;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ButtonConfig;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReminderConfig;
import com.callevik.android.models.ScheduleConfig;
import com.callevik.android.models.TaskCriteria;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.ui.form.FormFragmentDelegate;
import com.callevik.android.ui.form.FormFragmentInterface;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.fields.parentfield.AlertConfigFragment;
import com.callevik.android.ui.form.fields.parentfield.ButtonConfigFragment;
import com.callevik.android.ui.form.fields.parentfield.FormFieldCallback;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class TaskAdvanceSettingFragment extends Fragment implements FormFragmentInterface {
    /**
     * Cached alert answer. getFormAnswer builds it once, and getReminderConfigs reads this field
     * directly, so it needs the field set first.
     */
    ModelFormAnswer formAnswer;
    /**
     * Host activity, cast in onCreateView; a host of any other type fails there with
     * ClassCastException. It supplies the task, the group id and the saved button configs.
     */
    CreateTaskActivity activity;
    /**
     * Stays null until the runnable posted by loadButtonConfigurationFragment runs.
     * getStartButtonConfig and getDeclineButtonConfig dereference it unchecked, so callers test it
     * first, as the update methods do.
     */
    ButtonConfigFragment buttonConfigFragment;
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
     * Returns the innermost object section, which orders four fields "0" to "3" and carries the
     * composite key "alertConfig". It sits as items of an array section titled with the alert
     * string, and that section is entry "0" of an untitled outer array section.
     */
    private ModelSchemaProperty buildAlertSchema() {
        ModelSchemaProperty arrayWrapperProperty = createArraySectionProperty("");
        ModelSchemaProperty objectParentProperty = createArraySectionProperty(getString(R.string.alert));

        ArrayList<String> wrapperOrder = new ArrayList<>();
        wrapperOrder.add("0");
        HashMap<String, ModelSchemaProperty> wrapperProps = new HashMap<>();
        wrapperProps.put("0", objectParentProperty);
        arrayWrapperProperty.setOrder(wrapperOrder);
        arrayWrapperProperty.setProperties(wrapperProps);

        ModelSchemaProperty arrayProperty =
                createObjectSectionProperty(getString(R.string.alert));

        ArrayList<String> orderList = new ArrayList<>();
        orderList.add("0");
        orderList.add("1");
        orderList.add("2");
        orderList.add("3");

        HashMap<String, ModelSchemaProperty> properties = new HashMap<>();
        // Keys: 0 schedule, 1 target channels, 2 title, 3 description
        properties.put("0", createRecurrenceProperty(getString(R.string.schedule_at)));
        // These are the choices the form offers. toReminderConfig maps "App" to NOTIFICATION and
        // upper-cases the rest, so "Email" is stored as EMAIL.
        ArrayList<String> enumList = new ArrayList<String>();
        enumList.add("App");
        enumList.add("Email");
        properties.put("1", createEnumArrayProperty(getString(R.string.content), enumList));
        properties.put("2", createTextFieldProperty(activity.getString(R.string.title)));
        properties.put("3", createTextFieldProperty(getString(R.string.description)));
        arrayProperty.setOrder(orderList);
        arrayProperty.setProperties(properties);
        objectParentProperty.setItems(arrayProperty);
        arrayProperty.setFieldCompositeKey("alertConfig");
        return arrayProperty;
    }

    /**
     * In the four factories the description holds a type tag ("string_list", "recurrence",
     * "section" or "textfield") rather than user text. Apart from the title, the factories differ
     * only in that tag, the type and, here, the "radio" layout and the option list.
     */
    private ModelSchemaProperty createEnumArrayProperty(String title,
                                                        List<String> enumList) {
        ModelSchemaProperty schemaProperty = new ModelSchemaProperty();
        schemaProperty.setTitle(title);
        schemaProperty.setType("array");
        schemaProperty.setLayout("radio");
        schemaProperty.setDescription("string_list");
        schemaProperty.setEnumList(enumList);
        return schemaProperty;
    }

    private ModelSchemaProperty createRecurrenceProperty(String title) {
        ModelSchemaProperty schemaProperty = new ModelSchemaProperty();
        schemaProperty.setTitle(title);
        schemaProperty.setType("object");
        schemaProperty.setDescription("recurrence");
        return schemaProperty;
    }

    private ModelSchemaProperty createObjectSectionProperty(String title) {
        ModelSchemaProperty schemaProperty = new ModelSchemaProperty();
        schemaProperty.setTitle(title);
        schemaProperty.setType("object");
        schemaProperty.setDescription("section");
        return schemaProperty;
    }

    private ModelSchemaProperty createArraySectionProperty(String title) {
        ModelSchemaProperty schemaProperty = new ModelSchemaProperty();
        schemaProperty.setTitle(title);
        schemaProperty.setType("array");
        schemaProperty.setDescription("section");
        return schemaProperty;
    }

    private ModelSchemaProperty createTextFieldProperty(String title) {
        ModelSchemaProperty schemaProperty = new ModelSchemaProperty();
        schemaProperty.setTitle(title);
        schemaProperty.setType("string");
        schemaProperty.setDescription("textfield");
        return schemaProperty;
    }

    /**
     * Returns a new fragment carrying an empty arguments bundle.
     */
    public static TaskAdvanceSettingFragment newInstance(String param1) {
        TaskAdvanceSettingFragment fragment = new TaskAdvanceSettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A public no-argument constructor lets the framework recreate the fragment after process
     * death or a configuration change.
     */
    public TaskAdvanceSettingFragment() {
    }

    @Override
    public void k5(Bundle bundle) {
        super.k5(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_advance_setting, container, false);
        // Binding has to come before any bound view field below is used.
        ButterKnife.bind(this, view);
        // Set before the loaders run, because their posted runnables read activity.getGroupId().
        activity = (CreateTaskActivity) requireActivity();
        // Both loaders only post work, so the child fragments attach after this method has
        // returned.
        loadButtonConfigurationFragment();
        loadAlertConfigurationFragment(buildAlertSchema());
        // The screen opens on the button panel, with the alert panel hidden and the button radio
        // checked to match.
        nestedViewForAlertConfiguration.setVisibility(View.GONE);
        buttonSettingsRadioButton.setChecked(true);
        // These run while buttonConfigFragment is still null, so they use only the defaults and
        // the activity's saved configs. updateAbortButton sets visibility from the checkbox before
        // the task's value is applied below.
        updateStartButton();
        updateAbortButton();
        // Without a task the checkbox keeps its layout state. A null allowDecline is shown as
        // unchecked.
        if (activity.getTask() != null) {
            if (activity.getTask().getAssigningStrategy().getAllowDecline() != null) {
                allowDeclineCheckBox.setChecked(activity.getTask().getAssigningStrategy().getAllowDecline());
            } else {
                allowDeclineCheckBox.setChecked(false);
            }
        }

        return view;
    }

    /**
     * CompoundButton toggles before its click listener fires, so isChecked already holds the new
     * state when updateAbortButton reads it.
     */
    @OnClick(R.id.allowDeclineCheckBox)
    public void allowDeclineCheckBoxClicked() {
        updateAbortButton();
    }

    public void loadButtonConfigurationFragment() {
        // new Handler() uses the calling thread's looper, here the main thread. The 10 ms delay
        // makes this run after onCreateView returns, and only then is buttonConfigFragment
        // assigned.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                buttonConfigFragment = ButtonConfigFragment.newInstance();
                Bundle args = new Bundle();
                // The schema is stored in ApplicationFile under its schema key, and only its
                // composite key goes into the arguments, so the child has to find the full schema
                // in that store.
                ModelSchemaProperty schemaProperty = ButtonConfigFragment.buildSchema(getContext());
                ApplicationFile.getInstance().saveSchemaProperty(
                        SubmitFormActivity.getSchemaKey(schemaProperty), schemaProperty);
                args.putString("group_id", activity.getGroupId().toString());
                args.putString("renderMode", "editable");
                args.putString("modelSchemaPropertyFieldCompositeKey", schemaProperty.getFieldCompositeKey());
                buttonConfigFragment.setArguments(args);
                // Gives the child a reference back to this fragment as its form host.
                buttonConfigFragment.formHost = TaskAdvanceSettingFragment.this;
                // The parent fragment manager is used, so the child is added beside this fragment,
                // not under it. replace removes whatever fragment already fills the placeholder,
                // so a second call swaps in a fresh child.
                getParentFragmentManager()
                        .beginTransaction()
                        .replace(R.id.placeHolderForButtonConfigurationFragment, buttonConfigFragment)
                        .commit();

            }
        }, 10);
    }

    public void loadAlertConfigurationFragment(ModelSchemaProperty schema) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Fragment alertConfigFragment = AlertConfigFragment.newInstance();
                Bundle args = new Bundle();
                // The stored schema is the prepared form of schema.getModelSchemaPropertyCopy().
                // The alert child receives that prepared schema's composite key, not the key of
                // the schema passed in.
                ModelSchemaProperty copy = SchemaPropertyFactory.prepareSchema(schema.getModelSchemaPropertyCopy());
                ApplicationFile.getInstance().saveSchemaProperty(
                        SubmitFormActivity.getSchemaKey(copy), copy);
                args.putString("group_id", activity.getGroupId().toString());
                args.putString("renderMode", "editable");
                args.putString("modelSchemaPropertyFieldCompositeKey", copy.getFieldCompositeKey());
                alertConfigFragment.setArguments(args);
                getParentFragmentManager()
                        .beginTransaction()
                        .replace(R.id.placeHolderForAlertConfigurationContainer, alertConfigFragment)
                        .commit();
            }
        }, 10);
    }

    /**
     * Reads the live checkbox, so it is only usable while the views are bound.
     */
    public boolean isDeclineAllowed() {
        return allowDeclineCheckBox.isChecked();
    }

    /**
     * Supplies the answer used when there is no task: a single alert under "alertConfig0" with
     * empty title and body, channels ["App"] and a schedule of 15 ModelTask.MINUTE. Through
     * toReminderConfig this becomes a reminder with title "", body "", channels [NOTIFICATION],
     * executeBefore 15 and unit MINUTE.
     */
    public LinkedHashMap<String, Object> buildDefaultAnswer() {
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
        String alert0 = "alertConfig0";

        // List elements are raw HashMaps because getReminderConfigs casts the entry to
        // ArrayList<HashMap>.
        ArrayList<HashMap> array = new ArrayList<>();
        HashMap<String, Object> alertConfig =
                new HashMap<>();
        alertConfig.put("2", "");
        alertConfig.put("3", "");

        ArrayList<String> targetChannels = new ArrayList<>();
        targetChannels.add("App");
        alertConfig.put("1", targetChannels);

        ScheduleConfig scheduleConfig = new ScheduleConfig();
        scheduleConfig.setRecurrenceInterval(15);
        scheduleConfig.setRecurrenceType(ModelTask.MINUTE);
        alertConfig.put("0", scheduleConfig);

        array.add(alertConfig);
        linkedHashMap.put(alert0, array);
        return linkedHashMap;
    }

    @Override
    public ModelFormAnswer getFormAnswer() {
        // The answer is built only on the first call and then cached, so later calls return the
        // same object even if the activity's task changes.
        if (activity.getTask() != null && formAnswer == null) {
            formAnswer = new ModelFormAnswer();
            LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
            TaskCriteria taskCriteria = activity.getTask().getTaskCriteria();
            // A reminder list that fails isNotEmpty leaves the map without "alertConfig0".
            // getReminderConfigs then returns an empty list, and the default alert is not used for
            // an existing task.
            if (ValidationUtils.isNotEmpty(taskCriteria.getReminderConfigs())) {
                ArrayList<HashMap> array = new ArrayList<>();
                for (ReminderConfig reminderConfig : taskCriteria.getReminderConfigs()) {
                    array.add(toAlertMap(reminderConfig));
                }
                linkedHashMap.put("alertConfig0", array);
            }
            formAnswer.setAnswer(linkedHashMap);
            return formAnswer;
        } else if (formAnswer == null) {
            formAnswer = new ModelFormAnswer();
            LinkedHashMap<String, Object> linkedHashMap = buildDefaultAnswer();
            formAnswer.setAnswer(linkedHashMap);
        }
        return formAnswer;
    }

    /**
     * Reads the decline text from "buttonConfig2" and the colour from "buttonConfig3" in the
     * button child's answer. It returns null when that answer is unset or both entries are absent,
     * and each call builds a new ButtonConfig.
     */
    public ButtonConfig getDeclineButtonConfig() {
        ButtonConfig buttonConfig = null;
        if (buttonConfigFragment.formAnswer != null) {
            String actionText = (String)
                    buttonConfigFragment.formAnswer.getAnswer().get("buttonConfig2");
            String buttonColor = (String)
                    buttonConfigFragment.formAnswer.getAnswer().get("buttonConfig3");
            // One value is enough. The other stays null, and the update methods keep their
            // fallback for that part.
            if (buttonColor != null || actionText != null) {
                buttonConfig = new ButtonConfig();
                buttonConfig.setColor(buttonColor);
                buttonConfig.setActionText(actionText);
            }
        }
        return buttonConfig;
    }

    /**
     * Converts a saved reminder into the form's map and leaves out any key whose source is null.
     * Channels map NOTIFICATION to "App", SMS to "Sms" and EMAIL to "Email", and any other name is
     * dropped, so [NOTIFICATION, SMS] becomes ["App", "Sms"].
     */
    public HashMap toAlertMap(ReminderConfig reminderConfig) {
        HashMap<String, Object> alertConfig = new HashMap<>();
        if (reminderConfig.getTitle() != null) {
            alertConfig.put("2", reminderConfig.getTitle());
        }

        if (reminderConfig.getBody() != null) {
            alertConfig.put("3", reminderConfig.getBody());
        }

        if (ValidationUtils.isNotEmpty(reminderConfig.getTargetChannels())) {
            ArrayList<String> targetChannels = new ArrayList<>();
            for (String channel : reminderConfig.getTargetChannels()) {
                if (channel.equals("NOTIFICATION")) {
                    targetChannels.add("App");
                } else if (channel.equals("SMS")) {
                    targetChannels.add("Sms");
                } else if (channel.equals("EMAIL")) {
                    targetChannels.add("Email");
                }
            }
            alertConfig.put("1", targetChannels);
        }

        // The schedule is written only when both interval and unit are set. If either is missing,
        // key "0" is absent and toReminderConfig leaves both execute-before values unset.
        if (reminderConfig.getExecuteBefore() != null &&
                reminderConfig.getExecuteBeforeUnit() != null) {
            ScheduleConfig scheduleConfig = new ScheduleConfig();
            scheduleConfig.setRecurrenceInterval(reminderConfig.getExecuteBefore());
            scheduleConfig.setRecurrenceType(reminderConfig.getExecuteBeforeUnit());
            alertConfig.put("0", scheduleConfig);
        }
        return alertConfig;
    }

    /**
     * Inverse of toAlertMap. A missing "2" or "3" gives a null title or body. The values must have
     * the types toAlertMap writes (String, ArrayList, ScheduleConfig), or the casts throw
     * ClassCastException.
     */
    public ReminderConfig toReminderConfig(HashMap hashMap) {
        ReminderConfig reminderConfig = new ReminderConfig();
        reminderConfig.setTitle((String) hashMap.get("2"));
        reminderConfig.setBody((String) hashMap.get("3"));
        ArrayList<String> targetChannels = (ArrayList<String>) hashMap.get("1");
        ArrayList<String> changeChannels = new ArrayList<>();
        if (ValidationUtils.isNotEmpty(targetChannels)) {
            for (int i = 0; i < targetChannels.size(); i++) {
                // "App" becomes NOTIFICATION, and every other value is upper-cased with
                // Locale.ROOT. "Sms" and "Email" therefore return as SMS and EMAIL whatever the
                // device locale, so they round-trip through toAlertMap.
                if (targetChannels.get(i).equals("App")) {
                    changeChannels.add("NOTIFICATION");
                } else {
                    changeChannels.add(targetChannels.get(i).toUpperCase(Locale.ROOT));
                }
            }
            // If the map has no channels, the reminder's target channels stay unset rather than
            // becoming an empty list.
            reminderConfig.setTargetChannels(changeChannels);
        }

        ScheduleConfig scheduleConfig =
                (ScheduleConfig) hashMap.get("0");
        if (scheduleConfig != null) {
            reminderConfig.setExecuteBefore(scheduleConfig.getRecurrenceInterval());
            reminderConfig.setExecuteBeforeUnit(scheduleConfig.getRecurrenceType());
        }
        return reminderConfig;
    }

    public ArrayList<ReminderConfig> getReminderConfigs() {
        ArrayList<ReminderConfig> reminderConfigs = new ArrayList<>();
        // Reads the field, not getFormAnswer, so getFormAnswer must have run first or this throws
        // NullPointerException.
        ArrayList<HashMap> array = (ArrayList<HashMap>) this.formAnswer.getAnswer().get("alertConfig0");
        if (ValidationUtils.isNotEmpty(array)) {
            for (HashMap object : array) {
                reminderConfigs.add(toReminderConfig(object));
            }
        }
        return reminderConfigs;
    }

    /**
     * Same shape as getDeclineButtonConfig, but the text comes from "buttonConfig0" and the colour
     * from "buttonConfig1".
     */
    public ButtonConfig getStartButtonConfig() {
        ButtonConfig buttonConfig = null;
        if (buttonConfigFragment.formAnswer != null) {
            String actionText = (String)
                    buttonConfigFragment.formAnswer.getAnswer().get("buttonConfig0");
            String buttonColor = (String)
                    buttonConfigFragment.formAnswer.getAnswer().get("buttonConfig1");
            if (buttonColor != null || actionText != null) {
                buttonConfig = new ButtonConfig();
                buttonConfig.setColor(buttonColor);
                buttonConfig.setActionText(actionText);
            }
        }
        return buttonConfig;
    }

    /**
     * Colour and text are resolved separately in three layers: Red500 and the decline string, then
     * any non-null part of the activity's decline config, then any non-null part of the child's
     * current answer. For example, if the activity config has only a colour and the child answer
     * has only the text "Reject", the button shows the activity colour with "Reject".
     */
    public void updateAbortButton() {
        int color = ContextCompat.getColor(activity, R.color.Red500);
        String actionText = activity.getString(R.string.decline);
        if (activity.getDeclineButtonConfig() != null) {
            if (activity.getDeclineButtonConfig().getColor() != null) {
                color = ChatTextUtils.parseHexColor(activity.getDeclineButtonConfig().getColor());
            }
        }
        if (buttonConfigFragment != null) {
            if (getDeclineButtonConfig() != null) {
                if (getDeclineButtonConfig().getColor() != null) {
                    color = ChatTextUtils.parseHexColor(getDeclineButtonConfig().getColor());
                }
            }
        }

        if (activity.getDeclineButtonConfig() != null) {
            if (activity.getDeclineButtonConfig().getActionText() != null) {
                actionText = activity.getDeclineButtonConfig().getActionText();
            }
        }

        if (buttonConfigFragment != null) {
            if (getDeclineButtonConfig() != null) {
                if (getDeclineButtonConfig().getActionText() != null) {
                    actionText = getDeclineButtonConfig().getActionText();
                }
            }
        }

        // Draws an outlined pill with 20 dp corners, a transparent fill and a 1 dp stroke in the
        // same colour as the text.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(ToastUtils.dpToPx(20.0F, activity));
        gd.setColor(ContextCompat.getColor(activity, R.color.transparent)); // transparent fill.
        gd.setStroke(ToastUtils.dpToPx(1.0F, activity), color);
        // Only the checkbox controls visibility. The styling below is applied even while the
        // button is hidden, so it is ready when the button is shown.
        if (!allowDeclineCheckBox.isChecked()) {
            abortButton.setVisibility(View.GONE);
        } else {
            abortButton.setVisibility(View.VISIBLE);
        }
        abortButton.setBackground(gd);
        abortButton.setTextColor(color);
        abortButton.setText(actionText);
    }

    /**
     * Resolves in the same layers as updateAbortButton, starting from Green500 and the start
     * string and using the start configs. Unlike the abort button, its visibility never changes.
     */
    public void updateStartButton() {
        int color = ContextCompat.getColor(activity, R.color.Green500);
        String startText = activity.getString(R.string.start);
        if (activity.getStartButtonConfig() != null) {
            if (activity.getStartButtonConfig().getColor() != null) {
                color = ChatTextUtils.parseHexColor(activity.getStartButtonConfig().getColor());
            }
        }
        if (buttonConfigFragment != null) {
            if (getStartButtonConfig() != null) {
                if (getStartButtonConfig().getColor() != null) {
                    color = ChatTextUtils.parseHexColor(getStartButtonConfig().getColor());
                }
            }
        }

        if (activity.getStartButtonConfig() != null) {
            if (activity.getStartButtonConfig().getActionText() != null) {
                startText = activity.getStartButtonConfig().getActionText();
            }
        }

        if (buttonConfigFragment != null) {
            if (getStartButtonConfig() != null) {
                if (getStartButtonConfig().getActionText() != null) {
                    startText = getStartButtonConfig().getActionText();
                }
            }
        }

        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(ToastUtils.dpToPx(20.0F, activity));
        gd.setColor(ContextCompat.getColor(activity, R.color.transparent)); // transparent fill.
        gd.setStroke(ToastUtils.dpToPx(1.0F, activity), color);
        startButton.setBackground(gd);
        startButton.setTextColor(color);
        startButton.setText(startText);

    }

    @OnClick(R.id.buttonSettingsRadioButton)
    @Optional
    public void showButtonConfiguration() {
        // Each radio handler shows one panel and hides the other, so exactly one is visible after
        // any click.
        nestedViewForButtonConfiguration.setVisibility(View.VISIBLE);
        nestedViewForAlertConfiguration.setVisibility(View.GONE);

    }

    @OnClick(R.id.alertConfigurationRadioButton)
    @Optional
    public void showAlertConfiguration() {
        nestedViewForButtonConfiguration.setVisibility(View.GONE);
        nestedViewForAlertConfiguration.setVisibility(View.VISIBLE);
    }

    // The remaining interface methods forward to the shared default implementations.
    @Override
    public ModelFormAnswer getAnswerState() {
        // Goes through the delegate, unlike getFormAnswer, which this class builds and caches
        // itself.
        return FormFragmentDelegate.getAnswerState(this);
    }

    @Override
    public void onFieldChanged(ModelSchemaProperty modelSchemaProperty, FormFieldCallback formFieldCallback, int i) {

    }

    @Override
    public VersionIdAndAnswerModel getVersionAnswer(String s) {
        return FormFragmentDelegate.getVersionAnswer(this, s);
    }

    @Override
    public void onAnswerChanged(FormAnswerEvent formAnswerEvent) {
        // Answer events go to the delegate. Within this class the buttons are restyled only from
        // onCreateView and the checkbox handler.
        FormFragmentDelegate.onAnswerChanged(this, formAnswerEvent);
    }

    @Override
    public ArrayList getFieldList() {
        return FormFragmentDelegate.getFieldList(this);
    }

    @Override
    public LinkedHashMap<String, Object> getAnswerMap() {
        return FormFragmentDelegate.getAnswerMap(this);
    }

    @Override
    public boolean isEditable() {
        return FormFragmentDelegate.isEditable(this);
    }

    @Override
    public BreadCrumbView getBreadCrumb() {
        return FormFragmentDelegate.getBreadCrumb(this);
    }

    @Override
    public ModelForm getModelForm() {
        return FormFragmentDelegate.getModelForm(this);
    }

    @Override
    public void onSubmit() {
        FormFragmentDelegate.onSubmit(this);
    }

    @Override
    public void onBackPressed() {
        FormFragmentDelegate.onBackPressed(this);
    }

    @Override
    public ModelFormAnswer getCurrentAnswer() {
        return FormFragmentDelegate.getCurrentAnswer(this);
    }

    @Override
    public FormAnswerEvent getSchemaCache() {
        return FormFragmentDelegate.getSchemaCache(this);
    }

    @Override
    public void reloadForm() {
        FormFragmentDelegate.reloadForm(this);
    }

    @Override
    public void removeField(FormFieldCallback formFieldCallback) {
        FormFragmentDelegate.removeField(this, formFieldCallback);
    }

    @Override
    public NestedScrollView getScrollView() {
        return FormFragmentDelegate.getScrollView(this);
    }

    @Override
    public String getGroupId() {
        // Comes from the delegate, while the child loaders take the group id from
        // activity.getGroupId().
        return FormFragmentDelegate.getGroupId(this);
    }

    @Override
    public String getTaskId() {
        return FormFragmentDelegate.getTaskId(this);
    }

    @Override
    public String getFormKey() {
        return FormFragmentDelegate.getFormKey(this);
    }

    @Override
    public boolean isValid() {
        // The delegate decides validity; this method adds no checks of its own on the alert or
        // button answers.
        return FormFragmentDelegate.isValid(this);
    }

    @Override
    public void navigateTo(NavigationNode navigationNode) {
        FormFragmentDelegate.navigateTo(this, navigationNode);
    }

    @Override
    public void setSubtitle(String s) {
        FormFragmentDelegate.setSubtitle(this, s);
    }

    @Override
    public void setLoading(boolean b) {
        FormFragmentDelegate.setLoading(this, b);
    }

    @Override
    public View getRootView() {
        return FormFragmentDelegate.getRootView(this);
    }

    @Override
    public void setStatusText(String s) {
        FormFragmentDelegate.setStatusText(this, s);
    }

    @Override
    public void setWarning(String s) {
        FormFragmentDelegate.setWarning(this, s);
    }

    @Override
    public void setSubmitEnabled(boolean b) {
        FormFragmentDelegate.setSubmitEnabled(this, b);
    }

    @Override
    public HashSet getSelectedIds() {
        return FormFragmentDelegate.getSelectedIds(this);
    }

    @Override
    public void openActivityForResult(Intent intent, int i) {
        FormFragmentDelegate.openActivityForResult(this, intent, i);
    }

    @Override
    public boolean hasFlag(String s) {
        return FormFragmentDelegate.hasFlag(this, s);
    }

    @Override
    public void showError(String s) {
        FormFragmentDelegate.showError(this, s);
    }

    @Override
    public String getScreenTitle() {
        return FormFragmentDelegate.getScreenTitle(this);
    }

    @Override
    public AccessMatrix getAccessMatrix() {
        return FormFragmentDelegate.getAccessMatrix(this);
    }

    @Override
    public void setScreenTitle(String s) {
        FormFragmentDelegate.setScreenTitle(this, s);
    }

    @Override
    public void clearState() {
        FormFragmentDelegate.clearState(this);
    }
}
