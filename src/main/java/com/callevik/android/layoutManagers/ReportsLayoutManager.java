/*
 * Vertical list layout manager whose scrolling can be turned off at construction.
 */
package com.callevik.android.layoutManagers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ReportsLayoutManager extends LinearLayoutManager {
   private int offset = 0;
   private boolean scrollEnabled;

   public ReportsLayoutManager(Context context, boolean scrollEnabled) {
      super(context);
      this.scrollEnabled = scrollEnabled;
   }

   @Override
   public boolean canScrollVertically() {
      // Scrolls only when enabled and the LinearLayoutManager itself allows it. For example, false
      // blocks scrolling even in vertical orientation.
      return this.scrollEnabled && super.canScrollVertically();
   }
}
