package com.callevik.android.feed;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.callevik.android.AppHarness;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.R;
import com.callevik.android.alerts.Server;
import com.callevik.android.models.ModelChat;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.fasterxml.jackson.databind.JsonNode;


import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import actionbuttons.ActionButtons;
import navigation.AppContainer;

/** A Field Team member's app paying workflow form submissions through the card's pay button. */
final class WorkflowPayments {
    static final String FIELD_TEAM = "b0000000-0000-4000-8000-000000000001";
    static final String PAY_BUTTON = "{\"actionId\":\"pay\",\"actionType\":\"PAYMENT\",\"actionText\":\"Pay fee\",\"value\":\"250\","
            + "\"paymentActionButton\":true,\"paymentActionConfiguration\":{\"image\":\"\",\"themeColor\":\"#3399cc\"}}";

    ActivityChatScreen screen;

    /** Asha adds a Field Team form with the pay button; returns its id. */
    static String feeForm(String name, String payButton) throws Exception {
        return Server.call(Server.login("asha@demo.test", "Asha@2024"), "POST", "api/core/form", "{\"groupId\":\"" + FIELD_TEAM + "\",\"name\":\"" + name + "\","
                + "\"schema\":{\"type\":\"object\",\"description\":\"form\",\"title\":\"" + name + "\",\"order\":[\"member\"],"
                + "\"properties\":{\"member\":{\"type\":\"string\",\"title\":\"Member\",\"description\":\"textfield\"}}},"
                + "\"actionButtons\":[" + payButton + "]}").path("formId").asText();
    }

    /** Bharat submits the form; returns the answer id. */
    static String submitted(String formId) throws Exception {
        String answerId = UUID.randomUUID().toString();
        JsonNode sent = Server.call(Server.login("bharat@demo.test", "Bharat@2024"), "POST", "api/core/forms/answers", "{\"groupId\":\""
                + FIELD_TEAM + "\",\"formId\":\"" + formId + "\",\"answerId\":\"" + answerId + "\",\"hash\":\"" + answerId
                + "\",\"answer\":{\"member\":\"Bharat Singh\"}}");
        return sent.path("formAnswer").path("answerId").asText(sent.path("answerId").asText());
    }

    /** Bharat's app opens Field Team, whose list brings in the submissions' cards with their buttons. */
    void openFieldTeam(Application app, String... answerIds) throws Exception {
        Activity home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024").get();
        new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(FIELD_TEAM), new Intent());
        screen = (ActivityChatScreen) AppHarness.next(app).get();
        for (String id : answerIds)
            AppHarness.until(() -> card(id) != null && card(id).getActions() != null && !card(id).getActions().isEmpty(), "the card with its pay button");
    }

    static ModelChat card(String answerId) {
        return AppContainer.Companion.getInstance().getChatDao().findByChatId(UUID.fromString(answerId));
    }

    /** The pay button as the card binds it, tapped. */
    void tapPay(String answerId) {
        ModelChat chat = card(answerId);
        TextView button = new TextView(screen);
        ActionButtons.bindButton(button, chat.getActions().get(0), chat, null, chat.getFormAnswerSummaryObject(), false, null, false, false, screen, null);
        button.performClick();
    }

    /** The texts of the dialog the screen shows last (null when none). */
    String dialog() {
        ConfirmBoxDialogFragment shown = null;
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof ConfirmBoxDialogFragment && f.isAdded() && ((ConfirmBoxDialogFragment) f).getDialog() != null
                    && ((ConfirmBoxDialogFragment) f).getDialog().isShowing()) shown = (ConfirmBoxDialogFragment) f;
        return shown == null ? null : texts(shown.getDialog().getWindow().getDecorView());
    }

    void retry() {
        ConfirmBoxDialogFragment shown = null;
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof ConfirmBoxDialogFragment && f.isAdded() && ((ConfirmBoxDialogFragment) f).getDialog() != null
                    && ((ConfirmBoxDialogFragment) f).getDialog().isShowing()) shown = (ConfirmBoxDialogFragment) f;
        shown.getDialog().findViewById(R.id.positive_btn).performClick();
    }

    void untilDialog(String text) throws InterruptedException {
        AppHarness.until(() -> dialog() != null && dialog().contains(text), "a dialog with: " + text + " (shown: " + dialog() + ")");
    }

    /** The submission's payment state as the server keeps it (read as the form's admin). */
    static String paymentStatus(String formId, String answerId) {
        try {
            return Server.call(Server.login("asha@demo.test", "Asha@2024"), "GET", "api/core/form/answer/" + FIELD_TEAM + "/" + formId + "/" + answerId, null)
                    .path("paymentStatus").asText();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a view shows, in order. */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** What the stand-in gateway does when a payment goes through: it captures the order and names the payment. */
    static String capture(String orderId) throws Exception {
        return checkout(orderId, "{}");
    }

    /** The stand-in gateway's checkout of an order ({"outcome":"fail"} declines it); the id of the gateway's payment. */
    static String checkout(String orderId, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.serverUrl() + "gateway/checkout/" + orderId).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"paymentId\"\\s*:\\s*\"([^\"]+)\"").matcher(reply);
            assertTrue(reply, m.find());
            return m.group(1);
        }
    }
}
