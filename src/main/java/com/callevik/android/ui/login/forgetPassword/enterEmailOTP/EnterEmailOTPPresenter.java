/*
 * Sends the email flow's OTP requests to the auth service and reports the results to the view.
 * Each request is built from a fresh AuthService and carries the session id stored in preferences.
 * A transport failure goes to the view's showError, and an error response goes to handlers
 * inherited from LoginBasePresenter. verifyOtpWithMode may store a new session id from the
 * response header, verifyEmailOtp logs in and hands the result to onLoginSuccess, and
 * updatePassword submits the OTP together with a new password.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmailOTP;

import app.util.Checks;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.login.base.LoginBasePresenter;

import api.ApiClient;
import api.AuthService;
import api.FeedCallback;
import api.VoidCallback;


import java.util.HashMap;
import java.util.UUID;

import retrofit2.Response;

import rx.schedulers.SchedulerProvider;

public class EnterEmailOTPPresenter<V extends EnterOtpView> extends LoginBasePresenter<V> {


    public EnterEmailOTPPresenter(ToastView toastMessageHelper, SchedulerProvider schedulerProvider,
                                  io.reactivex.disposables.CompositeDisposable schedulerList) {
        super(toastMessageHelper, schedulerProvider, schedulerList);
    }

    /**
     * The body holds the email under "email" and the code under "otp"; the two flags select which
     * endpoint receives it.
     */
    public void verifyOtpWithMode(boolean isFromLoginOtp, boolean isFromSignupOtp, String loginId, String OTP) {
        HashMap<String, String> body = new HashMap<>();
        body.put("email", loginId);
        body.put("otp", OTP);

        AuthService authService = ApiClient.getInstance().createService(AuthService.class);

        // The login flag is checked first, so (true, true) calls sendLoginOtp and only (false,
        // true) calls sendSignupOtp.
        ApiClient.enqueueVoid(isFromLoginOtp ? authService.sendLoginOtp(preferences.getSessionId(), body)
                : isFromSignupOtp ? authService.sendSignupOtp(preferences.getSessionId(), body) : null, new VoidCallback() {
            @Override
            public void onSuccess(Response<Void> response) {
                getView().hideLoading();
                // The session id is read from this response header and saved only when present, so
                // a response without the header leaves the stored id unchanged.
                String sessionId = response.headers().get("x-callevik-login-session-id");
                if (Checks.isNotNull(sessionId)) {
                    preferences.setSessionId(sessionId);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                getView().showError(t);
            }

            @Override
            public void onError(Response<Void> response) {
                // Error responses here go to the OTP-specific handler instead of the generic
                // handleErrorResponse.
                handleOtpVerifyError(response);
            }
        });
    }

    /**
     * Logs in by sending the email and entered OTP to loginV2, using the same body keys as
     * verifyOtpWithMode.
     */
    public void verifyEmailOtp(String emailIdPref, String enteredOTP) {

        HashMap<String, String> body = new HashMap<>();
        body.put("email", emailIdPref);
        body.put("otp", enteredOTP);

        ApiClient.enqueueWithStatusCallback(ApiClient.getInstance().createService(AuthService.class).loginV2(preferences.getSessionId(), body), new FeedCallback() {
            @Override
            public void onSuccess(Response<SPResult> response) {
                // The email is saved to preferences only after a successful response, never on
                // failure or error.
                preferences.setEmailIdPref(emailIdPref);
                // The generic payload of the response is converted into an AddPasswordResult with
                // the inherited objectMapper before being passed to onLoginSuccess.
                AddPasswordResult addPasswordResult = objectMapper.convertValue(response.body().getResponse(), AddPasswordResult.class);
                onLoginSuccess(addPasswordResult, true);
            }

            @Override
            public void onFailure(Throwable t) {
                getView().showError(t);
            }

            @Override
            public void onError(Response<SPResult> errorResponse) {
                handleErrorResponse(errorResponse);
            }
        });
    }

    /**
     * Sends the agency and asset ids, the OTP, the login id and the new password as separate
     * arguments, not as a map body.
     */
    public void updatePassword(UUID agency, UUID assetUUID, String loginId, String enteredOTP,
                               String newPassword, boolean isFromCapture) {

        AuthService authService = ApiClient.getInstance().createService(AuthService.class);

        // isFromCapture picks the public variant of the endpoint; both variants take the same
        // arguments in the same order.
        ApiClient.enqueueWithStatusCallback(isFromCapture
                ? authService.submitPublicEmailFormOtp(preferences.getSessionId(), agency, assetUUID, enteredOTP,
                        loginId, newPassword)
                : authService.submitEmailFormOtp(preferences.getSessionId(), agency, assetUUID, enteredOTP,
                        loginId, newPassword), new FeedCallback() {
            @Override
            public void onFailure(Throwable t) {
                getView().showError(t);
            }

            @Override
            public void onSuccess(Response<SPResult> response) {
                // On success the presenter only hides loading and sends the view nothing else.
                getView().hideLoading();
            }

            @Override
            public void onError(Response<SPResult> errorResponse) {
                handleErrorResponse(errorResponse);
            }
        });
    }
}
