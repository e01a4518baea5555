package com.callevik.android.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.callevik.android.AppHarness;
import com.callevik.android.Fragments.UserProfileFragment;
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

    @Test
    public void theProfileFragmentOpensWhileNoContactIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, UserProfileActivity.class).putExtra("USER_ID", "a0000000-0000-4000-8000-0000000000ff");
        UserProfileActivity host = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        args.putString("userId", "a0000000-0000-4000-8000-0000000000ff");
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AppHarness.idleFor(500);
        assertTrue(fragment.isResumed());
    }
}
