package com.callevik.android.chat;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.staging.NewChatActivity;
import com.callevik.android.types.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The new-chat screen's search: as soon as a name is searched, the list holds only the phone's contacts that match it. */
@RunWith(RobolectricTestRunner.class)
public class NewChatSearchTest {
    static boolean listed(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (String.valueOf(list.getAdapter().getItem(i)).contains(name)) return true;
        return false;
    }

    @Test
    public void aSearchListsOnlyTheMatchingContacts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
        ActivityNavigator.openNewChat(home);
        NewChatActivity picker = (NewChatActivity) AppHarness.next(app).get();
        ListView list = picker.findViewById(R.id.list);
        AppHarness.waitFor(() -> listed(list, "Chitra Iyer"), "Chitra among the phone's contacts");

        picker.onQueryTextSubmit("Bharat");
        // Before the server's colleagues arrive: no phone contact is named Bharat.
        assertFalse(listed(list, "Chitra Iyer"));
        AppHarness.waitFor(() -> AppHarness.screen(picker).contains("Bharat Singh"), "Bharat among the results");
    }
}
