package com.callevik.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.camera.CameraFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 97 [HOST: camera, ML Kit]: the in-app camera opened to scan a join tag's QR code. This host has no camera:
 * the CameraX stand-in gives no frames and fails a capture, the ML Kit stand-in finds no code.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    static CameraFragment camera(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof CameraFragment) return (CameraFragment) f;
        return null;
    }

    /** Job 97 */
    @Test
    public void scanningAJoinTagsCodeOpensTheQrCameraAndLeavesTheNameEmptyWhenNoCodeIsFound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "chitra@demo.test", "Chitra@2024").get();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AppHarness.answerPermissions(app, true);
        Shadows.shadowOf(app).clearNextStartedActivities();
        new ActivityNavigator().openJoinTag(home);
        FragmentActivity join = (FragmentActivity) AppHarness.next(app).get();

        join.findViewById(R.id.tag_tag_qr_scanner).performClick();
        AppHarness.answerPermissions(app, true);
        AppHarness.waitFor(() -> camera(join) != null && camera(join).getView() != null, "the camera");
        View cam = camera(join).getView();
        // scan mode: the code frame and hint, no shutter
        assertEquals(View.VISIBLE, cam.findViewById(R.id.qr_surface_image).getVisibility());
        assertEquals(View.VISIBLE, cam.findViewById(R.id.qr_code_text_view).getVisibility());
        assertEquals(View.GONE, cam.findViewById(R.id.camera_capture_button).getVisibility());
        for (int i = 0; i < 10; i++) { Thread.sleep(20); ShadowLooper.idleMainLooper(); }
        // no code read: the camera stays open and the tag name stays empty
        assertTrue(camera(join).isAdded());
        assertEquals("", ((EditText) join.findViewById(R.id.tag_et_tag_name)).getText().toString());

        cam.findViewById(R.id.back_button_toolbar).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(camera(join));
    }
}
