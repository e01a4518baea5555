/*
 * Component contract that injects an ActivityTagGroupDetail; HiltTagGroupDetailActivity calls it
 * once.
 */
package com.callevik.android.ui.groups;

/** @hide */
public interface TagGroupDetailInjector {

  void injectTagGroupDetail(ActivityTagGroupDetail activityTagGroupDetail);
}
