/*
 * Issues the two network calls of the email login screen and reports the results back through the
 * LoginView. sendEmailOtp posts the email to the OTP endpoint and, on success, shows a toast and
 * calls clearFields. login posts the email, the password and an EMAIL auth mode together with the
 * stored session ID. Both calls send transport failures to showError and error responses to the
 * inherited handleErrorResponse.
 */
package com.callevik.android.ui.login.emailPasswordLogin;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.login.base.LoginBasePresenter;

import login.LoginView;

import api.ApiClient;
import api.AuthService;
import api.FeedCallback;

import rx.schedulers.SchedulerProvider;

import java.util.HashMap;

public class EmailPasswordLoginPresenter<V extends LoginView> extends LoginBasePresenter<V> {
    public EmailPasswordLoginPresenter(ToastView view, SchedulerProvider schedulerProvider,
            io.reactivex.disposables.CompositeDisposable disposable) {
        super(view, schedulerProvider, disposable);
    }

    public void sendEmailOtp(String email) {
        // Creates the service from Retrofit on every call, while login goes through createService.
        AuthService authService = ApiClient.getInstance().getRetrofit().create(AuthService.class);
        HashMap<String, Object> body = new HashMap<>();
        body.put("email", email);
        ApiClient.enqueueWithStatusCallback(authService.getOtp(body), new FeedCallback() {
            @Override
            public void onSuccess(retrofit2.Response<SPResult> response) {
                getMvpView().showToastRes(R.string.otp_sent_successfully);
                getMvpView().clearFields();
            }

            @Override
            public void onFailure(Throwable throwable) {
                getMvpView().showError(throwable);
            }

            @Override
            public void onError(retrofit2.Response<SPResult> response) {
                handleErrorResponse(response);
            }
        });
    }

    public void login(String email, String password) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("email", email);
        body.put("password", password);
        body.put("authMode", "EMAIL");

        preferences.setLoggedInUserEmail(email);
        // The password is written to preferences before the request is made, and each of the three
        // callbacks sets it back to null, so it is stored only while the request is outstanding.
        preferences.setPasswordPref(password);

        ApiClient.enqueueWithStatusCallback(ApiClient.getInstance()
                .createService(AuthService.class)
                .loginV2(preferences.getSessionId(), body), new FeedCallback() {
            @Override
            public void onSuccess(retrofit2.Response<SPResult> response) {
                preferences.setPasswordPref(null);
                preferences.setLoggedInUserEmail(email);
                // The response body is converted into an AddPasswordResult with objectMapper and
                // passed to the inherited onLoginSuccess along with true.
                AddPasswordResult result = objectMapper.convertValue(response.body()
                        .getResponse(), AddPasswordResult.class);

                onLoginSuccess(result, true);

            }

            @Override
            public void onFailure(Throwable throwable) {
                preferences.setPasswordPref(null);
                getMvpView().showError(throwable);
            }

            @Override
            public void onError(retrofit2.Response<SPResult> response) {
                preferences.setPasswordPref(null);
                handleErrorResponse(response);
            }
        });
    }
}
