package com.callevik.android.groups;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.ui.mediaGroupMember.gallery.GalleryActivity;
import com.callevik.android.ui.profile.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A profile whose contact is not stored locally still opens its media row. */
@RunWith(RobolectricTestRunner.class)
public class ProfileWithoutContactTest {
    @Test
    public void theMediaRowOpensTheGalleryWhileNoContactIsLoaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, UserProfileActivity.class).putExtra("USER_ID", "a0000000-0000-4000-8000-0000000000ff");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        AppHarness.idleFor(500);
        profile.findViewById(R.id.mediaTextLayout).performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
