/*
 * Sends a new password from the create-password flow to the auth service and routes the reply back
 * to the view. Each public method puts the password into a one-entry map and sends it with the
 * session id currently stored in preferences. A successful body is converted to AddPasswordResult
 * and passed to onLoginSuccess, a transport failure goes to the view's showError, and an error
 * response goes to handleErrorResponse. createPassword calls loginV2, while both reset methods
 * call setPassword, show a toast and store the given session id before finishing login.
 */
package com.callevik.android.ui.login.forgetPassword.createPassword;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.login.base.LoginBasePresenter;

import api.ApiClient;
import api.AuthService;
import api.FeedCallback;


import io.reactivex.disposables.CompositeDisposable;

import retrofit2.Response;

import rx.schedulers.SchedulerProvider;

import java.util.HashMap;

public class CreatePasswordPresenter<V extends CreatePasswordView>
    extends LoginBasePresenter<V> {


  public CreatePasswordPresenter(ToastView toastView,
                                 SchedulerProvider schedulerProvider,
                                 CompositeDisposable compositeDisposable) {
    super(toastView, schedulerProvider, compositeDisposable);
  }

  public void createPassword(String password) {
    // Raw HashMap whose only key is "password".
    HashMap parameters = new HashMap<>();
    parameters.put("password", password);
    ApiClient.enqueueWithStatusCallback(
        ApiClient.getInstance().createService(AuthService.class).
            loginV2(preferences.getSessionId(), parameters),
        new FeedCallback() {
          @Override
          public void onSuccess(Response<SPResult> result) {
            // Relies on a non-null body on success. Its getResponse value is converted by
            // Jackson's objectMapper into the typed result.
            AddPasswordResult addPasswordResult = objectMapper.convertValue(result.body().getResponse(), AddPasswordResult.class);
            // Passes true on this path, while both reset paths pass false.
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

  /**
   * The request still carries the session id already in preferences. The sessionId argument
   * replaces it only after the server accepts the new password.
   */
  public void resetPassword(final String password, final String sessionId) {
    AuthService authService = ApiClient.getInstance().createService(AuthService.class);
    HashMap parameters = new HashMap<>();
    parameters.put("password", password);
    ApiClient.enqueueWithStatusCallback(
        authService.setPassword(preferences.getSessionId(), parameters),
        new FeedCallback() {
          @Override
          public void onSuccess(Response<SPResult> result) {
            getView().showToastRes(R.string.password_reset_successfully);
            // Stored before onLoginSuccess runs, so anything that reads the session id there sees
            // the new value.
            preferences.setSessionId(sessionId);
            // Same conversion as in createPassword, so it also needs a non-null body.
            AddPasswordResult resetPasswordResult = objectMapper.convertValue(result.body().getResponse(), AddPasswordResult.class);
            onLoginSuccess(resetPasswordResult, false);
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

  /**
   * Sends the same request and runs the same success steps as resetPassword: toast, store
   * sessionId, then finish login with false.
   */
  public void resetPasswordAndSaveSession(final String password, final String sessionId) {
    AuthService authService = ApiClient.getInstance().createService(AuthService.class);
    HashMap parameters = new HashMap<>();
    parameters.put("password", password);
    ApiClient.enqueueWithStatusCallback(
        authService.setPassword(preferences.getSessionId(), parameters),
        new FeedCallback() {
          @Override
          public void onSuccess(Response<SPResult> result) {
            getView().showToastRes(R.string.password_reset_successfully);
            // Written only on success. On failure or an error response, preferences keep the old
            // session id.
            preferences.setSessionId(sessionId);
            AddPasswordResult resetPasswordResult = objectMapper.convertValue(result.body().getResponse(), AddPasswordResult.class);
            onLoginSuccess(resetPasswordResult, false);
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

}
