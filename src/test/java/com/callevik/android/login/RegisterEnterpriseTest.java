package com.callevik.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.models.ModelContact;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.register.RegisterEnterpriseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import app.dialogs.SpinnerDialogFragment;
import navigation.AppContainer;

/**
 * The enterprise registration screen (nothing in the app starts it: an intent to its manifest entry). The
 * group is handed to it and a contact picked in the app's list dialog; the server adds the contact to the group.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterEnterpriseTest {
    private static final UUID FIELD_TEAM = UUID.fromString("b0000000-0000-4000-8000-000000000001");
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void freshServer() {
        AppHarness.resetServer(); // a member is added
    }

    private RegisterEnterpriseActivity screenFor(String email, String password) throws Exception {
        org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
        AppHarness.signIn(app, email, password);
        RegisterEnterpriseActivity screen = (RegisterEnterpriseActivity) LoginSteps.build(new Intent(app, RegisterEnterpriseActivity.class));
        screen.group = AppContainer.Companion.getInstance().getGroupRepository().findGroup(FIELD_TEAM);
        assertNotNull(screen.group);
        return screen;
    }

    /** Shows the app's list dialog with these contacts on the screen and taps the contact at this place. */
    private static void pick(RegisterEnterpriseActivity screen, int place, ModelContact... contacts) {
        SpinnerDialogFragment picker = new SpinnerDialogFragment();
        SpinnerDialogFragment.showFragment(screen, picker, new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1, contacts));
        ShadowLooper.idleMainLooper();
        ListView list = picker.getDialog().findViewById(R.id.simpleListView);
        list.performItemClick(list.getChildAt(place), place, place);
        ShadowLooper.idleMainLooper();
    }

    private static ModelContact contact(String userId, String name) {
        return new ModelContact(UUID.fromString(userId), "USER", null, name, null);
    }

    /** The group as the server holds it, read through its group route. */
    private String serverGroup() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.serverUrl() + "api/core/group/" + FIELD_TEAM).openConnection();
        c.setRequestProperty("auth", new Preferences(app).getLoggedInUserToken());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    @Test
    public void anAdminPicksAContactAndTheServerAddsThemToTheGroup() throws Exception {
        RegisterEnterpriseActivity screen = screenFor("asha@demo.test", "Asha@2024");
        assertFalse(serverGroup().contains("a0000000-0000-4000-8000-000000000004"));
        pick(screen, 0, contact("a0000000-0000-4000-8000-000000000004", "Dev Malhotra"));
        LoginSteps.until(screen, () -> "Dev Malhotra added to Field Team".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), "the server's answer");
        assertTrue(serverGroup().contains("a0000000-0000-4000-8000-000000000004"));
        assertNotNull(AppContainer.Companion.getInstance().getGroupMemberDao().getMemberOf(FIELD_TEAM, UUID.fromString("a0000000-0000-4000-8000-000000000004")));
    }

    @Test
    public void aMemberAlreadyInTheGroupOrAPickByANonAdminIsRefused() throws Exception {
        RegisterEnterpriseActivity screen = screenFor("chitra@demo.test", "Chitra@2024"); // an admin of the group
        pick(screen, 1, contact("a0000000-0000-4000-8000-000000000004", "Dev Malhotra"), contact("a0000000-0000-4000-8000-000000000002", "Bharat Singh"));
        LoginSteps.until(screen, () -> ShadowToast.getTextOfLatestToast() != null, "the refusal");
        assertEquals("Bharat Singh is already a member", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        RegisterEnterpriseActivity other = screenFor("bharat@demo.test", "Bharat@2024"); // a plain member
        pick(other, 0, contact("a0000000-0000-4000-8000-000000000004", "Dev Malhotra"));
        LoginSteps.until(other, () -> ShadowToast.getTextOfLatestToast() != null, "the refusal");
        assertEquals("Only a group admin can do this", ShadowToast.getTextOfLatestToast());
        assertFalse(serverGroup().contains("a0000000-0000-4000-8000-000000000004"));
    }
}
