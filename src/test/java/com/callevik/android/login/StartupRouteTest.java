package com.callevik.android.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.AppHarness;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.login.ExpiryDetailsActivity;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The company screen routes a later launch by the stored state. */
@RunWith(RobolectricTestRunner.class)
public class StartupRouteTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent routeOfNextLaunch() throws Exception {
        AppHarness.launch(app);
        Activity company = AppHarness.next(app).get();
        assertEquals(EnterCompanyActivity.class, company.getClass());
        return LoginSteps.started(app);
    }

    @Test
    public void aSignedInUsersNextLaunchGoesStraightHome() throws Exception {
        AppHarness.signIn(app, "asha@demo.test", "Asha@2024");
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), routeOfNextLaunch().getComponent().getClassName());
    }

    @Test
    public void storedBlocksRouteToTheirNoticeLockFirst() throws Exception {
        Preferences preferences = AppHarness.pointAppAtServer(app);
        preferences.setFirstTimeLaunch(false);
        preferences.setPasswordExpired(true);
        Intent passwordExpired = routeOfNextLaunch();
        assertEquals(ExpiryDetailsActivity.class.getName(), passwordExpired.getComponent().getClassName());
        assertEquals(true, passwordExpired.getBooleanExtra("showPasswordExpiredScreen", false));
        preferences.setAccountExpired(true);
        Intent accountExpired = routeOfNextLaunch();
        assertEquals(true, accountExpired.getBooleanExtra("showAccountExpiredScreen", false));
        assertEquals(false, accountExpired.getBooleanExtra("showPasswordExpiredScreen", true));
        preferences.setAccountLocked(true);
        Intent locked = routeOfNextLaunch();
        assertEquals(true, locked.getBooleanExtra("showAccountLockedScreen", false));
        assertEquals(false, locked.getBooleanExtra("showAccountExpiredScreen", true));
    }
}
