package com.callevik.android.chat;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

/** A message selected by a long press and deleted from the action mode is gone from the server. */
@RunWith(RobolectricTestRunner.class)
public class DeleteMessageTest {
    @Test
    public void deletedMessageIsGoneForTheOtherMembers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
        new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.GENERAL), new Intent());
        Activity chat = AppHarness.next(app).get();
        AppHarness.screen(chat);
        String text = "Wrong room " + UUID.randomUUID();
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
        UUID chatId = UUID.fromString(ChatSession.withText(ChatSession.groupChats(bharat, ChatSession.GENERAL), text).path("chatId").asText());
        // Copy ends its action mode, and the selection with it: the next long press selects the message alone.
        for (View v = ChatSession.textView(chat.findViewById(R.id.chat_recycle_view), text); v != null && !v.performLongClick(); )
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        AppHarness.waitFor(() -> actionMenu(chat.getWindow().getDecorView()) != null, "the action mode");
        actionMenu(chat.getWindow().getDecorView()).getMenu().performIdentifierAction(R.id.copy, 0);
        AppHarness.waitFor(() -> actionMenu(chat.getWindow().getDecorView()) == null, "the action mode to end");
        AppHarness.screen(chat); // the rows drawn again

        for (View v = ChatSession.textView(chat.findViewById(R.id.chat_recycle_view), text); v != null && !v.performLongClick(); )
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        AppHarness.waitFor(() -> actionMenu(chat.getWindow().getDecorView()) != null, "the action mode");
        // Delete sits in the action mode's overflow: picked from its menu as the overflow list does.
        actionMenu(chat.getWindow().getDecorView()).getMenu().performIdentifierAction(R.id.delete, 0);
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null, "the confirmation");
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positive_btn).performClick();

        AppHarness.waitFor(() -> {
            try {
                return ChatSession.withText(ChatSession.groupChats(bharat, ChatSession.GENERAL), text) == null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, "the message gone from the server");
        assertNull(ChatSession.withText(ChatSession.groupChats(bharat, ChatSession.GENERAL), text));
        // The server's success reaches the job: the deleted chat's row leaves QUEUED.
        AppHarness.waitFor(() -> "SENT".equals(navigation.AppContainer.Companion.getInstance().getChatDao().findByChatId(chatId).getStatus()), "the deleted chat stored as sent");
    }

    /** The action mode bar's menu view, once the action mode shows. */
    private static ActionMenuView actionMenu(View decor) {
        View bar = decor.findViewById(androidx.appcompat.R.id.action_mode_bar);
        if (bar == null || bar.getVisibility() != View.VISIBLE) return null;
        for (int i = 0; i < ((ViewGroup) bar).getChildCount(); i++)
            if (((ViewGroup) bar).getChildAt(i) instanceof ActionMenuView) return (ActionMenuView) ((ViewGroup) bar).getChildAt(i);
        return null;
    }
}
