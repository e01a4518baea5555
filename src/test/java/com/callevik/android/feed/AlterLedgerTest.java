package com.callevik.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.callevik.android.AppHarness;
import com.callevik.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/** Adding to and subtracting from a member's ledger; an empty amount sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class AlterLedgerTest {
    static final UUID BHARAT = UUID.fromString("a0000000-0000-4000-8000-000000000002");

    @Test
    public void addAndSubtractReachTheServerAndAnEmptyAmountIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        double before = LedgerScreens.serverTotal(BHARAT);
        ActivityController<? extends Activity> ledger = LedgerScreens.openLedger(app, home, BHARAT);

        alter(app, ledger.get(), R.id.activity_ledger_btn_add, "250", "Fuel advance");
        AppHarness.waitFor(() -> LedgerScreens.serverTotal(BHARAT) == before + 250, "the added amount on the server");
        alter(app, ledger.get(), R.id.activity_ledger_btn_deduct, "100", "Fuel returned");
        AppHarness.waitFor(() -> LedgerScreens.serverTotal(BHARAT) == before + 150, "the subtracted amount on the server");

        ledger.get().findViewById(R.id.reloadListButton).performClick();
        FeedScreens.waitForText(ledger.get(), String.valueOf(before + 150));
        FeedScreens.waitForText(ledger.get(), "Fuel returned");

        ledger.get().findViewById(R.id.activity_ledger_btn_add).performClick();
        Activity empty = AppHarness.next(app).get();
        ((EditText) empty.findViewById(R.id.alter_ledger_et_amount)).setText("");
        empty.findViewById(R.id.alter_ledger_btn_submit).performClick();
        assertEquals(app.getString(R.string.please_enter_amount), ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        Thread.sleep(300);
        assertEquals(before + 150, LedgerScreens.serverTotal(BHARAT), 0.001);
    }

    private static void alter(Application app, Activity ledger, int button, String amount, String remarks) throws Exception {
        ledger.findViewById(button).performClick();
        Activity alter = AppHarness.next(app).get();
        ((EditText) alter.findViewById(R.id.alter_ledger_et_amount)).setText(amount);
        ((EditText) alter.findViewById(R.id.edRemarks)).setText(remarks);
        alter.findViewById(R.id.alter_ledger_btn_submit).performClick();
        AppHarness.waitFor(alter::isFinishing, "the ledger entry screen to close");
    }
}
