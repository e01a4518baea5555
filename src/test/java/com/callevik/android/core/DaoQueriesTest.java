package com.callevik.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.group.GroupMemberDao;
import navigation.AppContainer;

/** The local database's queries that the group screens list from, over what a real sign-in stored. */
@RunWith(RobolectricTestRunner.class)
public class DaoQueriesTest {

    @Test
    public void groupMemberQueriesSplitAdminsFromUsersAndLeaveOutTheSignedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.signIn(app, "asha@demo.test", "Asha@2024").close();
        AppContainer container = AppContainer.Companion.getInstance();
        ModelGroup fieldTeam = null;
        for (ModelGroup g : container.getGroupRepository().getAllGroups())
            if ("Field Team".equals(g.getName())) fieldTeam = g;
        UUID group = fieldTeam.getGroupId();
        GroupMemberDao members = container.getGroupMemberDao();

        assertEquals(List.of("Chitra Iyer"), names(members.getAdminsInGroup(group)));
        assertEquals(List.of("Bharat Singh", "Farah Khan", "Gopal Das"), names(members.getRegularUsersInGroup(group)));
        UUID asha = UUID.fromString("a0000000-0000-4000-8000-000000000001");
        assertEquals("SUPERADMIN", members.getMemberOf(group, asha).getRole());
        assertNull(members.getMemberOf(group, UUID.randomUUID()));
        assertEquals(fieldTeam.getName(), container.getGroupRepository().groupIdQuery(group).queryForFirst().getName());
    }

    private static List<String> names(List<ModelGroupMember> list) {
        List<String> out = new ArrayList<>();
        for (ModelGroupMember m : list) out.add(m.getUserName());
        return out;
    }
}
