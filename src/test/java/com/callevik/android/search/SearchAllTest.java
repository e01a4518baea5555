package com.callevik.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.callevik.android.AppHarness;
import com.callevik.android.ApplicationFile;
import com.callevik.android.R;
import com.callevik.android.SearchAllActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import navigation.AppContainer;

@RunWith(RobolectricTestRunner.class)
public class SearchAllTest {
    static final UUID GENERAL = UUID.fromString("b0000000-0000-4000-8000-000000000002");

    /** The older global search, on "Chats", lists the group's chats the server finds and not another group's. */
    @Test
    public void chatsSearchListsTheGroupsChatsFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String bharat = ReportDataDialogTest.token("+919900000002", "Bharat@2024");
        ReportDataDialogTest.call("POST", "api/core/chat/group", bharat, "{\"groupId\":\"" + ReportDataDialogTest.FIELD_TEAM
                + "\",\"type\":\"TEXT\",\"text\":\"The pump at site 4 leaks\",\"hash\":\"" + UUID.randomUUID() + "\"}");
        ReportDataDialogTest.call("POST", "api/core/chat/group", bharat, "{\"groupId\":\"" + GENERAL
                + "\",\"type\":\"TEXT\",\"text\":\"Canteen closed on Friday\",\"hash\":\"" + UUID.randomUUID() + "\"}");
        AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();

        String group = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(
                AppContainer.getInstance().getGroupRepository().findGroup(UUID.fromString(ReportDataDialogTest.FIELD_TEAM)));
        SearchAllActivity search = Robolectric.buildActivity(SearchAllActivity.class,
                new Intent(app, SearchAllActivity.class).putExtra("bundleModelGroup", group)).setup().get();
        search.findViewById(R.id.chat_Layout).performClick();
        AppHarness.waitFor(() -> AppHarness.screen(search).contains("The pump at site 4 leaks"), "the group's chat listed");
        assertFalse(AppHarness.screen(search).contains("Canteen closed on Friday"));
    }

    /** Back from a results view shows the start view again, with its type selector. */
    @Test
    public void backFromResultsShowsTheTypeSelectorAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        String group = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(
                AppContainer.getInstance().getGroupRepository().findGroup(UUID.fromString(ReportDataDialogTest.FIELD_TEAM)));
        SearchAllActivity search = Robolectric.buildActivity(SearchAllActivity.class,
                new Intent(app, SearchAllActivity.class).putExtra("bundleModelGroup", group)).setup().get();
        assertEquals(View.VISIBLE, search.findViewById(R.id.type_relative_layout).getVisibility());
        search.findViewById(R.id.chat_Layout).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.type_relative_layout).getVisibility());
        search.onBackPressed();
        assertEquals(View.VISIBLE, search.findViewById(R.id.type_relative_layout).getVisibility());
    }
}
