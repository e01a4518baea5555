package com.callevik.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.AppHarness;
import com.callevik.android.ApplicationFile;
import com.callevik.android.R;
import com.callevik.android.adapters.TileActivity;
import com.callevik.android.alerts.Server;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.services.SPGCMListenerService;
import com.callevik.android.ui.htmlView.HTMLViewActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.UUID;

/** Navigation-node tiles: the Resources tab's tiles, a tap on one, a favourite, and a node's own tile screen. */
@RunWith(RobolectricTestRunner.class)
public class TileTest {
    private static final String SITE_VISITS = "90000000-0000-4000-8000-000000000002";

    /** The tile card showing the title, among the shown tiles of the view tree. */
    private static View tile(View root, String title) {
        if (root instanceof TextView && title.contentEquals(((TextView) root).getText()) && root.getId() == R.id.tileTextView) {
            for (View v = root; v.getParent() instanceof View; v = (View) v.getParent())
                if (v.getId() == R.id.parentCardView) return v;
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tile(((ViewGroup) root).getChildAt(i), title);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void resourceTilesOpenTheirReportAndMarkAFavouriteOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityAssociatedUserAndGroupList home = SignedIn.home(app).get();
        AHBottomNavigation bar = home.findViewById(R.id.navigationView);
        bar.getViewAtPosition(1).performClick();
        AppHarness.waitFor(() -> tile(home.getWindow().getDecorView(), "Site visits by status") != null, "the Resources tiles");
        View card = tile(home.getWindow().getDecorView(), "Site visits by status");

        card.performClick();
        Intent report = shadowOf(home).getNextStartedActivity();
        assertEquals(HTMLViewActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getExtras().toString(), report.getExtras().toString().contains("/report?rId=" + SITE_VISITS));

        ((View) card.getParent()).performLongClick();
        ShadowLooper.idleMainLooper();
        android.app.Fragment spinner = home.getFragmentManager().findFragmentByTag("spinnerFragment");
        ListView options = spinner.getView().findViewById(R.id.simpleListView);
        options.performItemClick(options.getChildAt(0), 0, 0);
        String asha = Server.login("asha@demo.test", "Asha@2024");
        AppHarness.waitFor(() -> {
            try {
                return Server.call(asha, "GET", "api/core/users", null).path("favoriteNodes").toString().contains(SITE_VISITS);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "the favourite on the server");
    }

    @Test
    public void aNodesTileScreenShowsTheNodeStoredAtSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityAssociatedUserAndGroupList home = SignedIn.home(app).get();
        // Field Team's "Site visits by status" node (seed), stored with the groups at sign-in.
        TileActivity.startForParentNode(home, SITE_VISITS);
        Intent tiles = shadowOf(home).getNextStartedActivity();
        TileActivity screen = Robolectric.buildActivity(TileActivity.class, tiles).setup().get();
        assertEquals("Site visits by status", String.valueOf(screen.getSupportActionBar().getTitle()));
    }

    @Test
    public void aTileScreenOpenedWithChildNodesShowsThoseNodes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityAssociatedUserAndGroupList home = SignedIn.home(app).get();
        ArrayList<NavigationNode> zones = new ArrayList<>();
        for (String title : new String[]{"North zone", "South zone"}) {
            NavigationNode zone = new NavigationNode();
            zone.setNodeId(UUID.randomUUID());
            zone.setTitle(title);
            zone.setNodeType("NODE");
            zone.setGroupId("b0000000-0000-4000-8000-000000000001");
            zones.add(zone);
        }
        TileActivity.startWithNodeList(home, "Zones", zones);
        Intent tiles = shadowOf(home).getNextStartedActivity();
        TileActivity screen = Robolectric.buildActivity(TileActivity.class, tiles).setup().get();
        AppHarness.waitFor(() -> tile(screen.getWindow().getDecorView(), "North zone") != null, "the given nodes' tiles");
        assertTrue(tile(screen.getWindow().getDecorView(), "South zone") != null);
    }

    @Test
    public void aTileScreenWhoseListWasBuiltAgainShowsANodePushedLater() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityAssociatedUserAndGroupList home = SignedIn.home(app).get();
        TileActivity.startForParentNode(home, SITE_VISITS);
        Intent tiles = shadowOf(home).getNextStartedActivity();
        TileActivity screen = Robolectric.buildActivity(TileActivity.class, tiles).setup().get();
        // the tile list's view is taken down and built again, the fragment itself staying, as on
        // coming back to it from the back stack
        FragmentManager fragments = screen.getSupportFragmentManager();
        Fragment list = fragments.findFragmentById(R.id.fragmentNodes);
        fragments.beginTransaction().detach(list).commitNow();
        fragments.beginTransaction().attach(list).commitNow();

        Bundle push = new Bundle();
        push.putString("type", "NAVIGATION_NODE_CREATED");
        push.putString("data", "{\"nodeId\":\"" + UUID.randomUUID() + "\",\"title\":\"Visit photos\",\"nodeType\":\"REPORT\",\"groupId\":\"" + SITE_VISITS + "\"}");
        push.putString("notificationId", "6f1d2e30-0000-1000-8000-000000000045");
        ApplicationFile application = ApplicationFile.getInstance();
        SPGCMListenerService.handleNotification(push, application, application.getObjectMapper(), application.getPreferences());
        AppHarness.waitFor(() -> tile(screen.getWindow().getDecorView(), "Visit photos") != null, "the pushed node's tile");
    }
}
