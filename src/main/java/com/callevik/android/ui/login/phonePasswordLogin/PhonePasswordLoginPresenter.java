/*
 * Sends the phone-and-password login and turns the result into view callbacks. loginWithPassword
 * puts the phone number and password into a map and enqueues AuthService.loginV2 with the stored
 * session id. On success it saves the phone number, converts the response body into
 * AddPasswordResult and passes it to onLoginSuccess with true. A thrown error goes to the view's
 * showError, and an error response goes to handleErrorResponse in the base class.
 */
package com.callevik.android.ui.login.phonePasswordLogin;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.login.base.LoginBasePresenter;

import api.ApiClient;
import api.AuthService;
import api.FeedCallback;

import login.mvp.PhonePasswordLoginView;

import retrofit2.Response;

import rx.schedulers.SchedulerProvider;

import java.util.HashMap;

import javax.inject.Inject;

public class PhonePasswordLoginPresenter<V extends PhonePasswordLoginView>
        extends LoginBasePresenter<V> {

    /**
     * Hilt builds the presenter from the toast view, the scheduler provider and the disposable
     * container, all handed to LoginBasePresenter.
     */
    @Inject
    public PhonePasswordLoginPresenter(
            ToastView toastView,
            SchedulerProvider schedulerProvider,
            io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(toastView, schedulerProvider, compositeDisposable);
    }

    public void loginWithPassword(String mobileNumber, String password) {

        // A final copy of the number that the success callback can capture.
        final String phone = mobileNumber;
        // The request body uses the keys "phone" and "password".
        HashMap<String, String> requestBody = new HashMap<>();
        requestBody.put("phone", mobileNumber);
        requestBody.put("password", password);

        ApiClient.enqueueWithStatusCallback(
                ApiClient.getInstance().createService(AuthService.class)
                        .loginV2(preferences.getSessionId(), requestBody),
                new FeedCallback() {
                    @Override
                    public void onSuccess(Response<SPResult> response) {
                        preferences.setLoggedInUserPhone(phone);
                        // The base class's objectMapper converts the untyped response payload into
                        // AddPasswordResult.
                        AddPasswordResult loginProcessData = objectMapper.convertValue(
                                response.body().getResponse(),
                                AddPasswordResult.class);
                        onLoginSuccess(loginProcessData, true);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // The Throwable goes straight to the view, which shows the no-internet
                        // text for an IOException and the generic text for anything else.
                        getView().showError(error);
                    }

                    @Override
                    public void onError(Response<SPResult> response) {
                        // Responses that are not successful are interpreted by the shared base
                        // handler.
                        handleErrorResponse(response);
                    }
                });
    }
}
