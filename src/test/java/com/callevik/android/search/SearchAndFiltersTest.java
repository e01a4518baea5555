package com.callevik.android.search;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.search.SearchResultsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.UUID;


/** Searching a group's chats from the search-and-filters screen lists the matching chats and keeps the recent term. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndFiltersTest {
    static final UUID FIELD_TEAM = UUID.fromString("b0000000-0000-4000-8000-000000000001");

    @Test
    public void searchingChatsOpensTheResultsAndKeepsTheTerm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String bharat = ReportDataDialogTest.token("+919900000002", "Bharat@2024");
        ReportDataDialogTest.call("POST", "api/core/chat/group", bharat, "{\"groupId\":\"" + FIELD_TEAM
                + "\",\"type\":\"TEXT\",\"text\":\"The pump at site 4 leaks\",\"hash\":\"" + UUID.randomUUID() + "\"}");
        ReportDataDialogTest.call("POST", "api/core/chat/group", bharat, "{\"groupId\":\"" + FIELD_TEAM
                + "\",\"type\":\"TEXT\",\"text\":\"Cable delivered\",\"hash\":\"" + UUID.randomUUID() + "\"}");
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();

        new ActivityNavigator().openSearchFilters(home, FIELD_TEAM, "CHATS", false);
        androidx.fragment.app.FragmentActivity search = (androidx.fragment.app.FragmentActivity) AppHarness.next(app).get();
        EditText box = search.findViewById(R.id.edit_text_search);
        box.setText("pump");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHarness.waitFor(() -> search.getSupportFragmentManager().findFragmentById(R.id.frame_layout_fragment_container) instanceof SearchResultsFragment, "the results page");
        // the results page lists the group's chat that matches, and not the other one
        AppHarness.waitFor(() -> AppHarness.screen(search).contains("The pump at site 4 leaks"), "the matching chat listed");
        assertTrue(!AppHarness.screen(search).contains("Cable delivered"));
        HashMap<String, ?> recent = new Preferences(app).getRecentSearches();
        assertTrue(String.valueOf(recent), String.valueOf(recent.get(FIELD_TEAM + "_CHATS")).contains("pump"));
    }
}
