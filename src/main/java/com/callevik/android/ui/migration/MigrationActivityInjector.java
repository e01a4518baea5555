/*
 * Lets a generated component inject dependencies into a MigrationActivity.
 */
package com.callevik.android.ui.migration;

public interface MigrationActivityInjector {
    void injectActivity(MigrationActivity activity);
}
