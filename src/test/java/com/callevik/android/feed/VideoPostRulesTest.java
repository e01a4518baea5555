package com.callevik.android.feed;

import android.app.Activity;
import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.models.MediaAnswer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.UUID;

import api.ApiClient;
import api.FeedApi;

/** A video post is liked from its own row, as a text post is. */
@RunWith(RobolectricTestRunner.class)
public class VideoPostRulesTest {
    @Test
    public void likingAVideoPostReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedScreens.freshDatabase();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        SPNewsFeedModel post = new SPNewsFeedModel();
        post.setNodeId(FeedScreens.NODE.toString());
        post.setPostType("MEDIA");
        post.setMessage("Shelf walkthrough");
        MediaAnswer video = new MediaAnswer();
        video.setContentType("video/mp4");
        video.setName("walkthrough.mp4");
        video.setUrl("https://static.example/walkthrough.mp4");
        post.setMediaInfo(video);
        String postId = UUID.randomUUID().toString();
        ApiClient.executeOrThrow(ApiClient.getInstance().createService(FeedApi.class).createPost(postId, post));
        ActivityController<? extends Activity> feed = FeedScreens.openFeed(app, home);
        FeedScreens.waitForPost(feed.get(), "Shelf walkthrough");

        feed.get().findViewById(R.id.like_unlike_linear_Layout).performClick();
        AppHarness.waitFor(() -> {
            try {
                return ((List<?>) ApiClient.executeOrThrow(ApiClient.getInstance().createService(FeedApi.class).getLikes(postId, "POST")).body().getResponse()).size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "the like on the server");
    }
}
