package com.callevik.android.forms;

import com.callevik.android.AppHarness;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Reads the replacement server's data back through its own routes, signed in as the seed's company admin. */
final class ServerReads {
    static final String SITE_VISIT = "f0000000-0000-4000-8000-000000000001";
    static final String EXPENSE_CLAIM = "f0000000-0000-4000-8000-000000000002";
    static final String CUSTOMER_FEEDBACK = "f0000000-0000-4000-8000-000000000003";
    static final String FIELD_TEAM = "b0000000-0000-4000-8000-000000000001";
    static final String GENERAL = "b0000000-0000-4000-8000-000000000002";
    private static final ObjectMapper JSON = new ObjectMapper();
    private static String token;

    private ServerReads() {
    }

    /** GET a route as Asha (admin of every group); returns the envelope's response. */
    static JsonNode get(String path) throws Exception {
        return asAdmin("GET", path).path("response");
    }

    /** Calls a route as Asha, the way an admin's app would; returns the whole envelope. */
    static JsonNode asAdmin(String method, String path) throws Exception {
        if (token == null) token = call("POST", "api/core/v2/auth/login",
                "{\"phone\":\"+919900000001\",\"password\":\"Asha@2024\"}", null).path("response").path("token").asText();
        return call(method, path, method.equals("GET") || method.equals("DELETE") ? null : "{}", token);
    }

    /** Every answer of a form, oldest first. */
    static JsonNode answers(String groupId, String formId) throws Exception {
        return get("api/core/form/answers/" + groupId + "/" + formId + "/0/" + Long.MAX_VALUE);
    }

    private static JsonNode call(String method, String path, String body, String auth) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.serverUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (auth != null) c.setRequestProperty("auth", auth);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JSON.readTree(in);
        }
    }
}
