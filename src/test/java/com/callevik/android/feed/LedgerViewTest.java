package com.callevik.android.feed;

import android.app.Activity;
import android.app.Application;

import com.callevik.android.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

/** A member's ledger shows the balance and the entries the server holds. */
@RunWith(RobolectricTestRunner.class)
public class LedgerViewTest {
    static final UUID FARAH = UUID.fromString("a0000000-0000-4000-8000-000000000006");

    @Test
    public void ledgerShowsTheMembersBalanceAndEntries() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        LedgerScreens.entryOnServer(FARAH, "400", "Travel claim");
        LedgerScreens.entryOnServer(FARAH, "-150", "Cash returned");

        ActivityController<? extends Activity> ledger = LedgerScreens.openLedger(app, home, FARAH);
        FeedScreens.waitForText(ledger.get(), "Farah Khan");
        FeedScreens.waitForText(ledger.get(), String.valueOf(LedgerScreens.serverTotal(FARAH)));
        FeedScreens.waitForText(ledger.get(), "Travel claim");
        FeedScreens.waitForText(ledger.get(), "Cash returned");
    }
}
