/*
 * The component is cast to this contract to inject an ActivityContactsList.
 */
package com.callevik.android;

public interface ActivityContactsListInjector {
  void injectActivityContactsList(ActivityContactsList unsafeActivityCast);
}
