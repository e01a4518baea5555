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

/** After the sign-in the initializing screen stores the user, the login state and the groups, and queues the group fetch. */
@RunWith(RobolectricTestRunner.class)
public class InitializingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private int fetches() throws Exception {
        List<WorkInfo> fetch = WorkManager.getInstance(app).getWorkInfosForUniqueWork("FetchGroupInfoFromServerJob").get();
        return fetch.size();
    }

    @Test
    public void theInitializingScreenStoresTheUserAndGroupsAndQueuesTheGroupFetch() throws Exception {
        int before = fetches(); // WorkManager keeps its work across the tests of this JVM
        AppHarness.signIn(app, "asha@demo.test", "Asha@2024");
        int queued = fetches();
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
        assertEquals(1, queued - before);
    }

    @Test
    public void aUserOfOneGroupHasThatGroupFetchedFromTheServerBeforeHome() throws Exception {
        // Dev (a member of General only) with the lock lifted.
        SeedVariant.start(seed -> SeedVariant.user(seed, "dev@demo.test").put("locked", false).put("failedLogins", 0));
        try {
            AppHarness.signIn(app, "dev@demo.test", "Dev@20245");
            // Several groups are stored from the login answer; a single one only by its own fetch.
            assertEquals("General", AppContainer.Companion.getInstance().getGroupRepository()
                    .findGroup(UUID.fromString("b0000000-0000-4000-8000-000000000002")).getName());
        } finally {
            SeedVariant.stop();
        }
    }
}
