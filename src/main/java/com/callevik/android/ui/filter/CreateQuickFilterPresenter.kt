/*
 * Sends quick-filter create and update requests built from a caller-supplied map, and loads a
 * user's details to offer their company-defined roles. Each public method builds a service from
 * the ApiClient singleton, makes one call, and passes it to ApiClient.enqueueWithExecutor with a
 * log label and a callback. Each callback returns early when the SPResult has no response.
 * Otherwise create and update show a localized message, and the roles callback converts the user
 * details and hands the roles list to the view.
 */
package com.callevik.android.ui.filter

import android.content.Context
import api.ApiClient
import api.ChatApi
import api.UserApi
import com.callevik.android.Jackson.SPResult
import com.callevik.android.R
import com.callevik.android.models.ModelCompanyUserProfile
import com.callevik.android.ui.base.BasePresenter
import com.callevik.android.ui.base.ToastView
import io.reactivex.disposables.CompositeDisposable
import java.util.UUID
import rx.schedulers.SchedulerProvider
import app.util.Checks

class CreateQuickFilterPresenter<V : CreateQuickFilterView> constructor(
        iView: ToastView,
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable
) : BasePresenter<V>(iView, schedulerProvider, compositeDisposable) {
    /**
     * The map is passed unchanged to ChatApi.createFilter, and the context is kept only to look up
     * the success message string when the callback runs.
     */
    fun createQuickFilter(context: Context, hashMap: HashMap<String, Any?>) {
        val chatApi = ApiClient.getInstance().createService<ChatApi>(ChatApi::class.java)
        val call = chatApi.createFilter(hashMap)
        ApiClient.enqueueWithExecutor(
                call, "Creating a new quick filter"
        ) { result: SPResult -> onQuickFilterCreated(context, result) }
    }

    /**
     * Works like createQuickFilter, except that it goes through ChatApi.updateFilter and shows the
     * updated message.
     */
    fun updateQuickFilter(context: Context, hashMap: HashMap<String, Any?>) {
        val chatApi = ApiClient.getInstance().createService<ChatApi>(ChatApi::class.java)
        val call = chatApi.updateFilter(hashMap)
        ApiClient.enqueueWithExecutor(
                call, "Updating the quick filter"
        ) { result: SPResult -> onQuickFilterUpdated(context, result) }
    }

    fun fetchRoles(uuid: UUID?) {
        val userApi = ApiClient.getInstance().createService<UserApi>(UserApi::class.java)
        val call = userApi.getUserDetails(uuid.toString())
        ApiClient.enqueueWithExecutor(
                call, "Fetching roles list"
        ) { result: SPResult -> onRolesFetched(result) }
    }

    private fun onQuickFilterCreated(context: Context, result: SPResult) {
        if (result.response == null) {
            return
        }
        val message = context.getString(R.string.quick_filter_created_successfully)
        view.showMessage(message)
    }

    private fun onQuickFilterUpdated(context: Context, result: SPResult) {
        if (result.response == null) {
            return
        }
        val message = context.getString(R.string.quick_filter_updated_successfully)
        view.showMessage(message)
    }

    /**
     * Roles reach the view only when all of these hold: the response map has a companyUserDetails
     * entry, that entry converts to a profile with a non-empty companyDefinedRoles list, and the
     * view is still attached. In any other case nothing is shown.
     */
    private fun onRolesFetched(result: SPResult) {
        if (result.response == null) {
            return
        }
        var companyUserProfile: ModelCompanyUserProfile? = null
        // The cast assumes the response is a map, so a response of any other type throws
        // ClassCastException here.
        val responseMap = result.response as HashMap<*, *>
        if (responseMap.containsKey("companyUserDetails")) {
            companyUserProfile = objectMapper.convertValue<ModelCompanyUserProfile>(
                    responseMap["companyUserDetails"], ModelCompanyUserProfile::class.java
            )
        }
        if (Checks.isNotNull(companyUserProfile) && Checks.hasItems(
                        companyUserProfile?.companyDefinedRoles
                ) && isViewAttached
        ) {
            view.showValues(companyUserProfile?.companyDefinedRoles)
        }
    }
}
