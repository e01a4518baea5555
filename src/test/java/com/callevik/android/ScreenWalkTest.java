package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.LoginDetailsActivity;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.OnBoardingActivity;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The way in on a phone of 360 by 740 dp, by touch from the launcher: onboarding, the company, the login options,
 * email and password, then each tab of home and its menu. Every control touched shows with a size inside the window
 * and takes the touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {
    @Test
    public void aFirstLaunchReachesEachTabOfHomeByTouch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location allowed before, as for SignedIn (a tracker of her group would have the app ask for it).
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHarness.pointAppAtServer(app);
        AppHarness.launch(app);

        Activity onboarding = opened(app, OnBoardingActivity.class);
        ViewPager pages = onboarding.findViewById(R.id.slider_viewPager);
        for (int page = 1; page < 3; page++) {
            touch(onboarding, R.id.next_button);
            assertEquals("Next moves the carousel on", page, pages.getCurrentItem());
        }
        touch(onboarding, R.id.next_button);

        Activity company = opened(app, EnterCompanyActivity.class);
        type(company, R.id.edit_text_company_name, "demo");
        touch(company, R.id.button_enter_company_layout);

        Activity login = opened(app, LoginActivity.class);
        touch(login, R.id.button_sign_in_with_email);

        Activity details = opened(app, LoginDetailsActivity.class);
        type(details, R.id.edit_text_email, "asha@demo.test");
        type(details, R.id.edit_text_password, "Asha@2024");
        touch(details, R.id.send_button_progress_bar);
        // The success screen, then the initializing one, then home (the success screen moves on after a delay).
        boolean succeeded = false;
        Intent next = null;
        for (long end = System.currentTimeMillis() + 40000; next == null; Thread.sleep(20)) {
            assertTrue("sign-in did not reach home", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            succeeded |= ((LoginDetailsActivity) details).getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container) instanceof LoginSuccessfulFragment;
            next = Shadows.shadowOf(app).getNextStartedActivity();
        }
        assertTrue("the send button signed in", succeeded);
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class, next).setup().get();
        AppHarness.settle(1000);

        passTour(home);
        AHBottomNavigation tabs = home.findViewById(R.id.navigationView);
        assertEquals(4, tabs.getItemsCount());
        for (int tab = 0; tab < 4; tab++) {
            AppHarness.touch(home, tabs.getViewAtPosition(tab));
            assertEquals("the touch selected tab " + tab, tab, tabs.getCurrentItem());
        }
        // The toolbar's More button opens its menu (the search bar lies over the toolbar only while it is open).
        touch(home, R.id.menu_overflow);
        PopupWindow more = Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue("the More button opened the menu", more != null && more.isShowing());
    }

    /** The activity the app started last, built; checks its class and that its window has the phone's size. */
    private static Activity opened(Application app, Class<? extends Activity> expected) throws Exception {
        Activity activity = AppHarness.next(app).get();
        assertEquals(expected, activity.getClass());
        View window = activity.getWindow().getDecorView();
        assertEquals(720, window.getWidth());
        assertEquals(1480, window.getHeight());
        return activity;
    }

    private static void touch(Activity activity, int id) {
        AppHarness.touch(activity, activity.findViewById(id));
    }

    /** Touches the field (it takes the focus), then types into it. */
    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        AppHarness.touch(activity, field);
        assertTrue(activity.getResources().getResourceEntryName(id) + " took the touch", field.hasFocus());
        field.setText(text);
        ShadowLooper.idleMainLooper();
    }

    /** A first sign-in opens home under the welcome tour: its four steps go on at a touch on their tip. */
    private static void passTour(Activity home) {
        ViewGroup window = (ViewGroup) home.getWindow().getDecorView();
        for (int step = 0; step < 4 && tourShows(window); step++)
            AppHarness.touch(home, ((ViewGroup) window.getChildAt(window.getChildCount() - 1)).getChildAt(0));
        assertFalse("the tour is gone", tourShows(window));
    }

    private static boolean tourShows(ViewGroup window) {
        return window.getChildAt(window.getChildCount() - 1).getClass().getSimpleName().equals("OverlayView");
    }
}
