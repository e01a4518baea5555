/*
 * Drives the login flow's network calls and turns their answers into view calls. The password and
 * OTP requests build a Retrofit call through ApiClient and send failed responses to
 * handleErrorResponse. That method branches on the HTTP status and, for 206, on the status number
 * in the body. After login, onLoginSuccess stores the token and wipes local data when the user or
 * company base URL changed. It then either fetches the single group first, saving it in a task run
 * through AsyncTaskBuilder, or goes straight to dispatchLoginResult. The public objectMapper and
 * preferences fields are shared by all of these and must be set before any request is made.
 */
package com.callevik.android.ui.login.base;

import app.util.Checks;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.models.CompanyAuthConfig;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelUser;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import login.LoginView;

import api.ApiClient;
import api.AuthService;
import api.FeedCallback;
import api.GroupService;
import api.ResultHandler;

import navigation.AppContainer;

import tasks.AsyncTaskBuilder;

import io.reactivex.disposables.CompositeDisposable;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

import rx.schedulers.SchedulerProvider;

/**
 * Shared presenter logic for the login screens: password setup, OTP requests
 * and handling of login error responses.
 */
public class LoginBasePresenter<V> extends BasePresenter<V> {

    /**
     * Used by submitPassword to turn the response payload into an AddPasswordResult; the
     * constructor does not set it, so it must be assigned before that success callback runs.
     */
    public ObjectMapper objectMapper;
    /**
     * Read and written by nearly every method here (session id, company config, last user id and
     * base URL) and by GroupFetchCallback through its presenter; like objectMapper it is left
     * unset by the constructor.
     */
    public Preferences preferences;

    public LoginBasePresenter(ToastView dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    /**
     * Callback for the group detail fetch.
     */
    private static class GroupFetchCallback implements ResultHandler {

        /**
         * Presenter to report back to: its preferences and view are used when the fetch fails, and
         * its dispatchLoginResult after the group is saved.
         */
        final LoginBasePresenter presenter;
        /**
         * The group as known before the fetch; it supplies the last message and timestamp that are
         * copied onto the fetched copy.
         */
        final ModelGroup group;
        /**
         * Passed through unchanged to dispatchLoginResult once the group is saved.
         */
        final AddPasswordResult result;
        /**
         * Becomes the restart argument of dispatchLoginResult, which picks onPasswordAdded when
         * true and onPasswordAddFailed when false.
         */
        final boolean success;

        GroupFetchCallback(LoginBasePresenter presenter, ModelGroup group, AddPasswordResult result, boolean success) {
            this.presenter = presenter;
            this.group = group;
            this.result = result;
            this.success = success;
        }

        // ApiClient hands a successful answer to onError and a failed one to onSuccess.
        @Override
        public void onError(final SPResult spResult) {
            // The raw SPResult is handed to SaveGroupTask, so conversion and the repository write
            // both happen inside the task.
            new AsyncTaskBuilder<>().execute(new SaveGroupTask(this, spResult));
        }

        @Override
        public void onSuccess(SPResult spResult) {
            // A failed group fetch drops all stored preferences and blanks the logged-in user id,
            // so no user stays recorded and dispatchLoginResult is not reached on this path.
            Preferences.clearAllPreferences();
            presenter.preferences.setLoggedInUserId("");
            ((LoginView) presenter.getView()).showTitle(
                    ((LoginView) presenter.getView()).getContext().getString(R.string.error_unable_to_fetch_login_details)
            );
        }

        /**
         * Stores the fetched group locally, then shows the login result.
         */
        private static class SaveGroupTask extends AsyncTaskBuilder.TaskCallback {

            final GroupFetchCallback callback;
            final SPResult spResult;

            SaveGroupTask(GroupFetchCallback callback, SPResult spResult) {
                this.callback = callback;
                this.spResult = spResult;
            }

            @Override
            public void run() {
                // Converts with the application-wide mapper, not the presenter's objectMapper
                // field.
                ModelGroup group = ApplicationFile.getInstance().getObjectMapper().convertValue(spResult.getResponse(), ModelGroup.class);
                // The two values are copied from the pre-fetch group so the upsert stores them
                // along with the server's copy.
                group.setLastReceivedMessage(callback.group.getLastReceivedMessage());
                group.setLatestMessageTimeStamp(callback.group.getLatestMessageTimeStamp());
                try {
                    AppContainer.Companion.getInstance().getGroupRepository().upsertGroup(group, true, true);
                } catch (Exception e) {
                    // saveGroup may throw SQLException without declaring it
                    if (!(e instanceof SQLException)) {
                        // Anything other than an SQL error propagates from run, so the login
                        // result below is not dispatched.
                        throw (RuntimeException) e;
                    }
                    // SQL errors are only printed, letting the flow continue to the dispatch.
                    e.printStackTrace();
                }
                // Runs after the save attempt, so the view learns the login outcome only once the
                // group is stored or its SQL error has been logged.
                callback.presenter.dispatchLoginResult(callback.result, callback.success);
            }

            @Override
            public void onError(Throwable e) {

            }

        }

    }

    // ==================== Authentication ====================

    public void submitPassword(final String phoneNumber, String password, String otp) {
        // Registration body with four keys: phone, password, the email saved in application
        // preferences, and the OTP.
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phoneNumber);
        map.put("password", password);
        map.put("email", ApplicationFile.getInstance().getPreferences().getEmailIdPref());
        map.put("otp", otp);

        AuthService authService = ApiClient.getInstance().createService(AuthService.class);
        Call<SPResult> call = authService.completeRegistration(map);
        ApiClient.enqueueWithStatusCallback(call, new FeedCallback() {
            @Override
            public void onSuccess(Response<SPResult> response) {
                // The phone number is stored on any success response, before the body is checked.
                preferences.setMobileNoPref(phoneNumber);
                // With no body, the view is not notified at all.
                if (Checks.isNotNull(response.body())) {
                    AddPasswordResult result = objectMapper.convertValue(response.body().getResponse(), AddPasswordResult.class);
                    ((LoginView) getView()).onPasswordAdded(result);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ((LoginView) getView()).showError(t);
            }

            @Override
            public void onError(Response<SPResult> response) {
                // Non-success responses go through the shared status mapping in
                // handleErrorResponse.
                handleErrorResponse(response);
            }
        });
    }

    /**
     * Starts one group fetch per group of the user. onLoginSuccess calls this only when there is
     * exactly one group, so in that flow one request is made and one dispatch follows.
     */
    public void fetchGroupDetails(AddPasswordResult result, boolean flag) {
        for (ModelGroup group : result.getModelUser().getGroups()) {
            GroupService groupService = ApiClient.getInstance().createService(GroupService.class);
            Call<SPResult> call = groupService.getGroup(group.getGroupId());
            ApiClient.enqueueWithLoginLog(call, new GroupFetchCallback(this, group, result, flag));
        }
    }

    /**
     * Picks one of four endpoints. A form OTP, public or not, sends the session id, both UUIDs,
     * resendValue and extraValue. Otherwise a plain OTP request sends resendValue under "email",
     * with the session id only when withSession is set. For example, isFormOtp false and
     * withSession true calls getOtpWithSession.
     */
    public void resendEmailOtp(boolean withSession, boolean isFormOtp, boolean isPublicForm, UUID uuid, UUID uuid2, String extraValue, String resendValue) {
        AuthService invokeApi = ApiClient.getInstance().createService(AuthService.class);
        Call<SPResult> getOtp;
        if (isFormOtp) {
            getOtp = isPublicForm ? invokeApi.getPublicEmailFormOtp(preferences.getSessionId(), uuid, uuid2, resendValue, extraValue) : invokeApi.getEmailFormOtp(preferences.getSessionId(), uuid, uuid2, resendValue, extraValue);
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("email", resendValue);
            getOtp = withSession ? invokeApi.getOtpWithSession(preferences.getSessionId(), map) : invokeApi.getOtp(map);
        }
        ApiClient.enqueueWithStatusCallback(getOtp, new FeedCallback() {
            @Override
            public void onSuccess(Response<SPResult> response) {
                // Only withSession chooses showAttemptsLeft over a toast here; isFormOtp is not
                // consulted, whereas resendPhoneOtp checks both.
                if (withSession) {
                    ((LoginView) getView()).showAttemptsLeft(R.string.otp_resent_successfully);
                } else {
                    ((LoginView) getView()).showToastRes(R.string.otp_resent_successfully);
                }
            }

            @Override
            public void onFailure(Throwable th) {
                ((LoginView) getView()).showError(th);
            }

            @Override
            public void onError(Response<SPResult> response) {
                handleErrorResponse(response);
            }
        });
    }

    /**
     * Same four-way endpoint choice as resendEmailOtp, using the phone form endpoints and sending
     * resendValue under "phone" for the plain request.
     */
    public void resendPhoneOtp(boolean withSession, boolean isFormOtp, boolean isPublicForm, UUID uuid, UUID uuid2, String extraValue, String resendValue) {
        AuthService invokeApi = ApiClient.getInstance().createService(AuthService.class);
        Call<SPResult> getOtp;
        if (isFormOtp) {
            getOtp = isPublicForm ? invokeApi.getPublicPhoneFormOtp(preferences.getSessionId(), uuid, uuid2, resendValue, extraValue) : invokeApi.getFormOtp(preferences.getSessionId(), uuid, uuid2, resendValue, extraValue);
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("phone", resendValue);
            getOtp = withSession ? invokeApi.getOtpWithSession(preferences.getSessionId(), map) : invokeApi.getOtp(map);
        }
        ApiClient.enqueueWithStatusCallback(getOtp, new FeedCallback() {
            @Override
            public void onSuccess(Response<SPResult> response) {
                // Form OTP or session resends report through showAttemptsLeft; only a plain resend
                // without a session shows a toast.
                if (isFormOtp || withSession) {
                    ((LoginView) getView()).showAttemptsLeft(R.string.otp_resent_successfully);
                } else {
                    ((LoginView) getView()).showToastRes(R.string.otp_resent_successfully);
                }
            }

            @Override
            public void onFailure(Throwable th) {
                ((LoginView) getView()).showError(th);
            }

            @Override
            public void onError(Response<SPResult> response) {
                handleErrorResponse(response);
            }
        });
    }

    /**
     * Order: the token is stored, stale local data is cleared against the incoming user, and only
     * then is the result reported.
     */
    public void onLoginSuccess(AddPasswordResult result, boolean flag) {
        preferences.setUserLoggedInWithToken(result.getToken());
        ModelUser user = result.getModelUser();
        clearStaleSession(user);
        // Exactly one group takes the fetch-and-save path; null, zero or several groups report
        // immediately.
        if (Checks.isNotNull(user.getGroups()) && user.getGroups().size() == 1) {
            fetchGroupDetails(result, flag);
        } else {
            dispatchLoginResult(result, flag);
        }
    }

    /**
     * Clears preferences and database if the user or company has changed.
     */
    private void clearStaleSession(ModelUser user) {
        // All four stored values must be present; on a first login with nothing stored, no
        // timestamp is set and nothing is cleared.
        boolean hasStaleSession = Checks.isNotNull(preferences.getLastLoggedInUserId())
                && Checks.isNotNull(preferences.getModelCompanyConfig())
                && Checks.isNotNull(preferences.getModelCompanyConfig().getBaseUrl())
                && Checks.isNotNull(preferences.getLastCompanyBaseUrl());

        if (hasStaleSession) {
            // The login timestamp is refreshed and the welcome screen re-enabled whenever earlier
            // session data exists, even when the same user logs in again.
            ApplicationFile.getInstance().preferences.setLoggedInTimeStamp();
            preferences.setWelcomeScreenShown(false);

            String currentBaseUrl = preferences.getModelCompanyConfig().getBaseUrl();
            String lastBaseUrl = preferences.getLastCompanyBaseUrl();

            // Example: a last base URL of A and a current one of B clears debug preferences and
            // drops all tables. With the same URL but a stored user id different from
            // user.getUserId(), the same wipe happens. With the same URL and the same user, local
            // data is kept.
            if (!currentBaseUrl.equals(lastBaseUrl)) {
                // Different company - clear everything
                Preferences.clearDebugPreferences();
                SPOrmliteHelper.getInstance().dropAllTables();
            } else if (!user.getUserId().equals(preferences.getLastLoggedInUserId())) {
                // Same company but different user
                Preferences.clearDebugPreferences();
                SPOrmliteHelper.getInstance().dropAllTables();
            }
        }
    }

    // ==================== OTP ====================

    public void sendOtp(String phoneNumber) {
        // Plain phone OTP request without a session id; on success the view's input fields are
        // also cleared.
        AuthService authService = ApiClient.getInstance().createService(AuthService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phoneNumber);
        Call<SPResult> call = authService.getOtp(map);
        ApiClient.enqueueWithStatusCallback(call, new FeedCallback() {
            @Override
            public void onSuccess(Response<SPResult> response) {
                ((LoginView) getView()).showToastRes(R.string.otp_sent_successfully);
                ((LoginView) getView()).clearFields();
            }

            @Override
            public void onFailure(Throwable t) {
                ((LoginView) getView()).showError(t);
            }

            @Override
            public void onError(Response<SPResult> response) {
                handleErrorResponse(response);
            }
        });
    }

    // ==================== Error Handling ====================

    public void handleErrorResponse(Response<SPResult> response) {
        // Returns early once the view is detached, since every branch below calls the view.
        if (!isViewAttached()) {
            return;
        }

        // A 206 response saves the session id header before anything else, then the body's status
        // number selects the view call. Unlisted numbers or a missing body show the generic error
        // text.
        if (response.code() == 206) {
            saveSessionId(response);

            if (Checks.isNotNull(response.body())) {
                int responseCode = response.body().getStatus();

                switch (responseCode) {
                    case 1600:
                        ((LoginView) getView()).onLoginSuccess();
                        break;
                    case 1601:
                        ((LoginView) getView()).navigateToHome();
                        break;
                    case 1602:
                        ((LoginView) getView()).showEmptyState();
                        break;
                    case 1603:
                        ((LoginView) getView()).showLoading();
                        break;
                    case 1112:
                        ((LoginView) getView()).showLoginStatusAlert();
                        break;
                    default:
                        ((LoginView) getView()).showTitle(
                                ((LoginView) getView()).getContext().getString(R.string.some_error_occured_please_try_later)
                        );
                }
            } else {
                ((LoginView) getView()).showTitle(
                        ((LoginView) getView()).getContext().getString(R.string.some_error_occured_please_try_later)
                );
            }
        } else if (response.code() == 422) {
            // Read here so it can be compared below with the company's invalid-attempt limit.
            String invalidAttemptsLeft = response.headers().get("x-callevik-count");
            String errorMessage = ApiClient.getErrorMessage(response, ApiClient.getInstance().getRetrofit(), null);

            // The message "1006" is passed to showMessage as is; an empty message gets the generic
            // text instead.
            if (errorMessage.equals("1006")) {
                ((LoginView) getView()).showMessage(errorMessage);
            } else if (errorMessage.equals("")) {
                ((LoginView) getView()).showTitle(
                        ((LoginView) getView()).getContext().getString(R.string.some_error_occured_please_try_later)
                );
            } else {
                // If any link is missing (the count header, company config, auth config or limit),
                // the code falls back to showing errorMessage.
                if (Checks.isNotNull(invalidAttemptsLeft)) {
                    if (Checks.isNotNull(preferences.getModelCompanyConfig())) {
                        ModelCompanyConfig config = preferences.getModelCompanyConfig();
                        if (Checks.isNotNull(config.getCompanyAuthConfig())) {
                            CompanyAuthConfig authConfig = config.getCompanyAuthConfig();
                            if (Checks.isNotNull(authConfig.getMaxInvalidLoginAttemptLimit())) {
                                Integer maxInvalidAttempts = authConfig.getMaxInvalidLoginAttemptLimit();
                                // Example: a limit of 5 gives 4, so a header value of "4" shows
                                // the last-attempt warning, while "2" shows errorMessage.
                                Integer lastAttemptCount = maxInvalidAttempts - 1;
                                Integer attemptsLeft = Integer.valueOf(Integer.parseInt(invalidAttemptsLeft));

                                if (attemptsLeft.equals(lastAttemptCount)) {
                                    ((LoginView) getView()).showLastAttemptWarning();
                                } else {
                                    ((LoginView) getView()).showTitle(errorMessage);
                                }
                            } else {
                                ((LoginView) getView()).showTitle(errorMessage);
                            }
                        } else {
                            ((LoginView) getView()).showTitle(errorMessage);
                        }
                    } else {
                        ((LoginView) getView()).showTitle(errorMessage);
                    }
                } else {
                    ((LoginView) getView()).showTitle(errorMessage);
                }
            }
        } else if (response.code() == 423) {
            ((LoginView) getView()).logout();
        } else if (response.code() == 500) {
            ((LoginView) getView()).showTitle(
                    ((LoginView) getView()).getContext().getString(R.string.some_error_occured_please_try_later)
            );
        } else if (response.code() == 440) {
            ((LoginView) getView()).onSessionExpired();
        } else if (response.code() == 429) {
            ((LoginView) getView()).showTitle(
                    ((LoginView) getView()).getContext().getString(R.string.sorry_otp_limit_is_reached_please_try_again_after_10_minutes)
            );
        } else {
            // Any other status shows the server's error message, or the generic text when that
            // message is empty.
            String errorMessage = ApiClient.getErrorMessage(response, ApiClient.getInstance().getRetrofit(), null);
            if (errorMessage.equals("")) {
                ((LoginView) getView()).showTitle(
                        ((LoginView) getView()).getContext().getString(R.string.some_error_occured_please_try_later)
                );
            } else {
                ((LoginView) getView()).showTitle(errorMessage);
            }
        }
    }

    /**
     * Uses the same status mapping as handleErrorResponse without its 206 branch; a 422 always
     * shows the fixed invalid-OTP text rather than a server message.
     */
    public void handleOtpVerifyError(Response<Void> response) {
        if (response.code() == 422) {
            ((LoginView) getView()).showTitle(
                    ((LoginView) getView()).getContext().getString(R.string.invalid_otp_entered_please_enter_the_correct_otp_sent_to_your_mobile_phone_email)
            );
        } else if (response.code() == 423) {
            ((LoginView) getView()).logout();
        } else if (response.code() == 500) {
            ((LoginView) getView()).showTitle(
                    ((LoginView) getView()).getContext().getString(R.string.some_error_occured_please_try_later)
            );
        } else if (response.code() == 440) {
            ((LoginView) getView()).onSessionExpired();
        } else if (response.code() == 429) {
            ((LoginView) getView()).showTitle(
                    ((LoginView) getView()).getContext().getString(R.string.sorry_otp_limit_is_reached_please_try_again_after_10_minutes)
            );
        } else {
            ((LoginView) getView()).showTitle(
                    ((LoginView) getView()).getContext().getString(R.string.some_error_occured_please_try_later)
            );
        }
    }

    private void saveSessionId(Response<SPResult> response) {
        // A missing header stores an empty id, so a session id from an earlier response is not
        // sent with later session-based requests.
        String sessionId = response.headers().get("x-callevik-login-session-id");
        if (Checks.isNotNull(sessionId)) {
            preferences.setSessionId(sessionId);
        } else {
            preferences.setSessionId("");
        }
    }

    /**
     * The restart value comes from onLoginSuccess directly or is carried by GroupFetchCallback.
     * True reports onPasswordAdded and false onPasswordAddFailed, and nothing happens if the view
     * is detached.
     */
    private void dispatchLoginResult(final AddPasswordResult result, boolean restart) {
        if (isViewAttached()) {
            if (restart) {
                ((LoginView) getView()).onPasswordAdded(result);
            } else {
                ((LoginView) getView()).onPasswordAddFailed(result);
            }
        }
    }

}
