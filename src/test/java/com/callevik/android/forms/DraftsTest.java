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
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.drafts.DraftedFormsListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.UUID;

import navigation.AppContainer;

/** A form left half filled is kept as a draft, listed, and "Discard all" removes it. */
@RunWith(RobolectricTestRunner.class)
public class DraftsTest {
    @After
    public void closeScreens() {
        FormScreen.closeAll();
    }

    @Test
    public void halfFilledFormIsKeptAsADraftAndDiscardAllRemovesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        FormScreen.keep(home);
        ModelForm form = AppContainer.Companion.getInstance().getFormDao().findByFormId(UUID.fromString(ServerReads.EXPENSE_CLAIM));
        SubmitFormActivity.openForm(form, home.get());
        ActivityController<? extends Activity> c = AppHarness.next(app);
        SubmitFormActivity a = (SubmitFormActivity) FormScreen.keep(c);
        AppHarness.until(() -> a.getFormFragment().addingContainer != null && FormScreen.field(a, "title") != null, "the form's fields");
        FormScreen.type(a, "title", "Parking at the depot");
        AppHarness.until(() -> drafts(form).size() == 1 && drafts(form).get(0).getText().contains("Parking at the depot"),
                "the draft saved with its answer");
        c.pause().stop().destroy();

        // "continue old submissions" with several drafts opens this list with the group, form and its name
        Intent list = new Intent(app, DraftedFormsListActivity.class).putExtra("groupId", ServerReads.FIELD_TEAM)
                .putExtra("formId", ServerReads.EXPENSE_CLAIM).putExtra("formName", form.getName());
        DraftedFormsListActivity screen = FormScreen.keep(Robolectric.buildActivity(DraftedFormsListActivity.class, list).setup());
        AppHarness.settle(1000);
        androidx.recyclerview.widget.RecyclerView rows = screen.findViewById(R.id.chat_recycle_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        screen.findViewById(R.id.discard_all_text_view).performClick();
        AppHarness.until(() -> screen.getSupportFragmentManager().findFragmentByTag("") != null, "the discard question");
        AppHarness.settle(300);
        FormScreen.confirm(screen, "");
        AppHarness.until(() -> drafts(form).isEmpty(), "the drafts discarded");
        assertTrue(ServerReads.answers(ServerReads.FIELD_TEAM, ServerReads.EXPENSE_CLAIM).findValues("title").stream()
                .noneMatch(t -> t.asText().equals("Parking at the depot")));
    }

    private static List<ModelChat> drafts(ModelForm form) {
        return AppContainer.Companion.getInstance().getChatDao().getDraftForms(UUID.fromString(ServerReads.FIELD_TEAM), form.getName());
    }
}
