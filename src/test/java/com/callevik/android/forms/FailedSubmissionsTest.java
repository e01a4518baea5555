package com.callevik.android.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.ui.form.FailedFormSubmissionsListActivity;
import com.callevik.android.ui.form.SubmitFormActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

import navigation.AppContainer;

/** A submission the server refuses is kept as failed, listed, and sent again by "Retry all". */
@RunWith(RobolectricTestRunner.class)
public class FailedSubmissionsTest {
    @After
    public void closeScreens() {
        FormScreen.closeAll();
    }

    private static final String BHARAT = "a0000000-0000-4000-8000-000000000002";

    @Test
    public void refusedSubmissionIsListedAndRetryAllSendsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        FormScreen.keep(home);
        int before = ServerReads.answers(ServerReads.FIELD_TEAM, ServerReads.EXPENSE_CLAIM).size();
        ModelForm form = AppContainer.Companion.getInstance().getFormDao().findByFormId(UUID.fromString(ServerReads.EXPENSE_CLAIM));
        SubmitFormActivity.openForm(form, home.get());
        SubmitFormActivity a = (SubmitFormActivity) FormScreen.keep(AppHarness.next(app));
        AppHarness.until(() -> a.getFormFragment().addingContainer != null && FormScreen.field(a, "amount") != null, "the form's fields");
        FormScreen.type(a, "title", "Hotel");
        FormScreen.choose(a, "category", "Lodging");
        FormScreen.type(a, "amount", "1200");
        AppHarness.settle(1500);
        // meanwhile an admin takes Bharat out of the group: the server refuses his answer
        ServerReads.asAdmin("DELETE", "api/core/group/member/" + ServerReads.FIELD_TEAM + "/" + BHARAT);
        String hash = a.getAnswer().getAnswerId().toString();
        try {
            a.findViewById(R.id.button_submit_form).performClick();
            AppHarness.until(() -> a.getSupportFragmentManager().findFragmentByTag("confirmDialog") != null, "the submit confirmation");
            FormScreen.confirm(a, "confirmDialog");
            FormScreen.ended(a);
            AppHarness.until(() -> status(hash).equals("SUBMISSION_FAILED"), "the submission marked failed, not " + status(hash));
        } finally {
            // the group is shared by the other tests of this JVM
            ServerReads.asAdmin("POST", "api/core/group/member/" + ServerReads.FIELD_TEAM + "/" + BHARAT);
        }
        // the company's failed_submission_retry_count (3 in the seed) is the chat's retry budget: 1 run + 3 retries
        assertEquals(3, AppContainer.Companion.getInstance().getChatDao().findByHash(hash).getTotalRetryCount());
        // the failed-submissions tile opens the list with the group's id
        Intent list = new Intent(app, FailedFormSubmissionsListActivity.class).putExtra("groupId", ServerReads.FIELD_TEAM);
        FailedFormSubmissionsListActivity screen = FormScreen.keep(Robolectric.buildActivity(FailedFormSubmissionsListActivity.class, list).setup());
        androidx.recyclerview.widget.RecyclerView rows = screen.findViewById(R.id.chat_recycle_view);
        AppHarness.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 1, "the failed submission listed");
        screen.findViewById(R.id.retry_all_text_view).performClick();
        AppHarness.until(() -> screen.getSupportFragmentManager().findFragmentByTag("retry_all") != null, "the retry question");
        AppHarness.settle(300);
        FormScreen.confirm(screen, "retry_all");
        AppHarness.until(() -> status(hash).equals("SENT"), "the retried submission sent");
        assertEquals(before + 1, ServerReads.answers(ServerReads.FIELD_TEAM, ServerReads.EXPENSE_CLAIM).size());
    }

    private static String status(String hash) {
        ModelChat chat = AppContainer.Companion.getInstance().getChatDao().findByHash(hash);
        return chat == null ? "" : String.valueOf(chat.getStatus());
    }
}
