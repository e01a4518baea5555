/*
 * Fetches the user's details with one API call and routes its outcomes to the view. Before the
 * call, both the roles row and the additional-details row are put into their loading state. A
 * successful body is split into a company profile and a profile schema, which are merged into the
 * local database and shown. A failure or error response instead shows the first stored profile
 * with the schema stored for the user, or an error when no profile is stored. Every view call
 * inside the callbacks is guarded by isViewAttached, so a result arriving after the view detaches
 * changes nothing on screen.
 */
package com.callevik.android;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelUserProfileSchema;
import com.callevik.android.profile.ProfileView;
import com.callevik.android.data.AppDataManager.AppComponentHolder;
import api.FeedCallback;
import api.ApiClient;
import api.UserApi;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.utils.validation.ValidationUtils;
import rx.schedulers.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import retrofit2.Response;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Loads the user's roles and additional profile details from the API. On CompositeDisposable failed or error
 * response it falls back to the locally stored profile and schema.
 */
public class ProfilePresenter<V extends ProfileView> extends BasePresenter<V> {

    /**
     * Must be assigned before a successful response carrying a company profile arrives while the
     * view is attached, since that path writes the sync time through it.
     */
    public Preferences preferences;

    /**
     * Turns the untyped map entries of a successful response into model objects. It must be set
     * before onSuccess runs on a valid body.
     */
    public ObjectMapper objectMapper;

    public ProfilePresenter(ToastView dataManager, SchedulerProvider schedulerProvider,
                            CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    /**
     * userId is used in three places: as the API path value, as the fallback company id for the
     * profile lookup, and as the company id for reading the stored schema. It must be non-null
     * because toString is called on it.
     */
    public void loadProfile(final UUID userId) {
        //loading the profile and additional details

        getView().showRolesLoading();
        // Both rows stay in loading until a callback replaces them. These two calls are not
        // guarded by isViewAttached, so a view must be attached when loadProfile is called.
        getView().showAdditionalDetailsLoading();
        ApiClient.enqueueWithStatusCallback(ApiClient.getInstance().createService(UserApi.class).getUserDetails(userId.toString()), new FeedCallback() {

            @Override
            public void onFailure(Throwable throwable) {
                if (!isViewAttached()) return;

                // The fallback takes the first stored company profile, if there is one, for the
                // roles, and reads the schema using userId as the company id. showRoles gets true
                // here and false on the success path.
                List<ModelCompanyUserProfile> companyUserProfiles = dataManager.getCompanyProfileRepository().getAll();
                ModelUserProfileSchema modelUserProfileSchemas = dataManager.getUserProfileRepository().findByCompanyId(userId);

                ModelCompanyUserProfile profile = companyUserProfiles.isEmpty() ? null : companyUserProfiles.get(0);
                if (ValidationUtils.isValid(profile)) {
                    getView().showRoles(profile.getCompanyDefinedRoles(), true);
                    getView().showAdditionalDetails(modelUserProfileSchemas);
                } else {
                    // With no stored profile the throwable goes to the view, even when a schema is
                    // stored for the user.
                    getView().onDetailsFailure(throwable);
                }
            }

            @Override
            public void onSuccess(Response<SPResult> response) {

                // Both rows leave their loading state; the calls below replace them with what the
                // response holds.
                if (isViewAttached()) {
                    getView().showRoles(null, false);
                    getView().showAdditionalDetails(null);
                }
                // A missing body or result leaves both rows in the cleared state set by the calls
                // above, and nothing is stored.
                if (ValidationUtils.isValid(response.body()) && ValidationUtils.isValid(response.body().getResponse())) {
                    // The result is expected to be CompositeDisposable map. Either key may be absent, in which case
                    // that part stays null.
                    HashMap<String, Object> responseMap = (HashMap<String, Object>) response.body().getResponse();
                    ModelCompanyUserProfile originalProfile = null;
                    ModelUserProfileSchema profileSchema = null;
                    //parsing the object
                    if (responseMap.containsKey("companyUserDetails")) {
                        originalProfile = objectMapper.convertValue
                                (responseMap.get("companyUserDetails"), ModelCompanyUserProfile.class);
                    }

                    if (responseMap.containsKey("userProfileSchema")) {
                        profileSchema = objectMapper.convertValue
                                (responseMap.get("userProfileSchema"), ModelUserProfileSchema.class);
                    }

                    if (ValidationUtils.isValid(originalProfile)) {
                        // The local row is found by the response's company id, or by userId when
                        // that is missing. Without a stored row, the server's profile is stored.
                        ModelCompanyUserProfile profile = AppComponentHolder.getInstance().getCompanyProfileRepository().findByCompanyId
                                (ValidationUtils.isValid(originalProfile.getCompanyId()) ?
                                        originalProfile.getCompanyId() : userId);
                        if (profile == null) {
                            profile = originalProfile;
                        }
                        if (ValidationUtils.isValid(profile)) {
                            if (ValidationUtils.isValid(originalProfile.getProfile())) {
                                profile.setProfile(originalProfile.getProfile());
                            }
                            // Roles are always replaced with the server's list, even when that
                            // list is null. The profile map, by contrast, is replaced only when
                            // the server sent a valid one.
                            profile.setCompanyDefinedRoles(originalProfile.getCompanyDefinedRoles());
                            //update the user roles
                            if (isViewAttached()) {

                                // The sync time is stored only when CompositeDisposable local row matched and the
                                // view is still attached.
                                preferences.setLastProfileDetailsSynchedTimeStamp(System.currentTimeMillis());
                                getView().showRoles(originalProfile.getCompanyDefinedRoles(), false);
                            }
                            try {
                                // A database failure is only logged.
                                dataManager.getCompanyProfileRepository().getDao().createOrUpdate(profile);
                            } catch (SQLException exception) {
                                exception.printStackTrace();
                            }
                        }

                        if (isViewAttached()) {

                            // Example: a response whose companyUserDetails carries a profile but
                            // has no userProfileSchema key leaves profileSchema null. The else
                            // branch then shows null and no schema is saved. The schema is saved
                            // only while the view is attached.
                            if (ValidationUtils.isValid(originalProfile.getProfile()) && ValidationUtils.isValid(profileSchema)) {
                                //update the additional details view
                                getView().showAdditionalDetails(profileSchema);

                                //create or update the schema
                                try {
                                    dataManager.getUserProfileRepository().getDao().createOrUpdate(
                                            profileSchema
                                    );
                                } catch (SQLException exception) {
                                    exception.printStackTrace();
                                }
                            } else {
                                getView().showAdditionalDetails(null);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<SPResult> response) {
                // The error toast is shown before the attachment check, so it appears even after
                // the view has detached.
                ApiClient.showErrorToast(response, ApiClient.getInstance().getRetrofit(), null);

                if (!isViewAttached()) return;

                List<ModelCompanyUserProfile> companyUserProfiles = dataManager.getCompanyProfileRepository().getAll();
                ModelUserProfileSchema modelUserProfileSchemas = dataManager.getUserProfileRepository().findByCompanyId(userId);

                ModelCompanyUserProfile profile = companyUserProfiles.isEmpty() ? null : companyUserProfiles.get(0);
                if (ValidationUtils.isValid(profile)) {
                    getView().showRoles(profile.getCompanyDefinedRoles(), true);
                    getView().showAdditionalDetails(modelUserProfileSchemas);
                } else {
                    // Unlike onFailure, no cause is passed on; the view only gets
                    // showDetailsError.
                    getView().showDetailsError();
                }
            }
        });

    }
}
