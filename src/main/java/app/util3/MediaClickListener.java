/*
 * Handles a tap on a finished media thumbnail bound by bindMediaView. It opens the full-screen
 * gallery with a transition from the tapped image, then schedules ShowLayoutRunnable, which reads
 * these package-private fields when it runs.
 */
package app.util3;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;

import java.util.ArrayList;
import java.util.UUID;

class MediaClickListener implements View.OnClickListener {
    MediaProgressManager mediaProgressManager;
    MediaAnswer mediaAnswer;
    UUID media;
    UUID question;
    ArrayList mediaIds;
    UUID group;
    ImageView ivFile;
    Object source;
    LinearLayout clPreview;

    MediaClickListener(MediaProgressManager progressManager, MediaAnswer m1, UUID media, UUID question, ArrayList mediaIds, UUID group, ImageView ivFile, Object source, LinearLayout clPreview) {
        this.mediaProgressManager = progressManager;
        this.mediaAnswer = m1;
        this.media = media;
        this.question = question;
        this.mediaIds = mediaIds;
        this.group = group;
        this.ivFile = ivFile;
        this.source = source;
        this.clPreview = clPreview;
    }

    @Override
    public void onClick(View v) {
        // The image view's context must unwrap to an Activity, or this cast throws.
        GalleryInFullScreenActivity.launchActivityWithTransition(mediaAnswer, media, question, mediaIds, group, ivFile, ((Activity) UiUtils.unwrapContext(ivFile.getContext())));
        // After 1000 ms on the main thread, the thumbnail is redrawn over any full image a preview
        // tap loaded, and the preview layout is shown again.
        ApplicationFile.getInstance().runOnMainThreadDelayed(new ShowLayoutRunnable(this), 1000);
    }
}
