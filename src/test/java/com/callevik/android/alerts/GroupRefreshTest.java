package com.callevik.android.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.callevik.android.AppHarness;
import com.callevik.android.home.SignedIn;
import com.callevik.android.models.ModelGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.UUID;

import navigation.AppContainer;

/** Refreshing the groups: FetchGroupInfoFromServerJob, scheduled at sign-in, fetches each local group once the network is up. */
@RunWith(RobolectricTestRunner.class)
public class GroupRefreshTest {
    private static final String SITE_VISIT_REPORT = "90000000-0000-4000-8000-000000000002";

    static String storedName(String groupId) {
        ModelGroup g = AppContainer.getInstance().getGroupRepository().findGroup(UUID.fromString(groupId));
        return g == null ? null : g.getName();
    }

    /** The phone's network comes up validated (the refresh asks for a connected network). */
    static void networkUp(Application app) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities up = ShadowNetworkCapabilities.newInstance();
        shadowOf(up).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(up).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(up).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), up);
    }

    @Test
    public void theRefreshScheduledAtSignInBringsEachGroupsChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer(app);
        // Asha pinned Field Team's report node as a favourite earlier.
        String asha = Server.login("asha@demo.test", "Asha@2024");
        Server.call(asha, "POST", "api/core/navigation-nodes/favorites/" + SITE_VISIT_REPORT + "?groupId=" + Server.FIELD_TEAM, null);
        SignedIn.home(app);
        // She renames both her groups on another device (this phone pulls no notices meanwhile: the refresh brings the names).
        Server.call(asha, "PUT", "api/core/groups", "{\"groupId\":\"" + Server.FIELD_TEAM + "\",\"name\":\"Field Team North\"}");
        Server.call(asha, "PUT", "api/core/groups", "{\"groupId\":\"" + Server.GENERAL + "\",\"name\":\"Everyone\"}");
        networkUp(app);
        AppHarness.waitFor(() -> "Field Team North".equals(storedName(Server.FIELD_TEAM)) && "Everyone".equals(storedName(Server.GENERAL)),
                "both groups refreshed from the server");
        assertEquals("Field Team North", storedName(Server.FIELD_TEAM));
        // The refreshed group's nodes come from the server unmarked: the job marks her favourite again.
        assertTrue(AppContainer.getInstance().getNavigationNodeRepository().getDao().queryForId(UUID.fromString(SITE_VISIT_REPORT)).isFavoriteNode());
    }
}
