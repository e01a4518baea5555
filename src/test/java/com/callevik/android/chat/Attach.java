package com.callevik.android.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.fasterxml.jackson.databind.JsonNode;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Predicate;

/** The conversation's attachment menu, the screens it starts for a result, and the chats they post. */
final class Attach {
    private Attach() {
    }

    /** A small PNG file in the app's external cache, as a picker hands one over. */
    static java.io.File png(android.content.Context context, String name) throws java.io.IOException {
        java.io.File file = new java.io.File(context.getExternalCacheDir(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.BLUE);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Signed in as Asha in General: the file picked through the attachment menu's document picker, and the preview
     * screen the conversation opens for it.
     */
    static com.callevik.android.ui.media.ImageSelectionActivity preview(android.app.Application app, java.io.File picked) throws Exception {
        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
        new com.callevik.android.types.ActivityNavigator().openChatScreenWithIntent(home,
                java.util.UUID.fromString(ChatSession.GENERAL), new android.content.Intent());
        Activity chat = com.callevik.android.AppHarness.next(app).get();
        com.callevik.android.AppHarness.screen(chat);
        menu(chat, chat.getString(R.string.document));
        ShadowActivity.IntentForResult picker = startedForResult(chat);
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picked)));
        ShadowActivity.IntentForResult preview = startedForResult(chat);
        if (!com.callevik.android.ui.media.ImageSelectionActivity.class.getName().equals(preview.intent.getComponent().getClassName()))
            throw new AssertionError("the conversation opened " + preview.intent);
        return Robolectric.buildActivity(com.callevik.android.ui.media.ImageSelectionActivity.class, preview.intent).setup().get();
    }

    /** Opens the composer's attachment menu and taps its row of that label. */
    static void menu(Activity chat, String label) {
        AppHarness.answerPermissions(RuntimeEnvironment.getApplication(), true);
        chat.findViewById(R.id.attachment_icon).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        View row = ChatSession.textView(content, label);
        if (row == null) throw new AssertionError("no '" + label + "' in the attachment menu");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }

    /** The next screen the activity starts for a result, answering the permission screens on the way. */
    static ShadowActivity.IntentForResult startedForResult(Activity from) throws InterruptedException {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        AppHarness.waitFor(() -> {
            ShadowLooper.idleMainLooper(); // first: what the last step left queued runs before the next screen is built
            next[0] = shadowOf(from).getNextStartedActivityForResult();
            // The list is the whole app's, plain starts and permission screens too: the screen's own start is not one of its requests.
            if (next[0] != null && next[0].requestCode >= 0 && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].intent.getAction())
                    && (next[0].intent.getComponent() == null
                    || !from.getClass().getName().equals(next[0].intent.getComponent().getClassName()))) return true;
            AppHarness.answerPermissions(RuntimeEnvironment.getApplication(), true);
            return false;
        }, from.getClass().getSimpleName() + " to start something for a result");
        return next[0];
    }

    /** Waits until a chat of the group, as the token's user reads it, matches; returns it. */
    static JsonNode groupChat(String token, String groupId, Predicate<JsonNode> which, String what) throws InterruptedException {
        JsonNode[] got = new JsonNode[1];
        ChatSession.waitFor(() -> {
            try {
                for (JsonNode c : ChatSession.groupChats(token, groupId)) if (which.test(c)) got[0] = c;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return got[0] != null;
        }, what);
        return got[0];
    }
}
