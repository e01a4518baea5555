package com.callevik.android.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.search.QuickFilterSearchBuilder;
import com.callevik.android.ui.search.SearchQuery;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ConversationSearchTest {
    /** The search button of a group conversation finds the group's message holding the words. */
    @Test
    public void searchButtonFindsTheGroupsMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        String word = "gearbox" + UUID.randomUUID().toString().substring(0, 8);
        for (String text : new String[]{"The " + word + " arrived", "Lunch is ready"})
            ChatSession.call("POST", "api/core/chat/group", bharat, "{\"groupId\":\"" + ChatSession.GENERAL
                    + "\",\"type\":\"TEXT\",\"text\":\"" + text + "\",\"hash\":\"" + UUID.randomUUID() + "\"}");
        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
        new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.GENERAL), new Intent());
        Activity chat = AppHarness.next(app).get();
        ChatSession.waitFor(() -> ChatSession.shows(chat, "Lunch is ready"), "the group's messages");

        chat.findViewById(R.id.chat_search_button).performClick();
        Activity search = AppHarness.next(app).get();
        search.findViewById(R.id.chatsToggleText).performClick();
        EditText box = search.findViewById(R.id.edit_text_search);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ChatSession.waitFor(() -> ChatSession.shows(search, "The " + word + " arrived"), "the matching message among the results");
        assertFalse(ChatSession.shows(search, "Lunch is ready"));
    }
}
