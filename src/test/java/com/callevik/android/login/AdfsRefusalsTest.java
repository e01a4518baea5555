package com.callevik.android.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.callevik.android.R;
import com.callevik.android.types.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The refusals of the ADFS sign-in: pages without a valid auth cookie, no network. */
@RunWith(RobolectricTestRunner.class)
public class AdfsRefusalsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void adfsCompany() throws Exception {
        AdfsLoginTest.startAdfsCompany();
    }

    @After
    public void stopServer() {
        SeedVariant.stop();
    }

    @Test
    public void pagesWithoutAValidAuthCookieSignNobodyIn() throws Exception {
        WebView page = AdfsLoginTest.ssoScreen(app).findViewById(R.id.adfsWebView);
        AdfsLoginTest.pageFinishesWithCookies(page, "MSISAuth=pending");
        assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());
        // A token the server does not know ends the session: the app returns to the company screen.
        AdfsLoginTest.pageFinishesWithCookies(page, "auth=not-a-token-of-the-company");
        assertEquals(com.callevik.android.ui.login.enterCompany.EnterCompanyActivity.class.getName(),
                LoginSteps.started(app).getComponent().getClassName());
        assertEquals("", new Preferences(app).getLoggedInUserToken());
    }

    @Test
    public void withoutANetworkTheSsoPageIsNotOpened() throws Exception {
        Activity login = LoginSteps.loginScreen(app);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        login.findViewById(R.id.microsoft_sign_in).performClick();
        assertEquals(app.getString(R.string.no_internet_available_check_your_internet_connection),
                String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());
    }
}
