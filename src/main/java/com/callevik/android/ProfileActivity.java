/*
 * Shows the signed-in user's profile: name, email, phone, photo and expiry come from preferences,
 * and the designation comes from the first company profile in the repository. If a company profile
 * exists, the injected presenter loads roles and additional details and reports back through the
 * ProfileView callbacks. A new photo goes through three steps: uploadProfileImage asks MediaApi
 * for storage URLs, UploadThread PUTs the file to the put URL, and then it patches the user's
 * imageUrl with the get URL. Success is posted as an ImageUpdateEvent, which refreshes the avatar,
 * but only while the activity is registered on the EventBus between onResume and onPause. The
 * shared state is imageUrl, companyUserProfile and uploadNotificationId.
 */
package com.callevik.android;

import navigation.AppContainer;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.callevik.android.FilePickerUtils.EasyImage;
import app.dialogs.SpinnerDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.di.component.activity.ActivityComponent;
import events.ProfileDetailsUpdatedEvent;
import app.util3.ChatTextUtils;
import app.util3.DateUtils2;
import com.callevik.android.helpers.ErrorReporter;
import app.util3.FileUtilities;
import com.callevik.android.helpers.ToastUtils;
import app.util3.NotificationHelper;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelUserProfileSchema;
import api.ResultCallback;
import api.ApiClient;
import api.BlobStorageApi;
import api.ItemClickListener;
import api.MediaApi;
import api.ProgressRequestBody;
import api.AuthService;
import com.callevik.android.onClicks.ImagePickClickListener;
import com.callevik.android.types.MediaType;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import app.bridatro.BridaTro;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.views.ProfileView;
import outline.RoundedOutlineProvider2;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;
import events.ImageUpdateEvent;

public class ProfileActivity extends BaseActivity implements ProgressRequestBody.ProgressListener, ProfileView {
    @BindView
    Toolbar toolbar;
    @BindView
    ImageView backBtn;
    @BindView
    TextView userNameTextView;
    @BindView
    TextView emailTextView;
    @BindView
    TextView phoneTextView;
    @BindView
    TextView designationTextView;
    @BindView
    TextView accountExpiryTextView;
    @BindView
    TextView poweredByText;
    @BindView
    TextView editDetails;
    @BindView
    TextView toolbarText;
    @BindView
    TextView refreshMenu;
    @BindView
    ImageView imageView;
    @BindView
    ConstraintLayout profileImageLayout;
    @BindView
    LinearLayout imgViewLinearLayout;
    @BindView
    ImageView cameraActionsImage;
    @BindView
    ConstraintLayout resetPasswordLayout;
    @BindView
    TextView applicationVersion;
    @BindView
    TextView textView;
    @BindView
    ConstraintLayout viewAdditionalDetailsLayout;
    @BindView
    TextView additionalDetailsTextView;
    @BindView
    ConstraintLayout viewRolesLayout;
    @BindView
    TextView rolesTextView;
    @BindView
    TextView uniqueIdTextView;
    @BindView
    TextView lastSyncedTextView;
    @BindView
    ShimmerFrameLayout shimmerFrameLayoutUserProfile;
    @BindView
    ShimmerFrameLayout shimmerFrameLayoutActionBar;
    @BindView
    ShimmerFrameLayout shimmerFrameLayoutUserDetails;
    @BindView
    LinearLayout linearLayoutShimmer;
    @BindView
    LinearLayout linearLayoutUserProfile;
    @BindView
    ProgressBar progressBarAdditionalDetails;
    @BindView
    ProgressBar progressBarRoles;

    @BindView
    TextView textViewVersion;


    /**
     * Remote URL that the full-screen viewer opens when the avatar is tapped. It starts empty and
     * is set only by loadProfileImage and the ImageUpdateEvent handler, so a freshly picked local
     * file is never stored here.
     */
    private String imageUrl = "";
    /**
     * Filled by component.inject(this) in setupComponent; onCreate and the refresh listener both
     * call loadProfile on it.
     */
    @Inject
    ProfilePresenter<ProfileView> presenter;

    /**
     * Id of the current upload's progress notification. Each call to uploadFileToStorage
     * overwrites it, and onProgressUpdate and UploadThread read whatever value it holds when they
     * run.
     */
    int uploadNotificationId;

    /**
     * Stays null when the repository returns no profiles. In that case no profile load is started,
     * the refresh control gets no listener and the designation shows the dash placeholder.
     */
    private ModelCompanyUserProfile companyUserProfile = null;

    private int count = 0;

    @Override
    public String getScreenName()
    {
        return "ProfileActivity";
    }

    @Override
    protected void setupComponent(ActivityComponent component)
    {
        component.inject(this);
    }

    /**
     * Rounded clipping is applied only on API 21 and later, where view outlines exist; older
     * devices keep the layout's plain rectangle.
     */
    private void roundLayoutOutline(LinearLayout layout)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            layout.setOutlineProvider(new RoundedOutlineProvider2());
            layout.setClipToOutline(true);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a single picked image triggers any action here; multi-file results, pick errors and
        // cancellations are ignored.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new EasyImage.ImagePickCallback()
        {
            @Override
            public void onMediaFilesPicked(ArrayList mediaFiles, int requestCode)
            {
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type)
            {
                // The upload starts first, and the avatar is then bound to the local path as an
                // immediate preview. imageUrl still points at the old remote image until the
                // ImageUpdateEvent arrives.
                uploadProfileImage(imageFile.getAbsolutePath());
                ChatTextUtils.bindAvatar(imageView, textView, preferences.getLoggedInUserName(), imageFile.getAbsolutePath(), ProfileActivity.this, true);
            }

            @Override
            public void onImagePickError(Exception e, EasyImage.ImageSource source, int type)
            {

            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type)
            {

            }
        });
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        ButterKnife.bind(this);

        // Only the first company profile in the list is used for the designation and for the
        // presenter's company id.
        List<ModelCompanyUserProfile> companyProfilesList=AppContainer.getInstance().getCompanyProfileRepository().getCompanyProfiles();

        if(ValidationUtils.isNotEmpty(companyProfilesList))
        {
            companyUserProfile=companyProfilesList.get(0);
        }

        if(ValidationUtils.isNotNull(companyUserProfile))
        {
            presenter.loadProfile(companyUserProfile.getCompanyId());
        }

        // The order below matters: companyUserProfile is already resolved, so bindUserDetails can
        // read the designation and setClickListeners can decide whether to wire the refresh
        // control.
        setSupportActionBar(toolbar);

        roundLayoutOutline(imgViewLinearLayout);
        showAppVersion();
        loadProfileImage();
        bindUserDetails();
        setClickListeners();
        // Reads versionName from the package manager for textViewVersion; any failure leaves the
        // label empty instead of crashing onCreate.
        String version;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = "Version: " + packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            version = "";
        }
        final String finalVersion = version;
        textViewVersion.setText(finalVersion);
    }

    private void showAppVersion() {
        // A separate version label filled from ErrorReporter's app version, prefixed with the
        // localized "version" string.
        String appVersion = new ErrorReporter(this).getAppVersion();
        applicationVersion.setText(getString(R.string.version) + " " + appVersion);
        ChatTextUtils.hideBrandingIfNeeded(poweredByText);
    }

    private void loadProfileImage()
    {

        // Only null is rejected here, so an empty stored URL is still passed to bindAvatar.
        if (ValidationUtils.isNotNull(preferences.getLoggedInImageUrl()))
        {
            imageUrl = preferences.getLoggedInImageUrl();

            ChatTextUtils.bindAvatar(imageView, textView, preferences.getLoggedInUserName(), imageUrl, this, true);
        }
    }

    private void bindUserDetails()
    {

        // Each missing value is replaced by the same dash placeholder, so a row never shows blank
        // text.
        if (ValidationUtils.isNotEmpty(preferences.getLoggedInUserName()))
        {
            userNameTextView.setText(preferences.getLoggedInUserName());
        }
        else {
            userNameTextView.setText("--------------");
        }

        if (ValidationUtils.isNotEmpty(preferences.getLoggedInUserEmail()))
        {
            emailTextView.setText(preferences.getLoggedInUserEmail());
        }
        else
        {
            emailTextView.setText("--------------");
        }

        if (ValidationUtils.isNotEmpty(preferences.getLoggedInUserPhone()))
        {
            phoneTextView.setText(preferences.getLoggedInUserPhone());
        }

        else {
            phoneTextView.setText("--------------");
        }


        if(ValidationUtils.isNotNull(companyUserProfile)&&ValidationUtils.isNotEmpty(companyUserProfile.getDesignation()))
        {
            designationTextView.setText(companyUserProfile.getDesignation());
        }
        else {
            designationTextView.setText("--------------");
        }


        // The stored expiry is treated as epoch milliseconds and shown only when it is non-null
        // and above 0. It is formatted by formatDateTime and then passed through
        // convertDateFormat; 0 or null shows the placeholder.
        if(ValidationUtils.isNotNull(preferences.getAutoExpiryDate())&&ValidationUtils.isGreaterThan(preferences.getAutoExpiryDate(),0L))
        {
            String formattedAccountExpiryDate = new DateUtils2().formatDateTime(new Date(preferences.getAutoExpiryDate()));
            accountExpiryTextView.setText(new DateUtils2().convertDateFormat(true, formattedAccountExpiryDate));
        }

        else {
            accountExpiryTextView.setText("--------------");
        }

    }

    /**
     * Called by EventBus on the main thread after UploadSuccessCallback posts the new URL. It
     * updates imageUrl so the full-screen viewer uses the uploaded image, then closes the progress
     * dialog opened in uploadProfileImage.
     */
    public void onEventMainThread(final ImageUpdateEvent imageUpdateEvent)
    {
        ImageUpdateEvent updateEvent = imageUpdateEvent;
        imageUrl = updateEvent.url;

        ChatTextUtils.bindAvatar(imageView, textView, preferences.getLoggedInUserName(), updateEvent.url, this, true);

        ApplicationFile.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run()
            {
                ErrorReporter.hideProgressDialog();
                ToastUtils.showToast(R.string.profile_image_updated);
            }
        });
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pairs with the register call in onResume, so upload and profile events posted while the
        // screen is paused are not delivered to this instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ProgressRequestBody reports progress while UploadThread sends the body. Each update redraws
     * the notification created in uploadFileToStorage, reusing uploadNotificationId.
     */
    @Override
    public void onProgressUpdate(int percentage, Call<Void> uploadRequest)
    {
        NotificationHelper.showDownloadProgress(null, "Upload Download", getString(R.string
                .updating_profile_image), "", uploadNotificationId, percentage, android.R.drawable
                .stat_sys_upload);
    }

    private void setClickListeners()
    {
        backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });


        // The refresh listener needs a company id, so without a company profile a tap on refresh
        // does nothing.
        if(ValidationUtils.isNotNull(companyUserProfile))
        {
            refreshMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Spinners replace both rows before the request is sent. showRoles,
                    // showAdditionalDetails or the error handlers hide them again when the
                    // presenter answers.
                    if (ErrorReporter.isNetworkAvailable()) {
                        progressBarRoles.setVisibility(View.VISIBLE);
                        rolesTextView.setVisibility(View.GONE);
                        progressBarAdditionalDetails.setVisibility(View.VISIBLE);
                        additionalDetailsTextView.setVisibility(View.GONE);
                        presenter.loadProfile(companyUserProfile.getCompanyId());
                    } else {
                        showMessage(R.string.no_internet_connection);
                    }
                }
            });
        }


        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Wraps the current imageUrl as a one-item, already-downloaded image list, which
                // is the form GalleryInFullScreenActivity takes.
                ArrayList<BaseMediaInterface> mediaObjectList = new ArrayList<>();
                MediaAnswer newMediaAnswer = new MediaAnswer();
                newMediaAnswer.setUrl(imageUrl);
                newMediaAnswer.setContentType("image");
                newMediaAnswer.setDownloaded(Boolean.TRUE);

                BaseMediaObject mediaObject = new BaseMediaObject(preferences.getLoggedInUserId().toString(), newMediaAnswer, preferences.getLoggedInUserName());
                mediaObject.getMediaAnswer().setFetchedMediaDownloadQueue(true);
                mediaObjectList.add(mediaObject);
                // The transition name gives the avatar view a shared-element name before the
                // full-screen gallery opens.
                imageView.setTransitionName("imageMain");

                GalleryInFullScreenActivity.open(newMediaAnswer, null, null, mediaObjectList, null, imageView,ProfileActivity.this);

            }
        });

        // Starts the square-image picker; its result comes back through onActivityResult and
        // EasyImage.
        cameraActionsImage.setOnClickListener(new ImagePickClickListener(ProfileActivity.this, MediaType.IMAGE,
                "SQUARE"));

        resetPasswordLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                BridaTro.showResetPasswordConfirm(ProfileActivity.this, getSupportFragmentManager(), false);
            }
        });
    }

    /**
     * Builds a one-operation patch list for updateUser. For example, buildImagePatch(u) gives
     * [{op: "replace", path: "imageUrl", value: u}].
     */
    final ArrayList<HashMap> buildImagePatch(String imageUrl)
    {
        ArrayList<HashMap> patchItems = new ArrayList<>();
        HashMap newImage = new HashMap<>();

        newImage.put("op", "replace");
        newImage.put("path", "imageUrl");
        newImage.put("value", imageUrl);
        patchItems.add(newImage);

        return patchItems;
    }

    // Uploads the file to the storage put URL, then points the profile image at the get URL.
    private class UploadThread extends Thread
    {
        /**
         * pojo supplies the content type header, putUrl is the storage target, requestBody streams
         * the file with progress, and getUrl is the address saved to the profile afterwards.
         */
        MediaUploadPojo pojo;
        String putUrl;
        ProgressRequestBody requestBody;
        String getUrl;

        UploadThread(MediaUploadPojo pojo, String putUrl, ProgressRequestBody requestBody, String getUrl)
        {
            this.pojo = pojo;
            this.putUrl = putUrl;
            this.requestBody = requestBody;
            this.getUrl = getUrl;
        }

        @Override
        public void run()
        {

            BlobStorageApi uploadApi = ApiClient.getInstance().createService(BlobStorageApi.class);
            // The blob type is fixed to "BlockBlob", and the call is executed synchronously on
            // this background thread.
            Call<Void> callObject = uploadApi.uploadBlob(pojo.getContentType(), "BlockBlob", putUrl, requestBody);

            Response<Void> response = null;
            try {
                response = callObject.execute();
            }
            catch (IOException e)
            {
                // On an IOException, response stays null, so the null branch further down runs as
                // well as this posted error runnable.
                runOnUiThread(new UploadErrorRunnable());
            }

            if (ValidationUtils.isNotNull(response))
            {
                if (response.isSuccessful())
                {
                    AuthService profileApi = ApiClient.getInstance().createService(AuthService.class);

                    // Runs only after storage accepts the file: it patches the user identified by
                    // the settings' profile id so that imageUrl holds getUrl. The call is
                    // enqueued, so its result arrives later through UploadSuccessCallback.
                    ApiClient.enqueueWithExecutor(profileApi.updateUser(ApplicationFile.getInstance().getSettings().getProfileId(), buildImagePatch(getUrl)), null, new UploadSuccessCallback());
                }
                else
                {
                    ErrorReporter.hideProgressDialog();
                    ToastUtils.showToast(R.string.some_error_occurred);
                }
            }
            else
            {
                ErrorReporter.hideProgressDialog();
                ToastUtils.showToast(R.string.some_error_occurred);
            }


            // The progress notification is cancelled on every path, including success, where the
            // profile patch has only been enqueued at this point.
            NotificationHelper.cancelNotification(uploadNotificationId);
        }


        /**
         * Saves the new URL to preferences first, so later screens and loadProfileImage see it,
         * then broadcasts it for the avatar refresh.
         */
        class UploadSuccessCallback implements ResultCallback
        {

            @Override
            public void execute(SPResult taResult)
            {
                preferences.setLoggedInImageUrl(getUrl);

                ImageUpdateEvent updateEvent = new ImageUpdateEvent(getUrl);
                EventBus.getDefault().post(updateEvent);
            }
        }

        /**
         * Hides the progress dialog and shows the generic error toast on the UI thread after the
         * storage call throws.
         */
        class UploadErrorRunnable implements Runnable
        {

            @Override
            public void run()
            {
                ErrorReporter.hideProgressDialog();
                ToastUtils.showToast(R.string.some_error_occurred);
            }
        }

    }

    /**
     * Takes the storage URLs from the map under the keys "putUrl" and "getUrl". It shows a 0%
     * notification under a fresh id, then runs the PUT on UploadThread so the network call stays
     * off the caller's thread.
     */
    private void uploadFileToStorage(HashMap map, MediaUploadPojo pojo, File file) throws IOException
    {
        uploadNotificationId = NotificationHelper.currentNotificationId();
        NotificationHelper.showDownloadProgress(null, "Upload Download", getString(R.string
                .updating_profile_image), "", uploadNotificationId, 0, android.R.drawable.stat_sys_upload);

        String putUrl = (String) map.get("putUrl");
        String getUrl = (String) map.get("getUrl");
        ProgressRequestBody uploadRequestBody = new ProgressRequestBody(file, ProfileActivity.this);


        UploadThread thread = new UploadThread(pojo, putUrl, uploadRequestBody, getUrl);
        thread.start();
    }

    /**
     * Describes the file through its mime type, name, extension and length. The server answers
     * with upload URLs for that file, and the progress dialog opened here is closed by an error
     * path or by the ImageUpdateEvent handler.
     */
    private void uploadProfileImage(String filePath)
    {
        MediaApi uploadApi = ApiClient.getInstance().createService(MediaApi.class);
        final File file = new File(filePath);
        final MediaUploadPojo pojo = new MediaUploadPojo();
        pojo.setContentType(FileUtilities.getMimeType(filePath));
        pojo.setFileName(file.getName());
        pojo.setFileExtension(FileUtilities.getFileExtension(filePath));
        pojo.setFileSize(FileUtilities.getFileLength(file).toString());

        ErrorReporter.showProgressDialog(getString(R.string.updating_image));
        ApiClient.enqueueWithExecutor(uploadApi.uploadUserProfileMedia(pojo), null, new ResultCallback()
        {
            @Override
            public void execute(SPResult taResult)
            {
                // The response is expected to be a map holding the putUrl and getUrl keys that
                // uploadFileToStorage reads.
                HashMap response = (HashMap) taResult.getResponse();
                try
                {
                    uploadFileToStorage(response, pojo, file);
                }
                catch (IOException e)
                {
                    ErrorReporter.hideProgressDialog();
                    ToastUtils.showToast(R.string.some_error_occurred);
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registration makes both onEventMainThread handlers live until onPause.
        EventBus.getDefault().register(this);
    }

    @Override
    public void showAdditionalDetails(final ModelUserProfileSchema schema)
    {
        // The spinner is hidden and the text colour reset, which undoes the red error styling that
        // showAdditionalDetailsError may have applied earlier.
        progressBarAdditionalDetails.setVisibility(View.GONE);
        additionalDetailsTextView.setVisibility(View.VISIBLE);
        additionalDetailsTextView.setTextColor(ContextCompat.getColor(this,R.color.profileTextColor));

        if(ValidationUtils.isNotNull(schema)) {
            additionalDetailsTextView.setText("");
            TypedValue typedValue = new TypedValue();
            // Resolves the theme's selectableItemBackground so the row shows touch feedback only
            // while it is tappable; the error and clear paths remove it again.
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            viewAdditionalDetailsLayout.setBackgroundResource(typedValue.resourceId);
            additionalDetailsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_black_30dp, 0);
            viewAdditionalDetailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileAdditionalDetailsActivity.launch(ProfileActivity.this,schema.getProfileSchema());
                }
            });
        }
        else {
            clearAdditionalDetails();
        }

    }

    @Override
    public void showRoles(final ArrayList<String> roles, boolean isSynced)
    {
        // The last-synced line appears only when the data came from a sync and the stored sync
        // timestamp is above 0; otherwise it is hidden.
        if(isSynced && ValidationUtils.isGreaterThan(preferences.getLastProfileDetailsSynchedTimeStamp(),0L))
        {
            String formattedLastSynced=new DateUtils2().formatDateTime(new Date(preferences.getLastProfileDetailsSynchedTimeStamp()));
            lastSyncedTextView.setText(getString(R.string.last_synced_at_with_time,new DateUtils2().convertDateFormat(true,formattedLastSynced)));
            lastSyncedTextView.setVisibility(View.VISIBLE);
        }
        else {
            lastSyncedTextView.setVisibility(View.GONE);
        }

        progressBarRoles.setVisibility(View.GONE);
        rolesTextView.setVisibility(View.VISIBLE);
        // The colour is reset here because showRolesError may have turned the text red.
        rolesTextView.setTextColor(ContextCompat.getColor(this,R.color.profileTextColor));

        // A non-empty list makes the row open a titled list dialog of the roles. Picking an item
        // only dismisses the dialog.
        if(ValidationUtils.isNotEmpty(roles)) {
            rolesTextView.setText("");
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            viewRolesLayout.setBackgroundResource(typedValue.resourceId);
            rolesTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_black_30dp, 0);
            viewRolesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpinnerDialogFragment.showSimpleListWithCallback(roles, getString(R.string.roles), true, new ItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l, SpinnerDialogFragment selectionDialogFragment, Object o) {
                            selectionDialogFragment.dismiss();
                        }
                    });
                }
            });
        }

        else {
            clearRoles();
        }
    }



    @Override
    public void showRolesLoading()
    {
        // Swaps the roles text for its spinner while the presenter fetches.
        rolesTextView.setVisibility(View.GONE);
        progressBarRoles.setVisibility(View.VISIBLE);
    }


    @Override
    public void showAdditionalDetailsLoading()
    {
        // Swaps the additional-details text for its spinner while the presenter fetches.
        additionalDetailsTextView.setVisibility(View.GONE);
        progressBarAdditionalDetails.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetailsFailure(Throwable t)
    {
        showRolesError();
        showAdditionalDetailsError();

        // An IOException is taken as a connectivity problem and gets the no-internet message; any
        // other failure gets the generic message. Both ask the user to refresh.
        if(t instanceof IOException)
        {
            showMessage(R.string.no_internet_available_please_refresh);
        }
        else {
            showMessage(R.string.some_error_occurred_please_refresh);
        }
    }

    @Override
    public void showDetailsError()
    {
        // Marks both rows as failed at once, because one request supplies the data for both.
        showRolesError();
        showAdditionalDetailsError();
        showMessage(R.string.some_error_occurred_please_refresh);
    }

    /**
     * Shows a red "could not fetch" text with a leading error icon. It removes the listener and
     * the ripple background so the failed row cannot be tapped.
     */
    private void showRolesError()
    {
        progressBarRoles.setVisibility(View.GONE);
        rolesTextView.setVisibility(View.VISIBLE);
        rolesTextView.setText(R.string.couldnot_fetch);
        rolesTextView.setTextColor(ContextCompat.getColor(this, R.color.red));
        rolesTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_error_20dp,0,0,0);
        viewRolesLayout.setOnClickListener(null);
        viewRolesLayout.setBackground(null);
    }

    /**
     * Dash placeholder with no arrow and no tap action. The text colour is whatever the caller has
     * just set.
     */
    private void clearAdditionalDetails()
    {
        additionalDetailsTextView.setText("--------------");
        additionalDetailsTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        viewAdditionalDetailsLayout.setOnClickListener(null);
        viewAdditionalDetailsLayout.setBackground(null);
    }

    /**
     * Dash placeholder for an empty or null roles list; the row is made non-tappable.
     */
    private void clearRoles()
    {
        rolesTextView.setText("--------------");
        rolesTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        viewRolesLayout.setOnClickListener(null);
        viewRolesLayout.setBackground(null);
    }

    private void showAdditionalDetailsError()
    {
        progressBarAdditionalDetails.setVisibility(View.GONE);
        additionalDetailsTextView.setVisibility(View.VISIBLE);
        additionalDetailsTextView.setText(R.string.couldnot_fetch);
        additionalDetailsTextView.setTextColor(ContextCompat.getColor(this, R.color.red));
        additionalDetailsTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_error_20dp,0,0,0);
        viewAdditionalDetailsLayout.setOnClickListener(null);
        viewAdditionalDetailsLayout.setBackground(null);
    }

    /**
     * Rereads the repository after the profile details change; if the list is now empty, the
     * previous companyUserProfile is kept. Roles are redrawn with isSynced false, which hides the
     * last-synced line, and additional details are left unchanged.
     */
    public void onEventMainThread(final ProfileDetailsUpdatedEvent profileDetailsUpdatedEvent)
    {
        List<ModelCompanyUserProfile> companyUserProfileList=AppContainer.getInstance().getCompanyProfileRepository().getCompanyProfiles();
        if(ValidationUtils.isNotEmpty(companyUserProfileList))
        {
            companyUserProfile=companyUserProfileList.get(0);
        }
        bindUserDetails();

        if(ValidationUtils.isNotNull(companyUserProfile))
        {
            showRoles(companyUserProfile.getCompanyDefinedRoles(),false);
        }
        showMessage(R.string.profile_details_updated);
    }
}
