/*
 * Supplies the five pages of CreateTaskActivity's task-creation pager: template, assignees,
 * schedule, basic details form and advanced settings. getItem creates each page fragment on first
 * request and keeps it in a public field, so the activity and getPageTitle can reach it later.
 * getPageTitle decides from the activity's state whether each page is complete. getTabView then
 * builds the title, adding a checkmark icon to completed pages. The schema helpers build
 * ModelSchemaProperty trees, both for the basic details form and, through the static wrapInForm,
 * for reshaping an outside schema into a form containing one repeating section.
 */
package com.callevik.android.ui.main.task;

import app.form.TaskDetailsFormFragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.main.assignee.TaskAssigneeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskPagerAdapter extends FragmentPagerAdapter {
    /**
     * Source of strings, drawables, the group id and the completion state that the titles read.
     */
    private final CreateTaskActivity activity;
    /**
     * Stays null until page 3 is first requested; getPageTitle counts null as incomplete.
     */
    public TaskDetailsFormFragment submitFormFragment;
    public TaskAdvanceSettingFragment advanceSettingFragment;
    public TaskAssigneeFragment assigneeFragment;
    public TaskScheduleFragment scheduleFragment;
    public TaskTemplateParentFragment templateFragment;

    public TaskPagerAdapter(CreateTaskActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /**
     * Builds an object-typed "section" node whose fields are shown in the given key order;
     * createArraySchema uses it as the item of an array section.
     */
    private static ModelSchemaProperty createSectionSchema(
        String title, Map<String, ModelSchemaProperty> properties, List<String> order) {
        ModelSchemaProperty formSchema = new ModelSchemaProperty();
        formSchema.setTitle(title);
        formSchema.setType("object");
        formSchema.setProperties(properties);
        formSchema.setOrder(order);
        formSchema.setDescription("section");
        return formSchema;
    }

      /*
  Schema for the task's basic details form
   */
    private ModelSchemaProperty createBasicDetailsSchema() {
        // Root "form" node of page 3. Its composite key is what getItem passes to the fragment in
        // the "modelSchemaPropertyFieldCompositeKey" argument.
        ModelSchemaProperty legalInfoSchema = new ModelSchemaProperty();
        legalInfoSchema.setDescription("form");
        legalInfoSchema.setTitle("Basic Details");
        legalInfoSchema.setType("object");
        legalInfoSchema.setFieldCompositeKey("getTaskDetailsSchema");

        // The order keys "0" to "3" must equal the map keys below; order sets the display order
        // and map supplies each field.
        List<String> keys = new ArrayList<>();
        keys.add("0");
        keys.add("1");
        keys.add("2");
        keys.add("3");

        Map<String, ModelSchemaProperty> map = new HashMap<>();
        ModelSchemaProperty addedBySchema =
            createTextFieldSchema(activity.getString(R.string.created_by));
        // Creator field: read-only and prefilled with the logged-in user's name.
        AccessMatrix addedByMat = new AccessMatrix();
        addedByMat.setReadOnly(true);
        addedByMat.setAnswer(ApplicationFile.getInstance().preferences.getLoggedInUserName());
        addedBySchema.setAccessMatrix(addedByMat);
        map.put("0", addedBySchema);

        // Task name and description carry no access matrix, so they get no prefilled answer and no
        // read-only flag.
        ModelSchemaProperty clientSchema =
            createTextFieldSchema(activity.getString(R.string.task_name));
        map.put("1", clientSchema);

        ModelSchemaProperty invoiceReceiverSchema =
            createTextFieldSchema(activity.getString(R.string.task_description));
        map.put("2", invoiceReceiverSchema);

        ModelSchemaProperty addedTimeSchema =
            createTimestampSchema(activity.getString(R.string.task_creation_time));
        AccessMatrix addedTimeMat = new AccessMatrix();
        addedTimeMat.setReadOnly(true);
        // Prefilled with the current epoch time in milliseconds, taken when the schema is built,
        // which is the first time page 3 is created.
        addedTimeMat.setAnswer(System.currentTimeMillis());
        addedTimeSchema.setAccessMatrix(addedTimeMat);
        map.put("3", addedTimeSchema);

        legalInfoSchema.setOrder(keys);
        legalInfoSchema.setProperties(map);

        return legalInfoSchema;
    }

    /**
     * Leaf string field shown as a text field.
     */
    private ModelSchemaProperty createTextFieldSchema(String title) {
        ModelSchemaProperty formSchema = new ModelSchemaProperty();
        formSchema.setTitle(title);
        formSchema.setType("string");
        formSchema.setDescription("textfield");
        return formSchema;
    }

    /**
     * Mutates and returns the same property. It strips "$plan_start", "$plan_end" and "$tname"
     * from its order, removing only the first occurrence of each. It then moves the trimmed fields
     * into one array section keyed "0". Example: order [$tname, a, b] gives section order [a, b],
     * and the property ends with order ["0"] and properties {"0": section}. The order list must be
     * non-null and modifiable.
     */
    public static ModelSchemaProperty wrapInForm(ModelSchemaProperty property) {
        if (property.getOrder().contains("$plan_start")) {
            int indexNo = property.getOrder().indexOf("$plan_start");
            property.getOrder().remove(indexNo);
        }
        if (property.getOrder().contains("$plan_end")) {
            int indexNo = property.getOrder().indexOf("$plan_end");
            property.getOrder().remove(indexNo);
        }
        if (property.getOrder().contains("$tname")) {
            int indexNo = property.getOrder().indexOf("$tname");
            property.getOrder().remove(indexNo);
        }
        ModelSchemaProperty sectionSchema =
            createArraySchema(
                property.getLocalisedTitle(), property.getProperties(), property.getOrder());
        // Master-data sync details move to the section. The property's own masterId is cleared
        // further down, so only the section keeps it.
        sectionSchema.setMasterId(property.getMasterId());
        sectionSchema.setLastMasterDataSyncTimeStamp(property.getLastMasterDataSyncTimeStamp());
        sectionSchema.setPreviousMasterApiCompleteDataReceived(
            property.isPreviousMasterApiCompleteDataReceived());
        sectionSchema.setSearchableKeys(property.getSearchableKeys());

        AccessMatrix accessMatrix = new AccessMatrix();
        // The answer starts as a list holding one empty map, giving the array section one empty
        // entry.
        List l = new ArrayList();
        l.add(new HashMap());
        accessMatrix.setAnswer(l);
        sectionSchema.setAccessMatrix(accessMatrix);

        Map<String, ModelSchemaProperty> map = new HashMap<>();
        map.put("0", sectionSchema);

        List<String> keys = new ArrayList<>();
        keys.add("0");
        // The trimmed order list now belongs to the section's item, so the property gets a fresh
        // one-key order instead of reusing it.
        property.setProperties(map);
        property.setDescription("form");
        property.setOrder(keys);
        property.setMasterId(null);

        return property;
    }

    /**
     * Array node whose items are an object section with the same title, fields and order.
     */
    private static ModelSchemaProperty createArraySchema(
        String title, Map<String, ModelSchemaProperty> properties, List<String> order) {

        ModelSchemaProperty sectionSchema = new ModelSchemaProperty();
        sectionSchema.setTitle(title);
        sectionSchema.setType("array");
        sectionSchema.setDescription("section");
        sectionSchema.setItems(createSectionSchema(title, properties, order));

        return sectionSchema;
    }

    /**
     * Number field described as "timestamp", with time unit "MINUTE".
     */
    private ModelSchemaProperty createTimestampSchema(String title) {
        ModelSchemaProperty formSchema = new ModelSchemaProperty();
        formSchema.setTitle(title);
        formSchema.setType("number");
        formSchema.setTimeUnit("MINUTE");
        formSchema.setDescription("timestamp");
        return formSchema;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Drawable image =
            activity.getResources().getDrawable(R.drawable.ic_comment_sent_tick);
        // Page 0 is complete once the activity has a form id, which is the chosen template.
        if (position == 0) {
            if (activity.getFormId() != null) {
                return getTabView(position, true);
            } else {
                return getTabView(position, false);
            }
        } else if (position == 1) {
            // Page 1 is complete when either a role or an assignee user id is set.
            if (activity.getRole() == null && activity.getAssigneeUserId() == null) {
                return getTabView(position, false);
            } else {
                return getTabView(position, true);
            }
        } else if (position == 2) {
            // Page 2 is complete only when both the start and the end time are set.
            if (activity.getCriteriaStartTime() == null  || activity.getCriteriaEndTime() == null) {
                return getTabView(position, false);
            } else {
                return getTabView(position, true);
            }
        } else if (position == 3) {
            // The checks short-circuit, so a fragment that was never created counts as incomplete
            // without being called.
            if (submitFormFragment == null ||
                submitFormFragment.getTaskDetail() == null ||
                submitFormFragment.getTaskName() == null) {
                return getTabView(position, false);
            } else {
                return getTabView(position, true);
            }

        } else if (position == 4) {
            // Page 4 always shows as complete.
            return getTabView(position, true);
        }

        // Positions outside 0 to 4 get an empty title.
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            if (templateFragment == null) {
                templateFragment = new TaskTemplateParentFragment();
            }
            return templateFragment;
        } else if (position == 1) {
            if (assigneeFragment == null) {
                // Pages 1, 2 and 4 need a non-null group id from the activity, because it is
                // turned into a string here.
                assigneeFragment = TaskAssigneeFragment.newInstance(activity.getGroupId().toString());
            }
            return assigneeFragment;
        } else  if (position == 2) {
            if (scheduleFragment == null) {
                scheduleFragment = TaskScheduleFragment.newInstance(activity.getGroupId().toString());
            }
            return scheduleFragment;
        } else if (position == 3) {
            if (submitFormFragment == null) {
                submitFormFragment = TaskDetailsFormFragment.newInstance();
                Bundle args = new Bundle();
                // The details schema is stored in the app-wide ApplicationFile under its field key
                // before the fragment is returned, and the fragment's arguments carry the schema's
                // composite key.
                ModelSchemaProperty schemaProperty = createBasicDetailsSchema();
                submitFormFragment.setRenderMode("READ");
                args.putString(
                        "modelSchemaPropertyFieldCompositeKey", schemaProperty.getFieldCompositeKey());
                ApplicationFile.getInstance().saveSchemaProperty(SubmitFormActivity.fieldKeyOf(schemaProperty), schemaProperty);
                args.putString("renderMode", "EDIT");
                submitFormFragment.setArguments(args);
            }
            return submitFormFragment;
        } else if (position == 4) {
            if (advanceSettingFragment == null) {
                advanceSettingFragment = TaskAdvanceSettingFragment.newInstance(activity.getGroupId().toString());
            }
            return advanceSettingFragment;
        }
        // Fallback for a position outside 0 to 4: a new TaskScheduleFragment that is not cached.
        // getCount keeps the pager inside 0 to 4.
        return new TaskScheduleFragment();
    }

    /**
     * A completed title gets two leading spaces, and an ImageSpan over character 0 replaces the
     * first space with the icon. Example: "  " plus the assignees string shows as the icon, one
     * space, then the text. An incomplete title is the plain string.
     */
    public CharSequence getTabView(int position, boolean isCompleted) {
        // Fetched again on each call. setBounds below gives it a 32 by 32 size, because a drawable
        // whose bounds were never set has zero size inside an ImageSpan.
        Drawable image =
                activity.getResources().getDrawable(R.drawable.ic_checkmark_circle);

        if (position == 0) {
            Spannable sb;
            if (isCompleted) {
                sb = new SpannableString("  " + activity.getString(R.string.choose_template));
                image.setBounds(0, 0, 32, 32);
                sb.setSpan(new ImageSpan(image, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                sb = new SpannableString(activity.getString(R.string.choose_template));
            }
            return sb;
        } else if (position == 1) { // assignee tab title

            Spannable sb;
            if (isCompleted) {
                sb = new SpannableString("  " + activity.getString(R.string.assignees));
                image.setBounds(0, 0, 32, 32);
                sb.setSpan(new ImageSpan(image, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                sb = new SpannableString(activity.getString(R.string.assignees));
            }
            return sb;

        } else if (position == 2) { // schedule tab title

            Spannable sb;
            if (isCompleted) {
                sb = new SpannableString("  " + activity.getString(R.string.scheduling_details));
                image.setBounds(0, 0, 32, 32);
                sb.setSpan(new ImageSpan(image, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                sb = new SpannableString(activity.getString(R.string.scheduling_details));
            }
            return sb;

        }else if (position == 3) { // form  title

            Spannable sb;
            if (isCompleted) {
                sb = new SpannableString("  " + activity.getString(R.string.basic_details));
                image.setBounds(0, 0, 32, 32);
                sb.setSpan(new ImageSpan(image, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                sb = new SpannableString(activity.getString(R.string.basic_details));
            }
            return sb;

        }else if (position == 4) { // advance title

            Spannable sb;
            // Page 4 always gets the icon, whatever isCompleted says.
            sb = new SpannableString("  " + activity.getString(R.string.advance_setting));
            image.setBounds(0, 0, 32, 32);
            sb.setSpan(new ImageSpan(image, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return sb;
        }

        // Unknown positions get an empty title.
        return "";
    }


    @Override
    public int getCount() {
        // Fixed at five, matching the positions 0 to 4 that getItem and getPageTitle handle.
        return 5;
    }
}
