package com.callevik.android.chat;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.models.ModelContact;
import com.callevik.android.types.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.UUID;

import navigation.AppContainer;

@RunWith(RobolectricTestRunner.class)
public class PhoneCallTest {
    static final String CHITRA = "a0000000-0000-4000-8000-000000000003";

    /** The signed-in user's stored contact, once the sign-in's sync has saved it. */
    static ModelContact contact(String userId) throws InterruptedException {
        ModelContact[] found = new ModelContact[1];
        ChatSession.waitFor(() -> {
            try {
                found[0] = AppContainer.getInstance().getContactDao().findByUserId(UUID.fromString(userId));
            } catch (java.sql.SQLException e) {
                throw new IllegalStateException(e);
            }
            return found[0] != null;
        }, "the contact in the database");
        return found[0];
    }

    /** The call button of a one-to-one conversation dials the contact's phone once CALL_PHONE is granted. */
    @Test
    public void callButtonDialsTheContact() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user allows what the app asks: the home screen's location, then the phone.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE);
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        AppHarness.nextPastPermissions(app, 0);
        ActivityNavigator.openChatScreen(home, contact(CHITRA));
        Activity chat = AppHarness.next(app).get();

        chat.findViewById(R.id.phoneBtn).performClick();
        Intent call = AppHarness.nextPastPermissions(app, 60000);
        while (call != null && !Intent.ACTION_CALL.equals(call.getAction())) call = AppHarness.nextPastPermissions(app, 60000);
        assertEquals("tel:+919900000003", call == null ? "no call placed" : call.getDataString());
    }
}
