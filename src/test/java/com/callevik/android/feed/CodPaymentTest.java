package com.callevik.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.ui.payment.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** A member pays cash on delivery; the server records it unpaid (pending), and no amount sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class CodPaymentTest {
    @Test
    public void cashOnDeliveryIsRecordedPendingAndAnEmptyAmountIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024").get();
        int before = PaymentScreens.payments("Bharat Singh").size();

        // Nothing in the app starts this screen: its manifest entry, with the amount and group it reads.
        Activity empty = Robolectric.buildActivity(PayActivity.class, payIntent(home, "")).setup().get();
        empty.findViewById(R.id.payNow).performClick();
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        Activity pay = Robolectric.buildActivity(PayActivity.class, payIntent(home, "320")).setup().get();
        assertEquals("320", ((EditText) pay.findViewById(R.id.edAmountForm)).getText().toString());
        pay.findViewById(R.id.payNow).performClick();
        AppHarness.waitFor(pay::isFinishing, "the pay screen to close");
        assertEquals("Entry submitted successfully", ShadowToast.getTextOfLatestToast());

        List<Map<String, Object>> mine = PaymentScreens.payments("Bharat Singh");
        assertEquals(before + 1, mine.size());
        assertEquals("CASH", mine.get(0).get("mode"));
        assertEquals(320.0, ((Number) mine.get(0).get("amount")).doubleValue(), 0.001);
        assertEquals("PENDING", mine.get(0).get("status"));
    }

    static Intent payIntent(Activity from, String amount) {
        return new Intent(from, PayActivity.class).putExtra("amount", amount).putExtra("groupId", LedgerScreens.FIELD_TEAM.toString());
    }
}
