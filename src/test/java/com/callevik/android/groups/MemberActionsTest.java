package com.callevik.android.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

import api.ApiClient;
import api.GroupService;
import navigation.AppContainer;

/** A member's actions from the group details list (make admin, remove), and what a plain member is offered. */
@RunWith(RobolectricTestRunner.class)
public class MemberActionsTest {
    static Activity openDetails(Application app, Activity home, UUID groupId) throws Exception {
        ActivityNavigator.openGroupMembers(home, AppContainer.Companion.getInstance().getGroupRepository().findGroup(groupId));
        Activity details = AppHarness.next(app).get();
        AppHarness.screen(details); // lays the member list out
        return details;
    }

    /** The member row that shows this name. */
    static View row(Activity details, String name) {
        ViewGroup list = details.findViewById(R.id.groupMemberList);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.invitationFromTxt);
            if (name.equals(shown.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no member row for " + name + "\n" + AppHarness.screen(details));
    }

    private static String roleOnServer(UUID groupId, UUID userId) throws Exception {
        for (JsonNode m : Server.read(ApiClient.getInstance().createService(GroupService.class).getGroup(groupId)).path("members"))
            if (userId.toString().equals(m.path("userId").asText())) return m.path("role").asText();
        return null;
    }

    @Test
    public void superAdminMakesAMemberAdminThenRemovesAnother() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        UUID gopal = UUID.fromString("a0000000-0000-4000-8000-000000000007");
        UUID crew = Server.groupWith("Crew", Server.BHARAT, gopal);
        Activity details = openDetails(app, home, crew);
        row(details, "Bharat Singh").findViewById(R.id.settingsBtn).performClick();
        Dialog actions = ShadowDialog.getLatestDialog();
        actions.findViewById(R.id.setAsAdminBtn).performClick();
        AppHarness.waitFor(() -> "ADMIN".equals(AppContainer.Companion.getInstance().getGroupMemberDao()
                .getMemberOf(crew, Server.BHARAT).getRole()), "Bharat to be admin in the app");
        assertEquals("ADMIN", roleOnServer(crew, Server.BHARAT));

        row(details, "Gopal Das").findViewById(R.id.settingsBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonRemovingGroupMember).performClick();
        AppHarness.waitFor(() -> AppContainer.Companion.getInstance().getGroupMemberDao().getMemberOf(crew, gopal) == null,
                "Gopal to leave the app's member list");
        assertNull(roleOnServer(crew, gopal));
    }

    @Test
    public void aPlainMemberIsOfferedOnlyMessageAndProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024").get();
        Activity details = openDetails(app, home, Server.FIELD_TEAM);
        row(details, "Chitra Iyer").performClick();
        Dialog actions = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, actions.findViewById(R.id.message_user_text_view).getVisibility());
        assertEquals(View.VISIBLE, actions.findViewById(R.id.view_profile_text_view).getVisibility());
        for (int id : new int[]{R.id.setAsAdminBtn, R.id.removeAsAdminBtn, R.id.buttonRemovingGroupMember,
                R.id.buttonSetAsSuperAdmin, R.id.buttonRemoveAsSuperAdmin})
            assertEquals(View.GONE, actions.findViewById(id).getVisibility());
    }
}
