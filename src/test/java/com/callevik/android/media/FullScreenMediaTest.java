package com.callevik.android.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The full-screen viewer of a conversation's pictures: open, swipe, share, forward. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenMediaTest {
    @Test
    public void aDownloadedPictureOpensFullScreenSwipesAndForwards() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] pump = ReceivedMedia.jpeg(0x3366cc), valve = ReceivedMedia.jpeg(0xcc3333);
        String bharat = ReceivedMedia.tokenOf("+919900000002", "Bharat@2024");
        ReceivedMedia.sendImage(bharat, ReceivedMedia.GENERAL, "pump.jpg", "Pump house", pump);
        ReceivedMedia.sendImage(bharat, ReceivedMedia.GENERAL, "valve.jpg", "Valve pit", valve);
        SPOrmliteHelper.getInstance().dropAllTables();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        Activity chat = ReceivedMedia.openConversation(app, home, ReceivedMedia.GENERAL);
        ReceivedMedia.waitFor(() -> { ReceivedMedia.tapDownloads(chat);
            return ReceivedMedia.saved("pump", pump.length) != null && ReceivedMedia.saved("valve", valve.length) != null; }, "both pictures downloaded");

        // a tap on the downloaded picture opens the viewer on it
        Shadows.shadowOf(app).clearNextStartedActivities();
        ReceivedMedia.waitFor(() -> {
            AppHarness.screen(chat);
            List<View> pictures = ReceivedMedia.allShown(chat.getWindow().getDecorView(), R.id.image_view, new ArrayList<>());
            if (pictures.isEmpty()) return false;
            pictures.get(pictures.size() - 1).performClick();
            return Shadows.shadowOf(chat).peekNextStartedActivity() != null;
        }, "the viewer started");
        Intent open = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(GalleryInFullScreenActivity.class.getName(), open.getComponent().getClassName());
        AppCompatActivity viewer = (AppCompatActivity) org.robolectric.Robolectric.buildActivity(GalleryInFullScreenActivity.class, open).setup().get();
        ViewPager pager = viewer.findViewById(R.id.slides_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Bharat Singh", String.valueOf(viewer.getSupportActionBar().getTitle()));
        assertEquals("Valve pit", caption(pager));

        // a swipe shows the other picture
        pager.setCurrentItem(pager.getCurrentItem() == 0 ? 1 : 0);
        AppHarness.screen(viewer);
        assertEquals("Pump house", caption(pager));

        // share offers the shown picture's bytes to other apps through the app's file provider
        Shadows.shadowOf(viewer).clickMenuItem(R.id.share);
        Intent send = Shadows.shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        try (InputStream in = app.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(pump, in.readAllBytes());
        }

        // forward it to Field Team: the picker's choice comes back, and the picture reaches the group on the server
        Shadows.shadowOf(viewer).clickMenuItem(R.id.goto_button);
        Intent picker = Shadows.shadowOf(viewer).getNextStartedActivity();
        assertEquals(ForwardActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<SelectedMember> picked = new ArrayList<>();
        picked.add(new SelectedMember(DirectoriesTest.FIELD_TEAM, "MODEL_GROUP", "Field Team"));
        Intent pickedResult = new Intent().putExtra("SELECTED_MEMBERS", picked)
                .putExtra("OPEN_MODE_LIST", picker.getStringArrayListExtra("OPEN_MODE_LIST"));
        Shadows.shadowOf(viewer).receiveResult(picker, Activity.RESULT_OK, pickedResult);
        Intent review = Shadows.shadowOf(viewer).getNextStartedActivity();
        assertEquals(com.callevik.android.forwardMessage.SelectedForwardActivity.class.getName(), review.getComponent().getClassName());
        Shadows.shadowOf(viewer).receiveResult(review, Activity.RESULT_OK, pickedResult);
        assertTrue(viewer.isFinishing());
        String asha = ReceivedMedia.tokenOf("+919900000001", "Asha@2024");
        JsonNode[] forwarded = new JsonNode[1];
        ReceivedMedia.waitFor(() -> (forwarded[0] = imageIn(asha, DirectoriesTest.FIELD_TEAM)) != null, "the forwarded picture on the server");
        try (InputStream in = new URL(forwarded[0].path("media").path(0).path("url").asText()).openStream()) {
            assertArrayEquals(pump, in.readAllBytes());
        }
    }

    /** The caption the shown page gives its picture. */
    static String caption(ViewPager pager) {
        View page = ((com.callevik.android.ui.media.GalleryPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()).getView();
        return ((android.widget.TextView) page.findViewById(R.id.caption_text_view)).getText().toString();
    }

    static JsonNode imageIn(String token, String group) {
        try {
            for (JsonNode c : ReceivedMedia.call("GET", "api/core/groups/chats/" + group, token, null).path("response"))
                if ("IMAGE".equals(c.path("type").asText())) return c;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return null;
    }
}
