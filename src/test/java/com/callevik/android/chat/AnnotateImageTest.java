package com.callevik.android.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.ui.media.ImageAnnotationActivity;
import com.callevik.android.ui.media.ImageSelectionActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnotateImageTest {
    /** A photo drawn on in the annotation screen replaces the picked one, and the drawn picture is what is sent. */
    @Test
    public void drawnOnPhotoIsTheOneSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File original = Attach.png(app, "meter.png");
        ImageSelectionActivity selection = Attach.preview(app, original);

        selection.findViewById(R.id.image_annotation_selection).performClick();
        ShadowActivity.IntentForResult request = Attach.startedForResult(selection);
        ImageAnnotationActivity annotation = Robolectric.buildActivity(ImageAnnotationActivity.class, request.intent).setup().get();
        AppHarness.screen(annotation);
        annotation.findViewById(R.id.imgBrush).performClick();
        View canvas = ((ViewGroup) annotation.findViewById(R.id.photoEditorView)).getChildAt(1);
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 300, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 300, 0));
        annotation.findViewById(R.id.imgSave).performClick();
        AppHarness.waitFor(annotation::isFinishing, "the annotation screen to close");
        assertEquals(Activity.RESULT_OK, shadowOf(annotation).getResultCode());
        File annotated = new File(Uri.parse(shadowOf(annotation).getResultIntent().getStringExtra("final_annotated_image")).getPath());
        shadowOf(selection).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(annotation).getResultIntent());

        String caption = "Meter marked " + UUID.randomUUID();
        ((EditText) selection.findViewById(R.id.edit_selection_caption)).setText(caption);
        selection.findViewById(R.id.selection_action_send).performClick();
        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        JsonNode sent = Attach.groupChat(bharat, ChatSession.GENERAL, c -> caption.equals(c.path("text").asText())
                && c.path("media").size() > 0, "the annotated photo on the server");
        byte[] uploaded;
        try (InputStream in = new URL(sent.path("media").get(0).path("url").asText()).openStream()) {
            uploaded = in.readAllBytes();
        }
        assertArrayEquals(Files.readAllBytes(annotated.toPath()), uploaded);
        assertFalse(Arrays.equals(Files.readAllBytes(original.toPath()), uploaded));
    }
}
