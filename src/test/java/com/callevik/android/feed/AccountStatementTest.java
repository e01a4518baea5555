package com.callevik.android.feed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.callevik.android.AppHarness;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.ledger.AccountStatementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ApiClient;
import api.PaymentApi;
import navigation.AppContainer;

/** A group's payment history lists the payments the server holds for it. */
@RunWith(RobolectricTestRunner.class)
public class AccountStatementTest {
    @Test
    public void statementListsTheGroupsPayments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        ApiClient.executeOrThrow(ApiClient.getInstance().createService(PaymentApi.class).createCodPayment("615", LedgerScreens.FIELD_TEAM.toString()));

        // Nothing in the app starts this screen: its manifest entry, with the group as the app writes it into intents.
        Intent intent = new Intent(home, AccountStatementActivity.class).putExtra("bundleModelGroup",
                ApplicationFile.getInstance().getObjectMapper().writeValueAsString(AppContainer.getInstance().getGroupRepository().getGroup(LedgerScreens.FIELD_TEAM)));
        Activity statement = Robolectric.buildActivity(AccountStatementActivity.class, intent).setup().get();
        FeedScreens.waitForText(statement, "INR615.0");
        FeedScreens.waitForText(statement, "PENDING");
        FeedScreens.waitForText(statement, "Cash");
    }
}
