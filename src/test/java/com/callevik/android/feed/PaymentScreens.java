package com.callevik.android.feed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiClient;
import api.PaymentApi;

/** The Field Team's payments as the server lists them to the signed-in user, through the app's own payment route. */
final class PaymentScreens {
    private PaymentScreens() {
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> payments(String payerName) throws Exception {
        List<Map<String, Object>> all = (List<Map<String, Object>>) ApiClient.executeOrThrow(ApiClient.getInstance()
                .createService(PaymentApi.class).getPayments(LedgerScreens.FIELD_TEAM.toString(), System.currentTimeMillis() + 1000)).body().getResponse();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : all) if (payerName.equals(p.get("payerName"))) out.add(p);
        return out;
    }
}
