/*
 * Presenter for OTP steps of the login and signup flows. Each public method builds an AuthService
 * request carrying the stored session id, enqueues it through ApiClient and reacts in a callback.
 * verifyOtp signs in with phone and code, saves the phone and passes the parsed result to the base
 * login-success path. submitOtp requests a code for login or signup and keeps any new session id
 * from the response header. updateOtpDetails sends a form code to the private or public endpoint.
 * Transport failures go to the view's showError, error responses to base-class handlers.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP;

import api.ApiClient;
import api.AuthService;
import api.FeedCallback;
import api.VoidCallback;

import app.util.Checks;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.login.base.LoginBasePresenter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.UUID;

import login.LoginView;


import retrofit2.Call;
import retrofit2.Response;

import rx.schedulers.SchedulerProvider;

public class EnterMobileNumberOTPPresenter<V extends EnterMobileNumberOTPView & LoginView> extends LoginBasePresenter<V>{

    /**
     * The arguments go straight to LoginBasePresenter; preferences, objectMapper and the error
     * handlers used below come from the base classes.
     */
    public EnterMobileNumberOTPPresenter(ToastView view, SchedulerProvider scheduler, CompositeDisposable disposables) {
        super(view, scheduler, disposables);
    }

    public void verifyOtp(final String phone, String otp) {
        // The loginV2 body is a string map with the keys phone and otp.
        final HashMap<String, String> loginFields = new HashMap<>();
        loginFields.put("phone", phone);
        loginFields.put("otp", otp);

        ApiClient.enqueueWithStatusCallback(ApiClient.getInstance().createService(AuthService.class).loginV2(preferences.getSessionId(), loginFields),
                new FeedCallback() {
                    @Override
                    public void onSuccess(Response<SPResult> response) {
                        // The phone is stored only after the server accepts the code.
                        preferences.setMobileNoPref(phone);

                        // The response payload is untyped, so Jackson maps it into
                        // AddPasswordResult before the shared login-success path.
                        AddPasswordResult addPasswordResult = objectMapper.convertValue(response.body().getResponse(), AddPasswordResult.class);

                        onLoginSuccess(addPasswordResult, true);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        getView().showError(t);
                    }

                    @Override
                    public void onError(Response<SPResult> response) {
                        handleErrorResponse(response);
                    }
                });
    }
    public void submitOtp(boolean isLogin, boolean isSignup, String email, String mobileNumber) {
        // The same phone and otp keys as verifyOtp are filled from the email and mobileNumber
        // arguments, in that order.
        HashMap<String, String> loginFields = new HashMap<>();
        loginFields.put("phone", email);
        loginFields.put("otp", mobileNumber);

        AuthService authService = ApiClient.getInstance().createService(AuthService.class);
        Call<Void> call = null;
        // isLogin takes priority when both flags are set; when neither is set, no request is
        // chosen and call stays null.
        if(isLogin) {
            call = authService.sendLoginOtp(preferences.getSessionId(), loginFields);
        } else if(isSignup) {
            call = authService.sendSignupOtp(preferences.getSessionId(), loginFields);
        }
        ApiClient.enqueueVoid(
                call,
                new VoidCallback() {
                    @Override
                    public void onSuccess(Response<Void> response) {

                        getView().hideLoading();
                        // When this header is present, its value replaces the stored session id,
                        // so later requests in the flow send the new one.
                        String sessionId = response.headers().get("x-callevik-login-session-id");

                        if(Checks.isNotNull(sessionId)) {
                            preferences.setSessionId(sessionId);
                        }


                    }

                    @Override
                    public void onFailure(Throwable t) {
                        getView().showError(t);

                    }

                    @Override
                    public void onError(Response<Void> response) {

                        // Error responses use the base class's OTP-specific handler instead of
                        // handleErrorResponse.
                        handleOtpVerifyError(response);
                    }
                });
    }

    public void updateOtpDetails(UUID source, UUID match, String email, String phone, String otp, boolean isPublic) {
        AuthService service = ApiClient.getInstance().createService(AuthService.class);

        // isPublic only selects the endpoint; both receive the session id, the two UUIDs, phone,
        // email and code in the same order.
        Call<SPResult> call = (!isPublic) ?
                service.submitFormOtp(preferences.getSessionId(), source, match, phone, email, otp)
                :
                service.submitPublicFormOtp(preferences.getSessionId(), source, match, phone, email, otp);

        ApiClient.enqueueWithStatusCallback(call, new FeedCallback() {
            @Override
            public void onFailure(Throwable t) {
                getView().showError(t);
            }

            @Override
            public void onSuccess(Response<SPResult> response) {
                // Success only hides the loading indicator; the response body is not read.
                getView().hideLoading();

            }

            @Override
            public void onError(Response<SPResult> t) {
                handleErrorResponse(t);
            }

        });
    }
}
