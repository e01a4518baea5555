package com.callevik.android.tracking;

import android.os.Bundle;

import com.callevik.android.ApplicationFile;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.services.SPGCMListenerService;

import java.util.Random;
import java.util.UUID;

/** Delivers a tracker push as the messaging host hands it to the app (type, data, a time-based notification id). */
final class TrackerPush {
    private static final Random RANDOM = new Random();

    private TrackerPush() {
    }

    /** The tracker as JSON, to be changed as the server would change it. */
    static ObjectNode json(ModelTracker tracker) {
        return ApplicationFile.getInstance().getObjectMapper().valueToTree(tracker);
    }

    static void deliver(String type, ModelTracker tracker) throws Exception {
        deliver(type, json(tracker));
    }

    static void deliver(String type, ObjectNode tracker) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("data", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(tracker));
        // the server's notification ids are time-based (version 1) UUIDs
        long msb = (RANDOM.nextLong() & ~0xF000L) | 0x1000L;
        bundle.putString("notificationId", new UUID(msb, (RANDOM.nextLong() & 0x3FFFFFFFFFFFFFFFL) | 0x8000000000000000L).toString());
        ApplicationFile app = ApplicationFile.getInstance();
        SPGCMListenerService.handleNotification(bundle, app, app.getObjectMapper(), app.getPreferences());
    }
}
