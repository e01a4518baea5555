/*
 * Component contract that injects a FragmentGroupList; HiltGroupFragment calls it once.
 */
package com.callevik.android.ui.groups;

public interface GroupListComponent {
  void injectGroupList(FragmentGroupList fragmentGroupList);
}
