package injection;

import com.callevik.android.ui.caseManagement.caseView.CaseViewFragment;

/**
 * Entry point the object graph's fragment component implements; the CaseViewFragment's injecting base calls it
 * once, when the fragment first gets a context.
 */
public interface FragmentComponent {
    void injectFragment(CaseViewFragment caseViewFragment);
}
