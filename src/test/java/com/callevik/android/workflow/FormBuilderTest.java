package com.callevik.android.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.AppHarness;
import com.callevik.android.Fields.CommonFields;
import com.callevik.android.R;
import com.callevik.android.home.SignedIn;
import com.callevik.android.ui.form.ActivityCreateForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormBuilderTest {
    /** A form built from a title, a text field, a section holding a field and a field after it is created on the server, then the group list opens. */
    @Test
    public void builtFormIsCreatedOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.home(app).get();
        // Nothing in the app starts the builder: an intent to its manifest entry, for the Field Team.
        Intent open = new Intent(app, ActivityCreateForm.class).putExtra("bundleModelGroup", Submissions.FIELD_TEAM.toString());
        ActivityCreateForm builder = Robolectric.buildActivity(ActivityCreateForm.class, open).setup().get();
        MyTasksTest.laidOut(builder);

        CommonFields root = builder.findViewById(R.id.commonFieldForm);
        tap(builder.findViewById(R.id.recycler_view1), 0); // Textbox
        AppHarness.waitFor(() -> root.additionalFieldsContainer.getChildCount() == 1, "the added text field");
        ((EditText) root.additionalFieldsContainer.getChildAt(0).findViewById(R.id.fieldtitle)).setText("Shelf condition");
        // A section with a field added by its "+", then a field after the section.
        tap(builder.findViewById(R.id.recycler_view1), 17); // section
        AppHarness.waitFor(() -> root.additionalFieldsContainer.getChildCount() == 2, "the added section");
        CommonFields section = (CommonFields) root.additionalFieldsContainer.getChildAt(1);
        section.titleEditText.setText("Shelf");
        section.findViewById(R.id.addfieldbutton).performClick();
        tap(builder.findViewById(R.id.recycler_view1), 0);
        AppHarness.waitFor(() -> section.additionalFieldsContainer.getChildCount() == 2, "the field in the section");
        ((EditText) section.additionalFieldsContainer.getChildAt(1).findViewById(R.id.fieldtitle)).setText("Facing");
        tap(builder.findViewById(R.id.recycler_view1), 0);
        AppHarness.waitFor(() -> root.additionalFieldsContainer.getChildCount() == 3, "the field after the section");
        ((EditText) root.additionalFieldsContainer.getChildAt(2).findViewById(R.id.fieldtitle)).setText("Price tag");
        // Create without the form's title is flagged; once the title is typed, Create goes through.
        builder.findViewById(R.id.createbutton).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.warningmessage).getVisibility());
        ((EditText) root.findViewById(R.id.fieldtitle)).setText("Shop Audit");
        builder.findViewById(R.id.createbutton).performClick();

        Activity next = AppHarness.next(app).get();
        assertEquals("com.callevik.android.ActivityAssociatedUserAndGroupList", next.getClass().getName());
        AppHarness.waitFor(() -> schema("Shop Audit") != null, "the form on the server");
        // Under the form's title: its fields in order, and the section's field inside the section.
        com.fasterxml.jackson.databind.JsonNode schema = schema("Shop Audit");
        assertEquals("[\"Shelf condition\",\"Shelf\",\"Price tag\"] [\"Facing\"]", schema.path("order") + " " + schema.path("properties").path("Shelf").path("order"));
    }

    /** A select field without options inside a section stops the form being created, as it does outside one. */
    @Test
    public void selectWithoutOptionsInASectionIsFlagged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.home(app).get();
        Intent open = new Intent(app, ActivityCreateForm.class).putExtra("bundleModelGroup", Submissions.FIELD_TEAM.toString());
        ActivityCreateForm builder = Robolectric.buildActivity(ActivityCreateForm.class, open).setup().get();
        MyTasksTest.laidOut(builder);

        CommonFields root = builder.findViewById(R.id.commonFieldForm);
        ((EditText) root.findViewById(R.id.fieldtitle)).setText("Stock Check");
        tap(builder.findViewById(R.id.recycler_view1), 17); // section
        AppHarness.waitFor(() -> root.additionalFieldsContainer.getChildCount() == 1, "the added section");
        CommonFields section = (CommonFields) root.additionalFieldsContainer.getChildAt(0);
        section.titleEditText.setText("Shelf");
        section.findViewById(R.id.addfieldbutton).performClick();
        tap(builder.findViewById(R.id.recycler_view1), 12); // Select
        AppHarness.waitFor(() -> section.additionalFieldsContainer.getChildCount() == 2, "the select in the section");
        View select = section.additionalFieldsContainer.getChildAt(1);
        ((EditText) select.findViewById(R.id.fieldtitle)).setText("Brand");
        builder.findViewById(R.id.createbutton).performClick();

        assertEquals(View.VISIBLE, select.findViewById(R.id.warningmessage).getVisibility());
        AppHarness.idleFor(2000);
        assertEquals(null, schema("Stock Check"));
    }

    /** The form screen opened with a stored form shows the form by its name. */
    @Test
    public void formScreenShowsTheStoredForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        com.callevik.android.models.ModelForm form = navigation.AppContainer.getInstance().getFormDao().findByFormId(Submissions.SITE_VISIT);
        // Nothing in the app starts it: an intent to its manifest entry, with the form under FORM as the builder's edit takes it.
        Intent open = new Intent(app, com.callevik.android.ui.form.ActivityForm.class).putExtra("FORM", form);
        com.callevik.android.ui.form.ActivityForm screen = Robolectric.buildActivity(com.callevik.android.ui.form.ActivityForm.class, open).setup().get();
        assertEquals("Site Visit", String.valueOf(screen.getSupportActionBar().getTitle()));
        // Its text and number fields, each on a field card.
        for (String field : new String[]{"Customer", "Quantity", "Amount due (INR)", "Notes"})
            assertTrue(field, MyTasksTest.shows(MyTasksTest.laidOut(screen), field));
    }

    /** A tap on the row at the position of the list (its touch handler reads taps). */
    static void tap(RecyclerView list, int position) throws InterruptedException {
        AppHarness.waitFor(() -> { MyTasksTest.laidOut((Activity) list.getContext()); return list.findViewHolderForAdapterPosition(position) != null; }, "row " + position);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The schema of the group's form of that name on the server, or null. */
    static com.fasterxml.jackson.databind.JsonNode schema(String name) {
        for (com.fasterxml.jackson.databind.JsonNode f : Tasks.forms())
            if (f.path("name").asText().equals(name)) return f.path("schema");
        return null;
    }
}
