/*
 * Converts the first element of a master-data list response into a MasterDataPojo on a background
 * task and passes it to the presenter to fill the form view. On error it shows a retry toast and
 * dismisses the progress dialog.
 */
package com.callevik.android.ui.form.fields.parentfield;

import app.form.FormViewContract;

import app.util3.AppUtils;
import app.util3.UiUtils;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.ApplicationFile;

import tasks.AsyncTaskBuilder;

import java.util.ArrayList;

class MasterDataLoadTask extends AsyncTaskBuilder.TaskCallback {
    final MasterDataCallback callback;
    final SPResult result;

    MasterDataLoadTask(MasterDataCallback callback, SPResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void onBackground() {
        // MasterDataCallback starts this task only for a non-empty ArrayList, so get(0) exists;
        // any later elements are ignored.
        MasterDataPojo masterDataPojo = ApplicationFile.getInstance().getObjectMapper().convertValue(((ArrayList) result.getResponse()).get(0), MasterDataPojo.class);

        //  fill the form from received pojo
        callback.presenter.fillFormFromPojo(masterDataPojo, callback.formView);
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.some_error_occurred_please_try_again));
        ((FormViewContract) callback.presenter.getView()).postRunnable(AppUtils::dismissProgressDialog);
    }
}
