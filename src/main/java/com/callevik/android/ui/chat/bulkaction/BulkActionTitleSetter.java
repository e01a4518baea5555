/*
 * Lets a caller hand a title string to whatever displays it.
 */
package com.callevik.android.ui.chat.bulkaction;

public interface BulkActionTitleSetter {
  void setTitle(String title);
}
