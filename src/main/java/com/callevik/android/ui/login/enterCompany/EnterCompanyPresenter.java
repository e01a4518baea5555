/*
 * Checks a typed company name with the server and passes the resulting config to the view.
 * verifyCompany wraps the retrofit call in an Observable, executes it and converts the response
 * body into ModelCompanyConfig. On success it stores the config and the from-enter-company flag in
 * preferences, then calls onCompanyConfigReceived. Any failure in the chain reaches showError. The
 * subscription joins the shared disposables, so clearing them ends it.
 */
package com.callevik.android.ui.login.enterCompany;

import api.ApiClient;
import api.AuthService;

import com.callevik.android.AppColors;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.exceptions.SPApiException;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.login.base.LoginBasePresenter;

import java.io.IOException;

import io.reactivex.Observable;

import retrofit2.Call;

import rx.schedulers.SchedulerProvider;

import app.util.Checks;

public class EnterCompanyPresenter<V extends EnterCompanyView> extends LoginBasePresenter<V> {

    public EnterCompanyPresenter(BaseView view,
                                 SchedulerProvider scheduler,
                                 io.reactivex.disposables.CompositeDisposable disposables) {
        super(view, scheduler, disposables);
    }

    public void verifyCompany(String companyName) {
        // This only builds the call; nothing is sent until the first map runs on subscription.
        Call<SPResult> call = ApiClient.getInstance().createService(AuthService.class).getCompanyConfig(companyName);

        getDisposables().add(Observable.just(call)
                .map(new io.reactivex.functions.Function<Call<SPResult>, SPResult>() {
                    @Override
                    public SPResult apply(Call<SPResult> emittedCall) throws IOException {
                        try {
                            // An SPApiException is rethrown as an IOException carrying its
                            // message. When that message is null or empty, a localized generic
                            // string from the view is used instead, so showError always has text
                            // to display.
                            return ApiClient.executeOrThrow(call).body();
                        } catch (SPApiException e) {
                            String error = e.getMessage();
                            if (Checks.isNullOrEmpty(error)) {
                                throw new IOException(getView().getString(R.string.some_error_occured_please_try_later));
                            } else {
                                throw new IOException(error);
                            }
                        }
                    }
                })
                .map(new io.reactivex.functions.Function<SPResult, ModelCompanyConfig>() {
                    @Override
                    public ModelCompanyConfig apply(SPResult spResult) {
                        // The response payload is converted into ModelCompanyConfig by the
                        // ObjectMapper.
                        return objectMapper.convertValue(spResult.getResponse(), ModelCompanyConfig.class);
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().computation())
                .subscribe(new io.reactivex.functions.Consumer<ModelCompanyConfig>() {
                    @Override
                    public void accept(ModelCompanyConfig modelCompanyConfig) {
                        // The from-enter-company flag is what EnterCompanyActivity reads as
                        // isLoggedIn, so its next start routes onward instead of showing the entry
                        // screen.
                        preferences.setModelCompanyConfig(modelCompanyConfig);
                        preferences.setFromEnterCompany(true);
                        modelCompanyConfig.getWhiteLabelConfiguration();
                        AppColors.resetWith(null);
                        // The view may be gone by the time the result arrives; in that case the
                        // callback is skipped but the config stays stored.
                        if (getView() != null)
                            getView().onCompanyConfigReceived(modelCompanyConfig);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        // Errors from the call, the payload conversion or the success consumer all
                        // arrive here.
                        if (getView() != null)
                            getView().showError(throwable);
                    }
                }));
    }
}
