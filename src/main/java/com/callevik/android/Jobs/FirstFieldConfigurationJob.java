/*
 * Builds, for one form, the list of fields shown as a preview from the form's schema, then saves
 * the form, re-saves the chats of its answers and posts a ToggleState for the form's group.
 * enqueue stores the form id, group id and an added-or-updated flag as input; doWork reloads the
 * form from local storage and picks one of two cases. An added or updated form that is not yet
 * selected for preview fields gets its list rebuilt from the schema's preview keys. A form that
 * was not added or updated but already has a preview list only has its chats refreshed and the
 * event posted. findProperty resolves each key, following dotted keys through properties whose
 * description is "section".
 */
package com.callevik.android.Jobs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.events.ToggleState;

import app.util.Checks;

import com.callevik.android.FirstFieldObject;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ApplicationFile;

import app.util3.AppUtils;

import app.events2.EventBus;

import navigation.AppContainer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class FirstFieldConfigurationJob extends Worker {

    /**
     * Set from the input flag in doWork and read only there.
     */
    private boolean addedOrUpdated;
    private ModelForm currentForm;

    /**
     * Fields keep the order of fieldz; keys that resolve to nothing, or whose description is
     * "label" in any letter case, are left out. The form is saved even when the list ends up
     * empty, and a database error is only printed.
     */
    public static void savePreviewFields(ArrayList<String> fieldz, ModelSchemaProperty schema, ModelForm serverForm) {
        /*Builds the preview field list of the form from its schema and stores the form*/

        ArrayList<FirstFieldObject> previewFieldList = new ArrayList<>();

        for (String field : fieldz) {
            ModelSchemaProperty individualField;
            individualField = findProperty(schema, field);
            //just in case that this field isn't available
            if (Checks.isNull(individualField)) {
                continue;
            }
            FirstFieldObject firstFieldObject = new FirstFieldObject();

            firstFieldObject.setFirstFieldName(individualField.getTitle());

            firstFieldObject.setLocalisationMap(individualField.getLocalisationMap());
            firstFieldObject.setFirstFieldDescription(individualField.getDescription());
            firstFieldObject.setFirstFieldKey(field);

            // The constant is on the left, so a field with a null description is kept rather than
            // throwing.
            if (!"label".equalsIgnoreCase(firstFieldObject.getFirstFieldDescription())) {
                previewFieldList.add(firstFieldObject);
            }
        }
        serverForm.setPreviewFieldList(previewFieldList);

        try {
            AppContainer.Companion.getInstance().getFormDao().getDao().createOrUpdate(serverForm);
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }

    }

    private void updatePreviewFields(ModelForm serverForm) {
        // Jackson converts the untyped schema into a ModelSchemaProperty before its preview keys
        // are read.
        ModelSchemaProperty schema = ApplicationFile.getInstance().getObjectMapper().convertValue(serverForm.getSchema(), ModelSchemaProperty.class);

        // Chats are refreshed and the event posted only when the schema lists preview fields.
        if (Checks.isNotNull(schema.getPreviewFields())) {
            savePreviewFields(schema.getPreviewFields(), schema, serverForm);

            clearAnswerChats(serverForm);
            postPreviewUpdate(serverForm.getGroupId());
        }
    }

    private void postPreviewUpdate(UUID groupId) {
        // Posted on the app's own EventBus from app.events2, not the greenrobot bus used by the
        // other jobs.
        ToggleState prev = new ToggleState(true, groupId);
        EventBus.getInstance().post(prev);
    }

    /**
     * The unique name is the class name plus the form id, so REPLACE cancels only a pending job
     * for the same form; jobs for other forms still run.
     */
    public static void enqueue(Context context, ModelForm form, boolean isAddedOrUpdated) {
        try {

            // The input keys must match those read in doWork; a form with a null form id or group
            // id throws here into the catch, so nothing is enqueued.
            OneTimeWorkRequest downloadWorkRequest = new OneTimeWorkRequest.Builder(FirstFieldConfigurationJob.class)
                    .addTag(FirstFieldConfigurationJob.class.getSimpleName())
                    .setInputData(new Data.Builder().putString("MODEL_FORM_ID", form.getFormId().toString()).putString("MODEL_GROUP_ID", form.getGroupId().toString()).putBoolean("IS_MODEL_FORM_ADDED_OR_UPDATED", isAddedOrUpdated).build())
                    .build();

            WorkManager.getInstance(context).enqueueUniqueWork(FirstFieldConfigurationJob.class.getSimpleName() + form.getFormId(), ExistingWorkPolicy.REPLACE, downloadWorkRequest);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.logException(e);
        }

    }

    /**
     * A key without a dot is looked up directly in the top-level properties map; a key such as
     * "address.city" is split and resolved level by level.
     */
    private static ModelSchemaProperty findProperty(ModelSchemaProperty schemaProperty, String fieldKey) {
        /*Find the property as per key*/
        if (fieldKey.contains(".")) {
            // The dot is escaped because split takes a regular expression, where a bare dot
            // matches any character.
            List<String> fieldParts = Arrays.asList(fieldKey.split("\\."));
            return findNestedProperty(schemaProperty, fieldParts);
        }
        return ApplicationFile.getInstance().getObjectMapper().convertValue(schemaProperty.getProperties().get(fieldKey), ModelSchemaProperty.class);
    }

    /**
     * Goes down a level only while the current part is a "section"; it returns the first part that
     * is not a section, even if parts remain. For "a.b.c" with "a" a section and "b" not, it
     * returns "b". For "s.t" with both parts sections, the last call gets an empty list and
     * returns null.
     */
    private static ModelSchemaProperty findNestedProperty(ModelSchemaProperty schemaProperty, List<String> fieldParts) {
        if (fieldParts.size() > 0) {
            ModelSchemaProperty child = ApplicationFile.getInstance().getObjectMapper().convertValue(schemaProperty.getProperties().get(fieldParts.get(0)), ModelSchemaProperty.class);
            if (child != null && "section".equals(child.getDescription())) {
                return findNestedProperty(child, fieldParts.subList(1, fieldParts.size()));
            }
            return child;
        }
        return null;
    }

    /**
     * Each answer's chat is found by the answer id and saved again with the flag set to true;
     * answers with no stored chat are skipped. The method is synchronized on this worker instance.
     */
    private synchronized void clearAnswerChats(ModelForm serverForm) {
        List<ModelFormAnswer> answers = AppContainer.Companion.getInstance().getFormAnswerRepository().findByFormId(serverForm.getFormId());
        if (Checks.hasItems(answers)) {
            for (ModelFormAnswer answer : answers) {
                ModelChat chatz = AppContainer.Companion.getInstance().getChatDao().findByChatId(answer.getAnswerId());
                if (chatz != null) {
                    AppContainer.Companion.getInstance().getChatDao().saveChat(chatz, true);
                }
            }
        }
    }

    public FirstFieldConfigurationJob(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data extras = getInputData();


        // A missing id in the input data makes UUID.fromString throw, which ends the work with an
        // exception instead of the failure result below.
        currentForm = AppContainer.Companion.getInstance().getFormDao().findByGroupAndForm(UUID.fromString(extras.getString("MODEL_GROUP_ID")), UUID.fromString(extras.getString("MODEL_FORM_ID")));

        if (Checks.isNull(currentForm)) {
            return Result.failure();

        } else {
            addedOrUpdated = extras.getBoolean("IS_MODEL_FORM_ADDED_OR_UPDATED", false);

            // If added is true but the form is already selected for preview fields, neither branch
            // runs and the job still succeeds.
            if (Checks.isTrue(addedOrUpdated) && Checks.not(currentForm.isSelectedForPreviewField())) {
                updatePreviewFields(currentForm);
            }
            // Runs only for forms that were not added or updated and already have a stored preview
            // list.
            if (Checks.not(addedOrUpdated) && Checks.hasItems(currentForm.getPreviewFieldList())) {
                clearAnswerChats(currentForm);
                postPreviewUpdate(currentForm.getGroupId());

            }

        }


        return Result.success();
    }

}
