package com.callevik.android.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.alerts.Server;
import com.callevik.android.models.ModelForm;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.fields.RichTextFieldActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.UUID;

import jp.wasabeef.richeditor.RichEditor;
import navigation.AppContainer;

/** Job 74: a rich text field opens its editor screen, and the text written there comes back into the form. */
@RunWith(RobolectricTestRunner.class)
public class RichTextEditorTest {
    private static final String SCHEMA = "{\"type\":\"object\",\"description\":\"form\",\"title\":\"Handover\","
            + "\"order\":[\"notes\"],\"properties\":{"
            + "\"notes\":{\"type\":\"string\",\"title\":\"Notes\",\"description\":\"richtext\"}}}";

    @After
    public void closeScreens() {
        FormScreen.closeAll();
    }

    // Job 74
    @Test
    public void textWrittenInTheEditorComesBackIntoTheField() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String formId = Server.call(Server.login("asha@demo.test", "Asha@2024"), "POST", "api/core/form", "{\"groupId\":\""
                + ServerReads.FIELD_TEAM + "\",\"name\":\"Handover\",\"schema\":" + SCHEMA + "}").path("formId").asText();
        Activity home = FormScreen.keep(AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024"));
        ModelForm form = AppContainer.Companion.getInstance().getFormDao().findByFormId(UUID.fromString(formId));
        SubmitFormActivity.openForm(form, home);
        SubmitFormActivity a = (SubmitFormActivity) FormScreen.keep(AppHarness.next(app));
        AppHarness.until(() -> a.getFormFragment().addingContainer != null && FormScreen.field(a, "notes") != null, "the notes field");

        FormScreen.field(a, "notes").findViewById(R.id.seeMore_Layout).performClick();
        RichTextFieldActivity editor = FormScreen.next(app, RichTextFieldActivity.class);
        Intent opened = editor.getIntent();
        assertEquals("Notes", opened.getStringExtra("TITLE"));
        ((RichEditor) editor.findViewById(R.id.richTextFieldEditor)).setHtml("<b>Gate 4</b> code 1234");
        editor.findViewById(R.id.done_image_view).performClick();
        assertTrue(editor.isFinishing());
        Shadows.shadowOf(a).receiveResult(opened, Shadows.shadowOf(editor).getResultCode(), Shadows.shadowOf(editor).getResultIntent());
        AppHarness.settle(500);

        assertEquals("<b>Gate 4</b> code 1234", a.getAnswer2().getAnswer().get("notes"));
        RichEditor shown = FormScreen.find(FormScreen.field(a, "notes"), RichEditor.class);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // The field previews the text without its markup.
        assertEquals("Gate 4 code 1234", shown.getHtml());
    }
}
