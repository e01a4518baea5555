package navigation;

import com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListFragment;

/**
 * Entry point the object graph's fragment component implements; the RelatedLinkFormSubmissionListFragment's injecting base calls it
 * once, when the fragment first gets a context.
 */
public interface FormSubmissionListView {
    void showFormSubmissions(RelatedLinkFormSubmissionListFragment relatedLinkFormSubmissionListFragment);
}
