package com.callevik.android.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.ui.chat.ActivityChatScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rule the grid view rests on (who gets it). */
@RunWith(RobolectricTestRunner.class)
public class GroupGridViewRulesTest {
    /** A grid view turned on for admins only leaves a plain member on the group's conversation. */
    @Test
    public void aGridForAdminsOnlyOpensTheConversationForAMember() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer(app);
        String asha = ChatSession.tokenOf("+919900000001", "Asha@2024");
        ChatSession.call("PUT", "api/core/groups", asha, "{\"groupId\":\"" + ChatSession.GENERAL
                + "\",\"groupSettings\":{\"groupGridViewSettings\":{\"showGridViewForAdmins\":true,\"showGridViewForNonAdmins\":false}}}");
        Activity home = ChatSession.signIn(app, "bharat@demo.test", "Bharat@2024");

        GroupGridViewTest.groupRow(home, "General").performClick();
        assertEquals(ActivityChatScreen.class, AppHarness.next(app).get().getClass());
    }
}
