/*
 * Declares the entry point that fills an AllKhataAccountHistoryActivity's dependencies.
 */
package com.callevik.android.ui.ledger;

public interface AllKhataHistoryInjector {
  void inject(AllKhataAccountHistoryActivity unsafeCasted);
}
