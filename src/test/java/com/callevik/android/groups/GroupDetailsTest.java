package com.callevik.android.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.callevik.android.AppHarness;
import com.callevik.android.ApplicationFile;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.groups.ActivityGroupMembers;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import api.ApiClient;
import api.GroupService;
import navigation.AppContainer;

/** The group details screen shows the group and its members, and saves its feature settings to the server. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailsTest {
    @Test
    public void detailsShowTheGroupAndSaveFeatureVisibility() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> homeScreen = AppHarness.signIn(app, "asha@demo.test", "Asha@2024");
        Activity home = homeScreen.get();
        ActivityNavigator.openGroupMembers(home, AppContainer.Companion.getInstance().getGroupRepository().findGroup(Server.FIELD_TEAM));
        ActivityGroupMembers screen = (ActivityGroupMembers) AppHarness.next(app).get();
        assertEquals("Field Team", ((TextView) screen.findViewById(R.id.groupTitleTextView)).getText().toString());
        String shown = AppHarness.screen(screen);
        assertTrue(shown, shown.contains("\"Chitra Iyer\"") && shown.contains("\"Group admin\""));
        assertEquals(shown, 1, shown.split("\"You\"", -1).length - 1); // the current member heads the list once

        TextView edit = screen.findViewById(R.id.editSettings);
        edit.performClick();
        CompoundButton poll = screen.findViewById(R.id.show_poll_options_switch);
        boolean before = poll.isChecked();
        poll.performClick();
        edit.performClick(); // now "Save"
        AppHarness.waitFor(() -> edit.getVisibility() == android.view.View.VISIBLE, "the settings to be saved");

        JsonNode onServer = Server.read(ApiClient.getInstance().createService(GroupService.class).getGroup(Server.FIELD_TEAM));
        assertEquals(!before, onServer.path("groupSettings").path("groupFeatureVisibilityConfiguration").path("poll").asBoolean());
        // Back on home (its start pulls her notices), her phone takes the new settings from the group's update notice:
        // the details reopened show them.
        homeScreen.pause().stop().restart().start().resume();
        AppHarness.waitFor(() -> String.valueOf(!before).equals(ApplicationFile.getInstance().getObjectMapper().valueToTree(AppContainer.Companion.getInstance()
                .getGroupRepository().findGroup(Server.FIELD_TEAM).getSettings()).path("groupFeatureVisibilityConfiguration").path("poll").asText()), "her phone to store the new settings");
        ActivityNavigator.openGroupMembers(home, AppContainer.Companion.getInstance().getGroupRepository().findGroup(Server.FIELD_TEAM));
        assertEquals(!before, ((CompoundButton) AppHarness.next(app).get().findViewById(R.id.show_poll_options_switch)).isChecked());
    }
}
