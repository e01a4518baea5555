/*
 * Handles the response of a master-data search. A non-empty list result is handed to
 * MasterDataLoadTask, which runs as a background task tied to the presenter's disposables. Every
 * other outcome shows a toast and posts dismissal of the progress dialog to the view.
 */
package com.callevik.android.ui.form.fields.parentfield;

import app.form.FormViewContract;

import android.view.ViewGroup;

import app.util3.AppUtils;
import app.util3.UiUtils;

import api.ResultHandler;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.ApplicationFile;

import tasks.AsyncTaskBuilder;

import java.util.ArrayList;

/**
 * Both fields are read by MasterDataLoadTask, which fills formView through presenter.
 */
class MasterDataCallback implements ResultHandler {
    final ParentFieldPresenter presenter;
    final ViewGroup formView;

    MasterDataCallback(ParentFieldPresenter presenter, ViewGroup formView) {
        this.presenter = presenter;
        this.formView = formView;
    }

    @Override
    public void onSuccess(SPResult result) {
        // Record data is handled in onError below; this callback only reports the generic retry
        // message.
        UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.some_error_occurred_please_try_again));
        ((FormViewContract) presenter.getView()).postRunnable(AppUtils::dismissProgressDialog);
    }

    @Override
    public void onError(SPResult result) {
        if (result.getResponse() == null) {
            UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.no_data_available));
            ((FormViewContract) presenter.getView()).postRunnable(AppUtils::dismissProgressDialog);
        } else if (result.getResponse() instanceof ArrayList && ((ArrayList<?>) result.getResponse()).size()!=0) {
            // Only a non-empty ArrayList reaches this point, and the task converts its first
            // element.
            try {

                new AsyncTaskBuilder<>(presenter.getDisposables()).execute(new MasterDataLoadTask(this, result));
            } catch (Exception e) {
                // If the task cannot be started, this is reported like a load failure, so the
                // progress dialog is not left open.
                UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.some_error_occurred_please_try_again));
                e.printStackTrace();
                ((FormViewContract) presenter.getView()).postRunnable(AppUtils::dismissProgressDialog);
            }
        } else {
            // Covers a response that is not a list or is an empty list.
            UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.no_data_available));
            ((FormViewContract) presenter.getView()).postRunnable(AppUtils::dismissProgressDialog);
        }
    }
}
