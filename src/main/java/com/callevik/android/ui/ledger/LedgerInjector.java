/*
 * Declares the entry point that fills a LedgerActivity's dependencies.
 */
package com.callevik.android.ui.ledger;

public interface LedgerInjector {
  void inject(LedgerActivity unsafeCasted);
}
