package com.callevik.android.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.groups.ActivityUpdateGroupName;

import org.junit.Test;
import java.util.UUID;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import api.ApiClient;
import api.GroupService;
import navigation.AppContainer;

/** Renaming from the group details screen; the empty name and a plain member's rename are refused. */
@RunWith(RobolectricTestRunner.class)
public class RenameGroupTest {
    private static ActivityUpdateGroupName openRename(Application app, Activity home, UUID groupId) throws Exception {
        ActivityNavigator.openGroupMembers(home, AppContainer.Companion.getInstance().getGroupRepository().findGroup(groupId));
        Activity details = AppHarness.next(app).get();
        details.findViewById(R.id.editButton).performClick();
        return (ActivityUpdateGroupName) AppHarness.next(app).get();
    }

    @Test
    public void adminRenamesTheGroupOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> homeScreen = AppHarness.signIn(app, "asha@demo.test", "Asha@2024");
        Activity home = homeScreen.get();
        UUID group = Server.groupWith("Day Shift");
        ActivityUpdateGroupName rename = openRename(app, home, group);
        assertEquals("Day Shift", ((EditText) rename.findViewById(R.id.enter_group_name)).getText().toString());
        ((EditText) rename.findViewById(R.id.enter_group_name)).setText("Everyone");
        rename.findViewById(R.id.ok_button).performClick();
        AppHarness.waitFor(rename::isFinishing, "the rename to be saved");
        assertEquals("Everyone", Server.read(ApiClient.getInstance().createService(GroupService.class).getGroup(group)).path("name").asText());
        // Back on home (its start pulls her notices), her phone takes the new name from the group's update notice:
        // the details reopened show it.
        homeScreen.pause().stop().restart().start().resume();
        AppHarness.waitFor(() -> "Everyone".equals(AppContainer.Companion.getInstance().getGroupRepository().findGroup(group).getName()), "her phone to store the new name");
        ActivityNavigator.openGroupMembers(home, AppContainer.Companion.getInstance().getGroupRepository().findGroup(group));
        assertEquals("Everyone", ((TextView) AppHarness.next(app).get().findViewById(R.id.groupTitleTextView)).getText().toString());
    }

    @Test
    public void emptyNameCannotBeSavedAndAPlainMemberIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024").get();
        ActivityUpdateGroupName rename = openRename(app, home, Server.GENERAL);
        EditText name = rename.findViewById(R.id.enter_group_name);
        name.setText("");
        assertFalse(rename.findViewById(R.id.ok_button).isEnabled());

        String before = Server.read(ApiClient.getInstance().createService(GroupService.class).getGroup(Server.GENERAL)).path("name").asText();
        name.setText("Bharat's group");
        rename.findViewById(R.id.ok_button).performClick();
        AppHarness.waitFor(() -> rename.findViewById(R.id.ok_button).isEnabled(), "the refusal to re-enable OK");
        assertFalse(rename.isFinishing());
        assertEquals(before, Server.read(ApiClient.getInstance().createService(GroupService.class).getGroup(Server.GENERAL)).path("name").asText());
    }
}
