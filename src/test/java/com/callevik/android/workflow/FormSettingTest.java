package com.callevik.android.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CompoundButton;

import com.callevik.android.AppHarness;
import com.callevik.android.ApplicationFile;
import com.callevik.android.R;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.form.setting.FormSettingActivity;
import com.callevik.android.ui.form.setting.ModelFormSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * A group's form settings. A member hides the form pop-up menu for the group, and the setting is kept on
 * leaving; hiding it for all groups locks the per-group switch; a group admin starts with the menu hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class FormSettingTest {
    static final UUID FIELD_TEAM = UUID.fromString("b0000000-0000-4000-8000-000000000001");
    static final ArrayList<UUID> FORMS = new ArrayList<>(Arrays.asList(
            UUID.fromString("f0000000-0000-4000-8000-000000000001"), UUID.fromString("f0000000-0000-4000-8000-000000000002")));

    @Test
    public void memberHidesTheFormMenuForTheGroupAndAllGroupsLockIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024").get();
        Preferences preferences = ApplicationFile.getInstance().getPreferences();
        String groupKey = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(FIELD_TEAM);

        Activity settings = Robolectric.buildActivity(FormSettingActivity.class, settingsIntent(home, groupKey)).setup().get();
        CompoundButton forGroup = settings.findViewById(R.id.hide_action_popup_switch);
        CompoundButton forAll = settings.findViewById(R.id.hide_action_menu_popup_groups_switch);
        assertFalse(forGroup.isChecked());
        settings.findViewById(R.id.hide_action_menu_popup_relative_layout).performClick();
        assertTrue(forGroup.isChecked());
        settings.onBackPressed();
        assertEquals(1111, Shadows.shadowOf(settings).getResultCode());
        ModelFormSetting saved = preferences.getFormMenuInfo().get(groupKey);
        assertTrue(saved.isHidePopFormMenuForParticularGroup());
        assertEquals(FORMS, saved.getFormsList());

        Activity again = Robolectric.buildActivity(FormSettingActivity.class, settingsIntent(home, groupKey)).setup().get();
        forGroup = again.findViewById(R.id.hide_action_popup_switch);
        forAll = again.findViewById(R.id.hide_action_menu_popup_groups_switch);
        assertTrue(forGroup.isChecked());
        again.findViewById(R.id.hide_action_menu_popup_group_relative_layout).performClick();
        assertTrue(forAll.isChecked());
        assertTrue(preferences.isHideFormPopUpMenuForAllGroups());
        assertFalse(forGroup.isEnabled());
        again.findViewById(R.id.hide_action_menu_popup_relative_layout).performClick();
        assertTrue(forGroup.isChecked());
    }

    /** The intent the chat's action sheet builds (ChatActionsBottomSheet's form settings button). */
    static Intent settingsIntent(Activity from, String groupKey) {
        return new Intent(from, FormSettingActivity.class).putExtra("formsUUIDList", FORMS)
                .putExtra("groupId", groupKey).putExtra("groupUuid", FIELD_TEAM);
    }
}
