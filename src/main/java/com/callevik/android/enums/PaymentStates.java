package com.callevik.android.enums;

/**
 * Payment state of a form answer or chat; compared by name with its paymentStatus.
 */
public enum PaymentStates {
    PENDING
}
