/*
 * Loads a user's profile from the server into a FormView and keeps a copy in the local database
 * for when the server cannot be reached. loadProfile puts the view into its loading state and
 * enqueues one getUserDetails request. On success the callback converts the payload into a company
 * profile and a profile schema, merges the profile into the stored one, then saves and shows both.
 * onFailure and onError instead show the first stored profile and the schema stored for userId.
 * View calls run only while isViewAttached holds, but the company profile is saved even after the
 * view detaches.
 */
package com.callevik.android.ui.profile;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelUserProfileSchema;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import api.ApiClient;
import api.FeedCallback;
import api.UserApi;

import app.util.Checks;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import retrofit2.Response;

import rx.schedulers.SchedulerProvider;

import ui.contract.FormView;

import navigation.AppContainer;

public class ProfilePresenter<V extends FormView> extends BasePresenter<V> {

    /**
     * Converts the untyped response maps into model classes; it must be assigned before a request
     * succeeds, because onSuccess uses it without a check.
     */
    public ObjectMapper objectMapper;
    /**
     * Receives the sync time in milliseconds whenever companyUserDetails yields a profile; it too
     * must be set before a request succeeds.
     */
    public Preferences preferences;

    public ProfilePresenter(ToastView toastView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(toastView, schedulerProvider, compositeDisposable);
    }

    /**
     * userId must be non-null, since toString is called on it before sending. It also serves as
     * the local lookup key and as the fallback company id.
     */
    public void loadProfile(final UUID userId) {
        ((FormView) getView()).hideLoading();
        ((FormView) getView()).showLoading();
        ApiClient.enqueueWithStatusCallback(ApiClient.getInstance().createService(UserApi.class).getUserDetails(userId.toString()), new FeedCallback() {
            // Falls back to the locally stored profile when the request fails.
            @Override
            public void onFailure(Throwable throwable) {
                if (isViewAttached()) {
                    // The first stored company profile is taken whatever company it belongs to,
                    // while the schema is looked up by userId; an empty table leads to showError.
                    List<ModelCompanyUserProfile> companyUserProfileList = databaseHelper.getCompanyProfileRepository().getAll();
                    ModelUserProfileSchema modelUserProfileSchema = databaseHelper.getUserProfileRepository().findByCompanyId(userId);
                    ModelCompanyUserProfile modelCompanyUserProfile = companyUserProfileList.isEmpty() ? null : companyUserProfileList.get(0);
                    if (Checks.isNotNull(modelCompanyUserProfile)) {
                        ((FormView) getView()).showAnswers(modelCompanyUserProfile.getCompanyDefinedRoles(), true);
                        ((FormView) getView()).showUserProfile(modelUserProfileSchema);
                        return;
                    }
                    ((FormView) getView()).showError(throwable);
                }
            }

            @Override
            public void onSuccess(Response<SPResult> response) {
                // Both rows leave their loading state; the calls below replace them with what the
                // response holds.
                if (isViewAttached()) {
                    ((FormView) getView()).showAnswers(null, false);
                    ((FormView) getView()).showUserProfile(null);
                }
                // A null body or payload ends here, leaving both rows cleared by the calls above.
                if (Checks.isNotNull(response.body()) && Checks.isNotNull(response.body().getResponse())) {
                    ModelUserProfileSchema modelUserProfileSchema;
                    HashMap<String, Object> responseMap = (HashMap) response.body().getResponse();
                    // Without companyUserDetails nothing is stored and the view gets no profile.
                    ModelCompanyUserProfile modelCompanyUserProfile = responseMap.containsKey("companyUserDetails") ? objectMapper.convertValue(responseMap.get("companyUserDetails"), ModelCompanyUserProfile.class) : null;
                    if (responseMap.containsKey("userProfileSchema")) {
                        modelUserProfileSchema = objectMapper.convertValue(responseMap.get("userProfileSchema"), ModelUserProfileSchema.class);
                    } else {
                        modelUserProfileSchema = null;
                    }
                    if (Checks.isNotNull(modelCompanyUserProfile)) {
                        // The stored row is found by the response's companyId, or by userId when
                        // that is null, and the fresh profile is used when no row exists. Only
                        // profile and roles are copied from the response, each only if present.
                        // For example, a stored row with roles R and a response with profile P but
                        // no roles ends up with R and P.
                        ModelCompanyUserProfile userProfile = AppContainer.Companion.getDatabaseHelper().getCompanyUserProfileRepository().findByCompanyId(Checks.isNotNull(modelCompanyUserProfile.getCompanyId()) ? modelCompanyUserProfile.getCompanyId() : userId);
                        if (userProfile == null) {
                            userProfile = modelCompanyUserProfile;
                        }
                        if (Checks.isNotNull(userProfile)) {
                            if (Checks.isNotNull(modelCompanyUserProfile.getProfile())) {
                                userProfile.setProfile(modelCompanyUserProfile.getProfile());
                            }
                            // The sync timestamp is updated even if the response carries no roles.
                            preferences.setLastProfileDetailsSynchedTimeStamp(System.currentTimeMillis());
                            if (Checks.isNotNull(modelCompanyUserProfile.getCompanyDefinedRoles())) {
                                userProfile.setCompanyDefinedRoles(modelCompanyUserProfile.getCompanyDefinedRoles());
                                // Fresh roles are copied onto the stored profile and shown while
                                // the view is attached.
                                if (isViewAttached()) {
                                    if (getView() != null) {
                                        ((FormView) getView()).showAnswers(modelCompanyUserProfile.getCompanyDefinedRoles(), false);
                                    }
                                }
                            }
                            // The merged profile is written even if the view has detached; a
                            // SQLException is only printed, and the view is not told.
                            try {
                                databaseHelper.getCompanyProfileRepository().getDao().createOrUpdate(userProfile);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        if (isViewAttached()) {
                            // The schema is shown and stored only when the response had both a
                            // profile inside companyUserDetails and a userProfileSchema, and only
                            // while the view is attached; otherwise the view gets null.
                            if (Checks.isNotNull(modelCompanyUserProfile.getProfile()) && Checks.isNotNull(modelUserProfileSchema)) {
                                ((FormView) getView()).showUserProfile(modelUserProfileSchema);
                                try {
                                    databaseHelper.getUserProfileRepository().getDao().createOrUpdate(modelUserProfileSchema);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ((FormView) getView()).showUserProfile(null);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<SPResult> response) {
                ApiClient.showErrorToast(response, ApiClient.getInstance().getRetrofit(), null);
                // This is the same fallback as onFailure, except that with no stored profile the
                // view is asked to retry; the toast above is shown even when the view has
                // detached.
                if (isViewAttached()) {
                    List<ModelCompanyUserProfile> companyUserProfileList = databaseHelper.getCompanyProfileRepository().getAll();
                    ModelUserProfileSchema modelUserProfileSchema = databaseHelper.getUserProfileRepository().findByCompanyId(userId);
                    ModelCompanyUserProfile modelCompanyUserProfile = companyUserProfileList.isEmpty() ? null : companyUserProfileList.get(0);
                    if (Checks.isNotNull(modelCompanyUserProfile)) {
                        ((FormView) getView()).showAnswers(modelCompanyUserProfile.getCompanyDefinedRoles(), true);
                        ((FormView) getView()).showUserProfile(modelUserProfileSchema);
                        return;
                    }
                    ((FormView) getView()).onRetry();
                }
            }
        });
    }
}
