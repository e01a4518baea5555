package com.callevik.android.enums;

/**
 * Status of a payment entry as the server sends it (read with valueOf).
 */
public enum PaymentStatus {
    INITIALIZED, PENDING, PENDING_VERIFICATION, SUCCESS, FAILED, CANCELLED
}
