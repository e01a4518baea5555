package com.callevik.android.groups;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ui.mediaGroupMember.gallery.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import app.util3.ChatUtilities;
import navigation.AppContainer;

/** Media sent to a group shows in its gallery, pictures under Media and files under Documents. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private static File file(Application app, String name, boolean picture) throws Exception {
        File f = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (picture) Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            else out.write("%PDF-1.4 report".getBytes());
        }
        return f;
    }

    private static int shown(GalleryActivity gallery, int page) {
        ViewPager pager = gallery.findViewById(R.id.view_pager);
        pager.setCurrentItem(page);
        AppHarness.screen(gallery);
        RecyclerView list = pager.getChildAt(page).findViewById(R.id.recycler_view);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void aPictureAndAFileSentToTheGroupShowUnderTheirTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        UUID crew = Server.groupWith("Crew", Server.BHARAT);
        com.callevik.android.models.ModelGroup group = AppContainer.Companion.getInstance().getGroupRepository().findGroup(crew);
        ChatUtilities.sendMediaToGroup(group, new MediaAnswer(file(app, "site.png", true).getPath()), "IMAGE", null);
        ChatUtilities.sendMediaToGroup(group, new MediaAnswer(file(app, "report.pdf", false).getPath()), "IMAGE", null);
        AppHarness.waitFor(() -> {
            try {
                return AppContainer.Companion.getInstance().getChatDao().getAttachmentsInGroup(crew).size() == 2;
            } catch (java.sql.SQLException e) {
                throw new AssertionError(e);
            }
        }, "the two attachments stored");

        Activity details = MemberActionsTest.openDetails(app, home, crew);
        details.findViewById(R.id.media_text_layout).performClick();
        Intent open = shadowOf(details).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, open).setup().get();
        assertEquals(1, shown(gallery, 0));
        assertEquals(1, shown(gallery, 1));
    }
}
