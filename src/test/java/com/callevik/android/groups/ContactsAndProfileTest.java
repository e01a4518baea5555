package com.callevik.android.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callevik.android.ActivityAllContacts;
import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.ui.UsersAndGroupList.ActivityInvitations;
import com.callevik.android.ui.profile.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The friends list, the invitations list, and another user's profile from a group's member list. */
@RunWith(RobolectricTestRunner.class)
public class ContactsAndProfileTest {
    @Test
    public void friendsListShowsTheSignedInUsersContactsAndPicksOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.signIn(app, "asha@demo.test", "Asha@2024").close();
        // nothing in the app starts this screen: the host starts it from its manifest entry
        ActivityAllContacts contacts = Robolectric.buildActivity(ActivityAllContacts.class, new Intent(app, ActivityAllContacts.class)).setup().get();
        String shown = AppHarness.screen(contacts);
        assertTrue(shown, shown.contains("Chitra Iyer"));
        ListView list = contacts.findViewById(R.id.contactsListView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(2000, Shadows.shadowOf(contacts).getResultCode());
        assertTrue(Shadows.shadowOf(contacts).getResultIntent().getStringExtra("infoContact").contains("Chitra Iyer"));
    }

    @Test
    public void invitationsScreenSaysWhenThereAreNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024").close();
        ActivityInvitations invitations = Robolectric.buildActivity(ActivityInvitations.class, new Intent(app, ActivityInvitations.class)).setup().get();
        assertEquals(View.VISIBLE, invitations.findViewById(R.id.noInvitationFoundTxt).getVisibility());
        assertEquals(0, ((ListView) invitations.findViewById(R.id.invitationList)).getCount());
    }

    @Test
    public void viewProfileFromTheMemberListFetchesAndShowsTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        Activity details = MemberActionsTest.openDetails(app, home, Server.FIELD_TEAM);
        MemberActionsTest.row(details, "Bharat Singh").findViewById(R.id.settingsBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_profile_text_view).performClick();
        Intent[] opened = new Intent[1];
        AppHarness.waitFor(() -> {
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(UserProfileActivity.class.getName())) opened[0] = next;
            return opened[0] != null;
        }, "the profile screen to open");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, opened[0]).setup().get();
        TextView name = profile.findViewById(R.id.member_name);
        AppHarness.waitFor(() -> name.getText().length() > 0, "the profile to show");
        assertEquals("Bharat Singh", name.getText().toString());
        assertEquals("bharat@demo.test", ((TextView) profile.findViewById(R.id.email_answer_text_view)).getText().toString());
    }
}
