package com.callevik.android.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.callevik.android.R;
import com.fasterxml.jackson.databind.JsonNode;
import com.karumi.dexter.DexterActivity;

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

    /** Answers the permission requests left open (the library takes one at a time): what the app holds is granted. */
    static void answerPermissions() {
        ShadowLooper.idleMainLooper();
        for (int n = 0; n < 5 && com.karumi.dexter.Dexter.isRequestOngoing(); n++) {
            Activity asking = Robolectric.buildActivity(DexterActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
            if (request == null) continue;
            int[] results = new int[request.requestedPermissions.length];
            for (int k = 0; k < results.length; k++) results[k] = asking.checkSelfPermission(request.requestedPermissions[k]);
            asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Opens the composer's attachment menu and taps its row of that label. */
    static void menu(Activity chat, String label) {
        answerPermissions();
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
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            // The list is the whole app's, plain starts and permission screens too: the screen's own start is not one of its requests.
            if (next != null && next.requestCode >= 0 && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction())
                    && (next.intent.getComponent() == null
                    || !from.getClass().getName().equals(next.intent.getComponent().getClassName()))) return next;
            answerPermissions();
        }
        throw new AssertionError(from.getClass().getSimpleName() + " started nothing for a result");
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
