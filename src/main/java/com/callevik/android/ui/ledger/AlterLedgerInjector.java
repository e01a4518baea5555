/*
 * Declares the entry point that fills an AlterLedgerActivity's dependencies.
 */
package com.callevik.android.ui.ledger;

public interface AlterLedgerInjector {
  void inject(AlterLedgerActivity unsafeCasted);
}
