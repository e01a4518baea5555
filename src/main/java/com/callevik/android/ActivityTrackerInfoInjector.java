/*
 * The component is cast to this contract to inject an ActivityTrackerInfo.
 */
package com.callevik.android;

public interface ActivityTrackerInfoInjector {
  void injectActivityTrackerInfo(ActivityTrackerInfo unsafeActivityCast);
}
