package com.callevik.android.forms;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.callevik.android.AppHarness;
import com.callevik.android.FirstFieldObject;
import com.callevik.android.Jobs.FirstFieldConfigurationJob;
import com.callevik.android.alerts.Server;
import com.callevik.android.models.ModelForm;
import com.callevik.android.services.SPGCMListenerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import navigation.AppContainer;

/** A form added on the server reaches the app by push, and FirstFieldConfigurationJob rebuilds its preview fields. */
@RunWith(RobolectricTestRunner.class)
public class PreviewFieldsJobTest {
    private static final String SCHEMA = "{\"type\":\"object\",\"description\":\"form\",\"title\":\"Delivery\","
            + "\"order\":[\"client\",\"heading\",\"weight\",\"place\"],"
            + "\"previewFields\":[\"weight\",\"heading\",\"gone\",\"client\",\"place.city\"],"
            + "\"properties\":{"
            + "\"client\":{\"type\":\"string\",\"title\":\"Client\",\"description\":\"textfield\"},"
            + "\"heading\":{\"type\":\"string\",\"title\":\"Details\",\"description\":\"label\"},"
            + "\"weight\":{\"type\":\"number\",\"title\":\"Weight\",\"description\":\"number\"},"
            + "\"place\":{\"type\":\"object\",\"title\":\"Place\",\"description\":\"section\",\"properties\":{"
            + "\"city\":{\"type\":\"string\",\"title\":\"City\",\"description\":\"textfield\"}}}}}";

    @After
    public void closeScreens() {
        FormScreen.closeAll();
    }

    /** Asha adds a form to Field Team; Bharat's app gets the server's FORM_ADDED notification as its sync hands it on. */
    private static String addFormAndPush(Application app, String name) throws Exception {
        String asha = Server.login("asha@demo.test", "Asha@2024");
        String formId = Server.call(asha, "POST", "api/core/form", "{\"groupId\":\"" + ServerReads.FIELD_TEAM + "\",\"name\":\""
                + name + "\",\"schema\":" + SCHEMA + "}").path("formId").asText();
        Bundle data = Server.pushAbout(Server.login("bharat@demo.test", "Bharat@2024"), "FORM_ADDED", formId);
        data.putBoolean("from_sync", true);
        SPGCMListenerService.handleNotification(data, app, com.callevik.android.ApplicationFile.getInstance().getObjectMapper(),
                com.callevik.android.ApplicationFile.getInstance().getPreferences());
        return formId;
    }

    static ModelForm stored(String formId) {
        return AppContainer.Companion.getInstance().getFormDao().findByFormId(UUID.fromString(formId));
    }

    private static List<String> names(ModelForm form) {
        List<String> out = new ArrayList<>();
        if (form != null && form.getPreviewFieldList() != null)
            for (FirstFieldObject f : form.getPreviewFieldList()) out.add(f.getFirstFieldKey() + "=" + f.getFirstFieldName());
        return out;
    }

    /** The state the unique work ends in. */
    static WorkInfo.State finished(WorkManager work, String unique) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; AppHarness.settle(100)) {
            WorkInfo.State state = work.getWorkInfosForUniqueWork(unique).get().get(0).getState();
            if (state.isFinished()) return state;
        }
        throw new AssertionError("the job did not finish");
    }

    @Test
    public void aFormAddedByPushGetsItsPreviewFieldsFromTheJob() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FormScreen.keep(AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024"));
        String formId = addFormAndPush(app, "Delivery");
        // In schema preview order; labels and keys the schema lacks are left out; a section's child is found by its dotted key.
        AppHarness.until(() -> !names(stored(formId)).isEmpty(), "the preview fields of the new form");
        assertEquals(List.of("weight=Weight", "client=Client", "place.city=City"), names(stored(formId)));
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork(FirstFieldConfigurationJob.class.getSimpleName() + formId).get().get(0).getState());
    }

    /** The jobs of two forms queued one right after the other each rebuild their own form's preview fields. */
    @Test
    public void formsQueuedTogetherEachGetTheirPreviewFields() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FormScreen.keep(AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024"));
        List<String> formIds = new ArrayList<>();
        for (String name : List.of("Delivery", "Pickup")) {
            String formId = addFormAndPush(app, name);
            AppHarness.until(() -> !names(stored(formId)).isEmpty(), "the preview fields of " + name);
            ModelForm form = stored(formId);
            form.setPreviewFieldList(new ArrayList<>());
            AppContainer.Companion.getInstance().getFormDao().getDao().createOrUpdate(form);
            formIds.add(formId);
        }
        for (String formId : formIds) FirstFieldConfigurationJob.enqueue(app, stored(formId), true);
        for (String formId : formIds) {
            AppHarness.until(() -> !names(stored(formId)).isEmpty(), "the preview fields of form " + formId);
            assertEquals(List.of("weight=Weight", "client=Client", "place.city=City"), names(stored(formId)));
        }
    }
}
