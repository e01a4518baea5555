package com.callevik.android.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

/** A group conversation opens with the messages the server holds for the group. */
@RunWith(RobolectricTestRunner.class)
public class OpenConversationTest {
    @Test
    public void groupConversationShowsTheServersMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        String text = "Site visit done " + UUID.randomUUID();
        ChatSession.call("POST", "api/core/chat/group", bharat,
                "{\"groupId\":\"" + ChatSession.GENERAL + "\",\"type\":\"TEXT\",\"text\":\"" + text + "\",\"hash\":\"" + UUID.randomUUID() + "\"}");
        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");

        new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.GENERAL), new Intent());
        Activity chat = AppHarness.next(app).get();

        ChatSession.waitFor(() -> ChatSession.shows(chat, text), "the group's message in the list");
        assertTrue(AppHarness.screen(chat).contains("\"General\""));
    }

    @Test
    public void markupInAReceivedMessageShowsAsTyped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        String text = "Put the title in a <b> tag " + UUID.randomUUID();
        ChatSession.call("POST", "api/core/chat/group", bharat,
                "{\"groupId\":\"" + ChatSession.GENERAL + "\",\"type\":\"TEXT\",\"text\":\"" + text + "\",\"hash\":\"" + UUID.randomUUID() + "\"}");
        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");

        new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.GENERAL), new Intent());
        Activity chat = AppHarness.next(app).get();

        ChatSession.waitFor(() -> ChatSession.shows(chat, text), "the message with its <b> as typed");
    }

    /** The form picker a super admin opened in the conversation lists the group's forms again once the phone turns. */
    @Test
    public void theFormPickerListsTheFormsAfterTheScreenTurns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");

        new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.FIELD_TEAM), new Intent());
        ActivityController<? extends Activity> chat = AppHarness.next(app);
        ChatSession.waitFor(() -> chat.get().findViewById(R.id.actionOptionLayout).getVisibility() == View.VISIBLE,
                "the form picker action for the super admin");
        chat.get().findViewById(R.id.actionOptionLayout).performClick();
        ChatSession.waitFor(() -> formsInPicker(chat.get()) > 0, "the group's forms in the picker");

        chat.recreate();
        ChatSession.waitFor(() -> formsInPicker(chat.get()) > 0, "the group's forms in the picker after the turn");
    }

    /** How many forms the open form picker (the chat's action sheet) lists; 0 while none is open. */
    private static int formsInPicker(Activity chat) {
        Fragment sheet = ((FragmentActivity) chat).getSupportFragmentManager().findFragmentByTag("BottomSheetFragment");
        if (sheet == null || sheet.getView() == null) return 0;
        RecyclerView forms = sheet.getView().findViewById(R.id.recycler_view_action_chats);
        return forms.getAdapter() == null ? 0 : forms.getAdapter().getItemCount();
    }
}
