package com.callevik.android.workflow;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.callevik.android.AppHarness;
import com.callevik.android.ui.caseManagement.CaseManagementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CaseTest {
    static final UUID EXPENSE_CLAIM = UUID.fromString("f0000000-0000-4000-8000-000000000002");

    /** Sends an Expense Claim (as the signed-in user), under the parent answer when one is given; returns the answer id. */
    @SuppressWarnings("unchecked")
    static UUID expenseClaim(String title, UUID parent) throws Exception {
        com.callevik.android.models.ModelFormAnswer answer = new com.callevik.android.models.ModelFormAnswer();
        UUID hash = UUID.randomUUID();
        answer.setGroupId(Submissions.FIELD_TEAM);
        answer.setFormId(EXPENSE_CLAIM);
        answer.setAnswerId(hash);
        answer.setHash(hash.toString());
        java.util.LinkedHashMap<String, Object> values = new java.util.LinkedHashMap<>();
        values.put("title", title);
        values.put("category", "Travel");
        values.put("amount", 450);
        answer.setAnswer(values);
        if (parent != null) answer.setParentAnswerIdentifier(new com.callevik.android.models.AnswerIdentifier(parent, Submissions.FIELD_TEAM, EXPENSE_CLAIM));
        java.util.Map<String, Object> r = (java.util.Map<String, Object>) api.ApiClient.executeOrThrow(Submissions.api().createFormAnswers(answer, null)).body().getResponse();
        Object id = r.get("answerId") != null ? r.get("answerId") : ((java.util.Map<String, Object>) r.get("formAnswer")).get("answerId");
        return UUID.fromString(String.valueOf(id));
    }

    /** A stored submission opened as a case shows its answers in the case view. */
    @Test
    public void caseViewShowsTheSubmission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        UUID answer = expenseClaim("Mehta Traders visit", null);
        // The sent card as the group's chat list stores it from the server.
        com.callevik.android.models.ModelChat chat = com.callevik.android.ApplicationFile.getInstance().getObjectMapper().convertValue(api.ApiClient.executeOrThrow(api.ApiClient.getInstance()
                .createService(api.ChatApi.class).getChat(Submissions.FIELD_TEAM, answer)).body().getResponse(), com.callevik.android.models.ModelChat.class);
        navigation.AppContainer.getInstance().getChatDao().saveChat(chat, false);
        navigation.AppContainer.getInstance().getFormAnswerRepository().getDao().createOrUpdate(chat.getModelFormAnswer());

        // Nothing in the app starts the case screen: an intent to its manifest entry.
        Intent open = new Intent(app, CaseManagementActivity.class).putExtra("form_id", EXPENSE_CLAIM.toString())
                .putExtra("group_id", Submissions.FIELD_TEAM.toString()).putExtra("answer_id", answer.toString());
        Activity screen = Robolectric.buildActivity(CaseManagementActivity.class, open).setup().get();
        AppHarness.waitFor(() -> MyTasksTest.shows(MyTasksTest.laidOut(screen), "Mehta Traders visit"), "the case's answers");
    }

    /** An answer whose form and answer are not on the phone yet, opened through the IntentBuilder (as an alert opens it), is stored from the server. */
    @Test
    public void answerNotOnThePhoneIsFetchedWhenOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024").get();
        UUID answer = expenseClaim("Sharma Hardware visit", null);
        navigation.AppContainer.getInstance().getFormDao().getDao().deleteById(EXPENSE_CLAIM);

        com.callevik.android.ui.form.SubmitFormActivity.launch(new com.callevik.android.ui.form.SubmitFormActivity.IntentBuilder(
                com.callevik.android.ui.form.SubmitFormActivity.FormOpenMode.READING_ANSWER, home, Submissions.FIELD_TEAM, EXPENSE_CLAIM).setAnswerId(answer));
        AppHarness.next(app);
        AppHarness.waitFor(() -> navigation.AppContainer.getInstance().getFormDao().findByFormId(EXPENSE_CLAIM) != null
                && navigation.AppContainer.getInstance().getFormAnswerRepository().findByAnswerId(answer) != null, "the form and the answer stored from the server");
    }

    /** A case not stored on the phone is loaded from the server with its parent above it (the hierarchy route); the parent's crumb lists its child submissions. */
    @Test
    public void caseFromTheServerShowsTheSubmissionUnderItsParent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        UUID parent = expenseClaim("Kapoor Stores audit", null);
        UUID answer = expenseClaim("Kapoor Stores visit", parent);

        Intent open = new Intent(app, CaseManagementActivity.class).putExtra("form_id", EXPENSE_CLAIM.toString())
                .putExtra("group_id", Submissions.FIELD_TEAM.toString()).putExtra("answer_id", answer.toString());
        Activity screen = Robolectric.buildActivity(CaseManagementActivity.class, open).setup().get();
        AppHarness.waitFor(() -> MyTasksTest.shows(MyTasksTest.laidOut(screen), "Kapoor Stores visit"), "the case's answers from the server");
        AppHarness.waitFor(() -> navigation.AppContainer.getInstance().getFormAnswerRepository().findByAnswerId(parent) != null, "the parent case stored from the hierarchy");

        // The crumb of the parent's Expense Claims (the second "Expense Claim") opens the list of its child submissions.
        java.util.List<android.widget.TextView> crumbs = new java.util.ArrayList<>();
        AppHarness.waitFor(() -> {
            crumbs.clear();
            for (android.view.View v : MyTasksTest.laidOut(screen).getTouchables())
                if (v.getId() == com.callevik.android.R.id.crumb_text && "Expense Claim".contentEquals(((android.widget.TextView) v).getText())) crumbs.add((android.widget.TextView) v);
            return crumbs.size() == 2;
        }, "the parent's crumb above the case's");
        crumbs.get(1).performClick();
        AppHarness.waitFor(() -> {
            androidx.fragment.app.Fragment shown = ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentById(com.callevik.android.R.id.frame_layout);
            return shown instanceof com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListFragment
                    && MyTasksTest.shows(MyTasksTest.laidOut(screen), "Kapoor Stores visit");
        }, "the child submission in the parent's list");
        // Frames run: the card's status pill, once laid out, sets the bubble's margins.
        AppHarness.settle(300);
        org.junit.Assert.assertTrue(MyTasksTest.shows(MyTasksTest.laidOut(screen), "SUBMITTED"));
    }
}
