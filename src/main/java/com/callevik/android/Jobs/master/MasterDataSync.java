/*
 * Pages master data records from the server into the local database for the offline-master
 * properties of a form schema, and reports progress on the EventBus. loadSchema picks the starting
 * node, either the whole form schema or the node whose composite key matches the given property,
 * and syncProperties walks it depth first, setting composite keys and calling syncMasterDataPage
 * for each offline master. Each request asks for up to 1000 records newer than the last stored
 * updatedOn; a full page makes the SyncCallback enqueue another run, a shorter one ends with a
 * completion event. The callback also decides whether children are visited and supplies the
 * AppContainer used when saving.
 */
package com.callevik.android.Jobs.master;

import android.content.Context;

import app.util.Checks;
import app.util.ErrorMessageUtils;

import app.events.SchemaPropertyHolder;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.form.fields.ArrayFormField;

import app.formfields.FormFieldUtils;

import app.util3.AppUtils;

import logging.Logger;

import api.ApiClient;
import api.FormApi;

import de.greenrobot.event.EventBus;

import navigation.AppContainer;

import app.bridatro.FormOptionHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

public class MasterDataSync {
    /**
     * Shared by every instance: each postProgress call overwrites it with the newest progress
     * holder.
     */
    public static SchemaPropertyHolder lastEvent;
    private final UUID formId, groupId;
    private final ModelForm model_form;
    AppContainer appContainer;
    private final SyncCallback syncCallback;
    /**
     * Not final because loadSchema replaces it with the node it resolves from the form schema.
     */
    private ModelSchemaProperty model_schema_property;

    public MasterDataSync(final UUID groupId, final UUID formId, final ModelForm model_form, final ModelSchemaProperty model_schema_property, final SyncCallback _syncCallback, AppContainer appContainer) {
        this.formId = formId;
        this.groupId = groupId;
        this.model_form = model_form;
        this.model_schema_property = model_schema_property;
        this.appContainer = appContainer;
        this.syncCallback = _syncCallback;
        // Every sync path calls the callback, so a null one is rejected at construction.
        if (this.syncCallback == null) {
            throw new RuntimeException("coreInterface must be implemented");
        }
    }

    private void syncMasterDataPage(ModelSchemaProperty modelSchemaProperty, ModelForm modelForm) {
        // The hash ties stored records to this form plus the filter expression, so the same master
        // under a different filter is tracked with a different hash.
        String hashId = FormFieldUtils.computeHashKey(modelForm.getFormId().toString(), modelSchemaProperty.getFilterStringExpression());
        ObjectMapper mapper = ApplicationFile.getInstance().getObjectMapper();
        FormApi api = ApiClient.getInstance().createService(FormApi.class);

        Long lastMasterDataSyncTimeStamp = 0L;
        List<MasterDataPojo> prev_masterdata = null;
        try {

            // A failed lookup is only printed and treated as no previous data, which leaves the
            // timestamp at 0 and asks the server for records from the start.
            prev_masterdata = appContainer.getDatabaseHelper().findMasterData(modelSchemaProperty.getMasterId(), hashId);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (Checks.hasItems(prev_masterdata)) {
            // Whichever record findMasterData lists last supplies the updatedOn used as the
            // starting point of the next request.
            MasterDataPojo dataPojo = (MasterDataPojo) Checks.lastItem(prev_masterdata);
            lastMasterDataSyncTimeStamp = dataPojo.getUpdatedOn();
        }
        // Requests at most 1000 records per page, filtered by master id, group, form and the
        // property's composite key.
        Call<SPResult> masterDataResults = api.searchMasterDataRecords(modelSchemaProperty.getMasterId(), modelForm.getGroupId(), modelForm.getFormId(), lastMasterDataSyncTimeStamp, 1000, modelSchemaProperty.getFieldCompositeKey());
        // Without a logged-in user token the call is never executed, and no progress event is
        // posted and no notification dismissed.
        if (Checks.isNull(ApplicationFile.getInstance().getPreferences().getLoggedInUserToken())) {
            return;
        }
        Logger.log("Master_Sync", "API Syncing: " + modelSchemaProperty.getFieldCompositeKey());
        try {
            Response<SPResult> response = ApiClient.executeOrThrow(masterDataResults);
            // The response body is converted by Jackson into a list of MasterDataPojo; a missing
            // body throws and lands in the catch below.
            ArrayList<MasterDataPojo> results = mapper.convertValue((ArrayList) response.body().getResponse(), mapper.getTypeFactory().constructCollectionType(List.class, MasterDataPojo.class));
            if (Checks.hasItems(results)) {
                saveMasterData(results, hashId);
                // A full page means more records are waiting on the server
                if (results.size() >= 1000) {
                    // A full page posts an unfinished, still-syncing event with the server's total
                    // count, then asks the callback for another run with isForceStop true. For
                    // example 2500 records arrive as 1000, 1000 and 500; each run starts after the
                    // last saved updatedOn, and the 500-record page ends the chain.
                    postProgress(false, modelSchemaProperty, getTotalCount(response), "", true, modelForm.getFormId());
                    syncCallback.requestResync(ApplicationFile.getInstance(), modelForm, modelSchemaProperty, true);
                } else {
                    // A page under 1000 records means the server has nothing more, so the sync is
                    // reported complete.
                    syncCallback.dismissNotification();
                    postProgress(true, modelSchemaProperty, getTotalCount(response), "", false, modelForm.getFormId());
                }
            } else {
                // An empty page is also treated as complete, with the notification cleared.
                syncCallback.dismissNotification();
                postProgress(true, modelSchemaProperty, getTotalCount(response), "", false, modelForm.getFormId());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            AppUtils.logException(exception);
            syncCallback.dismissNotification();

            // Failures are reported with "-1" as the count, the error text as the title, and
            // neither complete nor syncing.
            postProgress(false, modelSchemaProperty, "-1", ErrorMessageUtils.getErrorMessage(exception), false, modelForm.getFormId());
        }

    }

    /**
     * Returns the total-count header; OkHttp headers give null when that header is absent.
     */
    private String getTotalCount(Response<SPResult> response) {
        if (Checks.isNotNull(response.headers())) {
            return response.headers().get("x-callevik-total-masterdata-count");
        } else {
            return "";
        }
    }

    /**
     * Searches the schema tree depth first for the node whose composite key matches, ignoring
     * case, and returns null when none does. It writes field names and composite keys onto the
     * nodes it passes, so the tree it is given is changed.
     */
    private ModelSchemaProperty findPropertyByKey(String fieldCompositeKey, ModelSchemaProperty modelSchemaProperty) {
        ModelSchemaProperty modelSchemaProperty_assigned = null;
        if (modelSchemaProperty == null) {
            return null;
        }
        // A node without an order is treated as an array wrapper, and the search moves into its
        // items.
        if (modelSchemaProperty.getOrder() == null) {
            modelSchemaProperty = modelSchemaProperty.getItems();
        }

        if (modelSchemaProperty.getFieldCompositeKey() == null) {
            modelSchemaProperty.setFieldCompositeKey("");
        }


        for (String key : modelSchemaProperty.getOrder()) {
            //get the ModelSchemaProperty for this key
            ModelSchemaProperty final_modelSchemaProperty = modelSchemaProperty.getProperties().get(key);
            final_modelSchemaProperty.setFieldName(key);
            // A section parent adds a dot before the child's name and any other parent does not:
            // under section "address" the child "city" becomes "address.city", under a non-section
            // parent with key "" it becomes "city". The parent's description must be non-null
            // here.
            final_modelSchemaProperty.setFieldCompositeKey(((modelSchemaProperty.getDescription().equals("section") ? modelSchemaProperty.getFieldCompositeKey() + "." : modelSchemaProperty.getFieldCompositeKey())) + final_modelSchemaProperty.getFieldName());
            if (final_modelSchemaProperty.getFieldCompositeKey().equalsIgnoreCase(fieldCompositeKey)) {
                modelSchemaProperty_assigned = final_modelSchemaProperty;
                return modelSchemaProperty_assigned;
            }
            if ("section".equalsIgnoreCase(final_modelSchemaProperty.getDescription())) {
                if (final_modelSchemaProperty.getType().equals("array")) {
                    // The list holds one entry, so only index 0 of the array is built and
                    // searched.
                    ArrayList<Object> objects = new ArrayList<>();
                    objects.add(new Object());
                    for (int i = 0; i < objects.size(); i++) {
                        // Round-tripping the items through the ObjectMapper gives a new property
                        // object, so deriving the indexed copy does not change the stored items
                        // node.
                        Object mapData = ApplicationFile.getInstance().getObjectMapper().convertValue(final_modelSchemaProperty.getItems(), Object.class);
                        ModelSchemaProperty modelSchemaProperty_schema = ApplicationFile.getInstance().getObjectMapper().convertValue(mapData, ModelSchemaProperty.class);
                        modelSchemaProperty_schema = ModelSchemaProperty.getDerievedModelSchemaProperty(modelSchemaProperty_schema, final_modelSchemaProperty);
                        ModelSchemaProperty derivedModelSchemaProperty
                                = ArrayFormField.createFieldModelSchemaProperty(modelSchemaProperty_schema, i, true);
                        if (derivedModelSchemaProperty.getFieldCompositeKey().equalsIgnoreCase(fieldCompositeKey)) {
                            return derivedModelSchemaProperty;
                        }
                        // The derived index-0 node is searched recursively for nested matches.
                        ModelSchemaProperty property = findPropertyByKey(fieldCompositeKey, derivedModelSchemaProperty);
                        if (property != null) {
                            return property;
                        }
                    }
                } else {
                    ModelSchemaProperty modelSchemaProperty_post_assigning = findPropertyByKey(fieldCompositeKey, final_modelSchemaProperty);
                    if (modelSchemaProperty_post_assigning != null) {
                        return modelSchemaProperty_post_assigning;
                    }
                }
            } else {
                // Array fields outside a section are only compared at index 0; they are not
                // descended into.
                if (final_modelSchemaProperty.getType().equals("array")) {
                    ArrayList<Object> objects = new ArrayList<>();
                    objects.add(new Object());
                    for (int i = 0; i < objects.size(); i++) {
                        ModelSchemaProperty derivedModelSchemaProperty = ArrayFormField.createFieldModelSchemaProperty(final_modelSchemaProperty, i, true);
                        if (derivedModelSchemaProperty.getFieldCompositeKey().equalsIgnoreCase(fieldCompositeKey)) {
                            return derivedModelSchemaProperty;
                        }
                    }

                }
            }
        }
        // Reached only when no key matched, so this is null.
        return modelSchemaProperty_assigned;
    }

    /**
     * Walks the tree from the given node, syncing each offline master it meets before moving to
     * its children.
     */
    private void syncProperties(ModelForm modelForm, ModelSchemaProperty modelSchemaProperty) {
        if (Checks.isNull(modelSchemaProperty)) {
            return;
        }
        if (Checks.isNull(modelForm)) {
            return;
        }
        // A syncing event is posted before the page request; any exception is printed and the walk
        // carries on.
        if (FormOptionHelper.isOfflineMaster(modelSchemaProperty)) {
            try {
                postProgress(false, modelSchemaProperty, "-1", "", true, modelForm.getFormId());
                syncMasterDataPage(modelSchemaProperty, modelForm);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // When the callback reports false, only this node is synced and its children are skipped.
        if (Checks.not(syncCallback.isSyncBlocked())) {
            return;
        }
        boolean isObjectArray;
        List<String> order;
        // For an array node the children and their order come from its items.
        if (Checks.stringsEqualIgnoreCase(modelSchemaProperty.getType(), "array")) {
            isObjectArray = true;
            order = modelSchemaProperty.getItems().getOrder();
        } else {
            isObjectArray = false;
            order = modelSchemaProperty.getOrder();
        }
        if (Checks.hasItems(order)) {
            for (String key : order) {
                ModelSchemaProperty modelSchemaProperty_child;
                if (isObjectArray) {
                    modelSchemaProperty_child = modelSchemaProperty.getItems().getProperties().get(key);
                } else {
                    modelSchemaProperty_child = modelSchemaProperty.getProperties().get(key);
                }
                if (Checks.isNotNull(modelSchemaProperty_child)) {
                    modelSchemaProperty_child.setFieldName(key);
                    if (modelSchemaProperty_child.getFieldCompositeKey() == null) {
                        modelSchemaProperty_child.setFieldCompositeKey("");
                    }
                    String prefix = "";
                    // Children of a section get the section's composite key and a dot as prefix;
                    // the description must be non-null.
                    if (modelSchemaProperty.getDescription().equals("section")) {
                        prefix = modelSchemaProperty.getFieldCompositeKey() + ".";
                    }
                    // Array children get "#0" appended: under section "address", "lines" becomes
                    // "address.lines#0", while a plain field "city" under a non-section becomes
                    // "city".
                    if (modelSchemaProperty_child.getType().equals("array")) {
                        modelSchemaProperty_child.setFieldCompositeKey(prefix + modelSchemaProperty_child.getFieldName() + "#0");
                    } else {
                        modelSchemaProperty_child.setFieldCompositeKey(prefix + modelSchemaProperty_child.getFieldName());
                    }
                    // Each recursive call runs its page request synchronously, so the walk is as
                    // slow as the sum of all offline master requests in the subtree.
                    syncProperties(modelForm, modelSchemaProperty_child);

                }
            }
        }
    }

    /**
     * Packs one progress update: the complete flag and property into the holder, the count as
     * subtitle, isSyncing as visibility and title as text.
     */
    private void postProgress(boolean isCompleteDataReceived, ModelSchemaProperty property, String leftCount, String title, boolean isSyncing, UUID form_id) {
        Logger.log("Master_Sync", "isCompleteDataReceived: " + isCompleteDataReceived);
        Logger.log("Master_Sync", "getLeftCount: " + leftCount);
        Logger.log("Master_Sync", "isSyncing: " + isSyncing);
        SchemaPropertyHolder schemaPropertyHolder = new SchemaPropertyHolder(isCompleteDataReceived, form_id, property);
        schemaPropertyHolder.setSubtitle(leftCount);
        schemaPropertyHolder.setVisible(isSyncing);
        schemaPropertyHolder.setTitle(title);
        // Stored before posting so lastEvent already holds this update when subscribers receive
        // it.
        lastEvent = schemaPropertyHolder;
        EventBus.getDefault().post(schemaPropertyHolder);
    }

    private void assignHashId(MasterDataPojo masterDataPojo, String hash_id) {
        // Looks up the stored row with the same master id and row id to read its existing hash.
        MasterDataPojo existing = appContainer.getDatabaseHelper().findByMasterAndRow(masterDataPojo.getMasterId(), masterDataPojo.getRowId());
        if (Checks.isNotNull(existing) && Checks.isNotEmpty(existing.getHashId())) {
            // A row that is already stored with a hash keeps it and has the new hash appended
            // unless it already carries it, for example "ab" plus "cd" gives "abcd". New rows get
            // only the new hash.
            masterDataPojo.setHashId(existing.getHashId().contains(hash_id) ? existing.getHashId() : existing.getHashId() + hash_id);
        } else {
            masterDataPojo.setHashId(hash_id);
        }
    }

    /**
     * Resolves the starting node, then runs the walk; it must be called once after construction.
     */
    protected void loadSchema() {
        try {
            if (Checks.isNull(model_schema_property)) {
                // With no property given, the whole form schema is the starting node and is
                // stamped with the form id.
                model_schema_property = ApplicationFile.getInstance().getObjectMapper().convertValue(model_form.getSchema(), ModelSchemaProperty.class);
                model_schema_property.setFormId(model_form.getFormId());
            } else {
                ModelSchemaProperty mapData = ApplicationFile.getInstance().getObjectMapper().convertValue(model_form.getSchema(), ModelSchemaProperty.class);
                // A fresh copy of the form schema is searched by the given property's composite
                // key, replacing the trimmed copy from the work input with the full node. If no
                // node matches, the property becomes null and syncProperties returns at once.
                ModelSchemaProperty property = findPropertyByKey(model_schema_property.getFieldCompositeKey(), mapData);
                model_schema_property = property;
            }
            syncProperties(model_form, model_schema_property);
        } catch (Exception ex) {
            // Errors are printed and swallowed, so callers cannot tell whether the sync ran.
            ex.printStackTrace();
        }

    }

    /**
     * Applies one page of records to the master data table, one record at a time.
     */
    public void saveMasterData(ArrayList<MasterDataPojo> results, String hashkey) {
        if (Checks.isNotNull(results) && results.size() != 0) {
            for (MasterDataPojo masterDataPojo : results) {
                try {
                    // "DELETED", in any case, removes the record; every other action type,
                    // "INSERTED" included, gets its hash set and is created or updated.
                    if (Checks.stringsEqualIgnoreCase(masterDataPojo.getActionType(), "DELETED")) {
                        syncCallback.getAppContainer().getDatabaseHelper().getDaoMasterDataPojo().delete(masterDataPojo);
                    } else {
                        if (Checks.stringsEqualIgnoreCase(masterDataPojo.getActionType(), "INSERTED")) {
                            assignHashId(masterDataPojo, hashkey);
                            syncCallback.getAppContainer().getDatabaseHelper().getDaoMasterDataPojo().createOrUpdate(masterDataPojo);
                        } else {
                            assignHashId(masterDataPojo, hashkey);
                            syncCallback.getAppContainer().getDatabaseHelper().getDaoMasterDataPojo().createOrUpdate(masterDataPojo);
                        }
                    }
                } catch (SQLException e) {
                    // A database error on one record is printed and the loop goes on with the
                    // next.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Lets the worker that runs the sync control re-enqueueing, notifications, whether children
     * are walked (true means walk them) and which AppContainer is used for saving.
     */
    public interface SyncCallback {

        void requestResync(Context context, ModelForm modelForm, ModelSchemaProperty schemaProperty, boolean isForceStop);

        void dismissNotification();

        boolean isSyncBlocked();

        AppContainer getAppContainer();
    }
}
