/*
 * Called by CaseManagementBaseActivity.inject to fill a CaseManagementActivity's dependencies.
 */
package com.callevik.android.ui.caseManagement;

public interface CaseManagementInjector {

  public void injectActivity(CaseManagementActivity act);

}
