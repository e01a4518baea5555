/*
 * Applies a pushed form definition to the local form store. handleFormUpdate parses the payload,
 * then merges locally kept state into the incoming form: preview selection, preview fields, master
 * data timestamps, HTML preview flag and schema composite keys. It then updates or creates the
 * row, notifies listeners and enqueues a field configuration job. syncFormSchema and
 * restorePreviewSelection both re-read the stored form, so the order of calls relative to the DAO
 * write decides what they copy.
 */
package app.notification;

import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jobs.FirstFieldConfigurationJob;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.services.worker.NotificationSyncWorker;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import navigation.AppContainer;
import app.events.EventRefreshFormPopUpMenu;
import app.bridatro.AppLogger;
import app.util.Checks;
import app.util3.AppUtils;
import app.util3.NotificationHelper;
import de.greenrobot.event.EventBus;

public class FormUpdateHandler {

    /**
     * Only rewrites a preference entry that already exists for this form id, so forms with no
     * stored entry stay unset. The entry is set to true when the precursor HTML config says show
     * on every submission, and false otherwise.
     */
    private static void updateFormPreviewVisibility(ModelForm modelForm) {
        if (Checks.isNotNull(modelForm)
                && Checks.isNotNull(modelForm.getFormSetting())
                && Checks.isNotNull(modelForm.getFormSetting().getHtmlConfiguration())
                && Checks.isNotNull(modelForm.getFormSetting().getHtmlConfiguration().getPrecursorHtmlConfiguration())) {
            java.util.HashMap<java.util.UUID, Boolean> showHtmlPreviewMap = ApplicationFile.getInstance().getPreferences().getShowHtml();
            if (Checks.isNotNull(showHtmlPreviewMap.get(modelForm.getFormId()))) {
                if (modelForm.getFormSetting().getHtmlConfiguration().getPrecursorHtmlConfiguration().isShowOnEverySubmission()) {
                    showHtmlPreviewMap.put(modelForm.getFormId(), Boolean.TRUE);
                } else {
                    showHtmlPreviewMap.put(modelForm.getFormId(), Boolean.FALSE);
                }
                ApplicationFile.getInstance().getPreferences().setShowHtml(showHtmlPreviewMap);
            }
        }
    }

    /**
     * Pushes that do not come from a sync only schedule a sync and return before the try block.
     * Those are not marked processed here.
     */
    public static void handleFormUpdate(Bundle data, ObjectMapper objectMapper, Preferences preferences) {

        boolean isForSync = NotificationHelper.isFromSync(data);
        if (!isForSync) {
            NotificationSyncWorker.scheduleSync(true);
            return;
        }

        String string = String.valueOf(data.get("data"));

        Log.d("logCatNotification", string);
        HashMap hashMap = null;
        try {
            // If parsing fails, hashMap stays null and the first get below throws. The outer catch
            // then records the notification as corrupt.
            hashMap = ApplicationFile.getInstance().getObjectMapper().readValue(string, HashMap.class);
        } catch (IOException e) {
           e.printStackTrace();
        }

        try {
            final UUID groupId = UUID.fromString((String) hashMap.get("groupId"));
            ModelForm modelForm = ApplicationFile.getInstance().getObjectMapper().convertValue((LinkedHashMap) hashMap.get("form"), ModelForm.class);
            boolean newForm = false;
            // Existing form: values kept on the device are carried over onto the incoming object
            // before it replaces the stored row.
            if (AppContainer.Companion.getComponent().getFormDao().getDao().idExists(modelForm.getFormId())) {
                ModelForm dbModal = AppContainer.Companion.getComponent().getFormDao().findByFormAndGroup(modelForm.getFormId(), modelForm.getGroupId());
                if (Checks.isNotNull(dbModal)) {
                    // The preview field list comes from the stored form if it has one. Otherwise
                    // every preview option found in the stored schema is used.
                    if (dbModal.isSelectedForPreviewField()) {
                        modelForm.setSelectedForPreviewField(dbModal.isSelectedForPreviewField());
                        if (Checks.isNotNull(dbModal.getPreviewFieldList())) {
                            modelForm.setPreviewFieldList(dbModal.getPreviewFieldList());
                        } else {
                            if (Checks.isNotNull(ModelForm.getAllPreviewFieldOptionList(dbModal.getSchema()))) {
                                modelForm.setPreviewFieldList(ModelForm.getAllPreviewFieldOptionList(dbModal.getSchema()));
                            }
                        }
                    }
                    if (Checks.isNotNull(dbModal.getMasterDataSyncedTimeStamps())) {
                        // An empty stored timestamp collection is ignored, so the incoming form's
                        // own timestamps stay.
                        if (!dbModal.getMasterDataSyncedTimeStamps().isEmpty()) {
                            modelForm.setMasterDataSyncedTimeStamps(dbModal.getMasterDataSyncedTimeStamps());
                        }
                    }
                }
                updateFormPreviewVisibility(modelForm);
                // This must run before the update below, because syncFormSchema reads the old
                // schema from the stored row.
                syncFormSchema(modelForm);
                AppContainer.Companion.getComponent().getFormDao().getDao().update(modelForm);
                String eventType = data.getString("type");
                // For an existing form, a notification is shown only for "FORM_EDITED" pushes. A
                // new form always gets one, with false as the flag.
                if ("FORM_EDITED".equalsIgnoreCase(eventType)) {
                    NotificationHelper.showNewFormNotification(data, modelForm, true);
                }
            } else {
                NotificationHelper.showNewFormNotification(data, modelForm, false);
                AppContainer.Companion.getComponent().getFormDao().getDao().create(modelForm);
                AppContainer.Companion.getComponent().getFormDao().updateQueryDateRanges(modelForm);
                newForm = true;
            }

            final EventRefreshFormPopUpMenu eventRefreshFormPopUpMenu = new EventRefreshFormPopUpMenu(groupId,
                    modelForm, newForm, false);
            EventBus.getDefault().post(eventRefreshFormPopUpMenu);

            NotificationHelper.markNotificationProcessed(data);
            // These steps run after the row is written, so both lookups now find the just-stored
            // form, including for a new form. Their changes apply only to the in-memory object
            // handed to the job, since no DAO write follows here. Failures are printed and do not
            // mark the notification corrupt.
            try {
                restorePreviewSelection(modelForm);
                syncFormSchema(modelForm);
                FirstFieldConfigurationJob.enqueue(ApplicationFile.getInstance(), modelForm, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, data);

        } finally {
            // Runs on success and on failure, so a corrupt notification is also marked processed.
            NotificationHelper.markNotificationProcessed(data);
        }
    }

    /**
     * <h3>syncFormSchema</h3>
     * Synchronize the form schema with existing local form
     */
    private static void syncFormSchema(ModelForm newForm) {
        // Exceptions are logged and swallowed, leaving newForm's schema as it was.
        try {
            ModelForm existingForm = AppContainer.Companion.getComponent().getFormDao()
                    .findByFormAndGroup(newForm.getFormId(), newForm.getGroupId());
            if (Checks.isNull(existingForm))
                return;

            ModelSchemaProperty newSchema = ApplicationFile.getInstance().objectMapper.
                    convertValue(newForm.getSchema(), ModelSchemaProperty.class);
            ModelSchemaProperty oldSchemaProperty = ApplicationFile.getInstance().objectMapper.
                    convertValue(existingForm.getSchema(), ModelSchemaProperty.class);

            // If only one schema is null, applyFieldCompositeKeys returns at once and newSchema is
            // still written back unchanged.
            if (Checks.isNull(newSchema) && Checks.isNull(oldSchemaProperty))
                return;

            applyFieldCompositeKeys(newSchema, "", oldSchemaProperty);
            // The typed schema is turned back into a HashMap, so the keys set during the walk
            // become part of the form's raw schema.
            newForm.setSchema(ApplicationFile.getInstance().objectMapper.convertValue(newSchema, HashMap.class));
        } catch (Exception e) {
            AppUtils.logException(e);
            e.printStackTrace();
            AppLogger.logException(e);
        }
    }

    /**
     * <h3>restorePreviewSelection</h3>
     * Copies the preview field selection flag from the locally stored form.
     */
    private static void restorePreviewSelection(ModelForm newForm) {
        // Does nothing if no form with this form and group id is stored.
        ModelForm existingForm = AppContainer.Companion.getComponent().getFormDao()
                .findByFormAndGroup(newForm.getFormId(), newForm.getGroupId());
        if (Checks.isNull(existingForm))
            return;

        newForm.setSelectedForPreviewField(existingForm.isSelectedForPreviewField());
    }

    // Carries master data sync timestamps over from the stored schema and assigns composite keys to nested sections
    private static void applyFieldCompositeKeys(ModelSchemaProperty currentSchemaProperty, String previousSchemaPropertyKey,
                                                ModelSchemaProperty oldSchemaProperty) {
        // The walk stops at any level where the new or old node is missing, so sections added
        // since the stored version get no keys.
        if (Checks.isNull(oldSchemaProperty) || Checks.isNull(currentSchemaProperty))
            return;

        // A node's last sync timestamp is kept only when both nodes have a master id and the ids
        // are equal.
        if (Checks.isNotNull(currentSchemaProperty.getMasterId()) &&
                Checks.isNotNull(oldSchemaProperty.getMasterId()) &&
                Checks.uuidsEqual(oldSchemaProperty.getMasterId(),currentSchemaProperty.getMasterId())) {
            currentSchemaProperty.setLastMasterDataSyncTimeStamp(
                    oldSchemaProperty.getLastMasterDataSyncTimeStamp());
        }

        boolean isTypeArray = Checks.stringsEqualIgnoreCase(currentSchemaProperty.
                        getType(),
                "array");
        // For arrays, the child fields come from the item schema's order and properties; for other
        // types they come from the node's own.
        List<String> nodeValue = isTypeArray ? currentSchemaProperty.getItems().getOrder() :
                currentSchemaProperty.getOrder();
        if (!Checks.hasItems(nodeValue))
            return;
        for (String fieldName : nodeValue) {
            ModelSchemaProperty dynamicSchema = null, oldSchema = null;
            if (isTypeArray) {
                dynamicSchema = currentSchemaProperty.getItems().getProperties().
                        get(fieldName);
                oldSchema = oldSchemaProperty.getItems().getProperties().
                        get(fieldName);
            } else {
                dynamicSchema = currentSchemaProperty.getProperties().
                        get(fieldName);
                oldSchema = oldSchemaProperty.getProperties().
                        get(fieldName);
            }

            // Only children whose description is "section" get a key and are walked further. For
            // example, section "b" inside top-level section "a" gets "a.b", and "a" itself gets
            // "a".
            if (Checks.stringsEqualIgnoreCase(dynamicSchema.getDescription(),
                    "section")) {
                String fieldCompositeKey;
                if (Checks.isNotEmpty(previousSchemaPropertyKey)) {
                    fieldCompositeKey = previousSchemaPropertyKey + "." + fieldName;
                    dynamicSchema.setFieldCompositeKey(fieldCompositeKey);
                } else {
                    fieldCompositeKey = fieldName;
                    dynamicSchema.setFieldCompositeKey(fieldName);
                }
                applyFieldCompositeKeys(dynamicSchema,
                        fieldCompositeKey,
                        oldSchema);
            }
        }
    }

}
