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

/** The rules the conversation search rests on (the app's query builder and the server). */
@RunWith(RobolectricTestRunner.class)
public class ConversationSearchRulesTest {
    /** What the server finds for the search the app builds (QuickFilterSearchBuilder) for a group's chats; the texts found. */
    static List<String> found(String token, String searchText, ArrayList<SearchQuery> narrowing) throws Exception {
        QuickFilterSearchBuilder builder = QuickFilterSearchBuilder.INSTANCE;
        String dto = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(builder.buildFullSearchQuery(
                builder.createQuickFilter(null, UUID.fromString(ChatSession.GENERAL), null, "CHATS", narrowing != null, narrowing, searchText)));
        List<String> texts = new ArrayList<>();
        for (JsonNode c : ChatSession.call("POST", "api/core/groups/chats/chatSearch?from=0&pageSize=50", token, dto).path("response"))
            texts.add(c.path("text").asText());
        return texts;
    }

    /** The search is scoped to the group, matches text whatever its case, and a narrowing by type leaves out the other types. */
    @Test
    public void searchKeepsToTheGroupIgnoresCaseAndNarrowsByType() throws Exception {
        AppHarness.pointAppAtServer(RuntimeEnvironment.getApplication());
        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        String word = "Valve" + UUID.randomUUID().toString().substring(0, 8);
        ChatSession.call("POST", "api/core/chat/group", bharat, "{\"groupId\":\"" + ChatSession.GENERAL
                + "\",\"type\":\"TEXT\",\"text\":\"New " + word.toUpperCase() + " fitted\",\"hash\":\"" + UUID.randomUUID() + "\"}");
        ChatSession.call("POST", "api/core/chat/group", bharat, "{\"groupId\":\"" + ChatSession.FIELD_TEAM
                + "\",\"type\":\"TEXT\",\"text\":\"Old " + word + " removed\",\"hash\":\"" + UUID.randomUUID() + "\"}");

        assertEquals(List.of("New " + word.toUpperCase() + " fitted"), found(bharat, word, null));

        SearchQuery images = new SearchQuery();
        images.setType(SearchQuery.GROUP_CHAT);
        images.setKey("type");
        images.setOperator("IN");
        images.setStringValues(new ArrayList<>(List.of("IMAGE")));
        assertEquals(List.of(), found(bharat, word, new ArrayList<>(List.of(images))));
    }
}
