package com.callevik.android.media;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.robolectric.Shadows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.imageio.ImageIO;

/** Media another user sends to a group (through the server's own routes), and the conversation that shows it. */
final class ReceivedMedia {
    static final String GENERAL = "b0000000-0000-4000-8000-000000000002";

    private ReceivedMedia() {
    }

    /** A small JPEG picture. */
    static byte[] jpeg(int rgb) throws Exception {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    static String tokenOf(String phone, String password) throws Exception {
        return call("POST", "api/core/v2/auth/login", null, ("{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8))
                .path("response").path("token").asText();
    }

    /** Uploads the bytes to a group upload slot and posts them as an IMAGE chat to the group; the chat's media URL. */
    static String sendImage(String token, String group, String name, String caption, byte[] bytes) throws Exception {
        JsonNode slot = call("POST", "api/core/media/group", token, ("{\"groupId\":\"" + group + "\",\"fileName\":\"" + name
                + "\",\"contentType\":\"image/jpeg\"}").getBytes(StandardCharsets.UTF_8)).path("response");
        HttpURLConnection put = (HttpURLConnection) new URL(slot.path("putUrl").asText()).openConnection();
        put.setRequestMethod("PUT");
        put.setRequestProperty("Content-Type", "image/jpeg");
        put.setDoOutput(true);
        try (OutputStream o = put.getOutputStream()) {
            o.write(bytes);
        }
        if (put.getResponseCode() >= 300) throw new AssertionError("upload refused: " + put.getResponseCode());
        String url = slot.path("getUrl").asText();
        JsonNode sent = call("POST", "api/core/chat/group", token, ("{\"groupId\":\"" + group + "\",\"type\":\"IMAGE\",\"text\":\"\",\"hash\":\""
                + UUID.randomUUID() + "\",\"media\":[{\"url\":\"" + url + "\",\"name\":\"" + name + "\",\"contentType\":\"image/jpeg\",\"mediaType\":\"IMAGE\",\"caption\":\"" + caption + "\",\"size\":"
                + bytes.length + "}]}").getBytes(StandardCharsets.UTF_8));
        if (sent.path("status").asInt() >= 300) throw new AssertionError("chat refused: " + sent);
        return url;
    }

    /** Posts an IMAGE chat whose media URL is a file the server does not have. */
    static void sendMissingImage(String token, String group, String name) throws Exception {
        JsonNode sent = call("POST", "api/core/chat/group", token, ("{\"groupId\":\"" + group + "\",\"type\":\"IMAGE\",\"text\":\"\",\"hash\":\""
                + UUID.randomUUID() + "\",\"media\":[{\"url\":\"" + AppHarness.serverUrl() + "files/" + name + "\",\"name\":\"" + name
                + "\",\"contentType\":\"image/jpeg\",\"mediaType\":\"IMAGE\",\"caption\":\"Gone\",\"size\":10}]}").getBytes(StandardCharsets.UTF_8));
        if (sent.path("status").asInt() >= 300) throw new AssertionError("chat refused: " + sent);
    }

    static JsonNode call(String method, String path, String token, byte[] json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.serverUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("auth", token);
        if (json != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json);
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (InputStream body = in) {
            return new ObjectMapper().readTree(body);
        }
    }

    /** Opens the group's conversation the way the home screen does; waits until an image row is shown. */
    static Activity openConversation(Application app, Activity home, String group) throws Exception {
        Shadows.shadowOf(app).clearNextStartedActivities();
        new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(group), new Intent());
        Activity chat = AppHarness.next(app).get();
        waitFor(() -> { AppHarness.screen(chat); return shown(chat.getWindow().getDecorView(), R.id.downloadProgressView) != null
                || shown(chat.getWindow().getDecorView(), R.id.image_view) != null; }, "the image in the conversation");
        return chat;
    }

    /** The first shown view of that id under v, or null. */
    static View shown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }

    /** Every shown view of that id under v, in layout order. */
    static java.util.List<View> allShown(View v, int id, java.util.List<View> into) {
        if (v.getVisibility() != View.VISIBLE) return into;
        if (v.getId() == id) into.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) allShown(((ViewGroup) v).getChildAt(i), id, into);
        return into;
    }

    /** Taps every shown download button of the conversation. */
    static void tapDownloads(Activity chat) {
        AppHarness.screen(chat);
        for (View d : allShown(chat.getWindow().getDecorView(), R.id.downloadProgressView, new java.util.ArrayList<>()))
            d.findViewById(R.id.circularProgress).performClick();
    }

    /** The downloaded copy of a picture named {@code base}.jpg, once complete. */
    static java.io.File saved(String base, int length) {
        java.io.File[] files = app.util3.FileUtilities.getMediaDirectory(".jpg").listFiles((d, n) -> n.startsWith(base + "_") && n.endsWith(".jpg"));
        return files == null || files.length == 0 || files[0].length() != length ? null : files[0];
    }

    static void waitFor(java.util.function.BooleanSupplier condition, String what) throws InterruptedException {
        AppHarness.waitFor(condition, what, 40000);
    }
}
