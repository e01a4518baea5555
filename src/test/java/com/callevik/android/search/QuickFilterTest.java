package com.callevik.android.search;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.callevik.android.AppHarness;
import com.callevik.android.ApplicationFile;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.filter.CreateQuickFilterFragment;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.fragment.app.FragmentActivity;

/** Job 90: a chat filter is saved as a named quick filter, which the group then carries on the server. */
@RunWith(RobolectricTestRunner.class)
public class QuickFilterTest {
    @Test
    public void aChatFilterIsSavedAsANamedQuickFilter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        new ActivityNavigator().openSearchFilters(home, SearchAndFiltersTest.FIELD_TEAM, "CHATS", true);
        FragmentActivity search = (FragmentActivity) AppHarness.next(app).get();
        AppHarness.screen(search);
        search.findViewById(R.id.apply_chats_filter_btn).performClick();
        AppHarness.waitFor(() -> search.findViewById(R.id.bottom_layout).isShown(), "the save-filter button");
        search.findViewById(R.id.save_or_update_filter_button).performClick();
        AppHarness.waitFor(() -> search.getSupportFragmentManager().findFragmentById(R.id.frame_layout_fragment_container)
                instanceof CreateQuickFilterFragment, "the quick filter form");
        AppHarness.screen(search);
        ((EditText) search.findViewById(R.id.edit_text_filter_name)).setText("Pump issues");
        search.findViewById(R.id.save_this_filter_btn).performClick();

        api.GroupService groups = api.ApiClient.getInstance().createService(api.GroupService.class);
        AppHarness.waitFor(() -> {
            try {
                JsonNode group = ApplicationFile.getInstance().getObjectMapper()
                        .valueToTree(groups.getGroup(SearchAndFiltersTest.FIELD_TEAM).execute().body().getResponse());
                for (JsonNode f : group.path("quickFilters"))
                    if ("Pump issues".equals(f.path("name").asText())) return true;
                return false;
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }, "the filter on the server");
    }
}
