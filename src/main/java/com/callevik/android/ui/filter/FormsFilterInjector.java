/*
 * Assigns the given presenter directly to the fragment's formsFilterPresenter field.
 */
package com.callevik.android.ui.filter;

public final class FormsFilterInjector {
  public static void injectPresenter(FormsApplyFiltersFragment fragment, FormsFilterPresenter<RunnableDispatchView> presenter) {
    fragment.formsFilterPresenter = presenter;
  }
}
