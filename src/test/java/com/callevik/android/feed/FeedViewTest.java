package com.callevik.android.feed;

import android.app.Activity;
import android.app.Application;

import com.callevik.android.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A node's feed shows the posts the server holds for it. */
@RunWith(RobolectricTestRunner.class)
public class FeedViewTest {
    @Test
    public void feedShowsTheNodesPostsFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedScreens.freshDatabase();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        FeedScreens.postOnServer("Vans leave the depot at eight");

        ActivityController<? extends Activity> feed = FeedScreens.openFeed(app, home);
        FeedScreens.waitForPost(feed.get(), "Vans leave the depot at eight");
        FeedScreens.waitForText(feed.get(), "Team news");
    }
}
