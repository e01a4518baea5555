/*
 * Completes an SSO login from a token. loginWithToken stores the token and fetches the current
 * user. On success, it wraps the user and the token into an AddPasswordResult and passes that to
 * onLoginSuccess. Network failures and error responses are reported through ApiClient's
 * network-error and toast helpers.
 */
package com.callevik.android.ui.login.adfs;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelUser;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.login.base.LoginBasePresenter;

import api.ApiClient;
import api.FeedCallback;
import api.FormApi;

import io.reactivex.disposables.CompositeDisposable;

import retrofit2.Response;

import rx.schedulers.SchedulerProvider;

import app.util.Checks;

public class ADFSWebviewPresenter<V> extends LoginBasePresenter<V>
{
    public ADFSWebviewPresenter(BaseView baseView,
                                SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable)
    {
        super(baseView, schedulerProvider, compositeDisposable);
    }

    public void loginWithToken(String auth)
    {
        // Saved before the request and not cleared if the user fetch fails or returns an error.
        preferences.setAuthToken(auth);
        ApiClient.enqueueWithStatusCallback(ApiClient.getInstance()
                                                     .createService(FormApi.class).getUsers(), new FeedCallback()
        {
            @Override
            public void onSuccess(Response<SPResult> response)
            {
                // A successful response with no body is ignored: onLoginSuccess does not run and
                // no error is shown.
                if (Checks.isNotNull(response.body()))
                {
                    // The response's generic payload is mapped into a ModelUser by the shared
                    // objectMapper.
                    ModelUser modelUser = objectMapper.convertValue(response.body()
                                                                            .getResponse(), ModelUser.class);
                    AddPasswordResult addPasswordResult = new AddPasswordResult();
                    addPasswordResult.setModelUser(modelUser);
                    addPasswordResult.setToken(auth);
                    onLoginSuccess(addPasswordResult, true);
                }
            }

            @Override
            public void onFailure(Throwable t) {ApiClient.showNetworkError(t);}

            @Override
            public void onError(Response<SPResult> response)
            {
                ApiClient.showErrorToast(response, ApiClient.getInstance().getRetrofit(), null);
            }
        });
    }
}
