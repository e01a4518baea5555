package com.callevik.android.ui.chat.bulkaction;

public final class BulkActionPresenterInjector {
  /**
   * Writes the presenter straight into the fragment's field; fragment must be non-null.
   */
  public static void setPresenter(FormCardSelectionFragment fragment,
                                  FormCardSelectionPresenter<BulkActionView> presenter) {
    fragment.formCardSelectPresenter = presenter;
  }
}
