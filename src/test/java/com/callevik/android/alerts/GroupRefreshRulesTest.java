package com.callevik.android.alerts;

import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.home.SignedIn;
import com.callevik.android.models.ModelGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import navigation.AppContainer;

/**
 * The group refresh past a failed group. A class of its own: WorkManager keeps its first test's network for the
 * process (AppHarness), so a second test in GroupRefreshTest would find the network up at sign-in and refresh at once.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupRefreshRulesTest {

    @Test
    public void aGroupTheServerNoLongerHasDoesNotStopTheOthersRefreshing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer(app);
        String asha = Server.login("asha@demo.test", "Asha@2024");
        SignedIn.home(app);
        // A group kept on the phone that the server no longer has, listed first (newest message).
        ModelGroup gone = new ModelGroup();
        gone.setGroupId(UUID.randomUUID());
        gone.setName("Old Team");
        gone.setLatestMessageTimeStamp(Long.MAX_VALUE);
        AppContainer.getInstance().getGroupRepository().getDao().createOrUpdate(gone);
        Server.call(asha, "PUT", "api/core/groups", "{\"groupId\":\"" + Server.FIELD_TEAM + "\",\"name\":\"Field Team South\"}");
        Server.call(asha, "PUT", "api/core/groups", "{\"groupId\":\"" + Server.GENERAL + "\",\"name\":\"All Staff\"}");
        GroupRefreshTest.networkUp(app);
        AppHarness.waitFor(() -> "Field Team South".equals(GroupRefreshTest.storedName(Server.FIELD_TEAM))
                && "All Staff".equals(GroupRefreshTest.storedName(Server.GENERAL)), "both groups refreshed from the server");
    }
}
