/*
 * The component is cast to this contract to inject an ActivityAllContacts.
 */
package com.callevik.android;

public interface ActivityAllContactsInjector {
  void injectActivityAllContacts(ActivityAllContacts unsafeActivityCast);
}
