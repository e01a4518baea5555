package com.callevik.android.groups;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.forwardMessage.SelectedMember;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.UUID;

import api.ApiClient;
import api.GroupService;
import navigation.AppContainer;

/** An admin adds a friend to a group through the details screen's contact picker. */
@RunWith(RobolectricTestRunner.class)
public class AddMembersTest {
    @Test
    public void theAdminPicksAContactAndTheyJoinTheGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        UUID crew = Server.groupWith("Crew", Server.BHARAT);
        Activity details = MemberActionsTest.openDetails(app, home, crew);
        details.findViewById(R.id.addMemberCardLayout).performClick();
        Intent picker = shadowOf(details).getNextStartedActivity();
        assertEquals(ForwardActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(crew.toString(), picker.getStringExtra("GROUP_ID"));

        ArrayList<SelectedMember> picked = new ArrayList<>();
        picked.add(new SelectedMember(Server.CHITRA.toString(), "MODEL_CONTACT", "Chitra Iyer"));
        shadowOf(details).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("SELECTED_MEMBERS", picked));
        AppHarness.waitFor(() -> AppContainer.Companion.getInstance().getGroupMemberDao().getMemberOf(crew, Server.CHITRA) != null,
                "Chitra in the app's member list");
        boolean onServer = false;
        for (JsonNode m : Server.read(ApiClient.getInstance().createService(GroupService.class).getGroup(crew)).path("members"))
            onServer |= Server.CHITRA.toString().equals(m.path("userId").asText());
        assertEquals(true, onServer);
    }
}
