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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The in-app camera opened to scan a join tag's QR code. This host has no camera:
 * the CameraX stand-in gives no frames and fails a capture, the ML Kit stand-in finds no code.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    static CameraFragment camera(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof CameraFragment) return (CameraFragment) f;
        return null;
    }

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
        AppHarness.idleFor(200);
        // no code read: the camera stays open and the tag name stays empty
        assertTrue(camera(join).isAdded());
        assertEquals("", ((EditText) join.findViewById(R.id.tag_et_tag_name)).getText().toString());

        cam.findViewById(R.id.back_button_toolbar).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(camera(join));
    }

    /**
     * The camera screens (nothing starts them: started from their manifest entries). The stand-in camera fails
     * a capture: the screen takes the shutter back and stays open. A code scan backed out of, or with no camera, answers
     * code 3 and no code.
     */
    @Test
    public void aFailedCaptureGivesTheShutterBackAndABackedOutScanAnswersCode3() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        android.content.Intent take = new android.content.Intent(app, com.callevik.android.ui.camera.CameraActivity.class)
                .putExtra("ENABLE_FLASH", false);
        Activity camera = Robolectric.buildActivity(com.callevik.android.ui.camera.CameraActivity.class, take).setup().get();
        ShadowLooper.idleMainLooper();
        View shutter = camera.findViewById(R.id.camera_capture_button);
        assertEquals(View.GONE, camera.findViewById(R.id.qr_surface_image).getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.face_item_group).getVisibility());
        shutter.performClick();
        ShadowLooper.idleMainLooper();
        // the capture ran (the face hints are put away) and failed: the shutter is back, no result
        assertEquals(View.GONE, camera.findViewById(R.id.face_item_group).getVisibility());
        assertEquals(View.VISIBLE, shutter.getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(!camera.isFinishing());

        android.content.Intent scan = new android.content.Intent(app, com.callevik.android.ui.camera.mask.tflite.MaskDetectorActivity.class)
                .putExtra("SCAN_QR_CODE", true);
        Activity scanner = Robolectric.buildActivity(com.callevik.android.ui.camera.mask.tflite.MaskDetectorActivity.class, scan).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.qr_surface_image).getVisibility());
        assertEquals(View.GONE, scanner.findViewById(R.id.camera_capture_button).getVisibility());
        scanner.onBackPressed();
        assertTrue(scanner.isFinishing());
        assertEquals(3, Shadows.shadowOf(scanner).getResultCode());
        assertEquals("", Shadows.shadowOf(scanner).getResultIntent().getStringExtra("quickie-exception"));

        // the code scanner screen, given no camera by the stand-in, closes at once with code 3 and the camera's error
        Activity barcode = Robolectric.buildActivity(com.callevik.android.ui.camera.ActivityBarCodeScanner.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(barcode.isFinishing());
        assertEquals(3, Shadows.shadowOf(barcode).getResultCode());
        assertTrue(Shadows.shadowOf(barcode).getResultIntent().getSerializableExtra("quickie-exception") instanceof IllegalArgumentException);
    }
}
