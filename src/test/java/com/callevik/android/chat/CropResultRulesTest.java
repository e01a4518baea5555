package com.callevik.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import com.callevik.android.ApplicationFile;
import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ui.media.ImageAnnotationActivity;
import com.callevik.android.ui.media.ImageSelectionActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;
import java.util.UUID;

/** The crop screen's results, with no network. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropResultRulesTest {
    /** A crop that ends in an error leaves the preview open with its attachments. */
    @Test
    public void aFailedCropLeavesThePreviewAsItWas() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String images = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(
                List.of(new MediaAnswer(Attach.png(app, "gauge.png").getPath())));
        Intent open = new Intent(app, ImageSelectionActivity.class).putExtra("Images", images)
                .putExtra("bundleModelContact", "{\"userId\":\"" + UUID.randomUUID() + "\",\"name\":\"Bharat Singh\"}");
        ImageSelectionActivity selection = Robolectric.buildActivity(ImageSelectionActivity.class, open).setup().get();
        shadowOf(selection).callOnActivityResult(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR, new Intent());
        assertFalse(selection.isFinishing());
        assertEquals(1, ((ViewPager) selection.findViewById(R.id.imageViewPager)).getAdapter().getCount());
    }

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
