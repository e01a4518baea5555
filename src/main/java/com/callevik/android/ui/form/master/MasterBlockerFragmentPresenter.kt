/*
 * Forwards each master-data sync request to the one MasterDataSyncer it owns, handing over the
 * base presenter's compositeDisposable together with the field and the form.
 */
package com.callevik.android.ui.form.master

import app.masterform.MasterDataSyncer

import com.callevik.android.models.ModelForm
import com.callevik.android.models.ModelSchemaProperty
import com.callevik.android.ui.base.BasePresenter
import com.callevik.android.ui.base.BaseView

import io.reactivex.disposables.CompositeDisposable

import rx.schedulers.SchedulerProvider

class MasterBlockerFragmentPresenter<V>(
    iView: BaseView,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(iView, schedulerProvider, compositeDisposable) {
    private val syncManager = MasterDataSyncer()

    /**
     * The fragment calls this once per row at setup and again on each retry.
     */
    fun syncMasterData(modelSchemaProperty: ModelSchemaProperty, modelForm: ModelForm) {
        syncManager.syncMasterData(compositeDisposable, modelSchemaProperty, modelForm)
    }
}
