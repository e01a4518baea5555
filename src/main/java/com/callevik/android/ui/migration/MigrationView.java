/*
 * Callbacks the migration presenter uses to toggle progress and signal completion.
 */
package com.callevik.android.ui.migration;

import com.callevik.android.ui.base.BaseView;

public interface MigrationView extends BaseView {
   void onMigrationDone();

    void hideProgress();

    void showProgress();
}
