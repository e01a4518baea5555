/*
 * Shows the logged-in user's profile and lets the user view or replace the profile image. Name,
 * email, phone and expiry come from preferences, and the designation comes from the first stored
 * company profile. Roles and additional details arrive asynchronously from the presenter, which
 * calls back through showAnswers, showUserProfile, showError, showLoading, hideLoading and
 * onRetry. Replacing the image takes three steps: requestImageUpload gets upload and download
 * URLs, startBlobUpload starts an ImageUploadThread that pushes the file and patches the user, and
 * the MediaPathHolder event rebinds the avatar. EventBus registration lasts only from onResume to
 * onPause.
 */
package com.callevik.android.ui.profile;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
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

import events.ProfileDetailsUpdatedEvent;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelUserProfileSchema;
import com.callevik.android.types.PickerType;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.media.MediaPathHolder;

import api.ApiClient;
import api.ItemClickListener;
import api.MediaApi;
import api.ProgressRequestBody;
import api.ResultCallback;

import app.dialogs.SpinnerDialogFragment;
import app.forms2.ImagePickerClickListener;
import app.bridatro.BridaTro;
import app.util.Checks;
import app.util3.AppUtils;
import app.util3.ChatTextUtils;
import app.util3.DateUtils2;
import app.util3.FileUtilities;
import app.util3.NotificationHelper;
import app.util3.UiUtils;

import outline.RoundedOutlineProvider2;

import ui.contract.FormView;
import ui.contract.ValueExtractor;
import ui.contract.ValueHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class ProfileActivity extends ProfileInjectActivity implements ProgressRequestBody.ProgressListener, FormView {

  @BindView(R.id.imageView)
  ImageView imageView;
  @BindView(R.id.backBtn)
  ImageView backBtn;
  @BindView(R.id.cameraActionsImage)
  ImageView cameraActionsImage;
  @BindView(R.id.userName)
  TextView userNameTextView;
  @BindView(R.id.toolbarText)
  TextView toolbarText;
  @BindView(R.id.userEmail)
  TextView emailTextView;
  @BindView(R.id.userDesignation)
  TextView designationTextView;
  @BindView(R.id.userPhone)
  TextView phoneTextView;
  @BindView(R.id.additionalDetails)
  TextView additionalDetailsTextView;
  @BindView(R.id.refreshMenu)
  TextView refreshMenu;
  @BindView(R.id.textView)
  TextView textView;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.poweredByText)
  TextView poweredByText;
  @BindView(R.id.progressBarRoles)
  ProgressBar progressBarRoles;
  @BindView(R.id.progressBarAdditionalDetails)
  ProgressBar progressBarAdditionalDetails;
  @BindView(R.id.android_studio_compiled_version)
  TextView textViewVersion;
  @BindView(R.id.roles)
  TextView rolesTextView;
  @BindView(R.id.lastSyncedTextView)
  TextView lastSyncedTextView;
  @BindView(R.id.shimmerFrameLayoutUserDetails)
  ShimmerFrameLayout shimmerFrameLayoutUserDetails;
  @BindView(R.id.shimmerFrameLayoutActionBar)
  ShimmerFrameLayout shimmerFrameLayoutActionBar;
  @BindView(R.id.application_version)
  TextView applicationVersion;
  @BindView(R.id.uniqueId)
  TextView uniqueIdTextView;
  @BindView(R.id.layoutEditDetails)
  TextView editDetails;
  @BindView(R.id.linearLayoutUserProfile)
  LinearLayout linearLayoutUserProfile;
  @BindView(R.id.shimmerFrameLayoutUserProfile)
  ShimmerFrameLayout shimmerFrameLayoutUserProfile;
  @BindView(R.id.linearLayoutShimmer)
  LinearLayout linearLayoutShimmer;
  @BindView(R.id.view_roles_layout)
  ConstraintLayout viewRolesLayout;
  @BindView(R.id.view_additional_details_layout)
  ConstraintLayout viewAdditionalDetailsLayout;
  @BindView(R.id.resetPasswordLayout)
  ConstraintLayout resetPasswordLayout;
  @BindView(R.id.account_expiry)
  TextView accountExpiryTextView;
  @BindView(R.id.profileImageLayout)
  ConstraintLayout profileImageLayout;
  @BindView(R.id.imgViewLinearLayout)
  LinearLayout imgViewLinearLayout;

  /**
   * Never assigned in this class. onCreate calls it when a company profile exists, so it has to be
   * set before then.
   */
  ProfilePresenter<FormView> presenter;
  /**
   * Holds the first entry of the company profile repository, or null when the repository is empty.
   * A null value leaves refresh without a listener and shows the designation placeholder.
   */
  private ModelCompanyUserProfile companyUserProfile = null;
  /**
   * Holds the URL or local path given to the full-screen viewer. It starts empty, takes the stored
   * image URL in loadProfileImage, and later takes the path from each MediaPathHolder event.
   */
  private String profileImageUrl = "";
  /**
   * Id of the upload progress notification. startBlobUpload sets it, onProgressUpdate reuses it
   * and ImageUploadThread cancels it.
   */
  int uploadNotificationId;
  private int counter = 0;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Handles the picker's activity result. Only the single-image callback acts; the source,
    // multi-image and error callbacks do nothing.
    EasyImage.handleActivityResult(requestCode, resultCode, data, 25, this, new EasyImage.EasyImageCallback() {
      @Override
      public void onSourceSelected(EasyImage.ImageSource source, int type) {
      }

      @Override
      public void onImagePicked(File file, EasyImage.ImageSource source, int type) {
        // Starts the upload from the picked file as is. The avatar is bound to the local file
        // right away, so the new image shows while the enqueued upload is still running.
        requestImageUpload(file.getAbsolutePath());
        ChatTextUtils.bindAvatar(imageView, textView,
                preferences.getLoggedInUserName(), file.getAbsolutePath(), ProfileActivity.this, true);
      }

      @Override
      public void onImagesPicked(ArrayList imageFiles, int type) {
      }

      @Override
      public void onImageError(Exception e, EasyImage.ImageSource source, int type) {
      }
    });
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_profile);
    ButterKnife.bind(this);
    // Only the first stored company profile is used. With none, no profile load is requested here.
    List<ModelCompanyUserProfile> items = sessionManager.getCompanyProfileRepository().getAll();
    if (Checks.hasItems(items)) companyUserProfile = items.get(0);
    if (Checks.isNotNull(companyUserProfile)) {
      presenter.loadProfile(companyUserProfile.getCompanyId());
    }
    setSupportActionBar(toolbar);
    applyRoundedClip(imgViewLinearLayout);
    showAppVersion();
    loadProfileImage();
    // Must run after companyUserProfile is set above, because the designation line reads it.
    bindUserDetails();
    // Also depends on companyUserProfile, since the refresh listener is attached only when it is
    // non-null.
    setupClickListeners();

    // The label stays empty if the package lookup throws.
    String versionName = "";
    try {
      PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      versionName = "Version: " + pinfo.versionName;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    textViewVersion.setText(versionName);
  }

  private void applyRoundedClip(LinearLayout layout) {
    // Clipping to the outline makes the layout's content follow the shape the provider returns.
    layout.setOutlineProvider(new RoundedOutlineProvider2());
    layout.setClipToOutline(true);
  }

  // Builds the patch body that replaces the user's profile image URL
  ArrayList<HashMap> createImagePatch(String imageUrl) {
    // Returns a one-element list such as [{op=replace, path=imageUrl, value=the given URL}], which
    // ImageUploadThread sends to updateUser.
    ArrayList<HashMap> patch = new ArrayList<>();
    HashMap<String, String> operation = new HashMap<>();
    operation.put("op", "replace");
    operation.put("path", "imageUrl");
    operation.put("value", imageUrl);
    patch.add(operation);
    return patch;
  }

  private void showAppVersion() {
    String version = new AppUtils(this).getAppVersionName();
    applicationVersion.setText(getString(R.string.version) + " " + version);
    ChatTextUtils.hideBrandingIfNeeded(poweredByText);
  }

  private void loadProfileImage() {
    // Checks only for null, so an empty stored URL is still copied into profileImageUrl and bound.
    if (Checks.isNotNull(preferences.getLoggedInImageUrl())) {
      profileImageUrl = preferences.getLoggedInImageUrl();
      ChatTextUtils.bindAvatar(imageView, textView, preferences.getLoggedInUserName(), profileImageUrl, this, true);
    }
  }

  private void bindUserDetails() {
    // When the check fails, each detail falls back to the same dash placeholder; the blocks below
    // follow the same pattern.
    if (Checks.isNotEmpty(preferences.getLoggedInUserName())) {
      userNameTextView.setText(preferences.getLoggedInUserName());
    } else {
      userNameTextView.setText("--------------");
    }

    if (Checks.isNotEmpty(preferences.getLoggedInUserEmail())) {
      emailTextView.setText(preferences.getLoggedInUserEmail());
    } else {
      emailTextView.setText("--------------");
    }

    if (Checks.isNotEmpty(preferences.getLoggedInUserPhone())) {
      phoneTextView.setText(preferences.getLoggedInUserPhone());
    } else {
      phoneTextView.setText("--------------");
    }

    // The designation needs both a company profile and a non-empty designation. If either is
    // missing, the placeholder is shown.
    if (Checks.isNotNull(companyUserProfile) && Checks.isNotEmpty(companyUserProfile.getDesignation())) {
      designationTextView.setText(companyUserProfile.getDesignation());
    } else {
      designationTextView.setText("--------------");
    }

    // A zero expiry timestamp is treated like a missing one. Otherwise the millisecond value is
    // formatted by DateUtils2 and then converted for display.
    if (Checks.isNotNull(preferences.getAutoExpiryDate()) && Checks.longsDiffer(preferences.getAutoExpiryDate(), 0L)) {
      String accountExpiry = new DateUtils2().formatDateTime(new Date(preferences.getAutoExpiryDate()));
      String accountExpiryText = new DateUtils2().convertDateFormat(true, accountExpiry);
      accountExpiryTextView.setText(accountExpiryText);
    } else {
      accountExpiryTextView.setText("--------------");
    }
  }

  private void showAdditionalDetailsError() {
    // Removes the click listener and the ripple background so the failed row opens nothing.
    // showUserProfile restores both after the next successful load.
    progressBarAdditionalDetails.setVisibility(View.GONE);
    additionalDetailsTextView.setVisibility(View.VISIBLE);
    additionalDetailsTextView.setText(R.string.couldnot_fetch);
    additionalDetailsTextView.setTextColor(ContextCompat.getColor(this, R.color.red));
    additionalDetailsTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_error_20dp, 0, 0, 0);
    viewAdditionalDetailsLayout.setOnClickListener(null);
    viewAdditionalDetailsLayout.setBackground(null);
  }

  private void showRolesError() {
    // Same error state as showAdditionalDetailsError, applied to the roles row; showAnswers
    // restores the listener and background.
    progressBarRoles.setVisibility(View.GONE);
    rolesTextView.setVisibility(View.VISIBLE);
    rolesTextView.setText(R.string.couldnot_fetch);
    rolesTextView.setTextColor(ContextCompat.getColor(this, R.color.red));
    rolesTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_error_20dp, 0, 0, 0);
    viewRolesLayout.setOnClickListener(null);
    viewRolesLayout.setBackground(null);
  }

  private void showAdditionalDetailsEmpty() {
    // Unlike the error state, this leaves text colour and visibility as the caller set them and
    // only swaps the text, drawable and click behaviour.
    additionalDetailsTextView.setText("--------------");
    additionalDetailsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    viewAdditionalDetailsLayout.setOnClickListener(null);
    viewAdditionalDetailsLayout.setBackground(null);
  }

  private void showRolesEmpty() {
    rolesTextView.setText("--------------");
    rolesTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    viewRolesLayout.setOnClickListener(null);
    viewRolesLayout.setBackground(null);
  }

  private void setupClickListeners() {
    backBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });

    if (Checks.isNotNull(companyUserProfile)) {
      refreshMenu.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (AppUtils.isNetworkConnected()) {
            // Shows both spinners again before reloading. The sections stay in the loading state
            // until a presenter callback replaces it.
            progressBarRoles.setVisibility(View.VISIBLE);
            rolesTextView.setVisibility(View.GONE);
            progressBarAdditionalDetails.setVisibility(View.VISIBLE);
            additionalDetailsTextView.setVisibility(View.GONE);
            presenter.loadProfile(companyUserProfile.getCompanyId());
          } else {
            // Offline taps only show a toast and request nothing.
            showToastRes(R.string.no_internet_connection);
          }
        }
      });
    }

    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Builds a single-item gallery from profileImageUrl, marked as already downloaded and
        // keyed by the logged-in user's id.
        ArrayList<BaseMediaInterface> mediaPojoList = new ArrayList<>();
        MediaAnswer mediaAnswerDefaultDP  = new MediaAnswer();
        mediaAnswerDefaultDP.setUrl(profileImageUrl);
        mediaAnswerDefaultDP.setContentType("image");
        mediaAnswerDefaultDP.setDownloaded(true);

        BaseMediaObject baseMediaObject = new BaseMediaObject(preferences.getLoggedInUserId().toString(), mediaAnswerDefaultDP, preferences.getLoggedInUserName());
        baseMediaObject.getMediaAnswer().setFetchedMediaDownloadQueue(true);
        mediaPojoList.add(baseMediaObject);
        // Gives the image view the shared transition name that the gallery launch animates from.
        imageView.setTransitionName("imageMain");
        GalleryInFullScreenActivity.launchActivityWithTransition(
            mediaAnswerDefaultDP,
            null,
            null,
            mediaPojoList,
            null,
            imageView,
            ProfileActivity.this);
      }
    });

    // The picker hands back a Uri. Its path is compressed first, and the compressed file is both
    // uploaded and shown as the avatar.
    cameraActionsImage.setOnClickListener(new ImagePickerClickListener(ProfileActivity.this,
        true, PickerType.IMAGE, "SQUARE", new ValueHolder() {
      @Override
      public void setValue(Object t) {
        Uri documentUri = (Uri) t;
        // Uses documentUri.getPath() directly as a file path, so the picker has to deliver a Uri
        // whose path points at a readable file.
        final File compressedImage = FileUtilities.compressFile(new File(documentUri.getPath()), 25);
        requestImageUpload(compressedImage.getAbsolutePath());
        ChatTextUtils.bindAvatar(imageView, textView,
            preferences.getLoggedInUserName(), compressedImage.getAbsolutePath(), ProfileActivity.this, true);
      }

      @Override
      public String getLabel() {
        return ValueExtractor.extractValue(this);
      }
    }));

    resetPasswordLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the reset-password confirmation through BridaTro with this activity's fragment
        // manager.
        BridaTro.showResetPasswordConfirm(ProfileActivity.this, getSupportFragmentManager(), false);
      }
    });
  }

  private void requestImageUpload(final String imageUrl) {
    // Registers the file's MIME type, name, extension and size with the media service, which
    // answers with the URLs used for the blob upload. The loading dialog shown below is closed on
    // failure here, by ImageUploadThread on a failed upload, or by the MediaPathHolder event after
    // success.
    final MediaApi service = ApiClient.getInstance().createService(MediaApi.class);
    final File file = new File(imageUrl);
    final MediaUploadPojo pojo = new MediaUploadPojo();
    pojo.setContentType(FileUtilities.getMimeType(imageUrl));
    pojo.setFileName(file.getName());
    pojo.setFileExtension(FileUtilities.getFileExtension(imageUrl));
    pojo.setFileSize(FileUtilities.getFileLength(file).toString());
    AppUtils.showLoadingDialog(getString(R.string.updating_image));
    ApiClient.enqueueWithExecutor(service.uploadUserProfileMedia(pojo), null, new ResultCallback() {
      @Override public void execute(SPResult spResult) {
        // Reads the response as a map, from which startBlobUpload takes the putUrl and getUrl
        // entries.
        final HashMap mediaDownloadInformation = (HashMap) spResult.getResponse();
        try {
          startBlobUpload(mediaDownloadInformation, pojo, file);
        } catch (IOException e) {
          // If starting the blob upload throws IOException, this closes the dialog opened above
          // and shows a generic error toast.
          AppUtils.dismissProgressDialog();
          UiUtils.showShortToastResource(R.string.some_error_occurred);
        }
      }
    });
  }

  private void startBlobUpload(final HashMap mediaDownloadInformation, final MediaUploadPojo pojo,
      final File file) throws IOException {
    // Keeps the id in a field so progress updates and the final cancel in ImageUploadThread target
    // the same notification.
    uploadNotificationId = NotificationHelper.currentNotificationId();
    // Starts the notification at 0 percent; onProgressUpdate raises it as the body is written.
    NotificationHelper.showDownloadProgress(null,
        "Upload Download", getString(R.string.updating_profile_image), "", uploadNotificationId, 0,
        android.R.drawable.stat_sys_upload);
    final String putUrl = (String) mediaDownloadInformation.get("putUrl");
    final String downloadUrl = (String) mediaDownloadInformation.get("getUrl");
    // Passing this activity as the listener sends the body's progress to onProgressUpdate.
    ProgressRequestBody body = new ProgressRequestBody(file, this);
    // The thread is given the download URL as well, so that after a successful PUT it can patch
    // the user with it.
    Thread thread = new ImageUploadThread(this, pojo, putUrl, body, downloadUrl);
    thread.start();
  }

  @Override public void onProgressUpdate(int percentage, Call<Void> call) {
    // Reposts the same notification id with the new percentage rather than creating a new one.
    NotificationHelper.showDownloadProgress(null,
        "Upload Download",
        getString(R.string.updating_profile_image), "", uploadNotificationId, percentage,
        android.R.drawable.stat_sys_upload);
  }

  @Override
  public void onBackPressed() {
    // Closes the activity directly without the default back handling.
    finish();
  }

  @Override
  public void showAnswers(final ArrayList<String> roles, boolean doNotRefreshUi) {
    // The last-synced line appears only when the caller passes doNotRefreshUi and a non-zero sync
    // timestamp is stored. The ProfileDetailsUpdatedEvent handler passes false, which hides it.
    if (doNotRefreshUi && Checks.longsDiffer(preferences.getLastProfileDetailsSynchedTimeStamp(), 0L)) {
      String lastSynced = new DateUtils2().formatDateTime(new Date(preferences.getLastProfileDetailsSynchedTimeStamp()));
      lastSyncedTextView.setText(getString(R.string.last_synced_at_with_time,
          new DateUtils2().convertDateFormat(true, lastSynced)));
      lastSyncedTextView.setVisibility(View.VISIBLE);
    } else lastSyncedTextView.setVisibility(View.GONE);
    progressBarRoles.setVisibility(View.GONE);
    rolesTextView.setVisibility(View.VISIBLE);
    rolesTextView.setTextColor(ContextCompat.getColor(ProfileActivity.this, R.color.profileTextColor));
    // If there are roles, the row gets cleared text, a ripple background, a right arrow and a
    // listener that lists the roles in a dialog. Otherwise it falls back to the placeholder.
    if (Checks.hasItems(roles)) {
      rolesTextView.setText("");
      TypedValue outValue = new TypedValue();
      // Resolves the theme's selectableItemBackground so the row shows standard touch feedback.
      getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
      viewRolesLayout.setBackgroundResource(outValue.resourceId);
      rolesTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_black_30dp, 0);
      viewRolesLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SpinnerDialogFragment.showSimpleListWithCallback(roles, getString(R.string.roles), true,
              new ItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                    int pos, long id, SpinnerDialogFragment dialog, Object item) {
                  // Picking a role only closes the dialog.
                  dialog.dismiss();
                }
              });
        }
      });
    } else {
      showRolesEmpty();
    }
  }

  @Override
  public void showUserProfile(final ModelUserProfileSchema schema) {
    progressBarAdditionalDetails.setVisibility(View.GONE);
    additionalDetailsTextView.setVisibility(View.VISIBLE);
    additionalDetailsTextView.setTextColor(ContextCompat.getColor(ProfileActivity.this, R.color.profileTextColor));
    // A null schema shows the placeholder. Otherwise the row opens
    // ProfileAdditionalDetailsActivity with the schema's profile schema.
    if (Checks.isNotNull(schema)) {
      additionalDetailsTextView.setText("");
      TypedValue outValue = new TypedValue();
      getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
      viewAdditionalDetailsLayout.setBackgroundResource(outValue.resourceId);
      additionalDetailsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
          R.drawable.ic_arrow_right_black_30dp, 0);
      viewAdditionalDetailsLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          ProfileAdditionalDetailsActivity.start(ProfileActivity.this, schema.getProfileSchema());
        }
      });
    } else {
      showAdditionalDetailsEmpty();
    }
  }

  @Override
  public void showError(Throwable throwable) {
    // Puts both rows into the error state. An IOException is reported as a connectivity problem
    // and any other throwable as a generic error.
    showRolesError();
    showAdditionalDetailsError();
    if (throwable instanceof IOException) {
      showToastRes(R.string.no_internet_available_please_refresh);
    } else {
      showToastRes(R.string.some_error_occurred_please_refresh);
    }
  }

  @Override
  public void showLoading() {
    // Affects only the additional-details row; the roles row is handled by hideLoading.
    additionalDetailsTextView.setVisibility(View.GONE);
    progressBarAdditionalDetails.setVisibility(View.VISIBLE);
  }

  /**
   * Keeps path.path for the full-screen viewer and binds the avatar from it, then closes the
   * dialog opened in requestImageUpload. The dialog and toast calls go through runOnMainThread.
   */
  public void onEventMainThread(final MediaPathHolder path) {
    // The path comes from UploadCallback and is the download URL it has just stored in
    // preferences.
    profileImageUrl = path.path;
    ChatTextUtils.bindAvatar(imageView, textView, preferences.getLoggedInUserName(),
        path.path, ProfileActivity.this, true);
    ApplicationFile.getInstance().runOnMainThread(new Runnable() {
      @Override
      public void run() {
        AppUtils.dismissProgressDialog();
        UiUtils.showShortToastResource(R.string.profile_image_updated);
      }
    });
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Pairs with the register call in onResume, so MediaPathHolder and ProfileDetailsUpdatedEvent
    // reach this activity only between onResume and onPause.
    de.greenrobot.event.EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    de.greenrobot.event.EventBus.getDefault().register(this);
  }

  @Override
  public void hideLoading() {
    // Despite the name, this hides the roles text and shows the roles spinner.
    rolesTextView.setVisibility(View.GONE);
    progressBarRoles.setVisibility(View.VISIBLE);
  }

  @Override
  public void onRetry() {
    // Shows the same error state as showError, always with the generic toast and no connectivity
    // check.
    showRolesError();
    showAdditionalDetailsError();
    showToastRes(R.string.some_error_occurred_please_refresh);
  }

  @Override
  public String getScreenName() {
    return "ProfileActivity";
  }

  public void onEventMainThread(ProfileDetailsUpdatedEvent event) {
    // Re-reads the first company profile. If the repository is now empty, the previous
    // companyUserProfile is kept.
    List<ModelCompanyUserProfile> items = sessionManager.getCompanyProfileRepository().getAll();
    if (Checks.hasItems(items)) {
      companyUserProfile = items.get(0);
    }
    bindUserDetails();
    if (Checks.isNotNull(companyUserProfile)) {
      // Passing false hides the last-synced line.
      showAnswers(companyUserProfile.getCompanyDefinedRoles(), false);
    }
    showToastRes(R.string.profile_details_updated);
  }
}
