/*
 * Sets the fragment's package-visible presenter field directly, so this class has to stay in the
 * fragment's package.
 */
package com.callevik.android.ui.caseManagement.relatedLinks;

public final class RelatedLinksPresenterInjector {
  public static void injectPresenter(RelatedLinksFragment instance,
      RelatedLinksPresenter<relatedlinks.RelatedLinksView> presenter) {
    instance.presenter = presenter;
  }
}
