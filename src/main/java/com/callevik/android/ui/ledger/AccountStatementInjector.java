/*
 * Declares the entry point that fills an AccountStatementActivity's dependencies.
 */
package com.callevik.android.ui.ledger;

public interface AccountStatementInjector {
  void inject(AccountStatementActivity unsafeCasted);
}
