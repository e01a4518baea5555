/*
 * Static helper that puts a presenter into SubmissionSearchResultFragment's presenter field during
 * member injection.
 */
package com.callevik.android.ui.search;

public final class SubmissionSearchResultMembersInjector {
    public static void injectPresenter(SubmissionSearchResultFragment submissionSearchResultFragment, SubmissionSearchResultPresenter<SearchView2> presenter) {
        submissionSearchResultFragment.presenter = presenter;
    }
}
