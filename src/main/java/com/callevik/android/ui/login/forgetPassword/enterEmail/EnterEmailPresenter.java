/*
 * Requests a one-time code for an email from the auth service and reports the result to the view.
 * The email is sent in a one-entry map under "email". Success shows a toast and then calls
 * clearFields, which on the email screen opens the code-entry step. A transport failure goes to
 * showError, and an error response goes to handleErrorResponse.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmail;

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

import ui.login.forgetpassword.EnterEmailMvpView;

import java.util.HashMap;

public class EnterEmailPresenter<V extends EnterEmailMvpView>
    extends LoginBasePresenter<V> {

  public EnterEmailPresenter(ToastView toastView,
                             SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
    super(toastView, schedulerProvider, compositeDisposable);
  }

  /**
   * Unlike the password calls, this request carries no session id, only the email.
   */
  public void requestOtp(String email) {
    AuthService service = ApiClient.getInstance().createService(AuthService.class);
    HashMap<String, Object> parameters = new HashMap<>();
    parameters.put("email", email);
    ApiClient.enqueueWithStatusCallback(
        service.getOtp(parameters),
        new FeedCallback() {
          @Override
          public void onSuccess(Response<SPResult> result) {
            getView().showToastRes(R.string.otp_sent_successfully);
            // Runs after the toast, so the toast is requested before the view moves on.
            getView().clearFields();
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
