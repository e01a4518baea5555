package com.callevik.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;

import com.callevik.android.Jackson.SPResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import api.ApiClient;
import api.GroupService;

/** Job 99: a group's directories; an admin creates one. */
@RunWith(RobolectricTestRunner.class)
public class DirectoriesTest {
    static final String FIELD_TEAM = "b0000000-0000-4000-8000-000000000001";

    @Test
    public void adminCreatesADirectoryInTheGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ActivityController<? extends Activity> home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024")) {
            Shadows.shadowOf(app).clearNextStartedActivities();
            new ActivityNavigator().openAddDirectory(home.get(), FIELD_TEAM);
            Activity dirs = AppHarness.next(app).get();
            AppHarness.waitFor(() -> dirs.findViewById(R.id.empty_button).isShown(), "the empty directory list");
            dirs.findViewById(R.id.empty_button).performClick();
            ShadowLooper.idleMainLooper();
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((EditText) dialog.findViewById(R.id.editText)).setText("Training guides");
            dialog.findViewById(R.id.positive_btn).performClick();
            AppHarness.waitFor(() -> AppHarness.screen(dirs).contains("\"Training guides\""), "the new directory listed");

            // the server keeps it in the group
            SPResult group = ApiClient.executeOrThrow(ApiClient.getInstance().createService(GroupService.class)
                    .getGroup(UUID.fromString(FIELD_TEAM))).body();
            assertTrue(String.valueOf(group.getResponse()), String.valueOf(((Map<?, ?>) group.getResponse()).get("mediaDirectories")).contains("Training guides"));
        }
    }

    static List<?> directoriesOnServer() throws Exception {
        SPResult group = ApiClient.executeOrThrow(ApiClient.getInstance().createService(GroupService.class)
                .getGroup(UUID.fromString(FIELD_TEAM))).body();
        return (List<?>) ((Map<?, ?>) group.getResponse()).get("mediaDirectories");
    }

    static String dump(View v, String indent) {
        StringBuilder out = new StringBuilder(indent + v.getClass().getSimpleName()
                + (v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId()))
                + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "") + "\n");
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.append(dump(((android.view.ViewGroup) v).getChildAt(i), indent + "  "));
        return out.toString();
    }
}
