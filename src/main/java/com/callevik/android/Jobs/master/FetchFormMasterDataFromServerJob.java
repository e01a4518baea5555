/*
 * Enqueues and runs a WorkManager task that fetches master data for one form, and enqueues itself
 * again when the server returns a full page. requestResync packs the form and group ids, a trimmed
 * JSON copy of the schema property and display names into the work input. doWork reads them back,
 * reloads the form from the form DAO and passes everything to MasterDataSync.loadSchema, with this
 * worker as its callback. Because isSyncBlocked returns true, the sync visits every child property
 * below the starting node, so each offline master in that subtree is paged in.
 */
package com.callevik.android.Jobs.master;

import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.util.Checks;

import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ApplicationFile;

import app.util3.AppUtils;

import logging.Logger;

import navigation.AppContainer;

import java.util.UUID;

public class FetchFormMasterDataFromServerJob extends Worker implements MasterDataSync.SyncCallback {
    /**
     * Looked up once in the constructor; dismissNotification checks it for null before use.
     */
    private final NotificationManager notificationManager;

    public FetchFormMasterDataFromServerJob(Context context, WorkerParameters params) {
        super(context, params);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns the form's localised name, or an empty string when the DAO finds no form, so the
     * work input never gets a null name from here.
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
     * Same as getFormName but for the group, with an empty string when the repository has no
     * matching group.
     */
    private static String getGroupName(UUID groupId) {
        ModelGroup modelGroup = AppContainer.Companion.get().getGroupRepository().getGroup(groupId);
        if (Checks.isNotNull(modelGroup)) {
            return modelGroup.getLocalisedName();
        } else {
            return "";
        }
    }

    @Override
    public void requestResync(Context context, ModelForm modelForm, ModelSchemaProperty schemaProperty, boolean isForceStop) {
        // The copy carries only what the next run needs to find and page the property: master id,
        // filter expression, composite key and the complete flag. loadSchema later swaps it for
        // the full node taken from the current form schema by composite key.
        ModelSchemaProperty copy_model_schema_property = null;
        if (Checks.isNotNull(schemaProperty)) {
            copy_model_schema_property = new ModelSchemaProperty();
            copy_model_schema_property.setMasterId(schemaProperty.getMasterId());
            copy_model_schema_property.setFilterStringExpression(schemaProperty.getFilterStringExpression());
            copy_model_schema_property.setFieldCompositeKey(schemaProperty.getFieldCompositeKey());
            copy_model_schema_property.setPreviousMasterApiCompleteDataReceived(schemaProperty.isPreviousMasterApiCompleteDataReceived());
        }
        // When the resync is not a forced stop and the original already has a last sync timestamp,
        // the copy is marked complete. A forced stop, as sent by syncMasterDataPage after a full
        // page, keeps whatever flag was copied.
        if (Checks.isNotNull(copy_model_schema_property) && Checks.not(isForceStop) && Checks.isNotNull(schemaProperty.getLastMasterDataSyncTimeStamp())) {
            copy_model_schema_property.setPreviousMasterApiCompleteDataReceived(true);
        }
        try {
            String schema_property = "";
            // With no property the input string stays empty, and doWork then passes null so
            // loadSchema starts from the whole form schema.
            if (Checks.isNotNull(copy_model_schema_property)) {
                schema_property = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(copy_model_schema_property);
            }

            // Each page is a new one-time request of this same worker class, held back by
            // WorkManager until a network connection is available.
            OneTimeWorkRequest fileUploadWorkRequest = new OneTimeWorkRequest.Builder(FetchFormMasterDataFromServerJob.class)
                    .addTag("FetchFormMasterDataFromServerJob")
                    .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .setInputData(new Data.Builder()
                            .putString("MODEL_FORM_ID", modelForm.getFormId().toString())
                            .putString("MODEL_GROUP_ID", modelForm.getGroupId().toString())
                            .putString("MODEL_SCHEMA_PROPERTY", schema_property)
                            .putString("GROUP_NAME", getGroupName(modelForm.getGroupId()))
                            .putString("FORM_NAME", getFormName(modelForm.getGroupId(), modelForm.getFormId()))
                            .putString("SYNC_ELEMENT_NAME", Checks.isNotNull(copy_model_schema_property) ? copy_model_schema_property.getLocalisedTitle() : "")
                            .build())
                    .build();
            // Serialization or enqueue errors are logged and swallowed, so the caller gets no
            // signal that nothing was queued.
            WorkManager.getInstance(context).enqueue(fileUploadWorkRequest);
        } catch (Exception exception) {
            exception.printStackTrace();
            AppUtils.logException(exception);
        }
    }

    @Override
    public void dismissNotification() {
        // Cancels notification 89899; the urgent job uses 89898, so each job only clears its own.
        if (notificationManager != null) notificationManager.cancel(89899);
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
            // UUID.fromString throws on a null or malformed id, and the catch below turns that
            // into a failed result.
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
            // The form is read fresh from the DAO so the sync uses its stored schema; a form that
            // no longer exists ends the work as a failure.
            ModelForm modelForm = getAppContainer().getFormDao().findByGroupAndForm(groupUid, formUid);
            if (Checks.isNull(modelForm)) {
                return Result.failure();
            }


            //fetch schema
            final String schema_property = inputData.getString("MODEL_SCHEMA_PROPERTY");

            ModelSchemaProperty modelSchemaProperty = null;
            // An empty string means the sync starts from the whole form schema rather than one
            // property.
            if (Checks.isNotEmpty(schema_property)) {
                modelSchemaProperty = ApplicationFile.getInstance().getObjectMapper().readValue(schema_property, ModelSchemaProperty.class);
            }
            final MasterDataSync masterDataSync = new MasterDataSync(groupUid, formUid, modelForm, modelSchemaProperty, this, getAppContainer());
            Logger.log("Master_Sync", "SYNC TRIGGERED from fetch");
            // loadSchema catches its own exceptions, so errors inside the sync still end with a
            // success result here.
            masterDataSync.loadSchema();
        } catch (Exception exception) {
            exception.printStackTrace();
            AppUtils.logException(exception);
            return Result.failure();
        }
        return Result.success();
    }

    @Override
    public boolean isSyncBlocked() {
        // Returning true lets syncProperties carry on into child properties after syncing the
        // current one.
        return true;
    }

    @Override
    public AppContainer getAppContainer() {
        return AppContainer.Companion.get();
    }
}
