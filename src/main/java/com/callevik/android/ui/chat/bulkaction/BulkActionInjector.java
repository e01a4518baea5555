/*
 * Contract the activity's Hilt component implements to inject the bulk-action activity.
 */
package com.callevik.android.ui.chat.bulkaction;

public interface BulkActionInjector {
  void inject(BulkActionActivity activity);
}
