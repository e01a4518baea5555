/*
 * A single callback with no arguments, used to signal a selection change.
 */
package com.callevik.android.forwardMessage;

public interface SelectionChangeListener {
   public void onSelectionChanged();
}
