package com.callevik.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.callevik.android.AppHarness;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.media.PhotoViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.nio.charset.StandardCharsets;

import api.ApiClient;
import api.DirectoryApi;

/** Browse a directory and add a link to it (the server previews the page); delete a media from its photo view. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryMediaTest {
    static final String GENERAL = "b0000000-0000-4000-8000-000000000002";
    static final String POLICIES = "d0000000-0000-4000-8000-000000000001";

    /** A web page on this machine, as the link the user adds. */
    static HttpServer page(String title) throws Exception {
        return served("<title>" + title + "</title>");
    }

    static HttpServer served(String head) throws Exception {
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/", x -> {
            byte[] body = ("<html><head>" + head + "</head><body>page</body></html>").getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().add("Content-Type", "text/html");
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        web.start();
        return web;
    }

    static Activity openPolicies(Application app, Activity home) throws Exception {
        Shadows.shadowOf(app).clearNextStartedActivities();
        new ActivityNavigator().openAddDirectory(home, GENERAL);
        Activity dirs = AppHarness.next(app).get();
        AppHarness.waitFor(() -> AppHarness.screen(dirs).contains("\"Company policies\""), "the group's directories");
        androidx.recyclerview.widget.RecyclerView list = dirs.findViewById(R.id.mediaDirectoryList);
        list.getChildAt(0).findViewById(R.id.mediaNameLayout).performClick();
        return AppHarness.next(app).get();
    }

    /** Adds a link to the open directory screen the way the user does; waits until it is listed. */
    static void addLink(Activity media, String url, String title) throws Exception {
        media.findViewById(R.id.fab).performClick();
        media.findViewById(R.id.fragment_media_fab_link).performClick();
        ShadowLooper.idleMainLooper();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.editText)).setText(url);
        dialog.findViewById(R.id.positive_btn).performClick();
        AppHarness.waitFor(() -> AppHarness.screen(media).contains(title), "the link listed");
    }

    static List<?> onServer() throws Exception {
        SPResult r = ApiClient.executeOrThrow(ApiClient.getInstance().createService(DirectoryApi.class)
                .getDirectoryMedia(GENERAL, POLICIES)).body();
        return (List<?>) r.getResponse();
    }

    /** The directory lists what the server holds; a link added to it is previewed by the server. */
    @Test
    public void adminAddsALinkToADirectory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer web = page("Leave policy");
        try (ActivityController<? extends Activity> home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024")) {
            // A link already in the directory on the server, none on the phone: listed from the server when it opens.
            com.j256.ormlite.table.TableUtils.clearTable(com.callevik.android.database.SPOrmliteHelper.getInstance().getConnectionSource(), com.callevik.android.models.ModelMedia.class);
            com.callevik.android.models.ModelMedia earlier = new com.callevik.android.models.ModelMedia();
            earlier.setGroupId(GENERAL);
            earlier.setDirectoryId(POLICIES);
            earlier.setType("MEDIA");
            earlier.setMediaInfo(new java.util.HashMap<>(Map.of("url", "https://intranet.example/holidays", "name", "Holiday list", "caption", "Holiday list", "externalMedia", true, "contentType", "text/html", "linkPreview", Map.of("title", "Holiday list"))));
            ApiClient.executeOrThrow(ApiClient.getInstance().createService(api.MediaApi.class).uploadDirectoryMedia(earlier));
            Activity media = openPolicies(app, home.get());
            AppHarness.waitFor(() -> AppHarness.screen(media).contains("Holiday list"), "the server's link listed");
            String url = "http://127.0.0.1:" + web.getAddress().getPort() + "/leave";
            addLink(media, url, "Leave policy");
            assertTrue(String.valueOf(onServer()), String.valueOf(onServer()).contains(url));
        } finally {
            web.stop(0);
        }
    }

    /**
     * A file picked from the phone, named, reaches the directory on the server with its bytes; a link to a
     * page with no title beside it is kept as the app's "no preview" link.
     */
    @Test
    public void adminAddsAFileToADirectory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer web = served("<meta name=\"description\" content=\"Who covers which shift\">");
        try (ActivityController<? extends Activity> home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024")) {
            Activity media = openPolicies(app, home.get());
            String link = "http://127.0.0.1:" + web.getAddress().getPort() + "/shifts";
            addLink(media, link, "No preview available");
            java.io.File file = new java.io.File(app.getFilesDir(), "rota.txt");
            byte[] bytes = "Monday: Asha\nTuesday: Bharat\n".getBytes(StandardCharsets.UTF_8);
            java.nio.file.Files.write(file.toPath(), bytes);

            media.findViewById(R.id.fab).performClick();
            media.findViewById(R.id.fab1).performClick();
            ShadowLooper.idleMainLooper();
            org.robolectric.shadows.ShadowActivity.IntentForResult picker = Shadows.shadowOf(media).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
            Shadows.shadowOf(media).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
            ShadowLooper.idleMainLooper();
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((EditText) dialog.findViewById(R.id.edFileName)).setText("Duty rota");
            dialog.findViewById(R.id.okBtn).performClick();
            AppHarness.waitFor(() -> { try { return String.valueOf(onServer()).contains("Duty rota"); } catch (Exception e) { return false; } }, "the file on the server");
            String url = null;
            for (Object m : onServer())
                if (String.valueOf(m).contains("Duty rota")) url = String.valueOf(((Map<?, ?>) ((Map<?, ?>) m).get("mediaInfo")).get("url"));
            try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                org.junit.Assert.assertArrayEquals(bytes, in.readAllBytes());
            }

            // listed on the screen; a second file under the same name is refused in the name dialog
            AppHarness.waitFor(() -> AppHarness.screen(media).contains("Duty rota"), "the file listed");
            media.findViewById(R.id.fab).performClick();
            media.findViewById(R.id.fab1).performClick();
            ShadowLooper.idleMainLooper();
            Shadows.shadowOf(media).receiveResult(Shadows.shadowOf(media).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(android.net.Uri.fromFile(file)));
            ShadowLooper.idleMainLooper();
            View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((EditText) again.findViewById(R.id.edFileName)).setText(" Duty rota ");
            again.findViewById(R.id.okBtn).performClick();
            assertEquals(View.VISIBLE, again.findViewById(R.id.same_name_error).getVisibility());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(1, String.valueOf(onServer()).split("Duty rota", -1).length - 1);
            for (Object m : onServer())
                if (String.valueOf(m).contains(link)) assertEquals("No preview available", ((Map<?, ?>) ((Map<?, ?>) m).get("mediaInfo")).get("caption"));
        } finally {
            web.stop(0);
        }
    }

    @Test
    public void superAdminDeletesAMediaFromItsPhotoView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer web = page("Travel policy");
        try (ActivityController<? extends Activity> home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024")) {
            Activity media = openPolicies(app, home.get());
            String url = "http://127.0.0.1:" + web.getAddress().getPort() + "/travel";
            addLink(media, url, "Travel policy");
            String mediaId = null;
            for (Object m : onServer())
                if (String.valueOf(m).contains(url)) mediaId = String.valueOf(((Map<?, ?>) m).get("mediaId"));

            // nothing in the app starts the photo view: the host starts it from its manifest entry
            Intent open = new Intent(app, PhotoViewActivity.class)
                    .putExtra("imageUri", url)
                    .putExtra("directoryId", POLICIES).putExtra("groupId", GENERAL).putExtra("mediaId", mediaId);
            Activity view = Robolectric.buildActivity(PhotoViewActivity.class, open).setup().get();
            View delete = view.findViewById(R.id.deleteBtn);
            assertEquals(View.VISIBLE, delete.getVisibility());
            delete.performClick();
            ShadowLooper.idleMainLooper();
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHarness.waitFor(view::isFinishing, "the photo view closed");
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(view).getResultCode());
            assertTrue(Shadows.shadowOf(view).getResultIntent().getBooleanExtra("mediaDeleted", false));
            assertFalse(String.valueOf(onServer()).contains(url));
        } finally {
            web.stop(0);
        }
    }

    /** The delete rule: a group member who is not its super admin gets no delete in a directory's photo view. */
    @Test
    public void aMemberGetsNoDeleteInThePhotoView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ActivityController<? extends Activity> home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024")) {
            Intent open = new Intent(app, PhotoViewActivity.class).putExtra("imageUri", AppHarness.serverUrl() + "files/none.jpg")
                    .putExtra("directoryId", POLICIES).putExtra("groupId", GENERAL).putExtra("mediaId", "none");
            Activity view = Robolectric.buildActivity(PhotoViewActivity.class, open).setup().get();
            assertEquals(View.GONE, view.findViewById(R.id.deleteBtn).getVisibility());
        }
    }

    /**
     * The delete rules for a super admin: a photo shown from outside a directory offers no delete; deleting one the
     * server no longer has shows the server's refusal and leaves the view open with no result.
     */
    @Test
    public void aPhotoOutsideADirectoryHasNoDeleteAndAFailedDeleteKeepsTheViewOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ActivityController<? extends Activity> home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024")) {
            String photo = AppHarness.serverUrl() + "files/none.jpg";
            Activity plain = Robolectric.buildActivity(PhotoViewActivity.class, new Intent(app, PhotoViewActivity.class).putExtra("imageUri", photo)).setup().get();
            assertEquals(View.GONE, plain.findViewById(R.id.deleteBtn).getVisibility());

            Intent open = new Intent(app, PhotoViewActivity.class).putExtra("imageUri", photo)
                    .putExtra("directoryId", POLICIES).putExtra("groupId", GENERAL).putExtra("mediaId", java.util.UUID.randomUUID().toString());
            Activity view = Robolectric.buildActivity(PhotoViewActivity.class, open).setup().get();
            view.findViewById(R.id.deleteBtn).performClick();
            ShadowLooper.idleMainLooper();
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHarness.waitFor(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).contains("not found"), "the server's refusal");
            assertFalse(view.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(view).getResultCode());
        }
    }
    /** A file another member adds to a directory is downloaded to the phone when its push arrives (auto-download on). */
    @Test
    public void aFileAddedByAnotherMemberDownloadsFromItsPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ActivityController<? extends Activity> home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024")) {
            new com.callevik.android.types.Preferences(app).setMediaAutoDownloadUsingWifi(true);
            byte[] picture = ReceivedMedia.jpeg(0x55aa33);
            String bharat = ReceivedMedia.tokenOf("+919900000002", "Bharat@2024");
            com.fasterxml.jackson.databind.JsonNode slot = ReceivedMedia.call("POST", "api/core/media/group", bharat, ("{\"groupId\":\"" + GENERAL
                    + "\",\"fileName\":\"floorplan.jpg\",\"contentType\":\"image/jpeg\"}").getBytes(StandardCharsets.UTF_8)).path("response");
            java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(slot.path("putUrl").asText()).openConnection();
            put.setRequestMethod("PUT");
            put.setDoOutput(true);
            try (java.io.OutputStream o = put.getOutputStream()) {
                o.write(picture);
            }
            assertTrue(put.getResponseCode() < 300);
            String mediaId = ReceivedMedia.call("POST", "api/core/directory/media", bharat, ("{\"directoryId\":\"" + POLICIES + "\",\"groupId\":\"" + GENERAL
                    + "\",\"type\":\"MEDIA\",\"mediaInfo\":{\"url\":\"" + slot.path("getUrl").asText() + "\",\"name\":\"floorplan.jpg\",\"contentType\":\"image/jpeg\",\"mediaType\":\"IMAGE\",\"size\":"
                    + picture.length + "}}").getBytes(StandardCharsets.UTF_8)).path("response").path("mediaId").asText();

            android.os.Bundle push = new android.os.Bundle();
            for (com.fasterxml.jackson.databind.JsonNode n : ReceivedMedia.call("GET", "api/core/notifications?limit=1000", new com.callevik.android.types.Preferences(app).getLoggedInUserToken(), null).path("response"))
                if ("MEDIA_ADDED".equals(n.path("type").asText()) && n.path("data").asText().contains(mediaId))
                    n.fields().forEachRemaining(e -> {
                        if (!e.getValue().isNull()) push.putString(e.getKey(), e.getValue().isTextual() ? e.getValue().asText() : e.getValue().toString());
                    });
            Robolectric.buildService(com.callevik.android.services.SPGCMListenerService.class).create().get()
                    .onMessageReceived(new com.google.firebase.messaging.RemoteMessage(push));
            ReceivedMedia.waitFor(() -> ReceivedMedia.saved("floorplan", picture.length) != null, "the directory's file downloaded");
            org.junit.Assert.assertArrayEquals(picture, java.nio.file.Files.readAllBytes(ReceivedMedia.saved("floorplan", picture.length).toPath()));
        }
    }
}
