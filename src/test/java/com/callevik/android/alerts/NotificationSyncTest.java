package com.callevik.android.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.AppHarness;
import com.callevik.android.home.SignedIn;
import com.callevik.android.models.ModelChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import navigation.AppContainer;

/** Missed notifications pulled from the server when the user comes back to home, page after page. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSyncTest {

    private static int stored(List<String> chatIds) throws Exception {
        int n = 0;
        for (String id : chatIds) if (AppContainer.getInstance().getChatDao().getDao().queryForId(UUID.fromString(id)) != null) n++;
        return n;
    }

    @Test
    public void comingBackToHomePullsEveryMissedPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ActivityAssociatedUserAndGroupList> home = SignedIn.home(app);
        home.pause().stop();
        // More than one page (50) of notifications waits on the server.
        String chitra = Server.login("chitra@demo.test", "Chitra@2024");
        List<String> chatIds = new ArrayList<>();
        for (int i = 0; i < 55; i++) chatIds.add(Server.groupChat(chitra, "Stock count " + i));

        home.restart().start().resume();
        AppHarness.waitFor(() -> {
            try {
                return stored(chatIds) == chatIds.size();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "all 55 chats pulled into the local store");
        ModelChat last = AppContainer.getInstance().getChatDao().getDao().queryForId(UUID.fromString(chatIds.get(54)));
        assertNotNull(last);
        assertEquals("Stock count 54", last.getText());
    }
}
