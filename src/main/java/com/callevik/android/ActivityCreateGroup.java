/*
 * Runs a paged, multi-step screen for creating a group and submits it to the server. Values typed
 * or picked on the pages reach the activity through its ProfileView methods and are kept in
 * fields. Swipes and the Done button check those fields, and each failed check returns the user to
 * the page that needs fixing: page 0 for company and type, page 1 for the name. On success the
 * group goes to GroupService as a DtoGroup, and the returned group is saved locally. Any chosen
 * image is then queued for upload and the activity finishes.
 */
package com.callevik.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.GroupImageUploadJob;
import com.callevik.android.dto.DtoGroup;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.helpers.ErrorReporter;
import app.util3.MediaImageLoader;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelGroup;
import api.FeedCallback;
import api.ApiClient;
import api.GroupService;
import app.profile.ProfileView;
import com.callevik.android.ui.groups.HiltCreateGroupActivity;
import com.callevik.android.ui.createGroup.GroupFragment_2;
import com.callevik.android.ui.createGroup.GroupFragment_3;
import com.callevik.android.ui.createGroup.GroupPagerAdapter;
import com.callevik.android.ui.media.DepthPageTransformer;
import com.callevik.android.utils.validation.ValidationUtils;
import tasks.AsyncTaskBuilder;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Response;

public class ActivityCreateGroup extends HiltCreateGroupActivity implements ProfileView {

    /**
     * Button label for every page but the last; assigned to nextButton in onPageSelected.
     */
    @BindString(R.string.next)
    String NEXT;
    /**
     * Label on page 2. The next button's click handler compares its current text with this string
     * to decide between moving forward and submitting, so the two strings must differ.
     */
    @BindString(R.string.done)
    String DONE;

    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.relative_layout)
    RelativeLayout relativeLayout;
    @BindView(R.id.image_left)
    ImageView imageLeftOfBackButton;
    @BindView(R.id.image_right)
    ImageView imageRightOfNextButton;
    @BindView(R.id.button_back)
    TextView backButton;
    @BindView(R.id.button_next)
    TextView nextButton;

    /**
     * Fragment last looked up by its pager tag. Reassigned in onActivityResult and onPageSelected,
     * so it can be null or stale between lookups.
     */
    public Fragment currentFragment;

    /**
     * One-shot flag set through setEditable. Arriving on page 2 consumes it and clears any member
     * selection held by that page's fragment.
     */
    boolean resetMembersPending;

    private String groupName, groupImagePath, groupDescription;

    private ModelCompanyUserProfile companyProfile = null;

    /**
     * Null means no group type chosen yet, which validateGroupType rejects. True maps to CLOSED
     * and false to OPEN in createGroup.
     */
    private Boolean groupType;

    private ArrayList<SelectedMember> selectedMembers = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        // Request code 919 carries a member list in the SELECTED_MEMBERS extra. It is stored here
        // and pushed to the visible page's adapter, except when page 0 is showing.
        if (requestCode == 919) {
            ArrayList<SelectedMember> members = (ArrayList<SelectedMember>) data.getSerializableExtra("SELECTED_MEMBERS");
            setSelectedMembers(members);
            /*update the views*/
            currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + viewPager.getCurrentItem());
            if ((viewPager.getCurrentItem() != 0) && (currentFragment != null)) {
                GroupFragment_3 fragment = ((GroupFragment_3) currentFragment);
                fragment.adapter.setMembers(members);
                fragment.setSelectedMembers(members);
            }
        }
        // Reached for every OK result, including 919, so EasyImage decides whether the request is
        // its own.
        handleImagePickerResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        showExitConfirmation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        ButterKnife.bind(this);
        setupToolbar();

        viewPager.setAdapter(new GroupPagerAdapter(getSupportFragmentManager()));
        // With a limit of 2, pages up to two positions from the current one stay attached. That
        // keeps the tag lookups for pages 0 to 2 able to find their fragments while those pages
        // are off screen.
        viewPager.setOffscreenPageLimit(2);

        indicator.setViewPager(viewPager);

        /*custom page transformer*/
        viewPager.setPageTransformer(true , new DepthPageTransformer());

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 0 has no previous page, so the back button and its arrow are greyed; every
                // other page shows them in the accent colour.
                if (position == 0) {

                    currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + 0);
                    hideKeyboard();

                    backButton.setTextColor(getResources().getColor(R.color.Gray));
                    imageLeftOfBackButton.setColorFilter(getResources().getColor(R.color.Gray));
                } else {
                    backButton.setTextColor(getResources().getColor(R.color.colorAccent));
                    imageLeftOfBackButton.setColorFilter(getResources().getColor(R.color.colorAccent));
                }

                if (position == 1) {
                    currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + 1);
                }

                if (position == 2) {

                    currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + 2);

                    hideKeyboard();
                    nextButton.setText(DONE);

                    // Only the first arrival on page 2 after setEditable(true) resets the lists,
                    // because the flag is cleared before checking the fragment. Empty selections
                    // are left untouched.
                    if (resetMembersPending) {
                        resetMembersPending = false;
                        if (currentFragment != null) {
                            final GroupFragment_3 fragment = ((GroupFragment_3) currentFragment);
                            if (ValidationUtils.isNotEmpty(fragment.getSelectedMembers())) {
                                fragment.adapter.setMembers(new ArrayList<SelectedMember>());
                                fragment.setSelectedMembers(new ArrayList<SelectedMember>());
                            }
                        }
                    }

                } else {

                    nextButton.setText(NEXT);
                    nextButton.setTextColor(getResources().getColor(R.color.colorAccent));
                    imageRightOfNextButton.setColorFilter(getResources().getColor(R.color.colorAccent));
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset strictly between 0 and 1 means a drag away from page 0 is under way.
                // Without a group type, validateGroupType snaps the pager back to page 0 and the
                // company is also checked. With a type set, nothing more is checked.
                if (position == 0) {
                    if ((positionOffset > 0) && (positionOffset < 1)) {
                        /*group type missing: check the company as well*/
                        if (ValidationUtils.isTrue(validateGroupType(groupType))) {
                            validateCompany(companyProfile);
                        }
                    }
                } else if (position == 1) {
                    // On page 1 the type and company checks run on every scroll callback, even
                    // when the offset is 0. The name check runs only while a drag is under way.
                    if (ValidationUtils.isTrue(validateGroupType(groupType))) {
                        validateCompany(companyProfile);
                    }
                    if ((positionOffset > 0) && (positionOffset < 1)) {
                        validateGroupName(groupName);
                    }
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*if button text is done, begin validation and creates group*/
                if (nextButton.getText().equals(DONE)) {
                    submitGroup();
                } else {
                    hideKeyboard();
                    viewPager.setCurrentItem(getAdjacentPageIndex(1), true);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // On page 0 this asks for index -1. ViewPager clamps out-of-range indexes, so the
                // pager stays on the first page.
                viewPager.setCurrentItem(getAdjacentPageIndex(-1), true);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            showExitConfirmation();
        }
        // Returns true for every item, so all menu selections count as handled.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_group, menu);
        return true;
    }

    public void setupToolbar() {
        toolbar.setTitle(R.string.create_group);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /*Ask before leaving the screen*/
    private void showExitConfirmation() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.are_you_sure_you_want_to_exit)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void submitGroup() {
        // Without selected members the request carries a zero-length id array. Each member's
        // entity id must parse as a UUID, or UUID.fromString throws before validation runs.
        UUID[] userIds = new UUID[0];
        if (ValidationUtils.isNotEmpty(selectedMembers)) {
            List<UUID> userIdsList = new ArrayList<>();
            for (SelectedMember member : selectedMembers) {
                userIdsList.add(UUID.fromString(member.getEntityId()));
            }
            userIds = userIdsList.toArray(new UUID[userIdsList.size()]);
        }
        // validateForm returns true when a check fails, so createGroup runs only when every check
        // passes. Because company is validated first, companyProfile.getCompanyId() is non-null
        // here.
        if (!validateForm(groupType, groupName, selectedMembers, companyProfile)) {
            createGroup(groupName, groupType, companyProfile.getCompanyId(), userIds, groupDescription);
        }
    }

    /**
     * Runs the checks in a fixed order: network, company, group type, name, member count. The
     * first failure shows one Snackbar and stops the rest. For example, a missing company and an
     * empty name report only the company.
     */
    private boolean validateForm(Boolean isGroupClosed, String groupName, ArrayList<SelectedMember> selectedMembers, ModelCompanyUserProfile companyProfile) {
        // Check the network connection
        if (!new ErrorReporter(this).isNetworkAvailable()) {
            Snackbar.make(relativeLayout, R.string.check_internet_connectivity, Snackbar.LENGTH_LONG).show();
            return true;
        }
        // Check for a valid company
        else if (validateCompany(companyProfile)) {
            return true;
        } else if (validateGroupType(isGroupClosed)) {
            return true;
        }
        // Check for a valid group name
        else if (validateGroupName(groupName)) {
            return true;
        }
        // Check the number of members
        else if (validateMemberCount(selectedMembers)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the group name that validateGroupName and createGroup later read.
     */
    @Override
    public void showName(String name) {
        this.groupName = name;
    }

    /**
     * Stores the profile whose company id becomes the group's company. Until this is called,
     * validateCompany fails and getCompanyUserId throws.
     */
    @Override
    public void showUserProfile(ModelCompanyUserProfile companyProfile) {
        this.companyProfile = companyProfile;
    }

    /**
     * Stores the text sent as the group description; no check is made on it.
     */
    @Override
    public void showEmail(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    private boolean validateMemberCount(ArrayList<SelectedMember> selectedMembers) {
        // Lists of up to 50 members pass; more than 50 are rejected.
        if (selectedMembers.size() > 50) {
            Snackbar.make(relativeLayout, R.string.cannot_add_more_than_50_member_at_once, Snackbar.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    /**
     * Like the other validate methods, returns true on failure rather than success. Besides the
     * Snackbar, it scrolls the pager to page 0, which is why calling it from onPageScrolled pulls
     * the user back.
     */
    private boolean validateCompany(ModelCompanyUserProfile companyProfile) {
        if (ValidationUtils.isNull(companyProfile) || ValidationUtils.isNull(companyProfile.getCompanyId())) {
            Snackbar.make(relativeLayout, R.string.please_select_a_company, Snackbar.LENGTH_LONG).show();
            viewPager.setCurrentItem(0, true);
            return true;
        } else {
            return false;
        }
    }

    private boolean validateGroupType(Boolean isGroupClosed) {
        if (ValidationUtils.isNull(isGroupClosed)) {
            Snackbar.make(relativeLayout, R.string.please_select_a_group_type, Snackbar.LENGTH_LONG).show();
            viewPager.setCurrentItem(0, true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * ValidationUtils.isEmpty decides what counts as missing. A failure scrolls to page 1.
     */
    private boolean validateGroupName(String groupName) {
        if (ValidationUtils.isEmpty(groupName)) {
            Snackbar.make(relativeLayout, R.string.enter_group_name, Snackbar.LENGTH_LONG).show();
            viewPager.setCurrentItem(1, true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called only after validateForm passes, so the Boolean group type has already been checked
     * for null before it unboxes into isGroupClosed here.
     */
    private void createGroup(String groupName, boolean isGroupClosed, UUID companyId, UUID[] userIds, String groupDescription) {
        GroupService api = ApiClient.getInstance().createService(GroupService.class);
        String groupType;
        if (isGroupClosed) {
            groupType = "CLOSED";
        } else {
            groupType = "OPEN";
        }
        DtoGroup group = new DtoGroup(groupName, groupType, companyId, userIds, groupDescription);
        Log.d("createGroup", group.getType());
        Call<SPResult> call = api.createGroup(group);
        // The progress indicator stays up until the background task's onComplete or onError
        // dismisses it.
        ErrorReporter.showProgress(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.creating_group));
        ApiClient.enqueueWithStatusCallback(call, new FeedCallback() {
            @Override
            public void onSuccess(Response<SPResult> response) {
                // The response is converted and saved inside the AsyncTaskBuilder task rather than
                // directly in the callback. If the body converts to null, the task returns before
                // saving, uploading or finishing.
                new AsyncTaskBuilder<>().execute(new AsyncTaskBuilder.TaskCallback() {
                    @Override
                    public void run() {
                        ModelGroup modelGroup = objectMapper.convertValue(response.body().getResponse(), ModelGroup.class);
                        if (modelGroup == null) {
                            return;
                        }
                        try {
                            // Marks the new group as not left before touchGroup writes it to the
                            // local group repository.
                            modelGroup.setChatsLeft(false);
                            databaseHelper.getGroupRepository().touchGroup(modelGroup);
                            // The upload needs the server-assigned group id, so it can only be
                            // queued after the group exists. A null path means no image was
                            // picked.
                            if (groupImagePath != null) {
                                uploadGroupImage(groupImagePath, modelGroup.getGroupId().toString());
                            }
                            finish();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        ErrorReporter.dismissProgress();
                    }

                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        // Shows the server's message from the same response that was converted
                        // above.
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ErrorReporter.dismissProgress();
                        Toast.makeText(ApplicationFile.getInstance().getWrappedAppContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(Response<SPResult> response) {
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * Hands the upload to the application's job manager in the background, so finishing right
     * after does not wait for the upload.
     */
    private void uploadGroupImage(String groupImagePath, String groupId) {
        GroupImageUploadJob job = new GroupImageUploadJob(groupImagePath, groupId);
        ApplicationFile.getInstance().jobManager.addJobInBackground(job);
    }

    /*set group image*/
    private void handleImagePickerResult(int requestCode, int resultCode, Intent data) {
        // The value 25 and this activity are passed straight to EasyImage.handleActivityResult.
        // Results EasyImage recognises arrive through the callbacks below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, 25, this, new EasyImage.EasyImageCallback() {

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                if (imageFile == null) {
                    ErrorReporter.logException(new Exception("Not able to pick image using Easy image library"));
                    ToastUtils.showToast(getString(R.string.some_error_occurred_please_try_again));
                } else {
                    // Integer division rounds down to whole megabytes, so only files of 101 MB or
                    // more are refused. For example, 105,000,000 bytes gives 100 and is accepted,
                    // while 106,000,000 bytes gives 101 and shows the too-large toast.
                    long inMB = imageFile.length() / 1048576L;
                    if (inMB > 100L) {
                        ToastUtils.showToast(getString(R.string.image_size_too_large));
                    } else {
                        // The path is stored even when no page fragment is found to preview it, so
                        // createGroup still uploads it.
                        groupImagePath = imageFile.getAbsolutePath();

                    /*update the views*/
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + viewPager.getCurrentItem());
                        // On any page but the first, the fragment found is treated as
                        // GroupFragment_2. It gets the image preview, and its delete control is
                        // made visible.
                        if ((viewPager.getCurrentItem() != 0) && (fragment != null)) {
                            String path = imageFile.getAbsolutePath();
                            GroupFragment_2 groupFragment = ((GroupFragment_2) fragment);
                            MediaImageLoader.displayImageWithDefaults(path, groupFragment.groupImageView, null, ActivityCreateGroup.this, false);
                            groupFragment.deleteImageView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onImageError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onSourceSelected(EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagesPicked(ArrayList<String> imageFiles, int type) {
            }
        });
    }

    @Override
    public void showPhone(String groupImagePath) {
        // Stores the image path that createGroup uploads after the group exists.
        this.groupImagePath = groupImagePath;
    }

    @Override
    public void setEnabled(Boolean isGroupClosed) {
        groupType = isGroupClosed;
    }

    /**
     * Replaces the list reference outright; submitGroup reads this list for user ids and the
     * member-count check.
     */
    public void setSelectedMembers(ArrayList<SelectedMember> selectedMembers) {
        this.selectedMembers = selectedMembers;
    }

    @Override
    public UUID getCompanyUserId() {
        // Throws NullPointerException if called before showUserProfile, since companyProfile
        // starts null.
        return companyProfile.getCompanyId();
    }

    @Override
    public void setEditable(boolean isResetMembersPending) {
        this.resetMembersPending = isResetMembersPending;
    }

    @Override
    public String getScreenName() {
        return "ActivityCreateGroup";
    }

    /**
     * Returns the current page plus direction, with no bounds check; ViewPager clamps the result.
     */
    private int getAdjacentPageIndex(int direction) {
        return (viewPager.getCurrentItem() + direction);
    }

}
