package com.callevik.android.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.home.SignedIn;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.chat.bulkaction.FormCardSelectionFragment;
import com.callevik.android.ui.form.SubmitFormActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BulkActionTest {
    /** All the picked cards of a form are closed on the server by one bulk "Close". */
    @Test
    public void bulkCloseClosesEveryPickedCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = SignedIn.home(app).get();
        UUID form = Cards.deliveryForm();
        UUID first = Cards.deliver(form, "Rao Provisions");
        UUID second = Cards.deliver(form, "Iyer Medicals");

        new ActivityNavigator().openBulkAction(home, form, Submissions.FIELD_TEAM, "CLOSED");
        Activity bulk = AppHarness.next(app).get();
        RecyclerView cards = bulk.findViewById(R.id.form_recycler_view);
        AppHarness.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2, "the form's two cards");
        bulk.findViewById(R.id.multiSelectOption).performClick();
        bulk.findViewById(R.id.action_button_1).performClick();

        SubmitFormActivity submit = (SubmitFormActivity) AppHarness.next(app).get();
        AppHarness.waitFor(() -> submit.getFormFragment().addingContainer != null && submit.getFormFragment().addingContainer.findViewWithTag("shop") != null, "the bulk action's form");
        // The form filled in for the action, applied to every picked card.
        ((android.widget.EditText) submit.getFormFragment().addingContainer.findViewWithTag("shop").findViewById(R.id.edit_text_edit_mode)).setText("Delivered");
        AppHarness.waitFor(() -> "Delivered".equals(submit.getAnswer().getAnswer().get("shop")), "the typed answer kept");
        submit.findViewById(R.id.button_submit_form).performClick();
        Dialogs.confirm(submit);
        AppHarness.waitFor(() -> "CLOSED".equals(Cards.status(form, first)) && "CLOSED".equals(Cards.status(form, second)), "both cards closed on the server");
        // Every card changed: the success dialog, not "Something Went Wrong" (BulkActionError) nor "Few Submissions Failed".
        AppHarness.waitFor(() -> submit.getSupportFragmentManager().findFragmentByTag("BulkActionSuccess") != null, "the bulk action's success");
        assertNull(submit.getSupportFragmentManager().findFragmentByTag("BulkActionFailure"));
    }

    /** The next page of cards starts after the cards already shown: eleven cards show once each, the tenth not twice. */
    @Test
    public void theNextPageOfCardsRepeatsNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = SignedIn.home(app).get();
        UUID form = Cards.deliveryForm();
        for (int i = 1; i <= 11; i++) Cards.deliver(form, "Shop " + i);

        new ActivityNavigator().openBulkAction(home, form, Submissions.FIELD_TEAM, "CLOSED");
        FragmentActivity bulk = (FragmentActivity) AppHarness.next(app).get();
        RecyclerView cards = bulk.findViewById(R.id.form_recycler_view);
        AppHarness.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 10, "the first page of ten cards");
        // What scrolling to the last card asks for.
        ((FormCardSelectionFragment) bulk.getSupportFragmentManager().findFragmentByTag("FormCardSelectionFragment")).formCardSelectPresenter.loadCards();
        AppHarness.waitFor(() -> cards.getAdapter().getItemCount() > 10, "the next page");
        assertEquals(11, cards.getAdapter().getItemCount());
    }
}
