package com.callevik.android.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.location.LocationAttachmentActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.UUID;

import app.bralenix.LocationShareSheet;

@RunWith(RobolectricTestRunner.class)
public class ShareLocationTest {
    /** The current fix, shared from the location screen the attachment menu opens, reaches the group as a LOCATION chat. */
    @Test
    public void currentLocationSharedInAGroupReachesItsMembers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.GENERAL), new Intent());
        Activity chat = AppHarness.next(app).get();
        AppHarness.screen(chat);
        Attach.menu(chat, chat.getString(R.string.location));
        ShadowActivity.IntentForResult request = Attach.startedForResult(chat);
        LocationAttachmentActivity picker = Robolectric.buildActivity(LocationAttachmentActivity.class, request.intent).setup().get();

        // The host's location service answers with a fix.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9716);
        fix.setLongitude(77.5946);
        picker.onLocationChanged(fix);
        AppHarness.screen(picker);
        View send = ChatSession.textView(picker.findViewById(android.R.id.content), picker.getString(R.string.send_current_location));
        send.performClick();
        LocationShareSheet[] sheet = new LocationShareSheet[1];
        AppHarness.waitFor(() -> {
            for (Fragment f : picker.getSupportFragmentManager().getFragments())
                if (f instanceof LocationShareSheet && f.getView() != null) sheet[0] = (LocationShareSheet) f;
            return sheet[0] != null;
        }, "the share sheet");
        sheet[0].getView().findViewById(R.id.shareLocation).performClick();
        AppHarness.waitFor(picker::isFinishing, "the location screen to close");
        shadowOf(chat).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        JsonNode sent = Attach.groupChat(bharat, ChatSession.GENERAL, c -> "LOCATION".equals(c.path("type").asText())
                && c.path("text").asText().contains("77.5946"), "the location chat on the server");
        JsonNode place = new ObjectMapper().readTree(sent.path("text").asText());
        assertEquals(77.5946, place.path("lonlat").get(0).asDouble(), 1e-6);
        assertEquals(12.9716, place.path("lonlat").get(1).asDouble(), 1e-6);
        assertEquals(ChatSession.ASHA, sent.path("fromUserId").asText());
    }

    /** A fix with a zero coordinate is not shown, and without a usable fix the send row asks for location again instead of sharing. */
    @Test
    public void noUsableFixSharesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer(app);
        LocationAttachmentActivity picker = Robolectric.buildActivity(LocationAttachmentActivity.class,
                new Intent(app, LocationAttachmentActivity.class)).setup().get();
        Location onTheEquator = new Location(LocationManager.GPS_PROVIDER);
        onTheEquator.setLatitude(0);
        onTheEquator.setLongitude(77.5946);
        picker.onLocationChanged(onTheEquator);
        AppHarness.screen(picker);
        ChatSession.textView(picker.findViewById(android.R.id.content), picker.getString(R.string.send_current_location)).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        for (Fragment f : picker.getSupportFragmentManager().getFragments())
            org.junit.Assert.assertFalse(f instanceof LocationShareSheet);
        org.junit.Assert.assertFalse(picker.isFinishing());
        org.junit.Assert.assertNull(shadowOf(picker).getResultIntent());
    }

    /** A place search sent before the first fix arrives goes out without a location bias instead of closing the screen. */
    @Test
    public void aSearchBeforeTheFirstFixKeepsTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer(app);
        LocationAttachmentActivity picker = Robolectric.buildActivity(LocationAttachmentActivity.class,
                new Intent(app, LocationAttachmentActivity.class)).setup().get();
        picker.onQueryTextSubmit("Kiran Stores");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        org.junit.Assert.assertFalse(picker.isFinishing());
    }
}
