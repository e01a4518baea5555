/*
 * Contract a component implements to inject SubmissionSearchResultFragment's members.
 */
package com.callevik.android.ui.search;

public interface SubmissionSearchResultInjector {
    void injectFragment(SubmissionSearchResultFragment submissionSearchResultFragment);
}
