package com.callevik.android.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.callevik.android.ActivityCreateGroup;
import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.types.ActivityNavigator;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import api.ApiClient;
import api.GroupService;
import navigation.AppContainer;

/** A group made through the three pages of the create-group screen reaches the server and the local database. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {
    @Test
    public void threePagesMakeAClosedGroupOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        new ActivityNavigator().openCreateGroup(home);
        ActivityCreateGroup screen = (ActivityCreateGroup) AppHarness.next(app).get();

        screen.findViewById(R.id.close_info_text_View_activity_group_members).performClick();
        screen.findViewById(R.id.button_next).performClick();
        ((EditText) screen.findViewById(R.id.edit_text_group_name)).setText("Night Shift");
        ((EditText) screen.findViewById(R.id.edit_text_group_info)).setText("Late visits");
        Thread.sleep(500); // the name fields report after a pause of typing
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.button_next).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the pager settles on the members page
        assertEquals("Done", ((TextView) screen.findViewById(R.id.button_next)).getText().toString());
        screen.findViewById(R.id.button_next).performClick();

        AppHarness.waitFor(screen::isFinishing, "the screen to close after the group is made");
        List<ModelGroup> local = AppContainer.Companion.getInstance().getGroupRepository().getDao()
                .queryForEq("name", "Night Shift");
        assertEquals(1, local.size());
        JsonNode onServer = Server.read(ApiClient.getInstance().createService(GroupService.class).getGroup(local.get(0).getGroupId()));
        assertEquals("Night Shift", onServer.path("name").asText());
        assertEquals("CLOSED", onServer.path("type").asText());
        assertEquals("Late visits", onServer.path("about").asText());
    }

    @Test
    public void doneWithoutAGroupNameIsRefusedOnTheNamePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        new ActivityNavigator().openCreateGroup(home);
        ActivityCreateGroup screen = (ActivityCreateGroup) AppHarness.next(app).get();
        screen.findViewById(R.id.open_info_text_View_activity_group_members).performClick();
        screen.findViewById(R.id.button_next).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.button_next).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        long groupsBefore = AppContainer.Companion.getInstance().getGroupRepository().getDao().countOf();
        screen.findViewById(R.id.button_next).performClick(); // "Done" with no name
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(AppHarness.screen(screen).contains(app.getString(R.string.enter_group_name)));
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
        assertFalse(screen.isFinishing());
        assertEquals(groupsBefore, AppContainer.Companion.getInstance().getGroupRepository().getDao().countOf());
    }
}
