package com.callevik.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.callevik.android.AppHarness;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.ui.createDirectory.ActivityCreateDirectory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import api.ApiClient;
import api.DirectoryApi;

/** The directories' other screen, the create screen (nothing in the app starts it: started from its manifest entry). */
@RunWith(RobolectricTestRunner.class)
public class CreateDirectoryTest {
    /** The create screen's name rules, then an importable directory made in the group. */
    @Test
    public void theCreateScreenRefusesEmptyAndLongNamesAndMakesAnImportableDirectory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ActivityController<? extends Activity> home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024")) {
            Intent open = new Intent(app, ActivityCreateDirectory.class)
                    .putExtra("groupId", ReceivedMedia.GENERAL);
            Activity create = Robolectric.buildActivity(ActivityCreateDirectory.class, open).setup().get();
            EditText name = create.findViewById(R.id.edMediaName);
            create.findViewById(R.id.submitButton).performClick();
            assertEquals(app.getString(R.string.please_enter_media_name), ShadowToast.getTextOfLatestToast());
            name.setText("Twenty one characters");
            create.findViewById(R.id.submitButton).performClick();
            assertEquals(app.getString(R.string.directory_editname_should_contain_less_than_20_characters), ShadowToast.getTextOfLatestToast());
            assertTrue(!create.isFinishing() && !String.valueOf(DirectoriesTest.directoriesOnServer(ReceivedMedia.GENERAL)).contains("Twenty"));

            name.setText("Safety checklists");
            ((CompoundButton) create.findViewById(R.id.switchAccess)).setChecked(true);
            create.findViewById(R.id.submitButton).performClick();
            AppHarness.waitFor(create::isFinishing, "the create screen closed");
            assertEquals(20001, Shadows.shadowOf(create).getResultCode());
            assertTrue(String.valueOf(DirectoriesTest.directoriesOnServer(ReceivedMedia.GENERAL)).contains("Safety checklists"));
            SPResult importable = ApiClient.executeOrThrow(ApiClient.getInstance().createService(DirectoryApi.class)
                    .getImportableDirectories(ReceivedMedia.GENERAL)).body();
            assertTrue(String.valueOf(importable.getResponse()).contains("Safety checklists"));
        }
    }
}
