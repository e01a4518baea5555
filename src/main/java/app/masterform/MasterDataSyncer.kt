/*
 * Pulls master data rows for one schema property of a form from the server page by page, stores
 * them in the local master data table, and reports progress over EventBus. syncMasterData checks
 * its inputs, picks the page size and starting timestamp, posts a starting status and computes the
 * hash key that tags stored rows. fetchAndProcess then chains getApiObservable, which sends the
 * request on an io thread, with saveDataInDb, which applies inserts, updates and deletes. Back on
 * the main thread, each full page starts another fetchAndProcess from the newest updatedOn
 * received, and a short or empty page ends in markSyncComplete, which records the sync time on the
 * form. Failures, turned into 401 responses, end in a failure status.
 */
package app.masterform

import app.events.SchemaPropertyHolder
import navigation.AppContainer
import de.greenrobot.event.EventBus
import app.formfields.FormFieldUtils
import logging.Logger
import app.bridatro.FormOptionHelper
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.util.Checks
import app.util.ErrorMessageUtils
import app.util3.AppUtils
import api.ApiClient
import api.FormApi
import com.callevik.android.Jackson.SPResult
import com.callevik.android.models.MasterDataPojo
import com.callevik.android.models.ModelForm
import com.callevik.android.models.ModelSchemaProperty
import com.callevik.android.ApplicationFile
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable
import java.sql.SQLException
import java.util.UUID
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

/**
 * Holds no state of its own: each sync's position travels in the arguments passed down the chain
 * of fetchAndProcess calls, and its subscriptions live in the caller's CompositeDisposable.
 */
class MasterDataSyncer {

    /**
     * Returns without doing anything when the property, the form or masterId is null, or when the
     * property is not an offline master. The fetch it starts runs asynchronously, so this method
     * returns before any data arrives.
     */
    fun syncMasterData(
        compositeDisposable: CompositeDisposable,
        modelSchemaProperty: ModelSchemaProperty,
        modelForm: ModelForm?,
    ) {
        if (Checks.isNull(modelSchemaProperty)) {
            log("modelSchemaProperty is null")
            return
        }

        if (Checks.isNull(modelForm)) {
            log("modelForm is null")
            return
        }

        if (modelSchemaProperty.masterId == null) {
            log("masterId is null")
            return
        }

        if (FormOptionHelper.isOfflineMaster(modelSchemaProperty)) {
            log("shouldHitApi is true")

            try {

                // A page size from the property's master configuration wins, otherwise 1000 rows
                // are asked for per page; fetchAndProcess also uses this size to decide whether
                // another page follows.
                val pageSize = if (Checks.isNotNull(modelSchemaProperty.masterConfiguration) && Checks.isNotNull(
                        modelSchemaProperty.masterConfiguration.pageSizeForFetchingMasters
                    )
                ) {
                    modelSchemaProperty.masterConfiguration.pageSizeForFetchingMasters.toInt()
                } else {
                    1000
                }

                // This starting timestamp passes unchanged through every page into
                // markSyncComplete, where a zero value changes the final posted timestamp.
                val timestamp = FormFieldUtils.getMasterSyncTimestamp(modelSchemaProperty, modelForm)

                // Announces the start of the sync: not complete, progress visible, progress 0.
                postSyncStatus(
                    false,
                    true,
                    modelSchemaProperty,
                    0,
                    "",
                    modelForm?.formId,
                    timestamp
                )

                // The hash of formId and filter expression tags every stored row, and together
                // with masterId it finds the stored row whose updatedOn starts the first request.
                val hashId = FormFieldUtils.computeHashKey(
                    modelForm?.formId.toString(),
                    modelSchemaProperty.filterStringExpression
                )

                // A null since marks the first page.
                fetchAndProcess(
                    compositeDisposable,
                    modelSchemaProperty,
                    modelForm,
                    hashId,
                    pageSize,
                    timestamp,
                    null
                )

            } catch (e: Exception) {
                // Only failures while setting up the first request land here; failures of the
                // request or the database writes arrive in fetchAndProcess's error handler.
                log("iterateFullFormForMasterAndHitApiCall error occurred :" + ErrorMessageUtils.getExceptionStacktrace(
                        e
                    )
                )

                e.printStackTrace()
            }

        }

    }


    /**
     * Handles one page: the request and database writes run on an io thread, and the decision
     * about the next page runs on the main thread. Each page adds its subscription to
     * compositeDisposable, so disposing that container stops the chain of pages.
     */
    private fun fetchAndProcess(
        compositeDisposable: CompositeDisposable,
        modelSchemaProperty: ModelSchemaProperty,
        form: ModelForm?,
        hashKey: String,
        pageSize: Int,
        timestamp: Long?,
        since: Long?
    ) {
        log("fetchDataAndProcess is called")

        compositeDisposable.add(getApiObservable(modelSchemaProperty, form, hashKey, pageSize, since)
            .flatMap { response: Response<SPResult> ->
                saveDataInDb(
                    response, hashKey
                )
            }

            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .subscribe({ result: Pair<Response<SPResult>, ArrayList<MasterDataPojo>> ->

                val response = result.first
                val list = result.second


                // RxJava's lambda observer passes an exception thrown in onNext to the error
                // handler below, so a 401 ends as a failure status.
                if (response.code() == 401) {

                    throw Exception()

                } else {
                    if (Checks.hasItems(list)) {

                        // A full page, at least pageSize rows, means more rows may remain; a
                        // shorter page means the server had nothing newer.
                        if (list.size >= pageSize) {
                            val totalCount = getTotalCount(response)
                            val leftCount = getLeftCount(response)
                            // Integer percentage of rows still to come: total 3000 with 1000 left
                            // gives 33, so 67 is posted as progress.
                            val leftPercentage = ((leftCount * 100) / totalCount)


                            log(
                                "leftPercentage: " + leftPercentage + ", key: " + modelSchemaProperty.fieldCompositeKey + " masterId: " + modelSchemaProperty.masterId
                            )

                            postSyncStatus(
                                false,
                                true,
                                modelSchemaProperty,
                                (100 - leftPercentage),
                                "",
                                form?.formId,
                                timestamp
                            )

                            // More pages remain: request the next one, starting after this page's
                            // newest row
                            fetchAndProcess(
                                compositeDisposable,
                                modelSchemaProperty,
                                form,
                                hashKey,
                                pageSize,
                                timestamp,
                                list.maxOf { it.updatedOn }
                            )

                        } else {

                            // A short page is the last one.
                            markSyncComplete(modelSchemaProperty, form, timestamp)

                        }

                    } else {
                        markSyncComplete(modelSchemaProperty, form, timestamp)
                    }
                }


            }) { error: Throwable ->
                log("fetchDataAndProcess error occurred :" + ErrorMessageUtils.getExceptionStacktrace(
                        error
                    )
                )

                // Failure status: not complete, hidden, progress 0, with the stack trace as title.
                error.printStackTrace()
                AppUtils.logException(Exception(error))
                val errorMessage = ErrorMessageUtils.getExceptionStacktrace(error)
                postSyncStatus(
                    false,
                    false,
                    modelSchemaProperty,
                    0,
                    errorMessage,
                    form?.formId,
                    timestamp
                )
            })


    }

    /**
     * Emits one response per subscription: a body without status 0 or a thrown exception becomes a
     * 401 response rather than an error signal, and fetchAndProcess treats that 401 as failure.
     */
    private fun getApiObservable(
        modelSchemaProperty: ModelSchemaProperty,
        modelForm: ModelForm?,
        hashKey: String,
        pageSize: Int,
        since: Long?
    ): Observable<Response<SPResult>> {
        log("getApiObservableResult is called")
        return Observable.create { observableOnSubscribe: ObservableEmitter<Response<SPResult>> ->
            val formApi = ApiClient.getInstance().createService(FormApi::class.java)

            // A failed lookup is logged and leaves this null, so the request falls back to
            // timestamp 0.
            var masterDataPojo: MasterDataPojo? = null

            try {
                masterDataPojo = AppContainer.getInstance().getMasterDataRepository()
                    .findByMasterAndHash(modelSchemaProperty.masterId, hashKey)
            } catch (e: Exception) {

                log("getApiObservableResult error : " + ErrorMessageUtils.getExceptionStacktrace(
                        e
                    )
                )
                e.printStackTrace()
            }

            // A next page starts from since, the newest updatedOn of the page before. The first
            // page starts from the updatedOn of the row stored for this master and hash, so only
            // newer rows come back. 0 is sent when no row exists or the lookup failed.
            val timestamp = if (since != null) {
                since
            } else if (masterDataPojo != null) {
                masterDataPojo.updatedOn
            } else {
                0L
            }
            
            // The non-null assertion on modelForm relies on syncMasterData rejecting a null form.
            val observable = formApi.searchMasterDataRecords(
                modelSchemaProperty.masterId,
                modelForm!!.groupId,
                modelForm.formId,
                timestamp,
                pageSize,
                modelSchemaProperty.fieldCompositeKey
            )


            try {
                val response = ApiClient.executeOrThrow(observable)

                // Only a body whose status is 0 counts as success.
                if (response.body() != null && response.body()!!.status == 0) {
                    log("getApiObservableResult api success")

                    observableOnSubscribe.onNext(response)

                } else {
                    log("getApiObservableResult api failed")
                    observableOnSubscribe.onNext(
                        Response.error(
                            401,
                            response.errorBody()!!
                        )
                    )
                }

            } catch (e: Exception) {
                log("getApiObservableResult api error : " + ErrorMessageUtils.getExceptionStacktrace(
                        e
                    )
                )
                observableOnSubscribe.onNext(
                    Response.error(
                        401, buildErrorJson("Something Went Wrong").toResponseBody()
                    )
                )
            }
        }
    }

    /**
     * Parses the total row count from a response header; with no headers object the count is 0.
     */
    private fun getTotalCount(response: Response<SPResult>): Int {
        return if (Checks.isNotNull(response.headers())) {
            response.headers()["x-callevik-total-masterdata-count"]!!.toInt()
        } else 0
    }


    /**
     * Parses the count of rows still left on the server from a response header; with no headers
     * object the count is 0.
     */
    private fun getLeftCount(response: Response<SPResult>): Int {
        return if (Checks.isNotNull(response.headers())) {
            response.headers()["x-callevik-masterdata-left"]!!.toInt()
        } else 0

    }

    /**
     * Runs inside flatMap on the io thread. It converts the body's response payload into
     * MasterDataPojo rows with the app's Jackson ObjectMapper, writes them, and passes the
     * response on paired with the rows, so the subscriber can check the status code and size the
     * page. A missing payload, as in the synthetic 401 responses, yields an empty list.
     */
    private fun saveDataInDb(
        response: Response<SPResult>,
        hashKey: String
    ): ObservableSource<Pair<Response<SPResult>, ArrayList<MasterDataPojo>>> {
        log("saveDataInDb is called")
        if (Checks.isNotNull(response.body()?.response)) {
            val objectMapper = ApplicationFile.getInstance().objectMapper
            val masterRuleDataPojoList = objectMapper.convertValue(
                response.body()?.response as ArrayList<MasterDataPojo>,
                objectMapper.typeFactory.constructCollectionType(
                    MutableList::class.java, MasterDataPojo::class.java
                )
            ) as ArrayList<MasterDataPojo>
            if (Checks.hasItems(masterRuleDataPojoList)) {
                applyPojoChanges(
                    masterRuleDataPojoList,
                    hashKey
                )
            }

            return if (Checks.isEmptyList(masterRuleDataPojoList)) {

                Observable.just(
                    Pair(
                        response, ArrayList()
                    )
                )

            } else {

                Observable.just(
                    Pair(
                        response, masterRuleDataPojoList
                    )
                )

            }

        }

        return Observable.just(Pair(response, ArrayList()))
    }

    /**
     * Applies each row's actionType: DELETED removes the row, and any other value, INSERTED
     * included, tags the row with the hash and inserts or updates it. An SQLException on one row
     * is printed and the loop moves on to the next.
     */
    private fun applyPojoChanges(
        masterRuleDataPojoList: ArrayList<MasterDataPojo>,
        hashKey: String
    ) {

        if (!Checks.isNotNull(masterRuleDataPojoList) || masterRuleDataPojoList.size == 0) {
            return
        }

        for (masterDataPojo in masterRuleDataPojoList) {
            try {

                if (Checks.stringsEqualIgnoreCase(masterDataPojo.actionType, "DELETED")) {

                    AppContainer.getInstance().getMasterDataRepository().dao()
                        .delete(masterDataPojo)
                } else if (Checks.stringsEqualIgnoreCase(masterDataPojo.actionType, "INSERTED")) {
                    setPojoHashId(masterDataPojo, hashKey)
                    AppContainer.getInstance().getMasterDataRepository().dao()
                        .createOrUpdate(masterDataPojo)
                } else {
                    setPojoHashId(masterDataPojo, hashKey)
                    AppContainer.getInstance().getMasterDataRepository().dao()
                        .createOrUpdate(masterDataPojo)
                }


            } catch (e: SQLException) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Records completion twice: in the form's persisted sync time map and in a completion event
     * with progress 100.
     */
    private fun markSyncComplete(
        modelSchemaProperty: ModelSchemaProperty,
        form: ModelForm?,
        timestamp: Long?
    ) {
        val shouldBlockUi = FormFieldUtils.shouldBlockUiTillMasterSync(modelSchemaProperty)
        updateSyncTimeStamp(modelSchemaProperty, form, System.currentTimeMillis())

        // The event carries the current time, except 0 when the starting timestamp was zero and
        // the property asks to block the UI until master sync.
        var timeStamp = System.currentTimeMillis()

        if (Checks.isZeroLong(timestamp!!) && shouldBlockUi) {
            timeStamp = 0L
        }

        postSyncStatus(
            true,
            false,
            modelSchemaProperty,
            100,
            "",
            form?.formId,
            timeStamp
        )
    }


    /**
     * Stores the time under the hash of masterId and fieldCompositeKey in the form's
     * masterDataSyncedTimeStamps, creating the map when the form has none, then saves the whole
     * form.
     */
    private fun updateSyncTimeStamp(
        modelSchemaProperty: ModelSchemaProperty,
        modelForm: ModelForm?,
        time: Long
    ) {
        val syncTimeMap = if (Checks.isNotNull(modelForm?.masterDataSyncedTimeStamps)) {
            modelForm?.masterDataSyncedTimeStamps
        } else {
            HashMap()
        }

        val key = FormFieldUtils.computeHashKey(
            modelSchemaProperty.masterId.toString(),
            modelSchemaProperty.fieldCompositeKey
        )

        syncTimeMap?.put(key, time)

        modelForm?.masterDataSyncedTimeStamps = syncTimeMap

        try {
            AppContainer.getInstance().getFormDao().getDao().createOrUpdate(modelForm)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * In every call here getLeftCount carries a progress percentage, not a row count: 0 at start
     * and on failure, 100 minus leftPercentage per page, 100 on completion.
     */
    private fun postSyncStatus(
        resetStatusAndPopulateData: Boolean,
        isSyncing: Boolean,
        modelSchemaProperty: ModelSchemaProperty?,
        getLeftCount: Int,
        title: String,
        formId: UUID?,
        timestamp: Long?
    ) {
        Logger.log("Master_Sync", "isCompleteDataReceived: $resetStatusAndPopulateData")
        Logger.log("Master_Sync", "getLeftCount: $getLeftCount")
        Logger.log("Master_Sync", "isSyncing: $isSyncing")
        val schemaPropertyHolder =
            SchemaPropertyHolder(resetStatusAndPopulateData, formId, modelSchemaProperty)

        schemaPropertyHolder.setCount(getLeftCount)
        schemaPropertyHolder.visible = isSyncing

        schemaPropertyHolder.title = title
        schemaPropertyHolder.timestamp = timestamp
        EventBus.getDefault().post(schemaPropertyHolder)
    }

    /**
     * Looks up the stored copy of the same master row so that the incoming row keeps the hashes it
     * already carries.
     */
    private fun setPojoHashId(
        pojo: MasterDataPojo,
        key: String
    ) {
        val existingPojo = AppContainer.getInstance().getMasterDataRepository()
            .findByMasterAndRow(pojo.masterId, pojo.rowId)

        // Append the new hash to an existing, different hash of the same row
        if (Checks.isNotNull(existingPojo) && Checks.isNotEmpty(existingPojo?.hashId) && Checks.stringsDiffer(existingPojo?.hashId, key)) {
            // A row reached through several hashes keeps them all concatenated: an existing "h1"
            // with key "h2" becomes "h1h2", and "h1h2" stays as it is.
            pojo.hashId = if (existingPojo?.hashId?.contains(key) == true) existingPojo?.hashId else existingPojo?.hashId + key
        } else {
            // With no stored row, an empty stored hash or the same hash, the row takes only this
            // key.
            pojo.hashId = key
        }

    }

    /**
     * Builds the body of the synthetic 401 response that getApiObservable emits when the call
     * throws.
     */
    private fun buildErrorJson(errorMessage: String): String {
        return "{ \"errorMessage\": $errorMessage };"
    }

    companion object {
        // Intentionally does nothing.
        fun log(message: String) {

        }
    }
}
