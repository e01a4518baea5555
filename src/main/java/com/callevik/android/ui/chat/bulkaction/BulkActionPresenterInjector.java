package com.callevik.android.ui.chat.bulkaction;

public final class BulkActionPresenterInjector {
  /**
   * Writes the presenter straight into the fragment's field; obj must be non-null.
   */
  public static void setPresenter(FormCardSelectionFragment obj,
                                  FormCardSelectionPresenter<BulkActionView> presenter) {
    obj.formCardSelectPresenter = presenter;
  }
}
