package com.callevik.android.chat;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivity;
import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroupGridViewTest {
    /** The home list's row of the group: the shown name up to the list's own child. */
    static View groupRow(Activity home, String name) throws InterruptedException {
        View[] row = new View[1];
        ChatSession.waitFor(() -> {
            View v = ChatSession.textView(home.getWindow().getDecorView(), name);
            while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            row[0] = v;
            return v != null;
        }, "the row of " + name);
        return row[0];
    }

    /** Turns the General group's grid view on for admins, signs Asha in and taps the group: the screen that opens. */
    static ActivityController<? extends Activity> openGrid(Application app) throws Exception {
        AppHarness.pointAppAtServer(app);
        String asha = ChatSession.tokenOf("+919900000001", "Asha@2024");
        ChatSession.call("PUT", "api/core/groups", asha, "{\"groupId\":\"" + ChatSession.GENERAL
                + "\",\"groupSettings\":{\"groupGridViewSettings\":{\"showGridViewForAdmins\":true}}}");
        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");

        groupRow(home, "General").performClick();
        return AppHarness.next(app);
    }

    /** With the group's grid view on for admins, tapping the group opens its grid of tiles. */
    @Test
    public void tappingAGroupWithGridViewOpensItsTiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity grid = openGrid(app).get();
        assertEquals(GroupGridViewActivity.class, grid.getClass());
        ChatSession.waitFor(() -> ChatSession.shows(grid, "Customer Feedback"), "the group's form among the tiles");

        View timeline = ChatSession.textView(grid.getWindow().getDecorView(), "View timeline");
        while (timeline.getId() != R.id.parentCardView) timeline = (View) timeline.getParent();
        timeline.performClick();
        Activity chat = AppHarness.next(app).get();
        assertEquals(ActivityChatScreen.class, chat.getClass());
        assertEquals(ChatSession.GENERAL, String.valueOf(chat.getIntent().getSerializableExtra("groupId")));
    }

    /** A failed load of the tiles is told in a toast; its text is not taken for a search that hides the tiles. */
    @Test
    public void aLoadErrorIsToldWithoutHidingTheTiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity grid = openGrid(app).get();
        ChatSession.waitFor(() -> ChatSession.shows(grid, "Customer Feedback"), "the group's form among the tiles");
        ((GroupGridViewFragment) ((FragmentActivity) grid).getSupportFragmentManager()
                .findFragmentByTag("GroupGridViewFragment")).onError(new RuntimeException("Network lost"));
        AppHarness.idleFor(300);
        assertEquals("Network lost", ShadowToast.getTextOfLatestToast());
        assertTrue(ChatSession.shows(grid, "Customer Feedback"));
    }
}
