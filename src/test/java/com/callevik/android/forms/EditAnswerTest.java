package com.callevik.android.forms;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.models.Action;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

import app.forms2.FormActionClickListener;
import navigation.AppContainer;

/** The "update" action on a sent answer opens it for editing and the change reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class EditAnswerTest {
    @After
    public void closeScreens() {
        FormScreen.closeAll();
    }

    @Test
    public void updateActionChangesTheSentAnswerOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        FormScreen.keep(home);
        UUID answerId = FormScreen.sendExpenseClaim(app, home.get(), "Team dinner");

        // the card's update button
        ModelChat chat = AppContainer.Companion.getInstance().getChatDao().findByChatId(answerId);
        Action update = Action.getUpdateActionButton(AppContainer.Companion.getInstance().getPreferences().getLoggedInUserId(), home.get());
        new FormActionClickListener(home.get(), chat.getFormAnswerSummaryObject(), chat, update, false, null).onClick(null);
        SubmitFormActivity a = FormScreen.next(app, SubmitFormActivity.class);
        AppHarness.until(() -> a.getFormFragment() != null && a.getFormFragment().addingContainer != null
                && FormScreen.field(a, "title") != null, "the answer opened for editing");
        FormScreen.type(a, "title", "Team dinner and taxi");
        AppHarness.settle(1500);
        a.findViewById(R.id.button_submit_form).performClick();
        AppHarness.until(() -> a.getSupportFragmentManager().findFragmentByTag("confirmDialog") != null, "the submit confirmation");
        FormScreen.confirm(a, "confirmDialog");
        FormScreen.ended(a);

        AppHarness.until(() -> title(answerId).equals("Team dinner and taxi"), "the changed answer on the server");
        JsonNode answer = ServerReads.get("api/core/form/answer/" + ServerReads.FIELD_TEAM + "/" + ServerReads.EXPENSE_CLAIM + "/" + answerId);
        assertEquals("Food", answer.path("answer").path("category").asText());
        assertEquals(2, answer.path("versionNumber").asInt());
    }

    private static String title(UUID answerId) {
        try {
            return ServerReads.get("api/core/form/answer/" + ServerReads.FIELD_TEAM + "/" + ServerReads.EXPENSE_CLAIM + "/" + answerId)
                    .path("answer").path("title").asText();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
