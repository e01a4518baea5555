package com.callevik.android.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.media.ImageSelectionActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.giphy.sdk.core.models.Image;
import com.giphy.sdk.core.models.Images;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Base64;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SendGifTest {
    /** A 1x1 GIF, as the GIF host serves one. */
    static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");

    /** A GIF picked in the GIPHY dialog of the attachment menu is downloaded, previewed and sent to the group. */
    @Test
    public void gifPickedInAGroupIsDownloadedAndSent() throws Exception {
        HttpServer giphy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        giphy.createContext("/media/party.gif", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/gif");
            exchange.sendResponseHeaders(200, GIF.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(GIF);
            }
        });
        giphy.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
            new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.GENERAL), new Intent());
            Activity chat = AppHarness.next(app).get();
            AppHarness.screen(chat);
            Attach.menu(chat, chat.getString(R.string.gif));
            GiphyDialogFragment[] dialog = new GiphyDialogFragment[1];
            AppHarness.waitFor(() -> (dialog[0] = giphyDialog((FragmentActivity) chat)) != null, "the GIPHY dialog");

            // The GIPHY host answers with the picked GIF (the stand-in itself offers none).
            java.lang.reflect.Field listener = GiphyDialogFragment.class.getDeclaredField("gifSelectionListener");
            listener.setAccessible(true);
            String gifUrl = "http://127.0.0.1:" + giphy.getAddress().getPort() + "/media/party.gif";
            ((GiphyDialogFragment.GifSelectionListener) listener.get(dialog[0]))
                    .onGifSelected(new Media(gifUrl, "party", new Images(new Image(gifUrl))), "party", GPHContentType.gif);

            ShadowActivity.IntentForResult preview = Attach.startedForResult(chat);
            assertEquals(ImageSelectionActivity.class.getName(), preview.intent.getComponent().getClassName());
            ImageSelectionActivity selection = Robolectric.buildActivity(ImageSelectionActivity.class, preview.intent).setup().get();
            // A GIF is not offered for drawing on.
            assertEquals(android.view.View.GONE, selection.findViewById(R.id.image_annotation_selection).getVisibility());
            String caption = "Party " + UUID.randomUUID();
            ((android.widget.EditText) selection.findViewById(R.id.edit_selection_caption)).setText(caption);
            selection.findViewById(R.id.selection_action_send).performClick();

            String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
            JsonNode sent = Attach.groupChat(bharat, ChatSession.GENERAL, c -> caption.equals(c.path("text").asText())
                    && c.path("media").size() > 0, "the GIF chat on the server");
            JsonNode media = sent.path("media").get(0);
            assertEquals("image/gif", media.path("contentType").asText());
            try (InputStream in = new URL(media.path("url").asText()).openStream()) {
                assertArrayEquals(GIF, in.readAllBytes());
            }
        } finally {
            giphy.stop(0);
        }
    }

    /** A GIF the host cannot serve, and one whose title would name a file outside the media folder, are neither saved nor previewed. */
    @Test
    public void gifThatFailsToDownloadOrEscapesTheMediaFolderIsNotSent() throws Exception {
        HttpServer giphy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        giphy.createContext("/media/", exchange -> {
            boolean gone = exchange.getRequestURI().getPath().endsWith("gone.gif");
            exchange.sendResponseHeaders(gone ? 404 : 200, gone ? -1 : GIF.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!gone) out.write(GIF);
            }
        });
        giphy.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
            new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.GENERAL), new Intent());
            Activity chat = AppHarness.next(app).get();
            AppHarness.screen(chat);
            String base = "http://127.0.0.1:" + giphy.getAddress().getPort() + "/media/";
            for (String[] pick : new String[][]{{"gone.gif", "gone"}, {"party.gif", "../../../../../../../../" + app.getFilesDir().getAbsolutePath().substring(1) + "/escape"}}) {
                Attach.menu(chat, chat.getString(R.string.gif));
                GiphyDialogFragment[] dialog = new GiphyDialogFragment[1];
                AppHarness.waitFor(() -> (dialog[0] = giphyDialog((FragmentActivity) chat)) != null, "the GIPHY dialog");
                java.lang.reflect.Field listener = GiphyDialogFragment.class.getDeclaredField("gifSelectionListener");
                listener.setAccessible(true);
                ((GiphyDialogFragment.GifSelectionListener) listener.get(dialog[0]))
                        .onGifSelected(new Media(base + pick[0], pick[1], new Images(new Image(base + pick[0]))), "party", GPHContentType.gif);
                dialog[0].dismissAllowingStateLoss();
                AppHarness.idleFor(5000);
                ShadowActivity.IntentForResult started = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivityForResult();
                while (started != null && !ImageSelectionActivity.class.getName().equals(
                        started.intent.getComponent() == null ? null : started.intent.getComponent().getClassName()))
                    started = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivityForResult();
                org.junit.Assert.assertNull(pick[0] + " was previewed", started);
            }
            String[] escaped = app.getFilesDir().list((dir, name) -> name.startsWith("escape"));
            org.junit.Assert.assertEquals(0, escaped == null ? 0 : escaped.length);
        } finally {
            giphy.stop(0);
        }
    }

    /** The GIPHY dialog shown over the conversation (by the activity or one of its fragments), or null. */
    static GiphyDialogFragment giphyDialog(FragmentActivity activity) {
        java.util.ArrayDeque<Fragment> todo = new java.util.ArrayDeque<>(activity.getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment f = todo.pop();
            if (f instanceof GiphyDialogFragment) return (GiphyDialogFragment) f;
            if (f.isAdded()) todo.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }
}
