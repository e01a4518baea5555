package com.callevik.android.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.alerts.Server;
import com.callevik.android.models.ModelForm;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.fields.AttachLocationOnFormFieldActivity;
import com.callevik.android.ui.form.fields.RichTextFieldActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import jp.wasabeef.richeditor.RichEditor;
import navigation.AppContainer;

/** A rich text field opens its editor screen and a location field its picker; what is written or picked there comes back into the form. */
@RunWith(RobolectricTestRunner.class)
public class RichTextEditorTest {
    private static final String SCHEMA = "{\"type\":\"object\",\"description\":\"form\",\"title\":\"Handover\","
            + "\"order\":[\"notes\",\"site\"],\"properties\":{"
            + "\"notes\":{\"type\":\"string\",\"title\":\"Notes\",\"description\":\"richtext\"},"
            + "\"site\":{\"type\":\"object\",\"title\":\"Site\",\"description\":\"location\",\"pickManually\":true,\"editable\":true}}}";

    @After
    public void closeScreens() {
        FormScreen.closeAll();
    }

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

        assertEquals("<b>Gate 4</b> code 1234", a.getAnswer().getAnswer().get("notes"));
        RichEditor shown = FormScreen.find(FormScreen.field(a, "notes"), RichEditor.class);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // The field previews the text without its markup.
        assertEquals("Gate 4 code 1234", shown.getHtml());

        // A location picked by hand: once the picker's map is ready, the host's location service gives a fix; then Edit,
        // the coordinates, Done and Continue.
        FormScreen.field(a, "site").findViewById(R.id.image_view_map).performClick();
        AttachLocationOnFormFieldActivity picker = FormScreen.next(app, AttachLocationOnFormFieldActivity.class);
        typeCoordinates(picker, "12.93", "77.62");
        picker.findViewById(R.id.button_continue).performClick();
        assertTrue(picker.isFinishing());
        Shadows.shadowOf(a).receiveResult(picker.getIntent(), Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        assertEquals(Arrays.asList(77.62, 12.93), ((Map<?, ?>) a.getAnswer().getAnswer().get("site")).get("lonlat"));
    }

    /** Done with the latitude emptied keeps the picker open in manual entry instead of crashing on the blank number. */
    @Test
    public void doneWithAnEmptyLatitudeKeepsThePickerEditing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        AttachLocationOnFormFieldActivity picker = Robolectric.buildActivity(AttachLocationOnFormFieldActivity.class,
                new Intent(app, AttachLocationOnFormFieldActivity.class).putExtra("isEditable", true)).setup().get();
        typeCoordinates(picker, "", "77.62");
        assertEquals(picker.getString(R.string.done), ((android.widget.Button) picker.findViewById(R.id.button_continue)).getText().toString());
        assertTrue(picker.findViewById(R.id.text_input_edit_text_latitute).isEnabled());
        assertTrue(!picker.isFinishing());
    }

    /** Once the picker has a fix: Edit, the typed coordinates, then Done. */
    private static void typeCoordinates(AttachLocationOnFormFieldActivity picker, String latitude, String longitude) throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9716);
        fix.setLongitude(77.5946);
        picker.onLocationChanged(fix);
        picker.findViewById(R.id.button_edit).performClick();
        ((EditText) picker.findViewById(R.id.text_input_edit_text_latitute)).setText(latitude);
        ((EditText) picker.findViewById(R.id.text_input_edit_text_longitude)).setText(longitude);
        picker.findViewById(R.id.button_continue).performClick();
        AppHarness.settle(300);
    }
}
