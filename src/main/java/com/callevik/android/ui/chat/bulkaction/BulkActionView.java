/*
 * View contract for bulk actions: errors, progress, posted runnables and item lists, plus toasts.
 */
package com.callevik.android.ui.chat.bulkaction;

import java.util.ArrayList;

import com.callevik.android.ui.base.ToastView;

public interface BulkActionView extends ToastView {
  void showError(Exception e);

  void hideProgress();

  void postRunnable(Runnable r);

  void showItems(ArrayList<?> items, boolean isBulk);
}
