package com.callevik.android.chat;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.database.SPOrmliteHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.robolectric.Shadows;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Sign-in and the other seed users' own calls to the replacement server, for the chat tests. */
final class ChatSession {
    static final String ASHA = "a0000000-0000-4000-8000-000000000001";
    static final String BHARAT = "a0000000-0000-4000-8000-000000000002";
    static final String FIELD_TEAM = "b0000000-0000-4000-8000-000000000001";
    static final String GENERAL = "b0000000-0000-4000-8000-000000000002";

    private ChatSession() {
    }

    /**
     * Signs in through the app's screens (AppHarness.signIn) and clears the home screen's own starts. The local
     * database outlives a test in this JVM: an earlier test's rows are cleared first, as the app does for a new user.
     */
    static Activity signIn(Application app, String email, String password) throws Exception {
        SPOrmliteHelper.getInstance().dropAllTables();
        Activity home = AppHarness.signIn(app, email, password).get();
        Shadows.shadowOf(app).clearNextStartedActivities();
        return home;
    }

    /** Another user's token, for what that user does through the server's own routes (plain HTTP). */
    static String tokenOf(String phone, String password) throws Exception {
        JsonNode r = call("POST", "api/core/v2/auth/login", null,
                "{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\"}");
        return r.path("response").path("token").asText();
    }

    /** One request to the replacement server; the reply's envelope. */
    static JsonNode call(String method, String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.serverUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("auth", token);
        if (json != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (InputStream body = in) {
            return new ObjectMapper().readTree(body);
        }
    }

    /** The shown TextView holding the text, or null. */
    static TextView textView(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = textView(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Sends a text from an open conversation: typed in the composer, then the send button. */
    static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.popup_ed_one_to_one)).setText(text);
        chat.findViewById(R.id.sendMessageButton).performClick();
    }

    /** The chats of a group as a member sees them on the server. */
    static JsonNode groupChats(String token, String groupId) throws Exception {
        return call("GET", "api/core/groups/chats/" + groupId, token, null).path("response");
    }

    /** The chat of that text among the chats, or null. */
    static JsonNode withText(JsonNode chats, String text) {
        for (JsonNode c : chats) if (text.equals(c.path("text").asText())) return c;
        return null;
    }

    /** Whether the conversation shows the text. */
    static boolean shows(Activity chat, String text) {
        return AppHarness.screen(chat).contains(text);
    }

    /** A one-choice poll posted to General by the token's user, as the poll screen sends it; its poll id. */
    static String postPoll(String token, String question, String... options) throws Exception {
        String pollId = UUID.randomUUID().toString();
        StringBuilder choices = new StringBuilder();
        for (String o : options) choices.append(choices.length() == 0 ? "" : ",").append('"').append(o).append('"');
        call("POST", "api/core/chat/group", token, "{\"groupId\":\"" + GENERAL
                + "\",\"type\":\"POLL\",\"text\":\"\",\"mode\":\"TOPIC\",\"hash\":\"" + UUID.randomUUID() + "\",\"poll\":{\"pollId\":\"" + pollId
                + "\",\"schema\":{\"type\":\"object\",\"description\":\"poll\",\"title\":\"Name Of the Poll\",\"properties\":{\"poll\":"
                + "{\"type\":\"string\",\"description\":\"string_list\",\"title\":\"" + question + "\",\"enum\":[" + choices + "]}}},"
                + "\"config\":{\"ttl\":" + (System.currentTimeMillis() + 86400000L) + ",\"immediateResults\":true,\"multipleChoice\":false,\"anon\":false,\"updatable\":true}}}");
        return pollId;
    }

    /** AppHarness.waitFor with more time: a conversation's first page can wait behind the app's other requests. */
    static void waitFor(java.util.function.BooleanSupplier condition, String what) throws InterruptedException {
        AppHarness.waitFor(condition, what, 60000);
    }
}
