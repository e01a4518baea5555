/*
 * Sends the sign-up form to the backend and checks single form fields, reporting progress, results
 * and errors to the attached view. submitRegistration wraps the form answer in a request body and
 * routes each callback outcome to the view, while validateProperty runs the validator inside an Rx
 * chain kept in the shared disposables.
 */
package com.callevik.android.ui.login.signUp

import android.util.Pair

import api.ApiClient
import api.AuthService
import api.FeedCallback

import app.util3.AppUtils

import com.callevik.android.Jackson.SPResult
import com.callevik.android.models.ModelFormAnswer
import com.callevik.android.models.ModelSchemaProperty
import com.callevik.android.ui.base.ToastView
import com.callevik.android.ui.form.FormView
import com.callevik.android.ui.login.base.LoginBasePresenter
import com.callevik.android.validators.form.FormValidator
import com.callevik.android.validators.form.ValidationObject

import io.reactivex.disposables.CompositeDisposable

import io.reactivex.Observable

import retrofit2.Response

import rx.schedulers.SchedulerProvider

class RegistrationDetailsPresenter<V : RegistrationDetailsView> constructor(
    iView: ToastView,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : LoginBasePresenter<V>(iView, schedulerProvider, compositeDisposable) {

    /**
     * The answer must be a HashMap or the cast throws ClassCastException before any request is
     * sent; it goes out under the signUpDetail key together with the stored session id.
     */
    fun submitRegistration(modelFormAnswer: ModelFormAnswer) {
        // Submits the registration details to the backend
        val authService = ApiClient.getInstance().createService(AuthService::class.java)
        // The data we are sending is map with the details:
        val map = HashMap<String, Any>()
        map.put("signUpDetail", modelFormAnswer.answer as HashMap<*, *>)

        ApiClient.enqueueWithStatusCallback(
            authService.registerUser(com.callevik.android.ApplicationFile.getInstance().preferences.sessionId, map),
            object : FeedCallback {
                override fun onFailure(t: Throwable) {
                    getView().hideProgress()
                    getView().showError(t)
                }

                // Success hides progress and calls onPasswordAdded with null rather than any
                // response data.
                override fun onSuccess(response: Response<SPResult?>) {
                    getView().hideProgress()
                    getView().onPasswordAdded(null)
                }

                override fun onError(response: Response<SPResult?>) {
                    // Another error occurred, handle it
                    getView().hideProgress()
                    // Error responses go to the inherited handleErrorResponse, while onFailure
                    // receives only a Throwable and shows it directly.
                    handleErrorResponse(response)
                }
            })
    }

    fun validateProperty(
        mFormAnswerValidator: FormValidator,
        modelSchemaProperty: ModelSchemaProperty,
        parentFieldInterface: FormView
    ) {
        // Validates the current property as the user fills in the form
        getView().showProgress()
        // Added to the disposables so this subscription is tracked with the presenter's other
        // work.
        getDisposables().add(Observable.just(
            Pair(modelSchemaProperty, parentFieldInterface)
        )
            .flatMap({ pair: Pair<ModelSchemaProperty, FormView> ->
                mFormAnswerValidator.reset()
                // The validator is reset before each run; the pair fields are asserted non-null
                // because they were built from the non-null arguments just above.
                val modelSchemaProperty = pair.first!!
                val parentFieldInterface = pair.second!!
                val objectObservable = mFormAnswerValidator.validateForm(modelSchemaProperty, parentFieldInterface)
                // Wraps the validation result so the flatMap emits exactly one ValidationObject
                // per call.
                Observable.just(objectObservable.getValidation())
            })
            .subscribeOn(getScheduler().io())
            .observeOn(getScheduler().computation())
            .subscribe({ validationObject: ValidationObject ->
                if (this@RegistrationDetailsPresenter.getView() != null) {
                    // The null check skips view updates if the view is gone when the result
                    // arrives; progress is hidden on both the success and the error path.
                    this@RegistrationDetailsPresenter.getView().showValidationErrors(validationObject)
                    this@RegistrationDetailsPresenter.getView().hideProgress()
                }
            }) { error: Throwable ->
                AppUtils.logException(Exception(error))
                if (this@RegistrationDetailsPresenter.getView() != null) {
                    this@RegistrationDetailsPresenter.getView().showError2(error)
                    this@RegistrationDetailsPresenter.getView().hideProgress()
                }
            })
    }
}
