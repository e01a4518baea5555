package com.callevik.android.forms;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.fields.CommonFormField;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

import navigation.AppContainer;

/**
 * What filling a form rests on: a system-time date-and-time field whose time-only flag is unset shows the current time; a
 * group-member list field opens its pick list though the group's members are not on the device; a nested form answers the
 * activity's fragment manager.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldRenderRulesTest {
    @After
    public void closeScreens() {
        FormScreen.closeAll();
    }

    @Test
    public void aSystemTimeFieldWithNoTimeOnlyFlagShowsTheTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        FormScreen.keep(home);
        ModelForm form = AppContainer.Companion.getInstance().getFormDao().findByFormId(UUID.fromString(ServerReads.EXPENSE_CLAIM));
        SubmitFormActivity.openForm(form, home.get());
        SubmitFormActivity a = (SubmitFormActivity) FormScreen.keep(AppHarness.next(app));
        AppHarness.until(() -> a.getFormFragment().addingContainer != null && FormScreen.field(a, "amount") != null, "the form's fields");

        ModelSchemaProperty stamp = com.callevik.android.ApplicationFile.getInstance().getObjectMapper()
                .readValue("{\"dateOnly\": false}", ModelSchemaProperty.class);
        stamp.setFieldCompositeKey("visitedAt");
        stamp.setTitle("Visited at");
        stamp.setType("string");
        stamp.setDescription("date");
        stamp.setSystemTime(true);
        CommonFormField now = new CommonFormField(stamp, null, null, "EDIT", a.getFormFragment(), a, null);
        a.getFormFragment().addingContainer.addView(now);
        AppHarness.until(() -> now.formField.getValue() != null, "the current time written");
        String time = String.valueOf(((android.widget.TextView) now.findViewById(R.id.text_view_date)).getText());
        assertTrue(time, time.matches("\\d{2} \\w{3} \\d{4} \\d{2}:\\d{2} [AP]M") && time.equals(now.formField.getValue()));
    }

    /** A group-member list field on a public form (the group's members are not on the device) opens its pick list when tapped. */
    @Test
    public void aMemberListFieldWithNoGroupMembersOpensItsPickList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer(app);
        SubmitFormActivity a = FormScreen.openPublicLink(app, "gid=" + ServerReads.GENERAL + "&fid=" + ServerReads.CUSTOMER_FEEDBACK).get();
        AppHarness.until(() -> a.getFormFragment().addingContainer != null && FormScreen.field(a, "rating") != null, "the form's fields");

        ModelSchemaProperty team = new ModelSchemaProperty();
        team.setFieldCompositeKey("team");
        team.setTitle("Team");
        team.setType("array");
        team.setDescription("group_member");
        CommonFormField members = new CommonFormField(team, null, null, "EDIT", a.getFormFragment(), a, null);
        a.getFormFragment().addingContainer.addView(members);
        members.findViewById(R.id.arrowView).performClick();
        AppHarness.until(() -> a.getFragmentManager().findFragmentByTag("spinnerFragment") != null, "the member pick list");
    }

    /** A nested form's fragment, once attached, answers its activity's fragment manager. */
    @Test
    public void anAttachedNestedFormAnswersTheActivityFragmentManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer(app);
        SubmitFormActivity a = FormScreen.openPublicLink(app, "gid=" + ServerReads.GENERAL + "&fid=" + ServerReads.CUSTOMER_FEEDBACK).get();
        com.callevik.android.ui.form.fields.NestedFormFieldFragment nested = new com.callevik.android.ui.form.fields.NestedFormFieldFragment();
        a.getSupportFragmentManager().beginTransaction().add(nested, "nested").commitNow();
        org.junit.Assert.assertSame(a.getSupportFragmentManager(), nested.getActivityFragmentManager());
    }
}
