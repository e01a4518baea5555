package com.callevik.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.ActionMenuView;
import androidx.fragment.app.Fragment;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.forwardMessage.ForwardFragment;
import com.callevik.android.forwardMessage.SelectedForwardActivity;
import com.callevik.android.types.ActivityNavigator;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ForwardMessageTest {
    /** A group message forwarded to a colleague found by the employee search reaches that colleague 1:1. */
    @Test
    public void messageForwardedToASearchedColleagueReachesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
        new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.GENERAL), new Intent());
        Activity chat = AppHarness.next(app).get();
        AppHarness.screen(chat);
        String text = "Pass this on " + UUID.randomUUID();
        ChatSession.send(chat, text);
        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        ChatSession.waitFor(() -> {
            try {
                return ChatSession.withText(ChatSession.groupChats(bharat, ChatSession.GENERAL), text) != null
                        && ChatSession.shows(chat, text);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, "the message sent and shown");
        for (View v = ChatSession.textView(chat.findViewById(R.id.chat_recycle_view), text); v != null && !v.performLongClick(); )
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        AppHarness.waitFor(() -> actionMenu(chat.getWindow().getDecorView()) != null, "the action mode");
        actionMenu(chat.getWindow().getDecorView()).getMenu().performIdentifierAction(R.id.forward, 0);

        ShadowActivity.IntentForResult pick = Attach.startedForResult(chat);
        ForwardActivity picker = Robolectric.buildActivity(ForwardActivity.class, pick.intent).setup().get();
        ForwardFragment[] people = new ForwardFragment[1];
        AppHarness.waitFor(() -> {
            for (Fragment f : picker.getSupportFragmentManager().getFragments())
                if (f instanceof ForwardFragment && "MODEL_CONTACT".equals(((ForwardFragment) f).getOpenMode()) && f.getView() != null)
                    people[0] = (ForwardFragment) f;
            return people[0] != null;
        }, "the colleagues page");
        // Before anything is typed, both pages list: the colleagues, and the groups (with their rows bound).
        AppHarness.waitFor(() -> AppHarness.screen(picker).contains("\"General\"") && AppHarness.screen(picker).contains("\"Bharat Singh\""), "both pages filled");
        ((EditText) people[0].getView().findViewById(R.id.search_edit_text)).setText("Chitra");
        AppHarness.waitFor(() -> AppHarness.screen(picker).contains("Chitra Iyer"), "Chitra among the results");
        View row = ChatSession.textView(people[0].getView().findViewById(R.id.forward_recycler_view), "Chitra Iyer");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        picker.findViewById(R.id.forward_button).performClick();
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ShadowActivity.IntentForResult review = Attach.startedForResult(chat);
        SelectedForwardActivity confirm = Robolectric.buildActivity(SelectedForwardActivity.class, review.intent).setup().get();
        confirm.findViewById(R.id.forward_button).performClick();
        shadowOf(chat).receiveResult(review.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());

        String chitra = ChatSession.tokenOf("+919900000003", "Chitra@2024");
        JsonNode[] got = new JsonNode[1];
        ChatSession.waitFor(() -> {
            try {
                got[0] = ChatSession.withText(ChatSession.call("GET", "api/core/chat/all/" + ChatSession.ASHA + "/"
                        + (System.currentTimeMillis() + 60000), chitra, null).path("response"), text);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return got[0] != null;
        }, "the forwarded message in Chitra's conversation with Asha");
        assertNotNull(got[0]);
        assertEquals(ChatSession.ASHA, got[0].path("fromUserId").asText());
    }

    /** The action mode bar's menu view, once the action mode shows. */
    private static ActionMenuView actionMenu(View decor) {
        View bar = decor.findViewById(androidx.appcompat.R.id.action_mode_bar);
        if (bar == null || bar.getVisibility() != View.VISIBLE) return null;
        for (int i = 0; i < ((ViewGroup) bar).getChildCount(); i++)
            if (((ViewGroup) bar).getChildAt(i) instanceof ActionMenuView) return (ActionMenuView) ((ViewGroup) bar).getChildAt(i);
        return null;
    }

    /** Forward with no recipient picked keeps the picker open with a hint; it returns nothing. */
    @Test
    public void forwardWithoutRecipientStaysOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
        java.util.ArrayList<String> modes = new java.util.ArrayList<>(java.util.Arrays.asList("MODEL_GROUP", "MODEL_CONTACT"));
        ForwardActivity.start(home, modes, null, 5, false);
        ShadowActivity.IntentForResult pick = Attach.startedForResult(home);
        ForwardActivity picker = Robolectric.buildActivity(ForwardActivity.class, pick.intent).setup().get();
        AppHarness.screen(picker);
        picker.findViewById(R.id.forward_button).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        org.junit.Assert.assertFalse(picker.isFinishing());
        assertEquals(app.getString(R.string.please_select_atleast_1_recipient), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
