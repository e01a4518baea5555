package com.callevik.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;
import androidx.work.WorkManager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ActivityContactsList;
import com.callevik.android.ActivityCreateGroup;
import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.UsersAndGroupList.AboutUsActivity;
import com.callevik.android.ui.UsersAndGroupList.AboutUsWebViewActivity;
import com.callevik.android.ui.form.setting.ActivitySettings;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.profile.ProfileActivity;
import com.callevik.android.ui.tag.JoinTagActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Home: the bottom bar's tabs, the options menu and the About pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static String nextScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeShowsTheTabPickedAndSchedulesTheBackgroundWork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityAssociatedUserAndGroupList home = SignedIn.home(app).get();
        AHBottomNavigation bar = home.findViewById(R.id.navigationView);
        assertEquals(4, bar.getItemsCount());
        FragmentManager fragments = home.getSupportFragmentManager();
        // Only the landing tab (Home, "G") is selected and shown after sign-in.
        assertEquals(2, bar.getCurrentItem());
        for (String tab : new String[]{"F", "R", "A"}) assertTrue(tab, fragments.findFragmentByTag(tab).isHidden());

        bar.getViewAtPosition(2).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(fragments.findFragmentByTag("G").isVisible());
        assertTrue(home.joinGroupItem.isVisible());

        bar.getViewAtPosition(3).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(fragments.findFragmentByTag("A").isVisible());
        assertTrue(fragments.findFragmentByTag("G").isHidden());
        assertFalse(home.joinGroupItem.isVisible());

        WorkManager work = WorkManager.getInstance(app);
        assertFalse(work.getWorkInfosForUniqueWork("NotificationSyncWorker").get().isEmpty());
        assertFalse(work.getWorkInfosForUniqueWork("CALLEVIK_TAG").get().isEmpty());
    }

    @Test
    public void optionsMenuOpensEachScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityAssociatedUserAndGroupList home = SignedIn.home(app).get();
        int[] items = {R.id.about, R.id.settings, R.id.profile, R.id.create_a_new_group, R.id.joinGroup};
        Class<?>[] screens = {AboutUsActivity.class, ActivitySettings.class, ProfileActivity.class, ActivityCreateGroup.class, JoinTagActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(home).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), nextScreen(home));
        }
    }

    @Test
    public void logOutOnlyAfterTheUserConfirms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityAssociatedUserAndGroupList home = SignedIn.home(app).get();
        shadowOf(home).clickMenuItem(R.id.log_out);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(home.isFinishing());
        assertEquals(null, nextScreen(home));
        shadowOf(home).clickMenuItem(R.id.log_out);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextScreen(home));
        assertNull(new Preferences(app).getLoggedInUserId());
    }

    @Test
    public void aboutOpensItsWebPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityAssociatedUserAndGroupList home = SignedIn.home(app).get();
        shadowOf(home).clickMenuItem(R.id.about);
        Intent aboutIntent = shadowOf(home).getNextStartedActivity();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, aboutIntent).setup().get();
        View links = ((android.view.ViewGroup) about.findViewById(R.id.application_text_view).getParent());
        String[] urls = {"https://vendor.example/privacy", "https://vendor.example/terms"};
        for (int i = 0; i < urls.length; i++) {
            ((android.view.ViewGroup) links).getChildAt(((android.view.ViewGroup) links).indexOfChild(about.findViewById(R.id.application_text_view)) + 1 + i).performClick();
            Intent page = shadowOf(about).getNextStartedActivity();
            assertEquals(AboutUsWebViewActivity.class.getName(), page.getComponent().getClassName());
            AboutUsWebViewActivity web = Robolectric.buildActivity(AboutUsWebViewActivity.class, page).setup().get();
            assertEquals(urls[i], shadowOf((WebView) web.findViewById(R.id.activity_about_us_web_view)).getLastLoadedUrl());
        }
    }
}
