package com.callevik.android.feed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.ui.ledger.AllKhataAccountHistoryActivity;
import com.callevik.android.ui.ledger.LedgerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

/** A group's ledger accounts with their totals; a row opens that member's ledger. */
@RunWith(RobolectricTestRunner.class)
public class AllLedgerAccountsTest {
    static final UUID GOPAL = UUID.fromString("a0000000-0000-4000-8000-000000000007");

    @Test
    public void groupAccountsShowTotalsAndOpenAMembersLedger() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        LedgerScreens.entryOnServer(GOPAL, "75", "Tea and snacks");

        // Nothing in the app starts this screen: its manifest entry, with the group it reads.
        Intent intent = new Intent(home, AllKhataAccountHistoryActivity.class).putExtra("groupId", LedgerScreens.FIELD_TEAM.toString());
        ActivityController<AllKhataAccountHistoryActivity> all = Robolectric.buildActivity(AllKhataAccountHistoryActivity.class, intent).setup();
        FeedScreens.waitForText(all.get(), "Gopal Das");
        String total = "₹" + LedgerScreens.serverTotal(GOPAL);
        FeedScreens.waitForText(all.get(), total);

        ListView rows = all.get().findViewById(R.id.khataHistoryRecyclerView);
        int row = 0;
        while (!"Gopal Das".contentEquals(((TextView) rows.getChildAt(row).findViewById(R.id.userNameTextView)).getText())) row++;
        rows.performItemClick(rows.getChildAt(row), row, row);
        Activity ledger = AppHarness.next(app).get();
        assertEquals(LedgerActivity.class, ledger.getClass());
        FeedScreens.waitForText(ledger, "Tea and snacks");
    }
}
