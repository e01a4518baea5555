/*
 * Assigns a presenter to the fragment's presenter field, which onCreate needs already set.
 */
package com.callevik.android.ui.caseManagement.formSubmissionList;

public final class RelatedLinkFragmentInjector {

    public static void inject(RelatedLinkFormSubmissionListFragment fragment, RelatedLinkFormSubmissionListPresenter pr) {
        fragment.presenter = pr;
    }
}
