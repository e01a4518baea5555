/*
 * Sends the sign-up name, email and phone to the auth service and routes the outcome back to the
 * view.
 */
package com.callevik.android.ui.login.signUp.signUpDetails;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.login.base.LoginBasePresenter;

import api.ApiClient;
import api.AuthService;
import api.FeedCallback;

import rx.schedulers.SchedulerProvider;
import signup.SignUpView;

import java.util.HashMap;

public class SignUpDetailsPresenter <V extends SignUpView> extends LoginBasePresenter<V> {


	public SignUpDetailsPresenter(BaseView view, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable disposables) {
		super(view, schedulerProvider, disposables);
	}


	/**
	 * Builds a form map keyed name, email and phone, with null arguments stored as null values. On
	 * success the email is saved to preferences and the view's fields are cleared. A thrown
	 * failure goes to showError, and an error response goes to the base handler.
	 */
	void submitDetails(String name, String email, String phone){
		HashMap<String, String> params = new HashMap<>();
		params.put("name", name);
		params.put("email", email);
		params.put("phone", phone);
		AuthService authService = ApiClient.getInstance().createService(AuthService.class);
		authService.createAuth(params);

		ApiClient.enqueueWithStatusCallback(authService.createAuth(params), new FeedCallback() {
			@Override
			public void onSuccess(retrofit2.Response<SPResult> response) {

				preferences.setEmailIdPref(email);
				getView().clearFields();
			}

			@Override
			public void onFailure(Throwable t) {
				getView().showError(t);
			}

			@Override
			public void onError(retrofit2.Response<SPResult> response) {
				handleErrorResponse(response);
			}
		});
	}



}
