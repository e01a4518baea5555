/*
 * Completes a login from an AddPasswordResult by saving the token and user details to preferences,
 * storing the user and syncing its groups into the local database, re-initialising the image
 * loader and queueing a daily GCM refresh job. login() runs this as a one-shot Observable: no work
 * happens until it is subscribed. It runs on the io scheduler and emits true on the main thread.
 * The preferences field is assigned only inside login(), so saveLoginState must run after the
 * first map step, as the chain orders it.
 */
package session;

import android.content.Context;

import app.util.Checks;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jobs.FetchGroupInfoFromServerJob;
import com.callevik.android.Jobs.SyncDailyGCMRefreshJob;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.models.ModelUser;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import app.util3.AppUtils;
import app.util3.MediaImageLoader;

import java.util.UUID;

import io.reactivex.Observable;

import io.reactivex.functions.Function;

import navigation.AppContainer;

public class LoginSession {

    private Preferences preferences;
    private Context context;
    private ModelUser modelUser;
    private AddPasswordResult passwordResult;

    /**
     * Writes the token into the preferences passed in but does not keep that object; the field
     * stays unset until login() runs.
     */
    public LoginSession(Context context, AddPasswordResult passwordResult, Preferences preferences) {
        this.context = context;
        this.modelUser = passwordResult.getModelUser();
        this.passwordResult = passwordResult;
        preferences.setUserLoggedInWithToken(passwordResult.getToken());
    }

    /**
     * Saves the user locally, syncs its groups through the app container's group repository, and
     * schedules a server fetch of favorite nodes only when that list is non-null.
     */
    private void storeUserInDatabase(ModelUser modelUser, Context context) {
        SPOrmliteHelper.getInstance().storeUserInfoInDataBase(modelUser, context);
        AppContainer.Companion.getInstance().getGroupRepository().syncUserGroups(modelUser, context);
        if (Checks.isNotNull(modelUser.getFavoriteNodes())) {
            FetchGroupInfoFromServerJob.scheduleFetch(context, modelUser.getFavoriteNodes());
        }
    }

    /**
     * Each profile field is copied to preferences only when it is non-null or non-empty, so a
     * blank value leaves the previously stored one in place.
     */
    private void saveLoginState() {
        preferences.setFirstTimeLoggedInPref(true);
        if (Checks.isNotNull(passwordResult.getModelUser())) {
            ModelUser modelUser = passwordResult.getModelUser();
            preferences.setModelUser(passwordResult.getModelUser());
            if (Checks.isNotNull(modelUser.getUserId())) {
                preferences.setLoggedInUserId(modelUser.getUserId());
            }
            if (Checks.isNotEmpty(modelUser.getName())) {
                preferences.setLoggedInUserName(modelUser.getName());
            }
            if (Checks.isNotEmpty(modelUser.getEmail())) {
                preferences.setLoggedInUserEmail(modelUser.getEmail());
            }
            if (Checks.isNotEmpty(modelUser.getPhone())) {
                preferences.setLoggedInUserPhone(modelUser.getPhone());
            }
            if (Checks.isNotEmpty(modelUser.getImageUrl())) {
                preferences.setLoggedInImageUrl(modelUser.getImageUrl());
            }
            if (Checks.isNotNull(modelUser.getAutoExpiryDate())) {
                preferences.setAutoExpiryDate(modelUser.getAutoExpiryDate());
            }
        }
        // A different user than last time: reset the last notification id
        if (Checks.isNotNull(preferences.getLastLoggedInUserId()) && Checks.isNotNull(preferences.getLoggedInUserId())
            && !preferences.getLastLoggedInUserId().equals(preferences.getLoggedInUserId())) {
            preferences.setLastNotificationIdPref(UUID.fromString("00000000-0000-1000-8000-000000000000"));
        }
    }

    /**
     * Emits a single true once every step has succeeded; an exception in any step is delivered to
     * the subscriber as an error instead.
     */
    public Observable<Boolean> login() {
        return Observable.just(passwordResult)
            .map(new Function<AddPasswordResult, Boolean>() {
                @Override
                public Boolean apply(AddPasswordResult addPasswordResult) {
                    // Fetches preferences from the application singleton here, which is what makes
                    // the field usable for the steps that follow.
                    LoginSession.this.preferences = ApplicationFile.getInstance().getPreferences();
                    preferences.setUserLoggedInWithToken(addPasswordResult.getToken());
                    return true;
                }
            })
            .map(new Function<Boolean, Boolean>() {
                @Override
                public Boolean apply(Boolean o) {
                    // Store login state in preferences
                    saveLoginState();
                    // Store user data in DB
                    storeUserInDatabase(modelUser, context);
                    // Clearing cached data here means re-initialising the image loader.
                    clearCachedData();
                    // Schedule GCM refresh
                    scheduleDailyGcmRefresh();
                    // Records that the daily refresh job has been queued.
                    preferences.setSyncDailyRefreshJob(true);
                    AppUtils.reportUserDetails();
                    return true;
                }
            })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private void clearCachedData() {
        MediaImageLoader.initImageLoader();
    }

    private void scheduleDailyGcmRefresh() {
        ApplicationFile.getInstance().getPrimaryJobQueue().addJob(new SyncDailyGCMRefreshJob());
    }
}
