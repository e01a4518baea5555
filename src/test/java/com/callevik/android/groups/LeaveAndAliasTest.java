package com.callevik.android.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

import api.ApiClient;
import api.GroupService;
import navigation.AppContainer;

/** Leaving a group from its details screen, and a member's alias; who may do either. */
@RunWith(RobolectricTestRunner.class)
public class LeaveAndAliasTest {
    private static GroupService groups() {
        return ApiClient.getInstance().createService(GroupService.class);
    }

    private static JsonNode member(UUID groupId, UUID userId) throws Exception {
        for (JsonNode m : Server.read(groups().getGroup(groupId)).path("members"))
            if (userId.toString().equals(m.path("userId").asText())) return m;
        return null;
    }

    @Test
    public void aMemberLeavesTheGroupAfterConfirming() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024").get();
        // Bharat's own group, with Asha as a second super admin
        UUID id = Server.groupWith("Leavers", Server.ASHA);
        groups().addSuperAdmin(id, Server.ASHA).execute();
        Server.store(id);

        FragmentActivity details = (FragmentActivity) MemberActionsTest.openDetails(app, home, id);
        details.findViewById(R.id.exitGroupCardLayout).performClick();
        AppHarness.waitFor(() -> details.getSupportFragmentManager().findFragmentByTag("") != null, "the confirmation");
        Fragment confirm = details.getSupportFragmentManager().findFragmentByTag("");
        ((androidx.fragment.app.DialogFragment) confirm).getDialog().findViewById(R.id.positive_btn).performClick();
        AppHarness.waitFor(() -> AppContainer.Companion.getInstance().getGroupMemberDao().getMemberOf(id, Server.BHARAT) == null,
                "Bharat's membership to leave the app");
        assertEquals(403, groups().getGroup(id).execute().code()); // no longer a member on the server
        assertTrue(Shadows.shadowOf(details).getResultIntent().getBooleanExtra("userExitedFromGroup", false));
    }

    @Test
    public void aSoleSuperAdminCannotLeaveAndAnAdminSetsAMembersAlias() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        UUID crew = Server.groupWith("Alias crew", Server.CHITRA, Server.BHARAT);
        Activity details = MemberActionsTest.openDetails(app, home, crew);
        assertEquals(View.INVISIBLE, details.findViewById(R.id.exitGroupCardLayout).getVisibility());

        MemberActionsTest.row(details, "Chitra Iyer").findViewById(R.id.settingsBtn).performClick();
        Dialog actions = ShadowDialog.getLatestDialog();
        actions.findViewById(R.id.add_alias_textView).performClick();
        ((EditText) actions.findViewById(R.id.addAliasEditText)).setText("Accounts ");
        actions.findViewById(R.id.doneAliasButton).performClick();
        AppHarness.waitFor(() -> "Accounts".equals(AppContainer.Companion.getInstance().getGroupMemberDao()
                .getMemberOf(crew, Server.CHITRA).getAlias()), "the alias to be stored");
        assertEquals("Accounts", member(crew, Server.CHITRA).path("alias").asText());
        assertFalse(actions.isShowing());
    }
}
