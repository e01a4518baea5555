package com.callevik.android.chat;

import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.types.Preferences;
import com.fasterxml.jackson.databind.ObjectMapper;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import api.ApiClient;
import api.AuthService;
import session.LoginSession;

/**
 * A signed-in app for the chat tests until AppHarness.signIn is there: the company config and the password login
 * through the app's own AuthService calls, then the app's LoginSession stores the user, contacts and groups.
 */
final class ChatSession {
    static final String ASHA = "a0000000-0000-4000-8000-000000000001";
    static final String BHARAT = "a0000000-0000-4000-8000-000000000002";
    static final String FIELD_TEAM = "b0000000-0000-4000-8000-000000000001";
    static final String GENERAL = "b0000000-0000-4000-8000-000000000002";

    private ChatSession() {
    }

    static Preferences signIn(Application app, String phone, String password) throws Exception {
        Preferences preferences = AppHarness.pointAppAtServer(app);
        preferences.setFirstTimeLaunch(false);
        ObjectMapper mapper = ApplicationFile.getInstance().getObjectMapper();
        AuthService auth = ApiClient.getInstance().createService(AuthService.class);
        SPResult config = auth.getCompanyConfig("demo").execute().body();
        preferences.setModelCompanyConfig(mapper.convertValue(config.getResponse(), ModelCompanyConfig.class));
        HashMap<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        body.put("password", password);
        SPResult login = auth.loginV2(null, body).execute().body();
        AddPasswordResult result = mapper.convertValue(login.getResponse(), AddPasswordResult.class);
        AtomicBoolean done = new AtomicBoolean();
        new LoginSession(app, result, preferences).login().subscribe(ok -> done.set(true));
        AppHarness.waitFor(done::get, "the login session");
        return preferences;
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
}
