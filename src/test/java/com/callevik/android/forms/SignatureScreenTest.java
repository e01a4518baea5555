package com.callevik.android.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.ui.form.fields.CanvasActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The signature screen (nothing in the app starts it): clearing the pad stops saving, and a drawn signature comes back as a JPEG file. */
@RunWith(RobolectricTestRunner.class)
public class SignatureScreenTest {
    private static void stroke(View pad, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 20L, action, xy[i], xy[i + 1], 0);
            pad.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void aDrawnSignatureIsReturnedAsAPictureAndClearingStopsSaving() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer(app);
        CanvasActivity canvas = Robolectric.buildActivity(CanvasActivity.class, new Intent(app, CanvasActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        View pad = canvas.findViewById(R.id.signature_pad);
        View save = canvas.findViewById(R.id.save_button);

        stroke(pad, 20, 20, 60, 40, 120, 80, 160, 60);
        canvas.findViewById(R.id.clear_button).performClick();
        assertFalse(save.isEnabled());
        assertFalse(canvas.findViewById(R.id.clear_button).isEnabled());

        stroke(pad, 30, 30, 80, 90, 140, 40, 200, 100);
        assertTrue(save.isEnabled());
        save.performClick();
        assertTrue(canvas.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(canvas).getResultCode());
        File picture = new File(Shadows.shadowOf(canvas).getResultIntent().getStringExtra("canvass"));
        assertTrue(picture.getName(), picture.getName().matches("Signature_\\d+\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(picture.getPath());
        assertEquals(pad.getWidth(), saved.getWidth());
        assertEquals(pad.getHeight(), saved.getHeight());
    }
}
