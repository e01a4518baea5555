/*
 * Plain holder for selected and pending item lists; both fields start null until a caller assigns
 * them.
 */
package com.callevik.android.ui.chat.bulkaction;

import java.util.List;

public class BulkActionData {

  public List<Object> selectedItems, pendingItems;

  public List<Object> getSelectedItems() {
    return selectedItems;
  }

  public List<Object> getPendingItems() {
    return pendingItems;
  }
}
