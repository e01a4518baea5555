package com.callevik.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.Menu;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.UUID;

/** The full-screen viewer's rules: a picture not on the phone (my profile photo shown from its URL) can't be shared, forwarded or opened; a playing video pauses when the viewer is paused. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenRulesTest {
    @Test
    public void aPictureNotOnThePhoneOffersNoShareForwardOrOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024").get();
        Shadows.shadowOf(app).clearNextStartedActivities();
        new ActivityNavigator().openProfile(home);
        Activity profile = AppHarness.next(app).get();

        profile.findViewById(R.id.imgView).performClick();
        ShadowLooper.idleMainLooper();
        Intent open = Shadows.shadowOf(profile).getNextStartedActivity();
        while (open != null && !GalleryInFullScreenActivity.class.getName().equals(open.getComponent() == null ? null : open.getComponent().getClassName()))
            open = Shadows.shadowOf(profile).getNextStartedActivity();
        GalleryInFullScreenActivity viewer = Robolectric.buildActivity(GalleryInFullScreenActivity.class, open).setup().get();
        assertFalse(viewer.isFinishing());
        AppHarness.screen(viewer);
        Menu menu = ((androidx.appcompat.widget.Toolbar) viewer.findViewById(R.id.tool_bar)).getMenu();
        assertFalse(menu.findItem(R.id.share).isVisible());
        assertFalse(menu.findItem(R.id.goto_button).isVisible());
        assertFalse(menu.findItem(R.id.open).isVisible());

        // asked anyway (a stale menu), share tells the user to download first and starts nothing
        Shadows.shadowOf(app).clearNextStartedActivities();
        viewer.onOptionsItemSelected(menu.findItem(R.id.share));
        assertEquals(app.getString(R.string.please_download_the_media_to_share), ShadowToast.getTextOfLatestToast());
        assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPlayingVideoPausesWhenTheViewerGoesToTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        // an MP4 file: its ftyp box and an empty mdat box
        File clip = new File(app.getFilesDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 0, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '2', 0, 0, 0, 8, 'm', 'd', 'a', 't'});
        MediaAnswer video = new MediaAnswer();
        video.setContentType("video/mp4");
        video.setName("clip.mp4");
        video.setLocalUri(clip.getAbsolutePath());
        video.setProgress(100);
        ArrayList<BaseMediaInterface> list = new ArrayList<>();
        list.add(new BaseMediaObject(UUID.randomUUID().toString(), video, "clip.mp4"));
        Intent open = new Intent(app, GalleryInFullScreenActivity.class)
                .putExtra("mediaAnswer", com.callevik.android.ApplicationFile.getInstance().getObjectMapper().writeValueAsString(video))
                .putExtra("mediaAnswersList", list);
        ActivityController<GalleryInFullScreenActivity> viewer = Robolectric.buildActivity(GalleryInFullScreenActivity.class, open).setup();
        ShadowLooper.idleMainLooper();
        PlayerView player = viewer.get().findViewById(R.id.video_view);
        assertTrue(player.getPlayer().getPlayWhenReady());

        viewer.pause();
        assertFalse(player.getPlayer().getPlayWhenReady());
    }
}
