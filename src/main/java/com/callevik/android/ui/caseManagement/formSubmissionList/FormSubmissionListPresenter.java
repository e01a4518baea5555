/*
 * Base presenter that passes null for all three BasePresenter constructor arguments.
 */
package com.callevik.android.ui.caseManagement.formSubmissionList;

import com.callevik.android.ui.base.BasePresenter;

public class FormSubmissionListPresenter<V> extends BasePresenter<V> {

    protected FormSubmissionListPresenter() {
        super(null, null, null);
    }
}
