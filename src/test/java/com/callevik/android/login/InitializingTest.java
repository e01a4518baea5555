package com.callevik.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.callevik.android.AppHarness;
import com.callevik.android.types.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;

import navigation.AppContainer;

/** Job 10: after the sign-in the initializing screen stores the user, the login state and the groups, and queues the group fetch. */
@RunWith(RobolectricTestRunner.class)
public class InitializingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // Job 10
    @Test
    public void theInitializingScreenStoresTheUserAndGroupsAndQueuesTheGroupFetch() throws Exception {
        AppHarness.signIn(app, "asha@demo.test", "Asha@2024");
        Preferences preferences = new Preferences(app);
        assertEquals("a0000000-0000-4000-8000-000000000001", preferences.getLoggedInUserIdString());
        assertEquals("Asha Rao", preferences.getLoggedInUserName());
        assertEquals("+919900000001", preferences.getLoggedInUserPhone());
        assertTrue(preferences.isFirstTimeLoggedInPref());
        assertTrue(preferences.isSyncDailyRefreshJob());
        AppContainer container = AppContainer.Companion.getInstance();
        assertEquals("Field Team", container.getGroupRepository().findGroup(UUID.fromString("b0000000-0000-4000-8000-000000000001")).getName());
        assertNotNull(container.getGroupRepository().findGroup(UUID.fromString("b0000000-0000-4000-8000-000000000002")));
        assertFalse(container.getCompanyProfileRepository().getAll().isEmpty());
        List<WorkInfo> fetch = WorkManager.getInstance(app).getWorkInfosForUniqueWork("FetchGroupInfoFromServerJob").get();
        assertEquals(1, fetch.size());
    }
}
