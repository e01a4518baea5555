package com.callevik.android.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.callevik.android.AppHarness;
import com.callevik.android.Jobs.FirstFieldConfigurationJob;
import com.callevik.android.models.ModelForm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.UUID;

import navigation.AppContainer;

/** What the preview fields rest on: FirstFieldConfigurationJob's rules for a picked preview and for a form the app lacks. */
@RunWith(RobolectricTestRunner.class)
public class PreviewFieldsRulesTest {
    @After
    public void closeScreens() {
        FormScreen.closeAll();
    }

    /** The job leaves a form whose preview fields the user picked, and fails for a form the app does not have. */
    @Test
    public void aPickedPreviewIsKeptAndAnUnknownFormFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FormScreen.keep(AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024"));
        WorkManager work = WorkManager.getInstance(app);
        String unique = FirstFieldConfigurationJob.class.getSimpleName();

        ModelForm picked = PreviewFieldsJobTest.stored(ServerReads.SITE_VISIT);
        picked.setSelectedForPreviewField(true);
        picked.setPreviewFieldList(new ArrayList<>());
        AppContainer.Companion.getInstance().getFormDao().getDao().createOrUpdate(picked);
        FirstFieldConfigurationJob.enqueue(app, picked, true);
        assertEquals(WorkInfo.State.SUCCEEDED, PreviewFieldsJobTest.finished(work, unique + picked.getFormId()));
        assertTrue(PreviewFieldsJobTest.stored(ServerReads.SITE_VISIT).getPreviewFieldList().isEmpty());

        ModelForm unknown = new ModelForm();
        unknown.setFormId(UUID.randomUUID());
        unknown.setGroupId(UUID.fromString(ServerReads.FIELD_TEAM));
        FirstFieldConfigurationJob.enqueue(app, unknown, true);
        assertEquals(WorkInfo.State.FAILED, PreviewFieldsJobTest.finished(work, unique + unknown.getFormId()));
        assertNull(PreviewFieldsJobTest.stored(unknown.getFormId().toString()));
    }
}
