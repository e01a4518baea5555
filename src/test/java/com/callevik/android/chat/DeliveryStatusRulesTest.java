package com.callevik.android.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.callevik.android.AppHarness;
import com.callevik.android.types.ActivityNavigator;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.birbit.android.jobqueue.Params;
import com.callevik.android.Jobs.ChatStatusJob;

import java.util.UUID;

/** The rules delivery receipts rest on (server and ChatStatusJob). */
@RunWith(RobolectricTestRunner.class)
public class DeliveryStatusRulesTest {
    /** The job's retry rule, as the job queue asks it after a failed run. */
    static final class QueuedStatusJob extends ChatStatusJob {
        QueuedStatusJob() {
            super(new Params(5), UUID.randomUUID(), UUID.fromString(ChatSession.GENERAL), "SEEN");
        }

        boolean retries(Throwable failure, int runCount) {
            return shouldReRunOnThrowable(failure, runCount, 20).shouldRetry();
        }
    }

    /** Receipts only move forward (DELIVERED, SEEN, OPENED), unknown statuses are refused, and the job stops retrying on a refusal. */
    @Test
    public void receiptsMoveForwardOnlyAndARefusalIsNotRetried() throws Exception {
        AppHarness.pointAppAtServer(RuntimeEnvironment.getApplication());
        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        String asha = ChatSession.tokenOf("+919900000001", "Asha@2024");
        String chatId = ChatSession.call("POST", "api/core/chat/group", bharat, "{\"groupId\":\"" + ChatSession.GENERAL
                + "\",\"type\":\"TEXT\",\"text\":\"Receipts\",\"hash\":\"" + UUID.randomUUID() + "\"}").path("response").path("chatId").asText();
        String receipt = "{\"entityId\":\"" + chatId + "\",\"entityType\":\"CHAT\",\"groupId\":\"" + ChatSession.GENERAL + "\",\"status\":\"%s\"}";
        assertEquals("SEEN", ChatSession.call("POST", "api/core/entityDeliveryStatus", asha, String.format(receipt, "SEEN")).path("response").path("status").asText());
        assertEquals("SEEN", ChatSession.call("POST", "api/core/entityDeliveryStatus", asha, String.format(receipt, "DELIVERED")).path("response").path("status").asText());
        assertEquals(400, ChatSession.call("POST", "api/core/entityDeliveryStatus", asha, String.format(receipt, "READ")).path("status").asInt());
        JsonNode all = ChatSession.call("GET", "api/core/entityDeliveryStatus/" + chatId, bharat, null).path("response");
        assertEquals(1, all.size());
        assertEquals("SEEN", all.get(0).path("status").asText());

        QueuedStatusJob job = new QueuedStatusJob();
        assertFalse(job.retries(new Exception("result response is null"), 1));
        assertTrue(job.retries(new java.io.IOException("timeout"), 3));
        assertFalse(job.retries(new java.io.IOException("timeout"), 10));
    }
}
