package com.callevik.android.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import androidx.fragment.app.FragmentActivity;

import navigation.AppContainer;

/** A chat filter is saved as a named quick filter, which the group then carries on the server and the phone keeps; its pill deletes it. */
@RunWith(RobolectricTestRunner.class)
public class QuickFilterTest {
    @Test
    public void aChatFilterIsSavedAsANamedQuickFilterWhosePillDeletesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> homeScreen = AppHarness.signIn(app, "asha@demo.test", "Asha@2024");
        Activity home = homeScreen.get();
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
        // Back on home the app pulls its notifications: the saved filter reaches the phone's quick-filter store.
        homeScreen.pause().stop().restart().start().resume();
        AppHarness.waitFor(() -> AppContainer.getInstance().getQuickFilterRepository().findByGroupId(SearchAndFiltersTest.FIELD_TEAM)
                .stream().anyMatch(f -> "Pump issues".equals(f.getName())), "the filter in the phone's store");

        // Its pill shows; long-pressed it offers delete, and the deletion's sync takes the filter off the phone too.
        new ActivityNavigator().openSearchFilters(home, SearchAndFiltersTest.FIELD_TEAM, "CHATS", false);
        FragmentActivity again = (FragmentActivity) AppHarness.next(app).get();
        AppHarness.waitFor(() -> again.findViewById(R.id.pills_flexLayout) != null, "the saved filters");
        TextView pill = again.findViewById(R.id.pills_flexLayout).findViewById(R.id.buttonText);
        assertEquals("Pump issues", pill.getText().toString());
        Dialog[] shown = {ShadowDialog.getLatestDialog()};
        pill.performLongClick();
        for (int button : new int[]{R.id.negative_btn, R.id.positive_btn}) { // delete, then confirm
            Dialog before = shown[0];
            AppHarness.waitFor(() -> (shown[0] = ShadowDialog.getLatestDialog()) != before, "the next dialog");
            shown[0].findViewById(button).performClick();
        }
        homeScreen.pause().stop().restart().start().resume();
        AppHarness.waitFor(() -> AppContainer.getInstance().getQuickFilterRepository().findByGroupId(SearchAndFiltersTest.FIELD_TEAM)
                .isEmpty(), "the filter gone from the phone's store");
    }
}
