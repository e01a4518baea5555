/*
 * Shows the payment terms and conditions from a static layout and reports its own simple class
 * name as the screen name.
 */
package com.callevik.android.ui.payment;

import android.os.Bundle;

import com.callevik.android.R;

public class PaymentTermsAndConditionActivity extends PaymentTermsActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_terms_and_condition);
    }
    @Override
    public String getScreenName() {
        return PaymentTermsAndConditionActivity.class.getSimpleName();
    }
}
