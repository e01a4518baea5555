/*
 * Shows one group's detail screen: header image and title, the member list, tags, a strip of
 * recent media, the feature-visibility checkboxes, a mute switch and the exit action. onCreate
 * binds every view, reads the group from an intent extra as JSON, reloads it from the local DAO by
 * id, then either fills the screen through loadGroupDetails/bindGroupDetails or tears it down
 * through handleGroupRemoved. Member adds, exits and refreshes go through the presenter. Settings
 * edits are posted to GroupService. EventBus events from elsewhere re-run the same binding
 * methods. The fields group, groupMember, featureVisibility, gridViewSettings and
 * isGroupUnavailable are shared by all of these paths, so each binder reads whatever the last path
 * stored there.
 */
package com.callevik.android;

import navigation.AppContainer;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.FilePickerUtils.EasyImage;
import app.dialogs.SpinnerDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.GroupImageUploadJob;
import com.callevik.android.adapters.GroupMemberAdapter;
import com.callevik.android.adapters.GroupTagAdapter;
import com.callevik.android.analytics.events.AnalyticsEvent;
import com.callevik.android.analytics.events.Event;
import api.FeedCallback;
import api.ApiClient;
import api.GroupService;
import com.callevik.android.databinding.ActivityGroupMembersBinding;
import com.callevik.android.di.component.fragment.FragmentComponent;
import com.callevik.android.events.GroupNameChangedEvent;
import events.GroupRefreshEvent;
import com.callevik.android.events.GroupSettingsChangedEvent;
import com.callevik.android.events.MemberAddedEvent;
import com.callevik.android.events.MemberRemovedEvent;
import com.callevik.android.events.ShareEvent;
import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.forwardMessage.SelectedMember;
import app.util3.CollectionUtils;
import app.util3.MediaImageLoader;
import app.util3.ChatUtilities;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.FeatureVisibilityConfiguration;
import com.callevik.android.models.GridViewSettings;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.onClicks.AppBarStateChangeListener;
import com.callevik.android.onClicks.ImagePickClickListener;
import com.callevik.android.types.ImagePickType;
import com.callevik.android.ui.groupmedia.adapter.GroupMediaAdapter;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.mediaGroupMember.gallery.GalleryActivity;
import app.bridatro.AppLogger;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.GlideApp;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import retrofit2.Response;

/**
 * Implements the GroupMembersView2 callbacks: onListItemSelected, loadContactsInto,
 * filterContacts, returnResult, showError and onGroupUnavailable. Each answers from local DAO data
 * or hands work on to the presenter.
 */
public class ActivityGroupMembers extends BaseActivity implements GroupMembersView2 {
    /**
     * The group on screen. onCreate and loadGroupDetails replace it with a fresh DAO copy. The
     * mute switch, the settings save and ShareEvent change it in place, so later reads see those
     * edits.
     */
    public ModelGroup group;
    /**
     * The logged-in user's membership in this group, or null. bindGroupDetails overwrites it on
     * every bind. updateGroupControls and bindTagList only fill it when it is still null.
     */
    public ModelGroupMember groupMember;
    public ImageView addMemberButton;

    /**
     * Taken from the presenter in onCreate and passed to GroupMemberAdapter, so the adapter's
     * subscriptions share the presenter's container.
     */
    private io.reactivex.disposables.CompositeDisposable subscriptions;
    /**
     * Parsed from the group's settings map under "groupFeatureVisibilityConfiguration", or a
     * default instance when that key is missing. The bind*Switch methods read it to put the
     * checkboxes back to the last loaded state.
     */
    private FeatureVisibilityConfiguration featureVisibility;

    private CheckBox showAssignedTasksSwitch;
    private CheckBox showPollOptionsSwitch;

    private CheckBox showSchedulerSwitch;

    private CardView createTagCard;
    private CheckBox showMediaFoldersSwitch;
    private CheckBox adminCardLayoutSwitch;
    private CheckBox nonAdminCardLayoutSwitch;
    private GroupMemberAdapter memberAdapter;

    private ImageView groupImageView;
    private Switch muteNotificationSwitch;
    private RelativeLayout mediaTextLayout;
    private RecyclerView imageRecycler;
    private TextView mediaCountText;
    private ProgressBar progressBar;
    private LinearLayout groupMembersContainer;
    private CardView groupCard;
    private CardView tagsCard;
    public CardView exitGroupCard;
    public CardView addMemberCard;
    private CardView mediaCard;
    public TextView exitGroupText;
    private RelativeLayout moreMembersLayout;
    private ImageView breadcrumbImageView;
    /**
     * Parsed from the settings key "groupGridViewSettings", or a default instance. The two
     * card-layout checkboxes are restored from it.
     */
    private GridViewSettings gridViewSettings;
    /**
     * onCreate reads getSubscriptions from this field before anything else, so it must already be
     * set when onCreate runs. injectDependencies hands this activity to the component for that.
     */
    ActivityGroupMemberPresenter<GroupMembersView2> presenter;
    private RecyclerView groupMemberList;
    private RecyclerView groupTagList;
    private GroupTagAdapter groupTagAdapter;
    private TextView groupTypeText;
    private TextView groupDescriptionText;
    private TextView companyInfoText;
    public TextView createdOnText;
    public TextView createdByText;
    public TextView aboutText;
    private FloatingActionButton imagePickerButton;
    private TextView groupTitleText;
    private ImageButton editButton;
    public TextView toolbarTitleText;
    public AppBarLayout appBarLayout;
    /**
     * Set true by handleGroupRemoved and false by loadGroupDetails. MemberAddedEvent only rebuilds
     * the screen while it is true.
     */
    private Boolean isGroupUnavailable = false;
    private ImageView exitOrDeleteIcon;
    public View viewBelowAddMember;
    public TextView moreMembersText;
    public TextView moreTagsText;
    public TextView editSettingsText;
    /**
     * Bound by ButterKnife.bind in onCreate. The settings toggle compares its current label with
     * EDIT and SAVE to decide whether it is entering edit mode or saving.
     */
    @BindString(R.string.edit)
    String EDIT;
    @BindString(R.string.save)
    String SAVE;

    /**
     * Opens ForwardActivity limited to the "MODEL_CONTACT" target, with an empty preselection and
     * the group id as a string. Its result comes back to onActivityResult as SELECTED_MEMBERS.
     */
    private void openAddMemberPicker() {
        ArrayList<String> forwardTargetModels = new ArrayList<>();
        forwardTargetModels.add("MODEL_CONTACT");
        ForwardActivity.start(this, forwardTargetModels, new ArrayList<>(),
                String.valueOf(group.getGroupId()), 1, true, true);
    }

    /**
     * Data-binding handle for the layout. It is used for setGroup and for showing or hiding
     * memberActionsLayout.
     */
    private ActivityGroupMembersBinding binding;

    /**
     * Sets the add-member, feature-settings and exit controls from the current user's role. It
     * runs at the end of onCreate and on every GroupRefreshEvent.
     */
    private void updateGroupControls() {

        // Both lists are read once per call. The exit click listener below captures these
        // snapshots, so it judges with the counts from the last time this method ran.
        List<ModelGroupMember> members = AppContainer.getInstance().groupMemberDao().getMembers(group.getGroupId());
        List<ModelGroupMember> superAdmins = AppContainer.getInstance().groupMemberDao().getMembersWithRole(group, "SUPERADMIN");

        // Fills groupMember only if no earlier bind has set it, looking the user up by group id
        // and the stored user id.
        if(groupMember == null) {
            groupMember = AppContainer.getInstance().groupMemberDao().findMember(group.getGroupId(),
                    ApplicationFile.getInstance().getPreferences().getUserId());
        }
        // When the user is not a member, every control keeps its previous visibility and no exit
        // listener is attached.
        if(!ValidationUtils.isNotNull(groupMember)) {
            return;
        }

        // ADMIN and SUPERADMIN both get the add-member button and card. Both of them open the same
        // contact picker.
        if (groupMember.getRole().equals("SUPERADMIN") || groupMember.getRole().equals("ADMIN")) {

            addMemberButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAddMemberPicker();
                }
            });
            addMemberCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAddMemberPicker();
                }
            });

            addMemberCard.setVisibility(View.VISIBLE);
            addMemberButton.setVisibility(View.VISIBLE);
            viewBelowAddMember.setVisibility(View.VISIBLE);
        } else {
            viewBelowAddMember.setVisibility(View.GONE);
            addMemberCard.setVisibility(View.GONE);
            addMemberButton.setVisibility(View.GONE);
        }
        // Only SUPERADMIN sees the feature-visibility card. This can override what onCreate set
        // earlier from isSuperAdmin.
        if (groupMember.getRole().equals("SUPERADMIN")) {
            featureVisibilityCard.setVisibility(View.VISIBLE);
        } else {
            featureVisibilityCard.setVisibility(View.GONE);
        }
        // A sole superadmin may only leave when no one else remains. For example, 1 superadmin and
        // 1 member shows the card, and 2 superadmins shows it too. 1 superadmin and 4 members
        // makes it INVISIBLE, so the card keeps its space in the layout. Every other role always
        // sees the card.
        if (groupMember.getRole().equals("SUPERADMIN")) {
            if (superAdmins.size() == 1 && members.size() == 1) {
                exitGroupCard.setVisibility(View.VISIBLE);
            } else if (superAdmins.size() > 1) {
                exitGroupCard.setVisibility(View.VISIBLE);
            } else {
                exitGroupCard.setVisibility(View.INVISIBLE);
            }
        } else {
            exitGroupCard.setVisibility(View.VISIBLE);
        }
        //handling click listeners for group functionalities
        exitGroupCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupMember.getRole().equals("SUPERADMIN") && (members.size() > 1) && (superAdmins.size() == 1)) {
                    Toast.makeText(getApplicationContext(), R.string.not_allowed_to_leave, Toast.LENGTH_SHORT).show();
                } else {
                    showLeaveConfirmation();
                }
            }
        });
    }

    /**
     * Builds two lists from the group's chat attachments. first holds up to 12 image, video or
     * audio items in DAO order, for the preview strip. second holds every attachment that has a
     * local URI, for the gallery. A SQLException only prints its trace and leaves both lists
     * empty.
     */
    private Pair<ArrayList<BaseMediaInterface>, ArrayList<BaseMediaInterface>> loadGroupMedia(UUID groupId) {
        List<ModelChat> chats = new ArrayList<>();
        try {
            chats = AppContainer.getInstance().chatDao().getAttachmentsInGroup(groupId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        final ArrayList<BaseMediaInterface> videoImagesMediaList = new ArrayList<>();
        final ArrayList<BaseMediaInterface> mediaList = new ArrayList<>();

        Pair<ArrayList<BaseMediaInterface>, ArrayList<BaseMediaInterface>> mediaList1 =
                new Pair<>(new ArrayList<BaseMediaInterface>(), new ArrayList<BaseMediaInterface>());
        if (ValidationUtils.isNotEmpty(chats)) {
            String sentFrom;

            for (int position = 0; position < chats.size(); position++) {
                ModelChat chat = chats.get(position);
                // The sender's display name is worked out once per chat and shared by all of that
                // chat's media items.
                sentFrom = ChatUtilities.getSenderDisplayName(
                        chat.getFromUserId(),
                        chat.getSenderPhone(),
                        chat.getSenderName());
                ArrayList<MediaAnswer> images = chat.getMedia();
                if (images != null) {
                    for (int mediaAnswerPosition = 0; mediaAnswerPosition < images.size(); mediaAnswerPosition++) {
                        MediaAnswer imageElement = images.get(mediaAnswerPosition);
                        // Items without a local URI are skipped entirely, so media that was never
                        // downloaded appears in neither list.
                        if (imageElement == null || imageElement.getLocalUri() == null) {
                            continue;
                        }
                        // The same BaseMediaObject instance goes into both lists, so a change made
                        // through one list shows in the other.
                        BaseMediaObject baseMediaInterface = new BaseMediaObject(imageElement.getLocalMediaId(), imageElement, sentFrom);
                        // The sender id is copied onto the media item only when the chat has a
                        // sender name with text.
                        if (ValidationUtils.hasText(chat.getSenderName())) {
                            imageElement.setSenderId(chat.getFromUserId());
                        }
                        if (chat.getLocalTimestamp() != null) {
                            imageElement.setClientTimestamp(chat.getLocalTimestamp());
                        }
                        // Matching is a substring test on the content type, so "image/jpeg",
                        // "video/mp4" and "audio/aac" all qualify for the preview list.
                        if (imageElement.getContentType().contains("image") || imageElement.getContentType().contains("video") || imageElement.getContentType().contains("audio")) {
                            // The cap keeps the first twelve matches in DAO order. For example,
                            // with 20 qualifying items, items 13 to 20 appear only in second.
                            // onCreate reverses this list afterwards.
                            if (videoImagesMediaList.size() < 12) {
                                videoImagesMediaList.add(baseMediaInterface);
                            }
                        }
                        mediaList.add(baseMediaInterface);
                    }
                }
            }
        }
        mediaList1.first.addAll(videoImagesMediaList);
        mediaList1.second.addAll(mediaList);
        return mediaList1;
    }

    /**
     * Returns a new list holding only the members for which
     * ValidationUtils.isFalse(isCannotRemove()) holds. A null or empty input gives an empty list.
     */
    private List<SelectedMember> filterRemovableMembers(List<SelectedMember> selectedMembers) {
        List<SelectedMember> selectedMembersToDisplay = new ArrayList<>();
        if(ValidationUtils.isNotEmpty(selectedMembers)) {
            for (SelectedMember member: selectedMembers) {
                if(ValidationUtils.isFalse(member.isCannotRemove())) {
                    selectedMembersToDisplay.add(member);
                }
            }
        }
        return selectedMembersToDisplay;
    }

    /**
     * Makes a tap on the header image open a one-item full-screen gallery built from imageUrl. The
     * tap does nothing unless the group, its id and a non-empty name are all present.
     */
    private void setImageClickListener(String imageUrl) {
        groupImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<BaseMediaInterface> imageList = new ArrayList<>();
                MediaAnswer imageItem = new MediaAnswer();
                imageItem.setUrl(imageUrl);
                imageItem.setContentType("image");
                imageItem.setDownloaded(true);
                if (ValidationUtils.isNotNull(group) && ValidationUtils.isNotNull(group.getGroupId()) && ValidationUtils.hasText(group.getName())) {
                    // The group id string is the media id and the group name is the sender label
                    // shown in the viewer.
                    BaseMediaObject groupPhoto = new BaseMediaObject(group.getGroupId().toString(), imageItem, group.getName());
                    groupPhoto.getMediaAnswer().setFetchedMediaDownloadQueue(true);

                    imageList.add(groupPhoto);
                } else {
                    return;
                }
                GalleryInFullScreenActivity.open(imageItem, null, null, imageList, null, groupImageView, ActivityGroupMembers.this);
            }
        });
    }

    /**
     * Always shows the view and starts a Glide load with DATA disk caching and the given letter
     * drawable. The click listener is always installed on groupImageView, whatever view is passed
     * in; every caller passes groupImageView.
     */
    private void loadGroupImage(ImageView imageView, String imageLink, Drawable placeholderDrawable) {
        imageView.setVisibility(View.VISIBLE);
        GlideApp.with(imageView.getContext()).load(imageLink).diskCacheStrategy(DiskCacheStrategy.DATA).X0().l().T0().f0(placeholderDrawable).into(imageView);
        // A non-empty link makes the header open in full screen. Otherwise the listener is cleared
        // so an earlier URL can no longer be opened.
        if (imageLink != null && !imageLink.isEmpty()) {
            setImageClickListener(imageLink);
            return;
        }
        groupImageView.setOnClickListener(null);
    }

    /**
     * Each bind*Switch method applies the same rule: a null Boolean in the settings shows as
     * unchecked, and true or false is copied as it is. They run on load and again after a failed
     * save, to put the checkboxes back to the loaded values.
     */
    private void bindAssignedTaskSwitch() {
        showAssignedTasksSwitch.setChecked(ValidationUtils.isNotNull(featureVisibility.getAssignedTask()) ? featureVisibility.getAssignedTask() : false);
    }

    /**
     * Reads gridViewSettings, so it reflects the last parsed settings and not an unsaved edit.
     */
    private void bindAdminGridSwitch() {
        adminCardLayoutSwitch.setChecked(ValidationUtils.isNotNull(gridViewSettings.getShowGridViewForAdmins()) ? gridViewSettings.getShowGridViewForAdmins() : false);
    }

    private void bindNonAdminGridSwitch() {
        nonAdminCardLayoutSwitch.setChecked(ValidationUtils.isNotNull(gridViewSettings.getShowGridViewForNonAdmins()) ? gridViewSettings.getShowGridViewForNonAdmins() : false);
    }

    private void bindMediaFolderSwitch() {
        showMediaFoldersSwitch.setChecked(ValidationUtils.isNotNull(featureVisibility.getMediaDirectory()) ? featureVisibility.getMediaDirectory() : false);
    }

    private void bindPollSwitch() {
        showPollOptionsSwitch.setChecked(ValidationUtils.isNotNull(featureVisibility.getPoll()) ? featureVisibility.getPoll() : false);
    }

    private void bindTaskCreationSwitch() {
        showSchedulerSwitch.setChecked(ValidationUtils.isNotNull(featureVisibility.getTaskCreation()) ? featureVisibility.getTaskCreation() : false);
    }


    /**
     * Fills the header, member list, type, company, about text, image and the "more" labels from
     * this.group. It calls handleGroupRemoved when the user turns out not to be a member.
     */
    private void bindGroupDetails() {
        toolbarTitleText.setText(group.getLocalisedName());
        groupTitleText.setText(group.getLocalisedName());

        // Re-reads the membership on every call, so a role change picked up by a refresh takes
        // effect here.
        groupMember = AppContainer.getInstance().groupMemberDao().getMember(group, preferences.getLoggedInUserId());
        List<ModelGroupMember> groupMembers = AppContainer.getInstance().groupMemberDao().getMembersOfGroup(group);
        // The current user is inserted at index 0 so they are listed first, ahead of the rows
        // getMembersOfGroup returns.
        groupMembers.add(0, groupMember);
        ModelGroupMember member = groupMember;
        // A missing membership means the user no longer belongs to the group. The screen is torn
        // down and nothing below runs.
        if (member == null) {
            handleGroupRemoved();
            return;
        }
        memberAdapter = new GroupMemberAdapter(this, group, member, groupMembers, subscriptions);
        groupMemberList.setAdapter(memberAdapter);
        String role = groupMember.getRole();
        // showAddMemberButton and hideAddMemberButton change imagePickerButton. So only ADMIN and
        // SUPERADMIN see the image-picker button.
        if (role.equals("ADMIN") || role.equals("SUPERADMIN")) {
            showAddMemberButton();
        } else {
            hideAddMemberButton();
        }

        groupTypeText.setText(group.getType());
        // Only the exact type "OPEN" counts as open. Any other value gets the closed text and the
        // lock icon.
        if (group.getType().equals("OPEN")) {
            groupTypeText.setText(R.string.this_is_an_open_group);
            groupDescriptionText.setText(getString(R.string.group_info_open_type));
        } else {
            groupTypeText.setText(R.string.this_is_a_closed_group);
            groupTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_lock_16dp, 0);
            groupDescriptionText.setText(getString(R.string.group_info_closed_type));
        }

        // A company id with a blank or null company name falls back to the generic company_group
        // text.
        if (group.getCompanyId() != null) {
            if (group.getCompanyName() != null && !group.getCompanyName().isEmpty()) {
                companyInfoText.setText(getString(R.string.this_group_belongs_to, group.getCompanyName()));
            } else {
                companyInfoText.setText(R.string.company_group);
            }

            companyInfoText.setVisibility(View.VISIBLE);
        } else {
            companyInfoText.setVisibility(View.GONE);
        }

        // About text made only of whitespace is treated as missing and hidden.
        if (group.getAbout() != null && !group.getAbout().trim().isEmpty()) {
            aboutText.setText(group.getAbout());
            aboutText.setVisibility(View.VISIBLE);
        } else {
            aboutText.setVisibility(View.GONE);
        }

        // Picks a square group image. The picked file comes back through onActivityResult and
        // EasyImage.
        imagePickerButton.setOnClickListener(new ImagePickClickListener(this, ImagePickType.GROUP_IMAGE, "SQUARE"));

        // Both branches make the same call. loadGroupImage itself handles an empty or null link by
        // clearing the click listener while still showing the letter drawable.
        final String imageLink = group.getImageUrl();
        if (imageLink != null && !imageLink.isEmpty()) {
            loadGroupImage(groupImageView, imageLink, MediaImageLoader.createLetterDrawable(group.getLocalisedName()));
        } else {
            loadGroupImage(groupImageView, imageLink, MediaImageLoader.createLetterDrawable(group.getLocalisedName()));
        }
        // The member-cell height is also used to size the tag list below.
        final int cellHeight = (int) getResources().getDimension(R.dimen.group_member_cell_height);
        // Once the adapter holds more than 4 rows, the label shows the members beyond five. For
        // example, countMembers returning 8 gives "3" followed by the more_group_member text, and
        // exactly 5 hides the label and breadcrumb.
        if (groupMemberList != null && groupMemberList.getAdapter() != null && groupMemberList.getAdapter().getItemCount() > 4) {
            long memberCount = AppContainer.getInstance().groupMemberDao().countMembers(group);
            if (memberCount == 5) {
                moreMembersText.setVisibility(View.GONE);
                breadcrumbImageView.setVisibility(View.GONE);
            } else {
                moreMembersText.setText((memberCount - 5) + getString(R.string.more_group_member));
                moreMembersText.setVisibility(View.VISIBLE);
                breadcrumbImageView.setVisibility(View.VISIBLE);
            }
        } else {
            moreMembersText.setVisibility(View.GONE);
            breadcrumbImageView.setVisibility(View.GONE);
        }

        // bindTagList runs first so this check reads the adapter for the current group's tags.
        bindTagList();
        // With more than 4 tags, the "more tags" label is shown and ToastUtils.setListHeight sizes
        // the list from cellHeight.
        if (groupTagList != null && groupTagList.getAdapter() != null && groupTagList.getAdapter().getItemCount() > 4) {
            moreTagsText.setVisibility(View.VISIBLE);
            ToastUtils.setListHeight(groupTagList, groupMembersContainer, tagsCard, cellHeight);
        } else {
            moreTagsText.setVisibility(View.GONE);
        }
    }


    /**
     * Queues a GroupImageUploadJob on the application job manager. The upload runs later, and this
     * method returns without waiting for it.
     */
    private void uploadGroupImage(String imagePath, String groupId) {
        GroupImageUploadJob uploadImageFileToServer = new GroupImageUploadJob(imagePath, groupId);
        ApplicationFile.getInstance().jobManager.addJob(uploadImageFileToServer);
    }

    @Override
    public void onListItemSelected(AdapterView<?> parent, View view, int position, long id, final SpinnerDialogFragment fragment) {
        fragment.dismiss();
        ModelContact pickedContact = (ModelContact) ((ListView) parent).getAdapter().getItem(position);

        ModelGroupMember groupMember = AppContainer.getInstance().groupMemberDao().findMember(
                group.getGroupId(),
                pickedContact.getUserId());
        if (groupMember == null) {
            presenter.addMember(group, pickedContact);
        } else {
            Toast.makeText(getApplicationContext(), R.string.already_exists, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadContactsInto(ArrayAdapter adapter) {
        ArrayList<ModelContact> contactList = (ArrayList<ModelContact>) AppContainer.getInstance().contactDao().getAll();
        adapter.clear();
        adapter.addAll(contactList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void returnResult(Intent resultIntent) {
        setResult(RESULT_OK, resultIntent);
    }

    @Override
    public void showError(String message) {
        showMessage(message);
    }

    @Override
    public void onGroupUnavailable() {
        handleGroupRemoved();
    }

    /**
     * "Yes" asks the presenter to remove the current groupMember from the group. "No" only
     * dismisses the dialog.
     */
    public void showLeaveConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.are_you_sure_you_want_to_exit_group)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        presenter.exitGroup(group, groupMember);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog leaveGroupDialog = builder.create();
        leaveGroupDialog.show();
    }

    /**
     * Hides the member actions, rebinds the type text and tag cards, and calls group.delete(). It
     * then starts ActivityAssociatedUserAndGroupList in a cleared task and finishes this screen.
     * Callers that keep running after it, such as onCreate, still touch views and this.group.
     */
    public void handleGroupRemoved() {
        isGroupUnavailable = true;
        groupCard.setVisibility(View.GONE);
        addMemberButton.setVisibility(View.GONE);
        binding.memberActionsLayout.setVisibility(View.GONE);

        hideAddMemberButton();
        viewBelowAddMember.setVisibility(View.GONE);
        addMemberCard.setVisibility(View.GONE);
        groupTypeText.setText(group.getType());
        if (group.getType().equals("OPEN")) {
            groupTypeText.setText(R.string.this_is_an_open_group);
            groupDescriptionText.setText(getString(R.string.group_info_open_type));
        } else {
            groupTypeText.setText(R.string.this_is_a_closed_group);
            groupTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_lock_16dp, 0);
            groupDescriptionText.setText(getString(R.string.group_info_closed_type));
        }

        refreshButton.setVisibility(View.GONE);
        // bindTagList runs before group.delete() and reads this.group's id to look the group up
        // again.
        bindTagList();
        group.delete();
        Intent intent = new Intent(this, ActivityAssociatedUserAndGroupList.class);
        // setFlags on the next line writes the same three flags again. Clearing the task keeps
        // Back from returning to this removed group.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void injectDependencies(FragmentComponent component) {
        component.inject(this);
    }

    /**
     * Reloads the group from the DAO by its current id and sets every member control back to
     * visible. It resets the exit label and icon, then calls bindGroupDetails, which may hide
     * parts again by role or tear the screen down.
     */
    public void loadGroupDetails() {
        group = AppContainer.getInstance().groupDao().getGroup(group.getGroupId());
        isGroupUnavailable = false;
        groupCard.setVisibility(View.VISIBLE);
        addMemberButton.setVisibility(View.VISIBLE);
        imagePickerButton.setVisibility(View.VISIBLE);
        binding.memberActionsLayout.setVisibility(View.VISIBLE);
        groupMemberList.setVisibility(View.VISIBLE);
        viewBelowAddMember.setVisibility(View.VISIBLE);
        addMemberCard.setVisibility(View.VISIBLE);
        exitGroupText.setText(R.string.exit_group);
        exitOrDeleteIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_exit_to_app_24dp));
        bindGroupDetails();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 919) {
            @SuppressWarnings("unchecked") List<SelectedMember> selectedMembers =
                    (List<SelectedMember>) data.getSerializableExtra("SELECTED_MEMBERS");
            if (CollectionUtils.isNotEmpty(selectedMembers)) {
                List<SelectedMember> selectedMembersToDisplay = filterRemovableMembers(selectedMembers);
                if (ValidationUtils.isNotEmpty(selectedMembersToDisplay)) {
                    // Only the first entry of the filtered list is added, even when several were
                    // selected.
                    SelectedMember member = selectedMembersToDisplay.get(0);
                    presenter.addSelectedMember(group, member);
                }
                return;
            }
        } else if (requestCode == 1001) {
            bindTagList();
        }


        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                ToastUtils.showToast(R.string.some_error_occurred);
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                uploadGroupImage(imageFile.getAbsolutePath(),
                        group.getGroupId().toString());
                loadGroupImage(groupImageView, imageFile.getAbsolutePath(), MediaImageLoader.createLetterDrawable(group.getLocalisedName()));
            }

            @Override
            public void onImagesPicked(ArrayList list, int type) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_members);
        // ButterKnife fills EDIT and SAVE. The data binding created next is the handle used for
        // memberActionsLayout.
        ButterKnife.bind(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_group_members);
        subscriptions = presenter.getSubscriptions();
        Toolbar toolbar = (Toolbar) findViewById(R.id.groupMemberToolbar);

        groupMembersContainer = (LinearLayout) findViewById(R.id.groupMembersView);
        groupCard = (CardView) findViewById(R.id.cardView);
        tagsCard = (CardView) findViewById(R.id.activity_group_member_cv_tags);
        exitGroupCard = (CardView) findViewById(R.id.exitGroupCardLayout);
        addMemberCard = (CardView) findViewById(R.id.addMemberCardLayout);
        featureVisibilityCard = (CardView) findViewById(R.id.feature_visibility_settings_card_view);
        showSchedulerSwitch = (CheckBox) findViewById(R.id.show_scheduler_switch);
        showMediaFoldersSwitch = (CheckBox) findViewById(R.id.show_media_folders_switch);
        showPollOptionsSwitch = (CheckBox) findViewById(R.id.show_poll_options_switch);
        showAssignedTasksSwitch = (CheckBox) findViewById(R.id.show_assigned_tasks_switch);
        adminCardLayoutSwitch = (CheckBox) findViewById(R.id.card_layout_for_admins_switch);
        nonAdminCardLayoutSwitch = (CheckBox) findViewById(R.id.card_layout_for_non_admins_switch);

        addMemberButton = (ImageView) findViewById(R.id.addNewGroupMemberImageButton);
        refreshButton = (ImageView) findViewById(R.id.refreshGroup);
        imagePickerButton = (FloatingActionButton) findViewById(R.id.imagePickerFloatingButton);
        groupImageView = (ImageView) findViewById(R.id.imgView);
        editButton = (ImageButton) findViewById(R.id.editButton);
        groupMemberList = (RecyclerView) findViewById(R.id.groupMemberList);
        groupTagList = (RecyclerView) findViewById(R.id.groupTagList);
        imageRecycler = (RecyclerView) findViewById(R.id.recycler_view_for_image);
        exitGroupText = (TextView) findViewById(R.id.activity_group_member_tv_group_exit);
        groupTypeText = (TextView) findViewById(R.id.activity_group_member_tv_group_type);
        groupDescriptionText = (TextView) findViewById(R.id.activity_group_member_tv_group_description);
        companyInfoText = (TextView) findViewById(R.id.activity_group_member_tv_company_info);
        createdOnText = (TextView) findViewById(R.id.activity_group_member_tv_created_on);
        createdByText = (TextView) findViewById(R.id.activity_group_member_tv_created_by);
        aboutText = (TextView) findViewById(R.id.aboutGroupInfoTextView);
        groupTitleText = (TextView) findViewById(R.id.groupTitleTextView);
        toolbarTitleText = (TextView) toolbar.findViewById(R.id.toolbarTitleTextView);
        mediaCountText = (TextView) findViewById(R.id.count_media);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        mediaTextLayout = (RelativeLayout) findViewById(R.id.media_text_layout);
        exitOrDeleteIcon = (ImageView) findViewById(R.id.group_member_exit_or_delete);
        createTagCard = (CardView) findViewById(R.id.createTagCardLayout);
        mediaCard = (CardView) findViewById(R.id.media_card_view);
        breadcrumbImageView = (ImageView) findViewById(R.id.image_view_breadcrumb);
        moreMembersLayout = (RelativeLayout) findViewById(R.id.moreMembersLayout);
        editSettingsText = (TextView) findViewById(R.id.editSettings);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        moreMembersText = (TextView) findViewById(R.id.moreGroupMemberTextView);
        moreTagsText = (TextView) findViewById(R.id.moreGroupTagListTextView);
        viewBelowAddMember = findViewById(R.id.view_below_add_member);
        // Registered here and unregistered in onDestroy. Every onEventMainThread handler below is
        // delivered on the main thread only while this screen exists.
        EventBus.getDefault().register(this);
        createTagCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateTagActivity.start(ActivityGroupMembers.this, group.getGroupId().toString(), false);
            }
        });
        // The whole group is sent as JSON under the "groupId" extra. If serialisation fails, the
        // activity is still started without that extra.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityGroupMembers.this, ActivityUpdateGroupName.class);
                try {
                    intent.putExtra("groupId", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(group));
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Orientation 1 is LinearLayoutManager.VERTICAL. Both the member list and the tag list
        // scroll vertically inside the outer layout, since nested scrolling is turned off below.
        linearLayoutManager.setOrientation(1);
        groupMemberList.setLayoutManager(linearLayoutManager);
        LinearLayoutManager tagLayoutManager = new LinearLayoutManager(this);
        tagLayoutManager.setOrientation(1);
        groupTagList.setLayoutManager(tagLayoutManager);

        final Intent intent = getIntent();

        // The intent carries the group as JSON. Only its id is used, because the DAO copy replaces
        // it straight away. A parse failure is only printed, and group keeps its previous value.
        String groupObjectString = intent.getStringExtra("bundleModelGroup");
        try {
            group = JsonMapper.readValue(groupObjectString, ModelGroup.class);
            group = AppContainer.getInstance().groupDao().getGroup(group.getGroupId());
        } catch (IOException e) {
            e.printStackTrace();
        }
        binding.setGroup(group);
        // This local shadows the groupMember field, so the field stays untouched here.
        // bindGroupDetails and updateGroupControls fill the field later.
        ModelGroupMember groupMember = null;

        if (group != null) {
            groupMember = AppContainer.getInstance().groupMemberDao().findMember(
                    group.getGroupId(),
                    preferences.getLoggedInUserId());
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent(new AnalyticsEvent(Event.GROUP_REFRESH_START));
                presenter.refreshGroup(group);
            }
        });
        // First pass at the feature card, using isSuperAdmin. updateGroupControls sets it again
        // from the role string at the end of onCreate.
        if (groupMember != null && groupMember.isSuperAdmin()) {
            featureVisibilityCard.setVisibility(View.VISIBLE);
        } else {
            featureVisibilityCard.setVisibility(View.GONE);
        }

        groupMemberList.setNestedScrollingEnabled(false);
        groupTagList.setNestedScrollingEnabled(false);

        if (groupMember != null && groupMember.isAdmin()) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }

        // Shows the toolbar title only when the app bar is fully collapsed, and the large title in
        // every other state, so only one of the two is visible at a time.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    toolbarTitleText.setVisibility(View.VISIBLE);
                    groupTitleText.setVisibility(View.GONE);
                } else {
                    toolbarTitleText.setVisibility(View.GONE);
                    groupTitleText.setVisibility(View.VISIBLE);
                }
            }
        });
        // Either branch runs before the media and settings code below. handleGroupRemoved finishes
        // the activity, but onCreate still runs to its end.
        if (groupMember != null) {
            loadGroupDetails();
        } else {
            handleGroupRemoved();
        }

        final Pair<ArrayList<BaseMediaInterface>, ArrayList<BaseMediaInterface>> mediaPair = loadGroupMedia(group.getGroupId());
        // Reversing puts the last of the up to twelve preview items first. The count label shows
        // the list's size, so it never goes above 12.
        Collections.reverse(mediaPair.first);
        if (ValidationUtils.isEmpty(mediaPair.first)) {
            mediaCard.setVisibility(View.GONE);
        } else {
            String mediaCount = String.valueOf(mediaPair.first.size());
            mediaCountText.setText(mediaCount);
            mediaCard.setVisibility(View.VISIBLE);
        }
        // The layout is horizontal with reverseLayout set both in the constructor and again on the
        // next line, so items are laid out starting from the end side.
        LinearLayoutManager linearLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        linearLayout.setReverseLayout(true);
        imageRecycler.setLayoutManager(linearLayout);
        imageRecycler.setAdapter(new GroupMediaAdapter(mediaPair.first, group.getGroupId(), this));
        imageRecycler.setHasFixedSize(true);

        muteNotificationSwitch = (Switch) findViewById(R.id.group_member_sw_mute_notification);

        mediaTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                // The gallery receives the full second list, not the 12-item preview.
                intent.putExtra("mediaList", (Serializable) mediaPair.second);
                intent.putExtra("toolBarTittle", group.getLocalisedName());
                startActivity(intent);
            }
        });

        ApplicationFile.getInstance().getPreferences().refreshSession();
        // One map is created per onCreate and captured by the save listener. Each save puts the
        // same two keys into it again and hands it to group.setSettings.
        final HashMap<String, Object> groupSettings = new HashMap<>();

        // convertValue maps the stored settings object onto the model class. A missing settings
        // map or a missing key falls back to a default instance, so the bind methods never see a
        // null configuration.
        if (group.getSettings() != null && group.getSettings().get("groupFeatureVisibilityConfiguration") != null) {
            featureVisibility = ApplicationFile.getInstance().getObjectMapper().convertValue(group.getSettings().get("groupFeatureVisibilityConfiguration"), FeatureVisibilityConfiguration.class);
        } else {
            featureVisibility = new FeatureVisibilityConfiguration();
        }
        if (group.getSettings() != null && group.getSettings().get("groupGridViewSettings") != null) {
            gridViewSettings = ApplicationFile.getInstance().getObjectMapper().convertValue(group.getSettings().get("groupGridViewSettings"), GridViewSettings.class);
        } else {
            gridViewSettings = new GridViewSettings();
        }
        bindPollSwitch();
        bindAssignedTaskSwitch();
        bindMediaFolderSwitch();
        bindTaskCreationSwitch();
        bindAdminGridSwitch();
        bindNonAdminGridSwitch();

        // The checked state is set before the listener is attached, so the initial value is not
        // saved. A user toggle saves the group locally and posts GroupRefreshEvent, which this
        // activity also receives and answers by reloading the screen.
        muteNotificationSwitch.setChecked(group.isNotificationMute());
        muteNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                group.setMuteNotifications(isChecked);
                try {
                    AppContainer.getInstance().groupDao().getDao().createOrUpdate(group);
                } catch (SQLException e) {
                    e.printStackTrace();
                    AppLogger.logException(e);
                    // Failure to save is logged with the listener's own class name and toString.
                    // The refresh event is still posted afterwards.
                    AppLogger.log(Log.ERROR, getClass().getCanonicalName(), "unable to save instance of " + getClass().getCanonicalName() + " having value " + this.toString());
                }
                GroupRefreshEvent groupRefreshEvent = new GroupRefreshEvent();
                EventBus.getDefault().post(groupRefreshEvent);
            }
        });
        // Toggles between edit and save by comparing the label with the EDIT and SAVE strings.
        // Edit enables the six checkboxes and tints them purple. Save builds fresh settings from
        // the checkbox states, replaces the group's settings with the map, and posts the group
        // through GroupService.updateGroups. The checkboxes are greyed and disabled at once,
        // without waiting for the reply.
        editSettingsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editSettingsText.getText().equals(EDIT)) {
                    editSettingsText.setText(R.string.save);
                    editSettingsText.setTextColor(ContextCompat.getColor(ActivityGroupMembers.this, R.color.Green500));
                    editSettingsText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    showAssignedTasksSwitch.setEnabled(true);
                    showPollOptionsSwitch.setEnabled(true);
                    showSchedulerSwitch.setEnabled(true);
                    showMediaFoldersSwitch.setEnabled(true);
                    adminCardLayoutSwitch.setEnabled(true);
                    nonAdminCardLayoutSwitch.setEnabled(true);
                    showAssignedTasksSwitch.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.Purple500)));
                    showPollOptionsSwitch.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.Purple500)));
                    showSchedulerSwitch.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.Purple500)));
                    showMediaFoldersSwitch.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.Purple500)));
                    adminCardLayoutSwitch.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.Purple500)));
                    nonAdminCardLayoutSwitch.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.Purple500)));
                } else if (editSettingsText.getText().equals(SAVE)) {
                    editSettingsText.setText(R.string.edit);
                    editSettingsText.setTextColor(ContextCompat.getColor(ActivityGroupMembers.this, R.color.Purple500));
                    editSettingsText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // New objects are built from the current checkbox states. For example, only
                    // the poll box checked gives poll true and the other three flags false.
                    FeatureVisibilityConfiguration configuration = new FeatureVisibilityConfiguration();
                    GridViewSettings gridSettings = new GridViewSettings();
                    configuration.setAssignedTask(showAssignedTasksSwitch.isChecked());
                    configuration.setPoll(showPollOptionsSwitch.isChecked());
                    configuration.setTaskCreation(showSchedulerSwitch.isChecked());
                    configuration.setMediaDirectory(showMediaFoldersSwitch.isChecked());
                    gridSettings.setShowGridViewForAdmins(adminCardLayoutSwitch.isChecked());
                    gridSettings.setShowGridViewForNonAdmins(nonAdminCardLayoutSwitch.isChecked());
                    groupSettings.put("groupFeatureVisibilityConfiguration", configuration);
                    groupSettings.put("groupGridViewSettings", gridSettings);
                    group.setSettings(groupSettings);
                    ApiClient.enqueueWithStatusCallback(
                            ApiClient.getInstance().createService(GroupService.class).updateGroups(group),
                            new FeedCallback() {
                                @Override
                                public void onFailure(Throwable t) {
                                    // On a network failure the checkboxes are rebound from
                                    // featureVisibility and gridViewSettings, which still hold the
                                    // last loaded values. The label comes back and a network error
                                    // is shown.
                                    bindPollSwitch();
                                    bindAssignedTaskSwitch();
                                    bindMediaFolderSwitch();
                                    bindTaskCreationSwitch();
                                    bindAdminGridSwitch();
                                    bindNonAdminGridSwitch();
                                    editSettingsText.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    ApiClient.showNetworkError(t);
                                }

                                @Override
                                public void onSuccess(Response<SPResult> spResultResponse) {
                                    // Success only brings back the label and hides the progress
                                    // bar. The checkboxes keep the states that were sent.
                                    editSettingsText.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Response<SPResult> resultResponse) {
                                    // A server error reverts the checkboxes the same way as a
                                    // failure, and shows the error from the response through the
                                    // Retrofit instance.
                                    bindPollSwitch();
                                    bindAssignedTaskSwitch();
                                    bindMediaFolderSwitch();
                                    bindTaskCreationSwitch();
                                    bindAdminGridSwitch();
                                    bindNonAdminGridSwitch();
                                    editSettingsText.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    ApiClient.showErrorToast(resultResponse, ApiClient.getInstance().getRetrofit(), null);
                                }
                            });
                    showAssignedTasksSwitch.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.pf_grey_light)));
                    showPollOptionsSwitch.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.pf_grey_light)));
                    showSchedulerSwitch.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.pf_grey_light)));
                    showMediaFoldersSwitch.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.pf_grey_light)));
                    adminCardLayoutSwitch.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.pf_grey_light)));
                    nonAdminCardLayoutSwitch.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.pf_grey_light)));
                    showAssignedTasksSwitch.setEnabled(false);
                    showPollOptionsSwitch.setEnabled(false);
                    showSchedulerSwitch.setEnabled(false);
                    showMediaFoldersSwitch.setEnabled(false);
                    adminCardLayoutSwitch.setEnabled(false);
                    nonAdminCardLayoutSwitch.setEnabled(false);
                }
            }
        });
        // Opens GroupSettingsFragment for this group id over the container, on the back stack
        // under "back". The commit allows state loss, so it is not rejected after state has been
        // saved.
        moreMembersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new GroupSettingsFragment();
                Bundle args = new Bundle();
                args.putString("groupId", group.getGroupId().toString());
                fragment.setArguments(args);
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right,
                                R.anim.enter_from_right, R.anim.exit_to_right)
                        .add(R.id.frame_layout_fragment_container, fragment)
                        .addToBackStack("back")
                        .commitAllowingStateLoss();
            }
        });
        // Runs last, once every view, the group and the settings are in place, because it depends
        // on all of them.
        updateGroupControls();
    }

    /**
     * Handles GroupSettingsChangedEvent. Events for other groups, or events without a group, are
     * ignored. For this group, both settings objects are parsed again and every checkbox is set
     * from them, with null counting as unchecked, the same rule as the bind*Switch methods.
     */
    public void onEventMainThread(GroupSettingsChangedEvent event) {
        if(!(ValidationUtils.isNotNull(event)
                && ValidationUtils.isNotNull(event.getGroup())
                && ValidationUtils.isNotNull(group)
                && ValidationUtils.isEqual(event.getGroup().getGroupId(), group.getGroupId()))) {
            return;
        }
        if (event.getGroup().getSettings() != null && event.getGroup().getSettings().get("groupFeatureVisibilityConfiguration") != null) {
            featureVisibility = ApplicationFile.getInstance().getObjectMapper().convertValue(event.getGroup().getSettings().get("groupFeatureVisibilityConfiguration"), FeatureVisibilityConfiguration.class);
        } else {
            featureVisibility = new FeatureVisibilityConfiguration();
        }
        if (event.getGroup().getSettings() != null && event.getGroup().getSettings().get("groupGridViewSettings") != null) {
            gridViewSettings = ApplicationFile.getInstance().getObjectMapper().convertValue(event.getGroup().getSettings().get("groupGridViewSettings"), GridViewSettings.class);
        } else {
            gridViewSettings = new GridViewSettings();
        }
        if (featureVisibility.getTaskCreation() != null) {
            showSchedulerSwitch.setChecked(featureVisibility.getTaskCreation());
        } else {
            showSchedulerSwitch.setChecked(false);
        }
        if (featureVisibility.getAssignedTask() != null) {
            showAssignedTasksSwitch.setChecked(featureVisibility.getAssignedTask());
        } else {
            showAssignedTasksSwitch.setChecked(false);
        }
        if (featureVisibility.getPoll() != null) {
            showPollOptionsSwitch.setChecked(featureVisibility.getPoll());
        } else {
            showPollOptionsSwitch.setChecked(false);
        }
        if (featureVisibility.getMediaDirectory() != null) {
            showMediaFoldersSwitch.setChecked(featureVisibility.getMediaDirectory());
        } else {
            showMediaFoldersSwitch.setChecked(false);
        }
        if (gridViewSettings.getShowGridViewForAdmins() != null) {
            adminCardLayoutSwitch.setChecked(gridViewSettings.getShowGridViewForAdmins());
        } else {
            adminCardLayoutSwitch.setChecked(false);
        }
        if (gridViewSettings.getShowGridViewForNonAdmins() != null) {
            nonAdminCardLayoutSwitch.setChecked(gridViewSettings.getShowGridViewForNonAdmins());
        } else {
            nonAdminCardLayoutSwitch.setChecked(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public String getScreenName() {
        return "ActivityGroupMembers";
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reloads the group from the DAO into a local variable that shadows the field, and reads the
     * tags from that fresh copy. The tag list is shown only to a SUPERADMIN when tags exist. The
     * create-tag card appears only for a superadmin when there are no tags.
     */
    void bindTagList() {
        ModelGroup group = AppContainer.getInstance().groupDao().getGroup(this.group.getGroupId());
        if(groupMember == null) {
            groupMember = AppContainer.getInstance().groupMemberDao().getMember(this.group, preferences.getLoggedInUserId());
        }
        if(group!=null && group.getTags() != null && (group.getTags().size() > 0) && groupMember!=null && groupMember.getRole().equals("SUPERADMIN")) {
            ArrayList tags = new ArrayList<>(group.getTags());
            // The adapter is given this.group along with the tags from the fresh copy.
            groupTagAdapter = new GroupTagAdapter(this, this.group, tags);
            tagsCard.setVisibility(View.VISIBLE);
            groupTagList.setAdapter(groupTagAdapter);
            groupTagAdapter.notifyDataSetChanged();
        } else {
            tagsCard.setVisibility(View.GONE);
        }
        // CollectionUtils.isNotEmpty negated makes both a null tag list and an empty one count as
        // "no tags".
        if (groupMember != null && groupMember.isSuperAdmin() && (!CollectionUtils.isNotEmpty(group.getTags()))) {
            createTagCard.setVisibility(View.VISIBLE);
        } else {
            createTagCard.setVisibility(View.GONE);
        }

    }


    /**
     * Assigned in onCreate. onCreate attaches the refresh listener, and handleGroupRemoved hides
     * it.
     */
    private ImageView refreshButton;
    /**
     * Assigned in onCreate. It is shown or hidden there and again in updateGroupControls.
     */
    private CardView featureVisibilityCard;

    /**
     * Despite its name, it hides imagePickerButton, the header's image-picker button.
     */
    public void hideAddMemberButton() {
        imagePickerButton.setVisibility(View.GONE);
    }

    public void showAddMemberButton() {
        imagePickerButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void filterContacts(String text, ArrayAdapter adapter) {
        ArrayList<ModelContact> contactList = (ArrayList<ModelContact>) AppContainer.getInstance().contactDao().getAll();
        ArrayList<ModelContact> filteredList = new ArrayList<ModelContact>();

        for (ModelContact contact : contactList) {
            // Search for the text in the contact name
            if (contact.getUserName().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(contact);
            }
        }
        // Use the filtered list for the adapter only if matches are found.
        if (filteredList.size() > 0) {
            adapter.clear();
            adapter.addAll(filteredList);
            adapter.notifyDataSetChanged();
        } else {
            loadContactsInto(adapter);
        }
    }


    /**
     * Rebuilds the whole screen and the role controls, refreshes the member adapter, and works out
     * the "more members" label again with the same rule as bindGroupDetails.
     */
    public void onEventMainThread(GroupRefreshEvent groupRefreshEvent) {
        Log.d("Refreshing group Screen", "Refreshing Group Screen");
        loadGroupDetails();
        updateGroupControls();
        memberAdapter.notifyDataSetChanged();

        if (groupMemberList != null && groupMemberList.getAdapter() != null && groupMemberList.getAdapter().getItemCount() > 4) {
            long memberCount = AppContainer.getInstance().groupMemberDao().countMembers(group);
            if (memberCount == 5) {
                moreMembersText.setVisibility(View.GONE);
                breadcrumbImageView.setVisibility(View.GONE);
            } else {
                moreMembersText.setText((memberCount - 5) + getString(R.string.more_group_member));
                moreMembersText.setVisibility(View.VISIBLE);
                breadcrumbImageView.setVisibility(View.VISIBLE);
            }
        } else {
            moreMembersText.setVisibility(View.GONE);
            breadcrumbImageView.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the screen only when the current user is added back to this group after it was
     * marked unavailable.
     */
    public void onEventMainThread(MemberAddedEvent event) {
        if(event.getGroupId().equals(group.getGroupId())
                && event.getUserId().equals(preferences.getLoggedInUserId())
                && isGroupUnavailable) {
            loadGroupDetails();
        }
    }

    /**
     * Ignores events for other groups, or events missing a group or name. It uses the new name for
     * both titles and for the letter drawable, but keeps the image URL from the current group.
     */
    public void onEventMainThread(GroupNameChangedEvent groupEvent) {
        if(!(ValidationUtils.isNotNull(groupEvent)
                && ValidationUtils.isNotNull(groupEvent.getGroup())
                && ValidationUtils.isNotNull(groupEvent.getGroup().getName())
                && ValidationUtils.isNotNull(group)
                && ValidationUtils.isEqual(groupEvent.getGroup().getGroupId(), group.getGroupId()))) {
            return;
        }
        groupTitleText.setText(groupEvent.getGroup().getName());
        toolbarTitleText.setText(groupEvent.getGroup().getName());
        final String imageLink = group.getImageUrl();
        loadGroupImage(groupImageView, imageLink, MediaImageLoader.createLetterDrawable(groupEvent.getGroup().getName()));
    }

    /**
     * Stores the shared image URL on the group. Both branches make the same call, and
     * loadGroupImage handles an empty URL by clearing the click listener.
     */
    public void onEventMainThread(ShareEvent shareEvent) {
        if(ValidationUtils.isNotNull(group)) {
            group.setImageUrl(shareEvent.imageUrl);
            if(ValidationUtils.hasText(group.getImageUrl())){
                loadGroupImage(groupImageView, group.getImageUrl(), MediaImageLoader.createLetterDrawable(group.getLocalisedName()));
            } else {
                loadGroupImage(groupImageView, group.getImageUrl(), MediaImageLoader.createLetterDrawable(group.getLocalisedName()));
            }
        }
    }

    /**
     * Tears the screen down only when the removed user is the logged-in user and the group is the
     * one on screen.
     */
    public void onEventMainThread(MemberRemovedEvent event) {
        if(event.getGroupId().equals(group.getGroupId())
                && event.getUserId().equals(preferences.getLoggedInUserId())) {
            handleGroupRemoved();
        }
    }
}
