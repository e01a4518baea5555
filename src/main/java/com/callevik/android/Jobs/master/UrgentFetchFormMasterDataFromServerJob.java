/*
 * Enqueues and runs a WorkManager task that fetches master data for a single schema property, or
 * for the form's root schema node, and enqueues itself again on a full page. startUrgentSync trims
 * the property to a small JSON copy, drops it when its description is "form", and enqueues this
 * worker with the form and group ids and display names. doWork reloads the form and runs
 * MasterDataSync.loadSchema with this worker as the callback. Because isSyncBlocked returns false,
 * only the starting node's own master data is fetched and its children are not walked.
 */
package com.callevik.android.Jobs.master;

import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.WorkManager;

import app.util.Checks;

import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ApplicationFile;

import app.util3.AppUtils;

import logging.Logger;

import navigation.AppContainer;

import java.util.UUID;

public class UrgentFetchFormMasterDataFromServerJob extends Worker implements MasterDataSync.SyncCallback {
    /**
     * Looked up once in the constructor; dismissNotification checks it for null before use.
     */
    private final NotificationManager notificationManager;

    public UrgentFetchFormMasterDataFromServerJob(Context context, WorkerParameters params) {
        super(context, params);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns the form's localised name, or an empty string when the DAO finds no form.
     */
    private static String getFormName(UUID groupId, UUID formId) {
        ModelForm modelForm = AppContainer.Companion.get().getFormDao().findByGroupAndForm(groupId, formId);
        if (Checks.isNotNull(modelForm)) {
            return modelForm.getLocalisedName();
        } else {
            return "";
        }
    }

    /**
     * Returns the group's localised name, or an empty string when the repository finds no group.
     */
    private static String getGroupName(UUID groupId) {
        ModelGroup modelGroup = AppContainer.Companion.get().getGroupRepository().getGroup(groupId);
        if (Checks.isNotNull(modelGroup)) {
            return modelGroup.getLocalisedName();
        } else {
            return "";
        }
    }

    /**
     * A null form enqueues nothing. Otherwise a trimmed copy of the property is serialized and a
     * new one-time request is queued, held back until a network connection is available.
     */
    public static void startUrgentSync(Context context, ModelForm modelForm, ModelSchemaProperty schemaProperty, boolean isForcestop) {
        if (modelForm == null) {
            return;
        }
        Logger.log("MASTER_ISSUE", "UrgentFetchFormMasterDataFromServerJob job started");
        ModelSchemaProperty copy_model_schema_property = null;
        if (Checks.isNotNull(schemaProperty)) {
            copy_model_schema_property = new ModelSchemaProperty();
            // The description is copied so the "form" check below can run on the copy.
            copy_model_schema_property.setDescription(schemaProperty.getDescription());
            copy_model_schema_property.setFieldCompositeKey(schemaProperty.getFieldCompositeKey());
            copy_model_schema_property.setMasterId(schemaProperty.getMasterId());
            copy_model_schema_property.setFilterStringExpression(schemaProperty.getFilterStringExpression());
            copy_model_schema_property.setFieldCompositeKey(schemaProperty.getFieldCompositeKey());
            copy_model_schema_property.setPreviousMasterApiCompleteDataReceived(schemaProperty.isPreviousMasterApiCompleteDataReceived());
        }
        // When not a forced stop and the original has a last sync timestamp, the copy is marked
        // complete; a forced stop keeps the copied flag.
        if (Checks.isNotNull(copy_model_schema_property) && Checks.not(isForcestop) && Checks.isNotNull(schemaProperty.getLastMasterDataSyncTimeStamp())) {
            copy_model_schema_property.setPreviousMasterApiCompleteDataReceived(true);
        }
        // A property describing the whole form is not passed on; the worker then syncs the complete schema
        if (
                Checks.isNotNull(copy_model_schema_property) &&
                        copy_model_schema_property.getDescription().equals("form")
        ) {
            copy_model_schema_property = null;
        }
        try {
            String schema_property = "";

            // A null copy leaves the input string empty, so doWork passes null and loadSchema
            // starts from the root of the form schema.
            if (Checks.isNotNull(copy_model_schema_property)) {
                schema_property = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(copy_model_schema_property);
            }

            OneTimeWorkRequest fileUploadWorkRequest = new OneTimeWorkRequest.Builder(UrgentFetchFormMasterDataFromServerJob.class)
                    .addTag("UrgentFetchFormMasterDataFromServerJob")
                    .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .setInputData(new Data.Builder()
                            .putString("MODEL_FORM_ID", modelForm.getFormId().toString())
                            .putString("MODEL_GROUP_ID", modelForm.getGroupId().toString())
                            .putString("MODEL_SCHEMA_PROPERTY", schema_property)
                            .putString("GROUP_NAME", getGroupName(modelForm.getGroupId()))
                            .putString("FORM_NAME", getFormName(modelForm.getGroupId(), modelForm.getFormId()))
                            .putString("SYNC_ELEMENT_NAME", Checks.isNotNull(copy_model_schema_property) ? copy_model_schema_property.getLocalisedTitle() : "")
                            .putString("SYNC_ELEMENT_NAME", Checks.isNotNull(copy_model_schema_property) ? copy_model_schema_property.getLocalisedTitle() : "")
                            .build())
                    .build();
            // Serialization or enqueue errors are logged and swallowed, with no result for the
            // caller.
            WorkManager.getInstance(context).enqueue(fileUploadWorkRequest);
        } catch (Exception exception) {
            exception.printStackTrace();
            AppUtils.logException(exception);
        }
    }

    @Override
    public void requestResync(Context context, ModelForm modelForm, ModelSchemaProperty schemaProperty, boolean isForceStop) {
        // Called by syncMasterDataPage after a full page with isForceStop true, so each further
        // page is a new urgent job.
        startUrgentSync(context, modelForm, schemaProperty, isForceStop);
        Logger.log("Master_Sync", "SYNC TRIGGERED from restarted");
        Logger.log("MASTER_ISSUE", "UrgentFetchFormMasterDataFromServerJob job re-started");
    }

    @Override
    public void dismissNotification() {
        // Cancels notification 89898, separate from the 89899 used by the other job.
        if (notificationManager != null) notificationManager.cancel(89898);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {

            Data inputData = getInputData();
            final String groupName = inputData.getString("GROUP_NAME");
            final String formName = inputData.getString("FORM_NAME");
            final String element_name = inputData.getString("SYNC_ELEMENT_NAME");


            //fetch group
            final String groupUid_string = inputData.getString("MODEL_GROUP_ID");
            // UUID.fromString throws on a null or malformed id; here the catch only logs it.
            final UUID groupUid = UUID.fromString(groupUid_string);
            if (Checks.isNull(groupUid)) {
                return Result.failure();
            }

            //fetch form

            final String formUid_string = inputData.getString("MODEL_FORM_ID");
            final UUID formUid = UUID.fromString(formUid_string);
            if (Checks.isNull(formUid)) {
                return Result.failure();
            }
            // A form that no longer exists ends the work as a failure.
            ModelForm modelForm = getAppContainer().getFormDao().findByGroupAndForm(groupUid, formUid);
            if (Checks.isNull(modelForm)) {
                return Result.failure();
            }
            //fetch schema
            final String schema_property = inputData.getString("MODEL_SCHEMA_PROPERTY");
            ModelSchemaProperty modelSchemaProperty = null;
            // An empty string means the sync starts from the root of the form schema.
            if (Checks.isNotEmpty(schema_property)) {
                modelSchemaProperty = ApplicationFile.getInstance().getObjectMapper().readValue(schema_property, ModelSchemaProperty.class);
            }
            final MasterDataSync masterDataSync = new MasterDataSync(groupUid, formUid, modelForm, modelSchemaProperty, this, getAppContainer());

            masterDataSync.loadSchema();
        } catch (Exception exception) {
            exception.printStackTrace();
            AppUtils.logException(exception);
        }
        // Reached after any caught exception too, so WorkManager always records this work as
        // succeeded unless an earlier check failed.
        return Result.success();
    }

    @Override
    public boolean isSyncBlocked() {
        // Returning false stops syncProperties after the starting node, so children are not
        // synced.
        return false;
    }

    @Override
    public AppContainer getAppContainer() {
        return AppContainer.Companion.get();
    }
}
