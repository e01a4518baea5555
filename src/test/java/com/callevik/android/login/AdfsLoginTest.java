package com.callevik.android.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.login.adfs.ADFSWebviewActivity;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sign-in through the company's ADFS page in a web view. The ADFS host is absent: the test stands in for the
 * page, which on a successful sign-in leaves the company's auth cookie for the web view to find.
 */
@RunWith(RobolectricTestRunner.class)
public class AdfsLoginTest {
    private static final String ADFS = "https://sso.demo.test/adfs/ls/";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void adfsCompany() throws Exception {
        startAdfsCompany();
    }

    /** A company whose sign-in page offers its ADFS single sign-on. */
    static void startAdfsCompany() throws Exception {
        SeedVariant.start(seed -> SeedVariant.authConfig(seed).putArray("ssoConfigs").addObject()
                .put("ssoType", "ADFS").put("loginUrl", ADFS));
    }

    @After
    public void stopServer() {
        SeedVariant.stop();
    }

    /** The login screen's Microsoft button: the SSO screen, its web view on the company's ADFS page. */
    static Activity ssoScreen(Application app) throws Exception {
        Activity login = LoginSteps.loginScreen(app);
        login.findViewById(R.id.microsoft_sign_in).performClick();
        Intent sso = LoginSteps.started(app);
        assertEquals(ADFSWebviewActivity.class.getName(), sso.getComponent().getClassName());
        Activity screen = LoginSteps.build(sso);
        assertEquals(ADFS, Shadows.shadowOf((WebView) screen.findViewById(R.id.adfsWebView)).getLastLoadedUrl());
        return screen;
    }

    /** What the ADFS page does once the user signs in there: the page ends with the company's cookies set. */
    static void pageFinishesWithCookies(WebView page, String cookies) {
        // A device's WebView enables the cookie sync manager when it is made; Robolectric's leaves it to the test.
        android.webkit.CookieSyncManager.createInstance(page.getContext());
        for (String cookie : cookies.split(";")) CookieManager.getInstance().setCookie(ADFS, cookie.trim());
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, ADFS);
    }

    /** A token the company's server issues for this user (what the ADFS sign-in obtains for the page). */
    private static String tokenFor(String email, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("callevik.server") + "api/core/v2/auth/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        return new ObjectMapper().readTree(c.getInputStream()).path("response").path("token").asText();
    }

    @Test
    public void theAuthCookieOfTheAdfsPageSignsTheUserIn() throws Exception {
        WebView page = ssoScreen(app).findViewById(R.id.adfsWebView);
        pageFinishesWithCookies(page, "auth=" + tokenFor("chitra@demo.test", "Chitra@2024"));
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), LoginSteps.started(app).getComponent().getClassName());
        assertEquals("chitra@demo.test", new Preferences(app).getLoggedInUserEmail());
    }

    /** A partially registered user finishes sign-up with the phone and its code (the app sends no password), signed in. */
    @Test
    public void aPartiallyRegisteredUserFinishesSignUpWithTheNameAndEmailOfThePage() throws Exception {
        Activity screen = ssoScreen(app);
        WebView page = screen.findViewById(R.id.adfsWebView);
        pageFinishesWithCookies(page, "auth=t0k3n; partially_registered=true; name=Kiran%20Mehta; email=kiran%40demo.test");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("Kiran Mehta", LoginSteps.text(screen, R.id.edit_text_name));
        assertEquals("kiran@demo.test", LoginSteps.text(screen, R.id.edit_text_email));
        ((com.lamudi.phonefield.PhoneInputLayout) screen.findViewById(R.id.view_phone_input_layout)).getEditText().setText("+919900000042");
        screen.findViewById(R.id.continue_registration).performClick();
        LoginSteps.until(screen, () -> screen.findViewById(R.id.button_continue_otp) != null, "the code screen");
        LoginSteps.otp(screen, AppHarness.oneTimeCode("+919900000042"));
        screen.findViewById(R.id.button_continue_otp).performClick();
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), LoginSteps.started(app).getComponent().getClassName());
    }
}
