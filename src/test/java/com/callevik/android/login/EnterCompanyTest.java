package com.callevik.android.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The company by its subdomain; then the error paths of that screen. */
@RunWith(RobolectricTestRunner.class)
public class EnterCompanyTest {
    @Test
    public void theCompanysSubdomainOpensItsLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity login = LoginSteps.loginScreen(app);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("Demo Field Services", LoginSteps.text(login, R.id.text_view_company_name));
        assertEquals("Demo Field Services", new Preferences(app).getModelCompanyConfig().getCompanyName());
    }

    @Test
    public void unknownCompanyAndNoNetworkStayOnTheCompanyScreenWithTheReason() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer(app).setFirstTimeLaunch(false);
        AppHarness.launch(app);
        Activity company = AppHarness.next(app).get();
        View error = company.findViewById(R.id.incorrect_company_name);

        LoginSteps.type(company, R.id.edit_text_company_name, "nosuchcompany");
        company.findViewById(R.id.button_enter_company_layout).performClick();
        AppHarness.waitFor(() -> error.getVisibility() == View.VISIBLE, "the company error");
        assertEquals("Invalid domain name", LoginSteps.text(company, R.id.incorrect_company_name));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        LoginSteps.type(company, R.id.edit_text_company_name, "demo");
        company.findViewById(R.id.button_enter_company_layout).performClick();
        assertEquals(app.getString(R.string.no_internet_available_check_your_internet_connection),
                LoginSteps.text(company, R.id.incorrect_company_name));
        assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());
    }
}
