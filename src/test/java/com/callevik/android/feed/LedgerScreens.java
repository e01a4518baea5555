package com.callevik.android.feed;

import android.app.Activity;
import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.types.ActivityNavigator;

import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.UUID;

import api.ApiClient;
import api.LedgerService;
import navigation.AppContainer;

/** The Field Team ledger of the seed: a member's ledger opened as the app opens it, and the server's totals. */
final class LedgerScreens {
    static final UUID FIELD_TEAM = UUID.fromString("b0000000-0000-4000-8000-000000000001");

    private LedgerScreens() {
    }

    static ActivityController<? extends Activity> openLedger(Application app, Activity from, UUID userId) throws Exception {
        ModelGroup group = AppContainer.getInstance().getGroupRepository().getGroup(FIELD_TEAM);
        ModelGroupMember member = AppContainer.getInstance().getGroupMemberDao().getMemberOf(FIELD_TEAM, userId);
        new ActivityNavigator().openLedger(group, member, from);
        return AppHarness.next(app);
    }

    /** An entry put on the server through the app's own ledger route (as the signed-in admin). */
    static void entryOnServer(UUID userId, String amount, String remarks) throws Exception {
        HashMap<String, Object> entry = new HashMap<>();
        entry.put("groupId", FIELD_TEAM.toString());
        entry.put("userId", userId.toString());
        entry.put("amount", amount);
        entry.put("remarks", remarks);
        entry.put("clientId", UUID.randomUUID().toString());
        entry.put("hash", UUID.randomUUID());
        ApiClient.executeOrThrow(ApiClient.getInstance().createService(LedgerService.class).createLedgerEntry(entry));
    }

    static double serverTotal(UUID userId) {
        try {
            Object total = ApiClient.executeOrThrow(ApiClient.getInstance().createService(LedgerService.class)
                    .getLedgerTotal(FIELD_TEAM.toString(), userId.toString())).body().getResponse();
            return Double.parseDouble(String.valueOf(total));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
