package caseui;

import injection.CaseViewContract;

/**
 * The case view screen (CaseViewFragment) as its presenter sees it.
 */
public interface CaseView extends CaseViewContract {
}
