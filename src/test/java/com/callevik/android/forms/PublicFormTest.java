package com.callevik.android.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.RatingBar;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A public form opened from its link, filled and sent to the server without signing in. */
@RunWith(RobolectricTestRunner.class)
public class PublicFormTest {
    @After
    public void closeScreens() {
        FormScreen.closeAll();
    }

    private static final String LINK = "gid=" + ServerReads.GENERAL + "&fid=" + ServerReads.CUSTOMER_FEEDBACK;

    @Test
    public void publicLinkOpensTheFormAndItsAnswerReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer(app);
        int before = ServerReads.answers(ServerReads.GENERAL, ServerReads.CUSTOMER_FEEDBACK).size();
        ActivityController<SubmitFormActivity> c = FormScreen.openPublicLink(app, LINK);
        SubmitFormActivity a = c.get();
        AppHarness.until(() -> a.getFormFragment().addingContainer != null && FormScreen.field(a, "rating") != null, "the form's fields");
        assertEquals("Customer Feedback", a.getSupportActionBar().getTitle().toString());

        FormScreen.type(a, "name", "Ravi Kumar");
        ((RatingBar) FormScreen.field(a, "rating").findViewById(R.id.ratingBar)).setRating(4);
        AppHarness.settle(1000);
        a.findViewById(R.id.button_submit_form).performClick();
        AppHarness.until(() -> a.getSupportFragmentManager().findFragmentByTag("confirmDialog") != null, "the submit confirmation");
        FormScreen.confirm(a, "confirmDialog");

        AppHarness.until(() -> count() > before, "the answer on the server");
        JsonNode answers = ServerReads.answers(ServerReads.GENERAL, ServerReads.CUSTOMER_FEEDBACK);
        JsonNode sent = answers.get(answers.size() - 1).path("answer");
        assertEquals("Ravi Kumar", sent.path("name").asText());
        assertEquals(4, sent.path("rating").asInt());
        c.close();
    }

    @Test
    public void requiredFieldsBlockTheSubmitAndADataIdPrefillsTheForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer(app);
        int before = count();
        // the seed's prefilled record: {name: Walk-in customer, phone: +919800000000}
        ActivityController<SubmitFormActivity> c = FormScreen.openPublicLink(app, LINK + "&dataId=60000000-0000-4000-8000-000000000001");
        SubmitFormActivity a = c.get();
        // the record's values go into the answer the form sends
        AppHarness.until(() -> a.getAnswer() != null && a.getAnswer().getAnswer() != null
                && "Walk-in customer".equals(a.getAnswer().getAnswer().get("name")), "the prefilled name in the answer");
        AppHarness.until(() -> a.getFormFragment().addingContainer != null && FormScreen.field(a, "rating") != null, "the form's fields");

        // the rating is required and left empty: no confirmation, a message, nothing sent
        a.findViewById(R.id.button_submit_form).performClick();
        AppHarness.settle(3000);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("confirmDialog"));
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        assertEquals(before, count());
        c.close();
    }

    @Test
    public void aLinkWithoutTheFormIdIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer(app);
        ActivityController<SubmitFormActivity> c = FormScreen.openPublicLink(app, "gid=" + ServerReads.GENERAL);
        assertTrue(c.get().isFinishing());
        c.close();
    }

    private static int count() {
        try {
            return ServerReads.answers(ServerReads.GENERAL, ServerReads.CUSTOMER_FEEDBACK).size();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
