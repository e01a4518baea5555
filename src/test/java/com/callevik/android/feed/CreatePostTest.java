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

/** Writing a text post from the feed sends it to the node's feed on the server. */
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

        // A post with a document: the upload job sends the file, then the post, whose reply marks it SENT on the phone.
        java.io.File doc = new java.io.File(app.getFilesDir(), "timings.txt");
        java.nio.file.Files.write(doc.toPath(), "Nine to six".getBytes());
        feed.get().findViewById(R.id.write_something_text_view).performClick();
        Activity withDoc = AppHarness.next(app).get();
        withDoc.findViewById(R.id.attach_media_relative_layout).performClick();
        ((android.widget.GridView) withDoc.getWindow().getDecorView().findViewById(com.orhanobut.dialogplus.R.id.dialogplus_list)).performItemClick(null, 3, 3);
        org.robolectric.Shadows.shadowOf(withDoc).receiveResult(org.robolectric.Shadows.shadowOf(withDoc).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(doc)));
        ((EditText) withDoc.findViewById(R.id.caption_edit_text)).setText("Shop timings");
        withDoc.findViewById(R.id.create_post_material_button).performClick();
        FeedScreens.waitForServer("Shop timings", true);
        com.callevik.android.ui.feedPost.FeedAndPostFragment shown = (com.callevik.android.ui.feedPost.FeedAndPostFragment) ((androidx.fragment.app.FragmentActivity) feed.get())
                .getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        AppHarness.waitFor(() -> {
            for (com.callevik.android.models.SPNewsFeedModel p : new java.util.ArrayList<>(shown.getPosts()))
                if ("Shop timings".equals(p.getMessage()) && "SENT".equals(p.getPostState())) return true;
            return false;
        }, "the document post shown as sent");
    }
}
