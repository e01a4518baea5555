package com.callevik.android.workflow;


import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callevik.android.AppHarness;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswerSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import api.ApiClient;
import api.ChatApi;
import app.forms2.DeleteFormClickListener;
import navigation.AppContainer;

/** Deleting a sent submission from its card, after confirming, removes it on the server. */
@RunWith(RobolectricTestRunner.class)
public class DeleteSubmissionTest {
    @Test
    public void confirmedDeleteRemovesTheSubmissionOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024").get();
        UUID answer = Submissions.siteVisit("Patil Hardware", UUID.randomUUID());
        // The sent card as the group's chat list stores it from the server.
        ModelChat chat = ApplicationFile.getInstance().getObjectMapper().convertValue(ApiClient.executeOrThrow(ApiClient.getInstance()
                .createService(ChatApi.class).getChat(Submissions.FIELD_TEAM, answer)).body().getResponse(), ModelChat.class);
        chat.setStatus("SENT");
        AppContainer.getInstance().getChatDao().saveChat(chat, false);
        ModelFormAnswerSummary summary = new ModelFormAnswerSummary();
        summary.setGroupId(Submissions.FIELD_TEAM);
        summary.setFormId(Submissions.SITE_VISIT);
        summary.setAnswerId(answer);

        new DeleteFormClickListener(summary, chat, false, false, home).onClick(null);
        AppHarness.waitFor(() -> confirm(home) != null, "the delete confirmation");
        ConfirmBoxDialogFragment box = confirm(home);
        (box.getView() != null ? box.getView() : box.getDialog().getWindow().getDecorView()).findViewById(R.id.positive_btn).performClick();

        AppHarness.waitFor(() -> {
            try {
                return Submissions.api().getAnswer(Submissions.FIELD_TEAM, Submissions.SITE_VISIT, answer).execute().code() == 404;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "the submission gone from the server");
    }

    private static ConfirmBoxDialogFragment confirm(Activity activity) {
        // The dialog goes to the activity in front (the app's current context).
        for (Fragment f : ((FragmentActivity) ApplicationFile.getInstance().getContext()).getSupportFragmentManager().getFragments())
            if (f instanceof ConfirmBoxDialogFragment && (f.getView() != null || ((ConfirmBoxDialogFragment) f).getDialog() != null)) return (ConfirmBoxDialogFragment) f;
        return null;
    }
}
