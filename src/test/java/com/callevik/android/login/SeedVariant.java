package com.callevik.android.login;

import com.callevik.android.AppHarness;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import stubs.server.StubServer;

/**
 * A replacement server started from the seed with a change (a company configured otherwise, a user with another
 * setting); the harness then points the app at it as at a server the start command names.
 */
final class SeedVariant {
    private static StubServer server;

    private SeedVariant() {
    }

    /** Starts the server from the changed seed; the next {@code AppHarness.pointAppAtServer} points the app at it. */
    static void start(Consumer<ObjectNode> change) throws Exception {
        AppHarness.serverUrl(); // the harness keeps the console (the one-time codes) from here on
        ObjectMapper json = new ObjectMapper();
        ObjectNode seed = (ObjectNode) json.readTree(Paths.get("stubs/server/seed.json").toFile());
        change.accept(seed);
        Path dir = Files.createTempDirectory("callevik-login3");
        json.writeValue(dir.resolve("seed.json").toFile(), seed);
        server = StubServer.start(0, dir.resolve("data.json"), dir.resolve("seed.json"));
        System.setProperty("callevik.server", server.baseUrl());
    }

    static void stop() {
        System.clearProperty("callevik.server");
        if (server != null) server.stop();
        server = null;
    }

    /** The seed company's sign-in settings. */
    static ObjectNode authConfig(ObjectNode seed) {
        return (ObjectNode) seed.get("companies").get(0).get("companyAuthConfig");
    }

    /** The seed user with this email. */
    static ObjectNode user(ObjectNode seed, String email) {
        for (com.fasterxml.jackson.databind.JsonNode u : seed.get("users"))
            if (email.equals(u.path("email").asText())) return (ObjectNode) u;
        throw new AssertionError("no seed user " + email);
    }
}
