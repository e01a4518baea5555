package com.callevik.android.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/** The profile photo's error paths: a cancelled gallery pick and a cancelled crop change nothing on the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoRulesTest {
    static Intent pickFromGallery(Application app, Activity profile) {
        profile.findViewById(R.id.camera_actions).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.answerPermissions(app, true);
        return ProfilePhotoTest.next(profile);
    }

    @Test
    public void aCancelledPickOrACancelledCropLeavesMyPhotoUnchanged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024").get();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Shadows.shadowOf(app).clearNextStartedActivities();
        new ActivityNavigator().openProfile(home);
        Activity profile = AppHarness.next(app).get();
        AppHarness.answerPermissions(app, true);

        // the gallery closed without a pick: no crop, no upload
        Intent gallery = pickFromGallery(app, profile);
        Shadows.shadowOf(profile).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        for (Intent started; (started = Shadows.shadowOf(profile).getNextStartedActivity()) != null; )
            assertEquals("the permission screen only", true, "android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction())
                    || started.getComponent() != null && started.getComponent().getClassName().equals(com.karumi.dexter.DexterActivity.class.getName()));

        // a picture picked, then the crop screen left with back: nothing is uploaded
        gallery = pickFromGallery(app, profile);
        Shadows.shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(ProfilePhotoTest.galleryPicture(app)));
        Intent crop = ProfilePhotoTest.next(profile);
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        Shadows.shadowOf(profile).receiveResult(crop, Activity.RESULT_CANCELED, null);
        AppHarness.idleFor(400);
        assertNull(ProfilePhotoTest.imageUrl());
    }
}
