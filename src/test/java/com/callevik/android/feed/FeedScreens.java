package com.callevik.android.feed;

import android.app.Activity;
import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.R;
import com.callevik.android.database.SPOrmliteHelper;
import com.j256.ormlite.table.TableUtils;
import com.callevik.android.ui.feedPost.FeedAndPostActivity;
import com.callevik.android.ui.feedPost.FeedAndPostFragment;

import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import api.ApiClient;
import api.FeedApi;

/** The Field Team feed node of the seed, opened the way its tile opens it, and the server's view of it. */
final class FeedScreens {
    static final UUID NODE = UUID.fromString("90000000-0000-4000-8000-000000000001");
    static final String COMPANY = "c0000000-0000-4000-8000-000000000001";

    private FeedScreens() {
    }

    /**
     * The database helper is a static that outlives each test's Application, so a test starts with the posts earlier
     * test classes stored; a fresh install has none (only the posts table is emptied, nothing other classes use).
     */
    static void freshDatabase() throws Exception {
        TableUtils.clearTable(SPOrmliteHelper.getInstance().getConnectionSource(), SPNewsFeedModel.class);
    }

    /** A text post put on the server through the app's own feed route (as the signed-in user). */
    static String postOnServer(String message) throws Exception {
        SPNewsFeedModel post = new SPNewsFeedModel();
        post.setNodeId(NODE.toString());
        post.setPostType("TEXT");
        post.setMessage(message);
        String id = UUID.randomUUID().toString();
        ApiClient.executeOrThrow(ApiClient.getInstance().createService(FeedApi.class).createPost(id, post));
        return id;
    }

    static ActivityController<? extends Activity> openFeed(Application app, Activity from) throws Exception {
        FeedAndPostActivity.start(from, NODE, COMPANY);
        return AppHarness.next(app);
    }

    /** Waits until the feed's list holds the post (background loads change the list before the screen), then for the screen. */
    static void waitForPost(Activity feed, String message) throws InterruptedException {
        FeedAndPostFragment fragment = (FeedAndPostFragment) ((FeedAndPostActivity) feed).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        AppHarness.waitFor(() -> {
            for (SPNewsFeedModel p : new java.util.ArrayList<>(fragment.getPosts())) if (message.equals(p.getMessage())) return true;
            return false;
        }, "\"" + message + "\" in the feed's list");
        waitForText(feed, message);
    }

    static void waitForText(Activity activity, String text) throws InterruptedException {
        AppHarness.waitFor(() -> AppHarness.screen(activity).contains("\"" + text + "\""), "\"" + text + "\" on " + activity.getClass().getSimpleName());
    }

    /** The server's posts of the node, read back through the app's own feed route. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> serverPosts() throws Exception {
        SPResult r = ApiClient.getInstance().createService(FeedApi.class).getFeedPosts(NODE).execute().body();
        return (List<Map<String, Object>>) r.getResponse();
    }

    /** Waits until the server's feed holds (or no longer holds) a post with this message. */
    static void waitForServer(String message, boolean present) throws InterruptedException {
        AppHarness.waitFor(() -> {
            try {
                return (serverPost(message) != null) == present;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "\"" + message + "\" " + (present ? "on" : "gone from") + " the server");
    }

    static Map<String, Object> serverPost(String message) throws Exception {
        for (Map<String, Object> p : serverPosts()) if (message.equals(p.get("message"))) return p;
        return null;
    }
}
