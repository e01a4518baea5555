package com.callevik.android.groups;

import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.fasterxml.jackson.databind.JsonNode;

import retrofit2.Call;
import retrofit2.Response;

/** Reads the server's data back through the app's own client (its token and base URL). */
final class Server {
    static final java.util.UUID FIELD_TEAM = java.util.UUID.fromString("b0000000-0000-4000-8000-000000000001");
    static final java.util.UUID GENERAL = java.util.UUID.fromString("b0000000-0000-4000-8000-000000000002");
    static final java.util.UUID ASHA = java.util.UUID.fromString("a0000000-0000-4000-8000-000000000001");
    static final java.util.UUID BHARAT = java.util.UUID.fromString("a0000000-0000-4000-8000-000000000002");
    static final java.util.UUID CHITRA = java.util.UUID.fromString("a0000000-0000-4000-8000-000000000003");

    private Server() {
    }

    /** A new group made by the signed-in user with these members, stored in the app as a fetched group is. */
    static java.util.UUID groupWith(String name, java.util.UUID... members) throws Exception {
        api.GroupService groups = api.ApiClient.getInstance().createService(api.GroupService.class);
        JsonNode made = read(groups.createGroup(new com.callevik.android.dto.DtoGroup(name, "CLOSED", null, members, "")));
        java.util.UUID id = java.util.UUID.fromString(made.path("groupId").asText());
        return store(id);
    }

    /** Fetches the group and stores it (with its members) as the app's group repository does. */
    static java.util.UUID store(java.util.UUID id) throws Exception {
        api.GroupService groups = api.ApiClient.getInstance().createService(api.GroupService.class);
        com.callevik.android.models.ModelGroup group = ApplicationFile.getInstance().getObjectMapper()
                .convertValue(read(groups.getGroup(id)), com.callevik.android.models.ModelGroup.class);
        navigation.AppContainer.Companion.getInstance().getGroupRepository().upsertGroup(group, true, false);
        return id;
    }

    /** The response part of the envelope as JSON, or throws with the status. */
    static JsonNode read(Call<SPResult> call) throws Exception {
        Response<SPResult> r = call.execute();
        if (!r.isSuccessful()) throw new AssertionError("HTTP " + r.code() + " for " + call.request().url());
        return ApplicationFile.getInstance().getObjectMapper().valueToTree(r.body().getResponse());
    }

    /** A request as the signed-in user (the app's own HTTP client and token); the reply's body. */
    static JsonNode send(String method, String path, String json) throws Exception {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(com.callevik.android.AppHarness.serverUrl() + path)
                .header("auth", ApplicationFile.getInstance().getPreferences().getLoggedInUserToken());
        b.method(method, json == null ? null : okhttp3.RequestBody.create(json, okhttp3.MediaType.get("application/json")));
        try (okhttp3.Response r = api.ApiClient.getHttpClient().newCall(b.build()).execute()) {
            return ApplicationFile.getInstance().getObjectMapper().readTree(r.body().string());
        }
    }
}
