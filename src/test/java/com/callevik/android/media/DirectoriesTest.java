package com.callevik.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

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

/** A group's directories; an admin creates and deletes one, or imports one of the company's. */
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
            // with a directory listed, the super admin adds more from the button over the list
            assertEquals(View.VISIBLE, dirs.findViewById(R.id.add_folder_fab).getVisibility());
            assertEquals(View.GONE, dirs.findViewById(R.id.empty_button).getVisibility());

            // the server keeps it in the group
            assertTrue(String.valueOf(directoriesOnServer(FIELD_TEAM)).contains("Training guides"));

            // a long press offers delete: the directory leaves the list and the server
            ((androidx.recyclerview.widget.RecyclerView) dirs.findViewById(R.id.mediaDirectoryList)).getChildAt(0)
                    .findViewById(R.id.mediaNameLayout).performLongClick();
            AppHarness.waitFor(() -> options(dirs) != null, "the directory's options");
            android.widget.ListView options = options(dirs).getView().findViewById(R.id.simpleListView);
            options.performItemClick(options.getChildAt(0), 0, 0);
            AppHarness.waitFor(() -> !AppHarness.screen(dirs).contains("\"Training guides\""), "the directory gone from the list");
            assertTrue(!String.valueOf(directoriesOnServer(FIELD_TEAM)).contains("Training guides"));
        }
    }

    @Test
    public void adminImportsACompanyDirectoryIntoTheGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ActivityController<? extends Activity> home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024")) {
            Shadows.shadowOf(app).clearNextStartedActivities();
            new ActivityNavigator().openImportDirectory(home.get(), FIELD_TEAM);
            Activity importing = AppHarness.next(app).get();
            AppHarness.waitFor(() -> AppHarness.screen(importing).contains("\"Company policies\""), "the importable directories");
            androidx.recyclerview.widget.RecyclerView list = importing.findViewById(R.id.groupMemberList);
            list.getChildAt(0).findViewById(R.id.memberRowLayout).performClick();
            ShadowLooper.idleMainLooper();
            androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            AppHarness.waitFor(importing::isFinishing, "the import screen closed");
            assertEquals(20001, Shadows.shadowOf(importing).getResultCode());
            assertTrue(String.valueOf(directoriesOnServer(FIELD_TEAM)).contains("Company policies"));

            // opened again, the screen marks it imported and a tap only says so
            new ActivityNavigator().openImportDirectory(home.get(), FIELD_TEAM);
            Activity again = AppHarness.next(app).get();
            AppHarness.waitFor(() -> AppHarness.screen(again).contains("\"Company policies\""), "the importable directories");
            View row = ((androidx.recyclerview.widget.RecyclerView) again.findViewById(R.id.groupMemberList)).getChildAt(0);
            assertEquals(View.VISIBLE, row.findViewById(R.id.imported).getVisibility());
            row.findViewById(R.id.memberRowLayout).performClick();
            assertEquals(app.getString(R.string.directory_already_imported_to_this_group), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertTrue(!again.isFinishing());
        }
    }

    @Test
    public void aMemberGetsNoWayToAddDirectoriesAndTheServerRefusesOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ActivityController<? extends Activity> home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024")) {
            Shadows.shadowOf(app).clearNextStartedActivities();
            new ActivityNavigator().openAddDirectory(home.get(), FIELD_TEAM);
            Activity dirs = AppHarness.next(app).get();
            ShadowLooper.idleMainLooper();
            AppHarness.waitFor(() -> !AppHarness.screen(dirs).contains("shimmer"), "the directory list");
            assertEquals(View.GONE, dirs.findViewById(R.id.add_folder_fab).getVisibility());
            assertEquals(View.GONE, dirs.findViewById(R.id.empty_button).getVisibility());

            com.callevik.android.models.ModelMediaDirectory d = new com.callevik.android.models.ModelMediaDirectory();
            d.setName("Mine");
            d.setGroups(new String[]{FIELD_TEAM});
            retrofit2.Response<SPResult> refused = ApiClient.getInstance().createService(api.DirectoryApi.class).createDirectory(d).execute();
            assertEquals(403, refused.code());
            assertTrue(!String.valueOf(directoriesOnServer(FIELD_TEAM)).contains("Mine"));
        }
    }

    static app.dialogs.SpinnerDialogFragment options(Activity a) {
        app.dialogs.SpinnerDialogFragment f = (app.dialogs.SpinnerDialogFragment) a.getFragmentManager().findFragmentByTag("spinnerFragment");
        return f != null && f.getView() != null ? f : null;
    }

    static List<?> directoriesOnServer(String groupId) throws Exception {
        SPResult group = ApiClient.executeOrThrow(ApiClient.getInstance().createService(GroupService.class)
                .getGroup(UUID.fromString(groupId))).body();
        return (List<?>) ((Map<?, ?>) group.getResponse()).get("mediaDirectories");
    }
}
