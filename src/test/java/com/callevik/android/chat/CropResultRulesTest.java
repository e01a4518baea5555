package com.callevik.android.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.callevik.android.R;
import com.callevik.android.ui.media.ImageAnnotationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Job 35's crop results, with no network. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropResultRulesTest {
    /** Cropping again without drawing starts from the earlier crop, not from the picked file. */
    @Test
    public void aSecondCropStartsFromTheFirstCrop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picked = Attach.png(app, "meter.png");
        ImageAnnotationActivity annotation = Robolectric.buildActivity(ImageAnnotationActivity.class,
                new Intent(app, ImageAnnotationActivity.class).putExtra("IMAGE_TO_BE_ANNOTATED", picked.getPath())).setup().get();
        annotation.findViewById(R.id.imgCrop).performClick();
        Intent first = shadowOf(annotation).getNextStartedActivityForResult().intent;
        Uri cropped = Uri.fromFile(Attach.png(app, "meter-cropped.png"));
        shadowOf(annotation).callOnActivityResult(4000, Activity.RESULT_OK, new Intent().putExtras(first).putExtra("com.yalantis.ucrop.OutputUri", cropped));
        annotation.findViewById(R.id.imgCrop).performClick();
        Intent second = shadowOf(annotation).getNextStartedActivityForResult().intent;
        assertEquals(cropped, second.getParcelableExtra("com.yalantis.ucrop.InputUri"));
    }
}
