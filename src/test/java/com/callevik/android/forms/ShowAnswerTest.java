package com.callevik.android.forms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.alerts.Server;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.form.ActivityShowAnswer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import navigation.AppContainer;

/** The answer screen (nothing starts it: by an intent to its manifest entry) shows a sent answer's values and status. */
@RunWith(RobolectricTestRunner.class)
public class ShowAnswerTest {
    @After
    public void closeScreens() {
        FormScreen.closeAll();
    }

    @Test
    public void showsTheSentAnswersValuesAndStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        FormScreen.keep(home);
        UUID answerId = FormScreen.sendExpenseClaim(app, home.get(), "Client lunch");

        ActivityShowAnswer a = open(app, answerId);
        AppHarness.until(() -> AppHarness.screen(a).contains("Client lunch"), "the answer's title shown");
        String shown = AppHarness.screen(a);
        assertTrue(shown, shown.contains("Food") && shown.contains("300") && shown.contains("SUBMITTED"));
    }

    /** An answer whose form is not on the phone is drawn with the form fetched from the server, which is kept. */
    @Test
    public void answerWhoseFormIsNotOnThePhoneIsDrawnWithTheFetchedForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        FormScreen.keep(home);
        UUID answerId = FormScreen.sendExpenseClaim(app, home.get(), "Client lunch");
        UUID formId = AppContainer.Companion.getInstance().getChatDao().findByChatId(answerId).getFormAnswerSummaryObject().getFormId();
        AppContainer.Companion.getInstance().getFormDao().getDao().deleteById(formId);

        ActivityShowAnswer a = open(app, answerId);
        AppHarness.until(() -> AppHarness.screen(a).contains("300"), "the answer's values drawn");
        assertNotNull(AppContainer.Companion.getInstance().getFormDao().findByFormId(formId));
    }

    /** A bill whose amount the payer clears is not paid, by cash or online: the screen asks for an amount and stays. */
    @Test
    public void billWithItsAmountClearedAsksForAnAmount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String formId = Server.call(Server.login("asha@demo.test", "Asha@2024"), "POST", "api/core/form", "{\"groupId\":\"" + Server.FIELD_TEAM
                + "\",\"name\":\"Repair\",\"schema\":{\"type\":\"object\",\"description\":\"form\",\"title\":\"Repair\",\"order\":[\"bill\"],"
                + "\"properties\":{\"bill\":{\"type\":\"object\",\"title\":\"Bill\",\"description\":\"debit\"}}}}").path("formId").asText();
        String answerId = Server.call(Server.login("bharat@demo.test", "Bharat@2024"), "POST", "api/core/forms/answers", "{\"groupId\":\"" + Server.FIELD_TEAM
                + "\",\"formId\":\"" + formId + "\",\"hash\":\"" + UUID.randomUUID() + "\",\"answer\":{\"bill\":{\"amount\":\"90\",\"paid\":false}}}").path("formAnswer").path("answerId").asText();
        FormScreen.keep(AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024"));
        ActivityShowAnswer a = FormScreen.keep(Robolectric.buildActivity(ActivityShowAnswer.class, new Intent(app, ActivityShowAnswer.class).putExtra("modelFormAnswerSummary",
                "{\"groupId\":\"" + Server.FIELD_TEAM + "\",\"formId\":\"" + formId + "\",\"answerId\":\"" + answerId + "\",\"name\":\"Repair\"}")).setup());
        AppHarness.until(() -> AppHarness.screen(a).contains("#form_payment_btn_pay_cash"), "the bill's Pay cash");

        ((EditText) a.findViewById(R.id.billAmtEditTxt)).setText("");
        a.findViewById(R.id.form_payment_btn_pay_cash).performClick();
        AppHarness.until(() -> "Please enter an amount".equals(ShadowToast.getTextOfLatestToast()), "the cash payment asking for an amount");
        ShadowToast.reset();
        a.findViewById(R.id.form_payment_btn_pay_online).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.until(() -> "Please enter an amount".equals(ShadowToast.getTextOfLatestToast()), "the online payment asking for an amount");
        assertFalse(a.isFinishing());
    }

    private static ActivityShowAnswer open(Application app, UUID answerId) throws Exception {
        ModelChat chat = AppContainer.Companion.getInstance().getChatDao().findByChatId(answerId);
        Intent i = new Intent(app, ActivityShowAnswer.class)
                .putExtra("modelFormAnswerSummary", new com.fasterxml.jackson.databind.ObjectMapper()
                        .writeValueAsString(chat.getFormAnswerSummaryObject()))
                .putExtra("receivedModelChat", answerId.toString());
        return FormScreen.keep(Robolectric.buildActivity(ActivityShowAnswer.class, i).setup());
    }
}
