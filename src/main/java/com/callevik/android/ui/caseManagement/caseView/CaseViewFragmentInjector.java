/*
 * Assigns an injected CaseViewPresenter to a CaseViewFragment's presenter field, dropping the
 * CaseViewContract type argument through a raw cast.
 */
package com.callevik.android.ui.caseManagement.caseView;

import injection.CaseViewContract;

public final class CaseViewFragmentInjector {
    public static void injectPresenter(CaseViewFragment instance,
                                       CaseViewPresenter<CaseViewContract> arg) {
        instance.presenter = (CaseViewPresenter) arg;
    }
}
