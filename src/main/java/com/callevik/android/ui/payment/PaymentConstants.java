/*
 * Declares a final class with no fields or methods, which nothing can subclass.
 */
package com.callevik.android.ui.payment;

public final class PaymentConstants {
}
