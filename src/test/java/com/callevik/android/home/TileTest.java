package com.callevik.android.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.adapters.TileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Navigation-node tiles (job 29): a node's screen opened as NodeTileAdapter opens it, titled from the local node store. */
@RunWith(RobolectricTestRunner.class)
public class TileTest {
    @Test
    public void aNodesTileScreenShowsTheNodeStoredAtSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityAssociatedUserAndGroupList home = SignedIn.home(app).get();
        // Field Team's "Site visits by status" node (seed), stored with the groups at sign-in.
        TileActivity.startForParentNode(home, "90000000-0000-4000-8000-000000000002");
        Intent tiles = shadowOf(home).getNextStartedActivity();
        TileActivity screen = Robolectric.buildActivity(TileActivity.class, tiles).setup().get();
        assertEquals("Site visits by status", String.valueOf(screen.getSupportActionBar().getTitle()));
    }
}
