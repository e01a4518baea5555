/*
 * View contract that receives the form submission list fragment to display.
 */
package app.formsubmission;

import com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListFragment;

public interface RelatedLinkListView {

    void showFormSubmissions(RelatedLinkFormSubmissionListFragment mFormSubmissionListFragment);
}
