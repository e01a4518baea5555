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

    /** The response part of the envelope as JSON, or throws with the status. */
    static JsonNode read(Call<SPResult> call) throws Exception {
        Response<SPResult> r = call.execute();
        if (!r.isSuccessful()) throw new AssertionError("HTTP " + r.code() + " for " + call.request().url());
        return ApplicationFile.getInstance().getObjectMapper().valueToTree(r.body().getResponse());
    }
}
