package com.callevik.android.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

import navigation.AppContainer;

/** A signed-in member fills a group's form and the answer reaches the server through SendChatJob. */
@RunWith(RobolectricTestRunner.class)
public class SubmitFormTest {
    @After
    public void closeScreens() {
        FormScreen.closeAll();
    }

    @Test
    public void expenseClaimFilledInTheAppReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        FormScreen.keep(home);
        int before = ServerReads.answers(ServerReads.FIELD_TEAM, ServerReads.EXPENSE_CLAIM).size();
        // the form list's row opens the form this way (FormFieldUtils.openSubmitForm)
        ModelForm form = AppContainer.Companion.getInstance().getFormDao().findByFormId(UUID.fromString(ServerReads.EXPENSE_CLAIM));
        SubmitFormActivity.openForm(form, home.get());
        SubmitFormActivity a = (SubmitFormActivity) FormScreen.keep(AppHarness.next(app));
        AppHarness.until(() -> a.getFormFragment().addingContainer != null && FormScreen.field(a, "amount") != null, "the form's fields");

        FormScreen.type(a, "title", "Taxi to site");
        FormScreen.choose(a, "category", "Travel");
        FormScreen.type(a, "amount", "450");
        FormScreen.draftSaved(a, "amount");
        a.findViewById(R.id.button_submit_form).performClick();
        AppHarness.until(() -> a.getSupportFragmentManager().findFragmentByTag("confirmDialog") != null, "the submit confirmation, not " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        FormScreen.confirm(a, "confirmDialog");
        String hash = a.getAnswer().getAnswerId().toString();
        FormScreen.ended(a);

        AppHarness.until(() -> {
            // the local chat keeps its first id as its hash; the server gives it its own id
            ModelChat chat = AppContainer.Companion.getInstance().getChatDao().findByHash(hash);
            return chat != null && "SENT".equals(chat.getStatus());
        }, "the local form chat marked sent");
        JsonNode answers = ServerReads.answers(ServerReads.FIELD_TEAM, ServerReads.EXPENSE_CLAIM);
        assertEquals(before + 1, answers.size());
        JsonNode sent = answers.get(answers.size() - 1);
        assertEquals("Taxi to site", sent.path("answer").path("title").asText());
        assertEquals("Travel", sent.path("answer").path("category").asText());
        assertEquals(450, sent.path("answer").path("amount").asInt());
        assertEquals("Bharat Singh", sent.path("createdByName").asText());
        assertEquals("SUBMITTED", sent.path("status").asText());
    }
}
