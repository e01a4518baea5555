package com.callevik.android.alerts;

import com.callevik.android.AppHarness;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** The replacement server's routes as another of the company's users (or the test reading data back) reaches them. */
public final class Server {
    public static final String FIELD_TEAM = "b0000000-0000-4000-8000-000000000001";
    public static final String GENERAL = "b0000000-0000-4000-8000-000000000002";
    public static final String ASHA = "a0000000-0000-4000-8000-000000000001";
    private static final ObjectMapper JSON = new ObjectMapper();

    private Server() {
    }

    /** A session token of the user (password login). */
    public static String login(String email, String password) throws Exception {
        return call(null, "POST", "api/core/v2/auth/login",
                "{\"email\":\"" + email + "\",\"password\":\"" + password + "\",\"authMode\":\"EMAIL\"}").path("token").asText();
    }

    /** The reply's {@code response}. */
    public static JsonNode call(String token, String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.serverUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("auth", token);
        c.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        JsonNode reply = JSON.readTree(in);
        if (c.getResponseCode() >= 400) throw new AssertionError(method + " " + path + ": " + reply);
        return reply.path("response");
    }

    /** Chitra (admin of Field Team) posts a chat there and assigns it to Asha: the server gives Asha an alert. */
    public static String alertAsha(String chitra, String text) throws Exception {
        String chatId = UUID.randomUUID().toString();
        call(chitra, "POST", "api/core/chat/group", "{\"groupId\":\"" + FIELD_TEAM + "\",\"hash\":\"" + chatId
                + "\",\"text\":\"" + text + "\",\"type\":\"TEXT\"}");
        call(chitra, "POST", "api/core/groups/chats/assignees/" + FIELD_TEAM + "/" + chatId, "[\"" + ASHA + "\"]");
        return chatId;
    }

    /** Chitra posts a chat in Field Team; returns its id. */
    public static String groupChat(String chitra, String text) throws Exception {
        String chatId = UUID.randomUUID().toString();
        call(chitra, "POST", "api/core/chat/group", "{\"groupId\":\"" + FIELD_TEAM + "\",\"hash\":\"" + chatId
                + "\",\"text\":\"" + text + "\",\"type\":\"TEXT\"}");
        return chatId;
    }

    /** The latest push the server queued for the user of this type about the id (what the push channel would carry), as a data bundle. */
    public static android.os.Bundle pushAbout(String token, String type, String id) throws Exception {
        android.os.Bundle b = null;
        for (JsonNode n : call(token, "GET", "api/core/notifications?limit=1000", null))
            if (type.equals(n.path("type").asText()) && n.path("data").asText().contains(id)) {
                android.os.Bundle found = b = new android.os.Bundle();
                n.fields().forEachRemaining(e -> {
                    if (!e.getValue().isNull()) found.putString(e.getKey(), e.getValue().isTextual() ? e.getValue().asText() : e.getValue().toString());
                });
            }
        return b;
    }

    /** Asha's alert about the chat, as the server keeps it. */
    public static JsonNode alertAbout(String asha, String chatId) throws Exception {
        for (JsonNode a : call(asha, "GET", "api/core/alerts?limit=1000", null))
            if (chatId.equals(a.path("resourceReference").path("chatId").asText())) return a;
        return null;
    }

    /** The server's own part (this JVM's server): what no route gives back. */
    private static Object part(String name) throws Exception {
        AppHarness.serverUrl();
        java.lang.reflect.Field f = AppHarness.class.getDeclaredField("server");
        f.setAccessible(true);
        Object server = f.get(null);
        java.lang.reflect.Field part = server.getClass().getDeclaredField(name);
        part.setAccessible(true);
        return part.get(server);
    }

    /** The records the server keeps in one of its collections (e.g. push tokens). */
    @SuppressWarnings("unchecked")
    public static java.util.List<JsonNode> kept(String collection) throws Exception {
        Object st = part("store");
        java.lang.reflect.Method all = st.getClass().getDeclaredMethod("all", String.class);
        all.setAccessible(true);
        synchronized (st) {
            return (java.util.List<JsonNode>) all.invoke(st, collection);
        }
    }

    /** Whether the user has a notification socket open to the server. */
    public static boolean socketOpen(String userId) {
        try {
            Object realtime = part("realtime");
            java.lang.reflect.Method users = realtime.getClass().getDeclaredMethod("connectedUsers");
            users.setAccessible(true);
            return ((java.util.List<?>) users.invoke(realtime)).contains(userId);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
