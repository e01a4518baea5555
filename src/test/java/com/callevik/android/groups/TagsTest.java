package com.callevik.android.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.callevik.android.AppHarness;
import com.callevik.android.ApplicationFile;
import com.callevik.android.R;
import com.callevik.android.dto.DtoGroup;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.groups.ActivityTagGroupDetail;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import api.ApiClient;
import app.group.GroupMemberDao;
import api.GroupService;
import navigation.AppContainer;

/** Create a group's tag, manage its password, join groups by tag; with their refusals. */
@RunWith(RobolectricTestRunner.class)
public class TagsTest {
    private static GroupService groups() {
        return ApiClient.getInstance().createService(GroupService.class);
    }

    private static Activity openDetails(Application app, Activity home, UUID groupId) throws Exception {
        ActivityNavigator.openGroupMembers(home, AppContainer.Companion.getInstance().getGroupRepository().findGroup(groupId));
        Activity details = AppHarness.next(app).get();
        AppHarness.screen(details); // lays the lists out
        return details;
    }

    private static boolean passwordProtected(String tag) throws Exception {
        return Boolean.parseBoolean(groups().getTagPassword(tag).execute().headers().get("X-Callevik-Password-Protected"));
    }

    @Test
    public void superAdminCreatesATagForAGroupWithoutOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        // a group without tags, made and stored the way the create-group screen does
        JsonNode made = Server.read(groups().createGroup(new DtoGroup("Tagless", "OPEN", null, new UUID[0], "")));
        ModelGroup group = ApplicationFile.getInstance().getObjectMapper().convertValue(made, ModelGroup.class);
        AppContainer.Companion.getInstance().getGroupRepository().touchGroup(group);

        Activity details = openDetails(app, home, group.getGroupId());
        details.findViewById(R.id.createTagCardLayout).performClick();
        AppHarness.waitFor(() -> ((FragmentActivity) details).getSupportFragmentManager().findFragmentByTag("spinnerFragment") != null, "the tag dialog");
        View dialog = ((FragmentActivity) details).getSupportFragmentManager().findFragmentByTag("spinnerFragment").getView();
        dialog.findViewById(R.id.okButton).performClick();
        assertEquals(app.getString(R.string.tag_is_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.tagEditText)).setText("tagless-team");
        dialog.findViewById(R.id.okButton).performClick();
        AppHarness.waitFor(() -> details.findViewById(R.id.activity_group_member_cv_tags).getVisibility() == View.VISIBLE, "the tags section");
        assertTrue(Server.read(groups().getGroup(group.getGroupId())).path("tags").toString().contains("tagless-team"));
    }

    @Test
    public void tagDetailSetsAndRemovesThePassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        Activity details = openDetails(app, home, Server.FIELD_TEAM);
        details.findViewById(R.id.layout_group_tag_ib_manage_tag).performClick();
        ActivityTagGroupDetail tag = (ActivityTagGroupDetail) AppHarness.next(app).get();
        tag.findViewById(R.id.activity_update_tag_detail_tv_update_password).performClick();
        ((EditText) tag.findViewById(R.id.activity_update_tag_detail_et_password)).setText("abc");
        ((EditText) tag.findViewById(R.id.activity_update_tag_detail_et_confirm_password)).setText("abc");
        tag.findViewById(R.id.ativity_tag_group_detail_update).performClick();
        assertEquals(app.getString(R.string.password_should_be_more_than_3_characters), ShadowToast.getTextOfLatestToast());
        ((EditText) tag.findViewById(R.id.activity_update_tag_detail_et_password)).setText("Gate-2024");
        tag.findViewById(R.id.ativity_tag_group_detail_update).performClick();
        assertEquals(app.getString(R.string.password_fields_dont_match), ShadowToast.getTextOfLatestToast());
        assertFalse(passwordProtected("fieldteam"));

        ((EditText) tag.findViewById(R.id.activity_update_tag_detail_et_confirm_password)).setText("Gate-2024");
        tag.findViewById(R.id.ativity_tag_group_detail_update).performClick();
        AppHarness.waitFor(tag::isFinishing, "the password to be saved");
        assertTrue(passwordProtected("fieldteam"));

        details.findViewById(R.id.layout_group_tag_ib_manage_tag).performClick();
        ActivityTagGroupDetail again = (ActivityTagGroupDetail) AppHarness.next(app).get();
        View remove = again.findViewById(R.id.activity_update_tag_detail_tv_remove_password);
        AppHarness.waitFor(() -> remove.getVisibility() == View.VISIBLE, "the remove-password option of a protected tag");
        remove.performClick();
        AppHarness.waitFor(again::isFinishing, "the password to be removed");
        assertFalse(passwordProtected("fieldteam"));
    }

    @Test
    public void aGroupWithMoreThanFourTagsShowsTheMoreTagsLabelOnFirstOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        for (String name : new String[]{"north", "south", "east", "west"}) {
            java.util.HashMap<String, Object> body = new java.util.HashMap<>();
            body.put("tag", name);
            body.put("groupId", Server.FIELD_TEAM.toString());
            groups().createTag(body).execute();
        }
        // the group stored with its five tags, as a sync stores it
        ModelGroup group = ApplicationFile.getInstance().getObjectMapper()
                .convertValue(Server.read(groups().getGroup(Server.FIELD_TEAM)), ModelGroup.class);
        AppContainer.Companion.getInstance().getGroupRepository().touchGroup(group);

        Activity details = openDetails(app, home, Server.FIELD_TEAM);
        assertEquals(View.VISIBLE, details.findViewById(R.id.moreGroupTagListTextView).getVisibility());
    }

    @Test
    public void groupAdminWhoIsNotSuperAdminSeesNoTags() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "chitra@demo.test", "Chitra@2024").get();
        Activity details = openDetails(app, home, Server.FIELD_TEAM);
        assertEquals(View.GONE, details.findViewById(R.id.activity_group_member_cv_tags).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.createTagCardLayout).getVisibility());
    }

    @Test
    public void joiningByTagMakesMeAMemberAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024").get();
        // Bharat has left General (on the server and in the app's database)
        groups().removeMember(Server.GENERAL, Server.BHARAT).execute();
        GroupMemberDao members = AppContainer.Companion.getInstance().getGroupMemberDao();
        ModelGroup general = AppContainer.Companion.getInstance().getGroupRepository().findGroup(Server.GENERAL);
        members.getDao().delete(members.getMember(general, Server.BHARAT));
        new ActivityNavigator().openJoinTag(home);
        Activity join = AppHarness.next(app).get();
        ((EditText) join.findViewById(R.id.tag_et_tag_name)).setText("general");
        join.findViewById(R.id.tag_tv_continue).performClick();
        AppHarness.waitFor(() -> members.getMember(general, Server.BHARAT) != null,
                "the joined group's members to be stored");
        assertEquals("You joined 1 group(s)", ((TextView) join.findViewById(R.id.tag_header_name)).getText().toString());
        assertEquals(app.getString(R.string.success_capital), ((TextView) join.findViewById(R.id.tag_tv_success_message)).getText().toString());
        assertTrue(Server.read(groups().getGroup(Server.GENERAL)).path("members").toString().contains(Server.BHARAT.toString()));
    }

    @Test
    public void joinRefusesSpacesAndUnknownTags() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "chitra@demo.test", "Chitra@2024").get();
        new ActivityNavigator().openJoinTag(home);
        Activity join = AppHarness.next(app).get();
        EditText name = join.findViewById(R.id.tag_et_tag_name);
        name.setText("field team");
        join.findViewById(R.id.tag_tv_continue).performClick();
        assertEquals(app.getString(R.string.space_not_allowed), ShadowToast.getTextOfLatestToast());

        name.setText("nosuchtag");
        join.findViewById(R.id.tag_tv_continue).performClick();
        AppHarness.waitFor(() -> ShadowToast.showedToast("No group uses the tag nosuchtag"), "the unknown-tag message");
        assertEquals(View.VISIBLE, join.findViewById(R.id.input_layout).getVisibility());
    }
}
