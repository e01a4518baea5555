package com.callevik.android.feed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import api.ApiClient;
import api.FeedApi;
import app.dialogs.SpinnerDialogFragment;

/** Liking a post, commenting on it and deleting it, each reaching the server. */
@RunWith(RobolectricTestRunner.class)
public class PostActionsTest {
    @Test
    public void likeCommentAndDeleteAPost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedScreens.freshDatabase();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        String postId = FeedScreens.postOnServer("Stock count on Friday");
        ActivityController<? extends Activity> feed = FeedScreens.openFeed(app, home);
        FeedScreens.waitForPost(feed.get(), "Stock count on Friday");

        feed.get().findViewById(R.id.like_unlike_linear_Layout).performClick();
        AppHarness.waitFor(() -> serverList(() -> ApiClient.getInstance().createService(FeedApi.class).getLikes(postId, "POST")).size() == 1, "the like on the server");
        FeedScreens.waitForText(feed.get(), "1 Like");

        // A comment already on the server (none of the phone's) is fetched into the thread when it opens.
        ApiClient.executeOrThrow(ApiClient.getInstance().createService(FeedApi.class).addComment(new java.util.HashMap<>(Map.of("entityId", postId, "entityType", "POST", "commentText", "Bring the clipboards"))));
        feed.get().findViewById(R.id.action_view_comments_text_view).performClick();
        ActivityController<? extends Activity> comments = AppHarness.next(app);
        AppHarness.waitFor(() -> AppHarness.screen(comments.get()).contains("Bring the clipboards"), "the server's comment in the thread");
        ((EditText) comments.get().findViewById(R.id.popup_ed_comment)).setText("Counting starts at ten");
        comments.get().findViewById(R.id.send_comment_Image_Button).performClick();
        AppHarness.waitFor(() -> serverList(() -> ApiClient.getInstance().createService(FeedApi.class).getComments(postId, "POST")).size() == 2, "the comment on the server");
        assertEquals("Counting starts at ten", ((Map<?, ?>) serverList(() -> ApiClient.getInstance().createService(FeedApi.class).getComments(postId, "POST")).get(1)).get("commentText"));
        comments.pause().stop().destroy();
        feed.pause().resume();

        feed.get().findViewById(R.id.option_menu_image_view).performClick();
        AppHarness.waitFor(() -> menu(feed.get()) != null, "the post's menu");
        ListView options = menu(feed.get()).getView().findViewById(R.id.simpleListView);
        options.performItemClick(options.getChildAt(0), 0, 0);
        FeedScreens.waitForServer("Stock count on Friday", false);
    }

    private static SpinnerDialogFragment menu(Activity activity) {
        SpinnerDialogFragment f = (SpinnerDialogFragment) activity.getFragmentManager().findFragmentByTag("spinnerFragment");
        return f != null && f.getView() != null ? f : null;
    }

    interface Route {
        retrofit2.Call<com.callevik.android.Jackson.SPResult> call();
    }

    private static List<?> serverList(Route route) {
        try {
            return (List<?>) ApiClient.executeOrThrow(route.call()).body().getResponse();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
