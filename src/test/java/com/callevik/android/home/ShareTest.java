package com.callevik.android.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.alerts.Server;
import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.forwardMessage.SelectedForwardActivity;
import com.callevik.android.forwardMessage.SelectedMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Content shared from another app reaches home through its intent filter, the recipient picker, its review, then the chat, which sends it. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void sharedTextGoesToTheRecipientPickerAndItsReview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.home(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Shared from the browser");
        ResolveInfo target = app.getPackageManager().resolveActivity(share, 0);
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), target.activityInfo.name);
        ActivityAssociatedUserAndGroupList home = Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class,
                new Intent(share).setClassName(app, target.activityInfo.name)).setup().get();

        Intent picker = AppHarness.nextPastPermissions(app, 20000);
        assertEquals(ForwardActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<SelectedMember> picked = new ArrayList<>();
        picked.add(new SelectedMember(Server.GENERAL, "MODEL_GROUP", "General"));
        Intent pickedResult = new Intent().putExtra("SELECTED_MEMBERS", picked)
                .putExtra("OPEN_MODE_LIST", picker.getParcelableArrayListExtra("OPEN_MODE_LIST"));
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, pickedResult);

        Intent review = AppHarness.nextPastPermissions(app, 20000);
        assertEquals(SelectedForwardActivity.class.getName(), review.getComponent().getClassName());
        // Back from the review reopens the picker with the recipients already picked.
        shadowOf(home).receiveResult(review, Activity.RESULT_OK, new Intent(pickedResult).putExtra("BACK_PRESSED", true));
        Intent again = AppHarness.nextPastPermissions(app, 20000);
        assertEquals(ForwardActivity.class.getName(), again.getComponent().getClassName());
        ArrayList<?> kept = (ArrayList<?>) again.getSerializableExtra("SELECTED_FORWARDED_MEMBERS");
        assertEquals("General", ((SelectedMember) kept.get(0)).getEntityName());

        // Confirmed on the review: one recipient's chat opens with the shared text ready to send.
        shadowOf(home).receiveResult(review, Activity.RESULT_OK, pickedResult);
        Intent chat = AppHarness.nextPastPermissions(app, 20000);
        assertEquals(ActivityChatScreen.class.getName(), chat.getComponent().getClassName());
        assertEquals("Shared from the browser", chat.getStringExtra("intentText"));

        // There it waits in the composer; sent, it reaches the group on the server.
        ActivityChatScreen conversation = Robolectric.buildActivity(ActivityChatScreen.class, chat).setup().get();
        AppHarness.waitFor(() -> conversation.findViewById(R.id.popup_ed_one_to_one) != null
                && "Shared from the browser".equals(((EditText) conversation.findViewById(R.id.popup_ed_one_to_one)).getText().toString()), "the shared text in the composer");
        conversation.findViewById(R.id.sendMessageButton).performClick();
        String asha = Server.login("asha@demo.test", "Asha@2024");
        AppHarness.waitFor(() -> {
            try {
                return Server.call(asha, "GET", "api/core/groups/chats/" + Server.GENERAL, null).toString().contains("Shared from the browser");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "the shared text in General on the server");
    }
}
