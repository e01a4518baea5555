package com.callevik.android.feed;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.callevik.android.AppHarness;
import com.callevik.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 103: writing a text post from the feed sends it to the node's feed on the server. */
@RunWith(RobolectricTestRunner.class)
public class CreatePostTest {
    @Test
    public void writingAPostSendsItToTheNodesFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedScreens.freshDatabase();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        ActivityController<? extends Activity> feed = FeedScreens.openFeed(app, home);
        feed.get().findViewById(R.id.write_something_text_view).performClick();
        Activity create = AppHarness.next(app).get();
        ((EditText) create.findViewById(R.id.caption_edit_text)).setText("Site visits start at nine");
        create.findViewById(R.id.create_post_material_button).performClick();
        AppHarness.waitFor(create::isFinishing, "the post screen to close");

        FeedScreens.waitForServer("Site visits start at nine", true);
        FeedScreens.waitForPost(feed.get(), "Site visits start at nine");
    }
}
