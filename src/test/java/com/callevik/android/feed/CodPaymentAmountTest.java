package com.callevik.android.feed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.ui.payment.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The amount the member types on the pay screen is the one recorded, not the one it was opened with. */
@RunWith(RobolectricTestRunner.class)
public class CodPaymentAmountTest {
    @Test
    public void theAmountTypedIsRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024").get();
        Activity pay = Robolectric.buildActivity(PayActivity.class, CodPaymentTest.payIntent(home, "320")).setup().get();
        ((EditText) pay.findViewById(R.id.edAmountForm)).setText("450");
        pay.findViewById(R.id.payNow).performClick();
        AppHarness.waitFor(pay::isFinishing, "the pay screen to close");
        assertEquals(450.0, ((Number) PaymentScreens.payments("Bharat Singh").get(0).get("amount")).doubleValue(), 0.001);
    }
}
