/*
 * Shows one group's detail screen: its members, tags, a preview of media from the group's chat
 * attachments, feature-visibility and grid-layout settings, a mute switch, and controls for adding
 * members and leaving. Data comes from the local database through databaseHelper. Changes go out
 * through the injected presenter, a background job queue for image uploads, or a direct API call
 * for settings. EventBus events re-render parts of the screen. onCreate must find every view and
 * load the group before reloadGroup, bindGroupDetails and updateAdminControls run, because all of
 * them read those fields without null checks on the views.
 */
package com.callevik.android.ui.groups;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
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

import app.events.GroupChangedEvent;
import app.events.GroupHolderTwo;
import app.events.GroupWrapper;
import app.events.PlaceholderTwo;
import app.events.UuidPair;
import app.events.UuidPairTwo;

import app.util.Checks;
import app.util.ErrorMessageUtils;
import app.util3.ChatUtilities;
import app.util3.CollectionUtils;
import app.util3.FileUtilities;
import app.util3.MediaImageLoader;
import app.util3.UiUtils;
import app.databinding.GroupMemberBinding;
import app.analytics.AnalyticsEvent;
import app.dialogs.SpinnerDialogFragment;
import app.bridatro.AppLogger;
import app.formfields.DialogBuilder;
import app.forms2.ImagePickerClickListener;
import gallery.MediaGroupAdapter;
import ui.contract.ActionCallback;
import ui.contract.ValueExtractor;
import ui.contract.ValueHolder;
import api.ApiClient;
import api.FeedCallback;
import api.GroupService;
import de.greenrobot.event.EventBus;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.AppColors;
import com.callevik.android.R;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.GroupImageUploadJob;
import com.callevik.android.adapters.MemberListAdapter;
import com.callevik.android.adapters.TagListAdapter;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.models.FeatureVisibilityConfiguration;
import com.callevik.android.models.GridViewSettings;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.onClicks.AppBarStateChangeListener;
import com.callevik.android.types.MediaUrlBuilder;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.main.task.CreateTagDialogFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.mediaGroupMember.gallery.GalleryActivity;
import com.callevik.android.widgets.GlideApp;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Acts as the view side of a presenter contract: the presenter drives it through showLoading,
 * showError and startActivityIntent. The user-facing callbacks are the spinner and list handlers,
 * onActivityResult and the EventBus handlers.
 */
public class ActivityGroupMembers extends HiltGroupMembersActivity implements ActivityGroupMemberView {

    /**
     * EDIT and SAVE hold the resolved edit and save strings; the settings label click compares its
     * current text against them to decide which mode it is in, so they must stay in step with the
     * R.string.edit and R.string.save texts set on that label.
     */
    @BindString(R.string.edit)
    String EDIT;
    @BindString(R.string.save)
    String SAVE;
    /**
     * onCreate reads this presenter's CompositeDisposable right after binding the layout, so the
     * field must already be injected when onCreate runs its own body.
     */
    @Inject
    ActivityGroupMemberPresenter<ActivityGroupMemberView> presenter;
    public ImageView addMemberButton;
    public CardView addMemberCard, exitGroupCard;
    /**
     * The group shown on this screen, loaded from the database in onCreate and replaced by
     * reloadGroup; nearly every method dereferences it, so it must be non-null once onCreate has
     * loaded it.
     */
    public ModelGroup group;
    /**
     * Membership row of the logged-in user in this group; null means the user is not a member.
     * bindGroupDetails overwrites it on every bind, while updateAdminControls and
     * updateTagsSection only look it up when it is still null.
     */
    public ModelGroupMember currentMember;
    public TextView moreMembersTextView;
    public TextView moreTagsTextView;
    public TextView aboutTextView;
    public TextView exitGroupTextView;
    public TextView toolbarTitleTextView;
    public TextView createdOnTextView, createdByTextView;
    public TextView editSettingsTextView;
    public AppBarLayout appBarLayout;
    /**
     * Rebuilt on every bindGroupDetails call; the PlaceholderTwo handler calls
     * notifyDataSetChanged on it, so that handler depends on at least one successful bind having
     * happened.
     */
    private MemberListAdapter memberAdapter;
    private CheckBox assignedTasksSwitch;
    private CheckBox adminGridSwitch;
    private CheckBox nonAdminGridSwitch;
    private CheckBox pollOptionsSwitch;
    private CheckBox timelineSwitch;
    private CheckBox schedulerSwitch;
    private CheckBox mediaFoldersSwitch;
    /**
     * In-memory copy of the group's "groupFeatureVisibilityConfiguration" settings entry; the
     * refresh*Switch methods read it, the save click writes it, and GroupWrapper events replace
     * it.
     */
    private FeatureVisibilityConfiguration featureVisibility;
    /**
     * In-memory copy of the "groupGridViewSettings" entry, handled the same way as
     * featureVisibility for the two grid-layout checkboxes.
     */
    private GridViewSettings gridViewSettings;
    private TagListAdapter tagAdapter;
    private RecyclerView membersRecyclerView;
    private RecyclerView tagsRecyclerView;
    private CardView mainCardView, tagsCardView;
    private LinearLayout membersLayout;
    private TextView groupTypeTextView;
    private TextView groupDescriptionTextView;
    private TextView groupTitleTextView;
    private TextView mediaCountTextView;
    private ImageView groupImageView;
    private ImageButton editButton;
    private ImageView refreshButton;
    private RecyclerView imageRecyclerView;
    /**
     * True after handleGroupDeleted and false after reloadGroup; the UuidPair handler reloads the
     * screen only while this is true.
     */
    private Boolean isGroupRemoved = false;
    private FloatingActionButton imagePickerButton;
    private Switch muteNotificationSwitch;
    private TextView companyInfoTextView;
    private ImageView breadcrumbImageView;
    private ImageView exitOrDeleteIcon;
    private RelativeLayout moreMembersLayout, mediaTextLayout;
    /**
     * Taken from the presenter in onCreate and handed to every MemberListAdapter built in
     * bindGroupDetails.
     */
    private CompositeDisposable disposables;
    private ProgressBar progressBar;
    private CardView mediaCard, createTagCard;
    public View viewBelowAddMember;
    private CardView featureVisibilityCard;

    private GroupMemberBinding binding;

    /**
     * Builds two lists from the chat attachments stored for a group. The first is a preview of at
     * most 12 media whose content type contains image, video or audio. The second holds every
     * attachment that has a local URI, whatever its type. Example: 15 images and 3 PDFs give a
     * first list of the first 12 images and a second list of all 18 items. An SQLException leaves
     * the chat list empty, so both lists come back empty.
     */
    private Pair<ArrayList<BaseMediaInterface>, ArrayList<BaseMediaInterface>> loadChatMedia(UUID groupId) {
        List<ModelChat> chatList = new ArrayList<>();
        ArrayList<BaseMediaInterface> mediaList = new ArrayList<>();
        ArrayList<BaseMediaInterface> completeMediaList = new ArrayList<>();
        Pair<ArrayList<BaseMediaInterface>, ArrayList<BaseMediaInterface>> mediaListTuple =
                new Pair<ArrayList<BaseMediaInterface>, ArrayList<BaseMediaInterface>>(new ArrayList<>(), new ArrayList<>());
        // Caps only the preview list; the complete list keeps growing past this size.
        int MAX_MEDIA_SIZE = 12;
        try {
            chatList = databaseHelper.getChatDao().getAttachmentsInGroup(groupId);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        // hasItems covers both a null and an empty chat list, so a failed or empty query skips
        // straight to building the empty result.
        if (Checks.hasItems(chatList)) {
            for (int i = 0; i < chatList.size(); i++) {
                ModelChat chatModel = chatList.get(i);
                // The display name is computed once per chat and shared by every media object
                // built from that chat's attachments.
                String sender = ChatUtilities.getSenderDisplayName(chatModel.getFromUserId(), chatModel.getSenderPhone(), chatModel.getSenderName());
                ArrayList<MediaAnswer> mediaAnswerArray = chatModel.getMedia();
                if (mediaAnswerArray != null) {
                    for (int j = 0; j < mediaAnswerArray.size(); j++) {
                        MediaAnswer media = mediaAnswerArray.get(j);
                        // An attachment without a local URI is skipped entirely and appears in
                        // neither list, so undownloaded media never reach the preview or the
                        // gallery.
                        if (media != null && media.getLocalUri() != null) {
                            BaseMediaObject baseMediaObj = new BaseMediaObject(media.getLocalMediaId(), media, sender);
                            // The MediaAnswer is updated in place: its sender id is set only when
                            // the chat carries a non-empty sender name, and its client timestamp
                            // only when the chat has a local timestamp.
                            if (Checks.isNotEmpty(chatModel.getSenderName())) {
                                media.setSenderId(chatModel.getFromUserId());
                            }
                            if (chatModel.getLocalTimestamp() != null) {
                                media.setClientTimestamp(chatModel.getLocalTimestamp());
                            }
                            // This is a substring test, so full MIME types such as image/png,
                            // video/mp4 or audio/mpeg qualify, while a document type such as
                            // application/pdf goes only to the complete list.
                            if (media.getContentType().contains("image") || media.getContentType().contains("video") || media.getContentType().contains("audio")) {
                                // Once 12 preview items exist, later media still reach the
                                // complete list below; the preview keeps the first 12 in DAO
                                // order, and onCreate reverses that order afterwards.
                                if (mediaList.size() < MAX_MEDIA_SIZE) {
                                    mediaList.add(baseMediaObj);
                                }
                            }
                            completeMediaList.add(baseMediaObj);
                        }
                    }
                }
            }
        }

        // The pair was built with empty lists up front, so callers always get two non-null lists
        // even when nothing was found.
        mediaListTuple.first.addAll(mediaList);
        mediaListTuple.second.addAll(completeMediaList);
        return mediaListTuple;
    }

    /**
     * Returns a new list holding only the members not flagged cannotRemove; a null or empty input
     * yields an empty list, and the input list itself is left unchanged.
     */
    private List<SelectedMember> filterCannotRemove(List<SelectedMember> selectedMembers) {
        List<SelectedMember> filteredSelectedMembers = new ArrayList<>();
        if (Checks.hasItems(selectedMembers)) {
            for (SelectedMember selectedMember : selectedMembers) {
                if (Checks.not(selectedMember.isCannotRemove())) {
                    filteredSelectedMembers.add(selectedMember);
                }
            }
        }
        return filteredSelectedMembers;
    }

    /**
     * Loads the image URL, or a local file path, into the given view through Glide with data-level
     * disk caching, a center crop followed by a circle crop, no animation, and the supplied
     * drawable as placeholder. It also wires the full-screen click on groupImageView: a non-empty
     * URL gets a listener bound to that URL, and an empty or null one clears the listener so a tap
     * cannot open an earlier image.
     */
    private void loadGroupImage(ImageView imageView, String imgUrl, Drawable drawable) {
        imageView.setVisibility(View.VISIBLE);

        GlideApp
                .with(imageView.getContext())
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .centerCrop()
                .dontAnimate()
                .circleCrop()
                .placeholder(drawable)
                .into(imageView);

        if (imgUrl != null && !imgUrl.isEmpty()) {
            setImageClickListener(imgUrl);
        } else {
            groupImageView.setOnClickListener(null);
        }

    }

    /**
     * Fills the detail section from the database. It reads the current member and the other
     * members and puts the current user first in the member list. It then sets role-dependent
     * controls, the type, company and about texts and the image picker, loads the image, sizes the
     * members and tags sections, and refreshes tags. When the logged-in user has no membership
     * row, it switches to handleGroupDeleted and returns before any adapter is set.
     */
    private void bindGroupDetails() {
        toolbarTitleTextView.setText(group.getLocalisedName());
        groupTitleTextView.setText(group.getLocalisedName());
        // Always re-reads the membership, replacing any cached row, so a role change made
        // elsewhere is picked up on each bind.
        currentMember = databaseHelper.getGroupMemberDao().getMember(group,
                preferences.getLoggedInUserId());
        List<ModelGroupMember> memberList = databaseHelper.getGroupMemberDao().getMembersExcludingCurrent(group);
        // Index 0 puts the logged-in user at the top of the member list shown by the adapter.
        memberList.add(0, currentMember);
        if (currentMember == null) {
            //this means that current user has been removed from the group.
            handleGroupDeleted();
            return;
        }
        memberAdapter = new MemberListAdapter(ActivityGroupMembers.this, group, currentMember, memberList, disposables);
        membersRecyclerView.setAdapter(memberAdapter);

        // Only ADMIN and SUPERADMIN roles get the floating image picker; despite their names,
        // showAddMemberButton and hideAddMemberButton toggle imagePickerButton, not the add-member
        // controls.
        String role = currentMember.getRole();
        if (role.equals("ADMIN") || role.equals("SUPERADMIN")) {
            showAddMemberButton();
        } else {
            hideAddMemberButton();
        }
        // Any type other than exactly "OPEN" is shown as a closed group with a lock icon on the
        // right of the text; the raw type text set first is replaced in both branches.
        groupTypeTextView.setText(group.getType());
        if (group.getType().equals("OPEN")) {
            groupTypeTextView.setText(R.string.this_is_an_open_group);
            groupDescriptionTextView.setText(getString(R.string.group_info_open_type));
        } else {
            groupTypeTextView.setText(R.string.this_is_a_closed_group);
            groupTypeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_lock_16dp, 0);
            groupDescriptionTextView.setText(getString(R.string.group_info_closed_type));
        }

        // The company line appears only when the group has a company id; the company name is used
        // when present and non-empty, otherwise a generic company-group label is shown.
        if (group.getCompanyId() != null) {
            if (group.getCompanyName() != null && !group.getCompanyName().isEmpty()) {
                companyInfoTextView.setText(
                        getString(R.string.this_group_belongs_to, group.getCompanyName())
                );
            } else {
                companyInfoTextView.setText(
                        R.string.company_group
                );
            }
            companyInfoTextView.setVisibility(View.VISIBLE);
        } else {
            companyInfoTextView.setVisibility(View.GONE);
        }

        // An about text that is null or whitespace-only hides the view instead of showing blank
        // space.
        if (group.getAbout() != null && !group.getAbout().trim().isEmpty()) {
            aboutTextView.setText(group.getAbout());
            aboutTextView.setVisibility(View.VISIBLE);
        } else {
            aboutTextView.setVisibility(View.GONE);
        }

        // The picker hands back a Uri through setValue. The file at its path is compressed, an
        // upload job is queued with the compressed path and the group id, and the compressed local
        // file is shown at once, so the new picture appears before the upload completes.
        imagePickerButton.setOnClickListener(new ImagePickerClickListener(this, true, MediaUrlBuilder.codeBase,
                "SQUARE", new ValueHolder() {
            @Override
            public void setValue(Object value) {
                Uri uri = (Uri) value;
                File reduceFile = FileUtilities.compressFile(new File(uri.getPath()), 25);
                startGroupImageUpload(reduceFile.getAbsolutePath(), group.getGroupId().toString());
                loadGroupImage(groupImageView, reduceFile.getAbsolutePath(),
                        MediaImageLoader.createColoredLetterDrawable(group.getLocalisedName()));
            }

            @Override
            public String getLabel() {
                return ValueExtractor.extractValue(this);
            }
        }));

        if (group.getImageUrl() != null && !group.getImageUrl().isEmpty()) {
            loadGroupImage(groupImageView, group.getImageUrl(),
                    MediaImageLoader.createColoredLetterDrawable(group.getLocalisedName()));
        } else {
            loadGroupImage(groupImageView, group.getImageUrl(),
                    MediaImageLoader.createColoredLetterDrawable(group.getLocalisedName()));
        }

        // Resolved once in pixels from the dimension resource and used below to size the tags
        // list.
        final int cellHeight = (int) ActivityGroupMembers.this.getResources().getDimension(R.dimen.group_member_cell_height);
        // With more than 4 adapter items, the total is counted in the database and the label
        // counts members beyond the first five. Example: 8 members gives 8 - 5 = 3 followed by the
        // more-members string. Exactly 5 members hides the label and breadcrumb, and 4 or fewer
        // skip the count entirely.
        if (membersRecyclerView != null &&
                membersRecyclerView.getAdapter() != null &&
                membersRecyclerView.getAdapter().getItemCount() > 4) {

            long totalMembers = databaseHelper.getGroupMemberDao().countMembers(group);
            if (totalMembers == 5) {
                moreMembersTextView.setVisibility(View.GONE);
                breadcrumbImageView.setVisibility(View.GONE);
            } else {
                moreMembersTextView.setText((totalMembers - 5) + getString(R.string.more_group_member));
                moreMembersTextView.setVisibility(View.VISIBLE);
                breadcrumbImageView.setVisibility(View.VISIBLE);
            }
        } else {
            moreMembersTextView.setVisibility(View.GONE);
            breadcrumbImageView.setVisibility(View.GONE);
        }

        //Update the tag list layout according to tags, before the check below reads its adapter
        updateTagsSection();

        // Uses the same threshold of more than 4 items as members: a long tag list shows the
        // more-tags label and gets a fixed height computed by UiUtils from the member cell height.
        if (tagsRecyclerView != null &&
                tagsRecyclerView.getAdapter() != null &&
                tagsRecyclerView.getAdapter().getItemCount() > 4) {

            moreTagsTextView.setVisibility(View.VISIBLE);
            UiUtils.setRecyclerHeight(tagsRecyclerView, membersLayout, tagsCardView, cellHeight);
        } else {
            moreTagsTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Wraps the local path and the group id string in a job and adds it to the application's
     * primary job queue in the background; the method returns at once and reports no outcome here.
     */
    private void startGroupImageUpload(String imgLocalPath, String contextId) {
        GroupImageUploadJob job = new GroupImageUploadJob(imgLocalPath, contextId);
        ApplicationFile.getInstance().getPrimaryJobQueue().addJobInBackground(job);

    }

    /**
     * Opens ForwardActivity for this group with MODEL_CONTACT as the only addressee kind and an
     * empty preselection; the group id is passed as its string form.
     */
    private void openAddMemberPicker() {
        ArrayList<String> addresseeSelect = new ArrayList<>();
        addresseeSelect.add("MODEL_CONTACT");
        ForwardActivity.startWithGroup(this, addresseeSelect, new ArrayList<>(), String.valueOf(group.getGroupId()), 1, true, true);
    }

    /**
     * Applies role rules to the admin controls. ADMIN and SUPERADMIN get both add-member entry
     * points, and only SUPERADMIN sees the feature-visibility card. The exit card follows the
     * super-admin count described below. The member and super-admin lists are read once here and
     * captured by the exit click handler.
     */
    private void updateAdminControls() {
        List<ModelGroupMember> allMembers = databaseHelper.getGroupMemberDao()
                .getGroupMembers(group.getGroupId());
        List<ModelGroupMember> superAdmins = databaseHelper.getGroupMemberDao().getMembersWithRole(
                group, "SUPERADMIN");
        // Falls back to a lookup by group id and the logged-in user id from the application
        // preferences when no membership row is cached yet.
        if (currentMember == null) {
            currentMember = databaseHelper.getGroupMemberDao().getMemberOf(group.getGroupId(),
                    ApplicationFile.getInstance().getPreferences().getLoggedInUserId());
        }
        // When no membership exists, every control below keeps whatever visibility and listeners
        // it already had.
        if (Checks.isNotNull(currentMember)) {
            if (currentMember.getRole().equals("SUPERADMIN") || currentMember.getRole().equals("ADMIN")) {

                addMemberButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openAddMemberPicker();
                    }
                });

                addMemberCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
            if (currentMember.getRole().equals("SUPERADMIN")) {
                featureVisibilityCard.setVisibility(View.VISIBLE);
            } else {
                featureVisibilityCard.setVisibility(View.GONE);
            }

            // Exit card visibility for a super admin: alone in the group gives VISIBLE, two or
            // more super admins gives VISIBLE, and a sole super admin among other members gives
            // INVISIBLE, which keeps its layout space. Every non-super-admin member sees the card.
            if (currentMember.getRole().equals("SUPERADMIN")) {
                if (superAdmins.size() == 1 && allMembers.size() == 1) {
                    exitGroupCard.setVisibility(View.VISIBLE);
                } else if (superAdmins.size() > 1) {
                    exitGroupCard.setVisibility(View.VISIBLE);
                } else {
                    exitGroupCard.setVisibility(View.INVISIBLE);
                }
            } else {
                exitGroupCard.setVisibility(View.VISIBLE);
            }

            // The click re-applies the same rule with the lists captured when this method ran, so
            // a sole super admin among other members gets a not-allowed toast; membership changes
            // made later only count once updateAdminControls runs again, as the PlaceholderTwo
            // handler does.
            exitGroupCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (currentMember.getRole().equals("SUPERADMIN") && allMembers.size() > 1 && superAdmins.size() == 1) {
                        Toast.makeText(ActivityGroupMembers.this.getApplicationContext(),
                                R.string.not_allowed_to_leave, Toast.LENGTH_SHORT).show();
                    } else {
                        confirmLeaveGroup();
                    }
                }
            });
        }
    }

    /**
     * Shows a confirmation dialog; only the positive answer calls presenter.exitGroup with the
     * current group and member, since no listener is attached for the negative answer.
     */
    public void confirmLeaveGroup() {
        String confirmText = getString(R.string.are_you_sure_you_want_to_exit_group);
        String positiveText = getString(R.string.yes);
        String negativeText = getString(R.string.no);
        ConfirmBoxDialogFragment.show(
                new DialogBuilder()
                        .setMessageText(confirmText)
                        .withPositiveText(positiveText)
                        .withNegativeText(negativeText)
                        .withDimensions(R.drawable.ic_warning_filled, 60, 60)
                        .withConfirmListener(new ActionCallback() {
                            @Override
                            public void onAction() {
                                presenter.exitGroup(group, currentMember);
                            }
                        }),
                getSupportFragmentManager(), ""
        );
    }

    /**
     * Tears the screen down for a group the user no longer belongs to. It sets the removed flag,
     * hides the detail views and add-member controls, sets the type texts, and refreshes tags. It
     * then deletes the local group through group.delete(), opens the associated users-and-groups
     * list, and finishes this activity. It is reached from bindGroupDetails, onCreate, showLoading
     * and the UuidPairTwo event.
     */
    public void handleGroupDeleted() {
        isGroupRemoved = true;

        mainCardView.setVisibility(View.GONE);
        addMemberButton.setVisibility(View.GONE);
        binding.detailsLayout.setVisibility(View.GONE);

        hideAddMemberButton();
        viewBelowAddMember.setVisibility(View.GONE);
        addMemberCard.setVisibility(View.GONE);

        // Repeats the type text logic from bindGroupDetails, since this path returns before that
        // part of binding runs.
        groupTypeTextView.setText(group.getType());
        if (group.getType().equals("OPEN")) {
            groupTypeTextView.setText(R.string.this_is_an_open_group);
            groupDescriptionTextView.setText(getString(R.string.group_info_open_type));
        } else {
            groupTypeTextView.setText(R.string.this_is_a_closed_group);
            groupTypeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_lock_16dp, 0);
            groupDescriptionTextView.setText(getString(R.string.group_info_closed_type));
        }

        refreshButton.setVisibility(View.GONE);

        // Runs while the group is still stored, because updateTagsSection looks the group up in
        // the repository by its id.
        updateTagsSection();
        group.delete();

        // NEW_TASK together with CLEAR_TASK starts a fresh task holding only the group list, so
        // pressing back there does not return to this removed group.
        Intent intent = new Intent(this, ActivityAssociatedUserAndGroupList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Re-reads the group from the repository, clears the removed flag, and makes visible again the
     * views that handleGroupDeleted hid. It resets the exit label and icon, then rebinds
     * everything; if the membership is gone, bindGroupDetails routes back to handleGroupDeleted.
     */
    public void reloadGroup() {
        group = databaseHelper.getGroupRepository().getGroup(group.getGroupId());
        isGroupRemoved = false;

        mainCardView.setVisibility(View.VISIBLE);
        addMemberButton.setVisibility(View.VISIBLE);
        imagePickerButton.setVisibility(View.VISIBLE);
        binding.detailsLayout.setVisibility(View.VISIBLE);
        membersRecyclerView.setVisibility(View.VISIBLE);

        viewBelowAddMember.setVisibility(View.VISIBLE);
        addMemberCard.setVisibility(View.VISIBLE);

        exitGroupTextView.setText(R.string.exit_group);
        exitOrDeleteIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_exit_to_app_24dp));

        bindGroupDetails();
    }

    /**
     * Shows the tags card only to a super admin whose group, read fresh from the repository, has
     * at least one tag; the adapter is rebuilt every time from a copy of that tag collection. A
     * super admin whose group has no tags sees the create-tag card instead, and other members see
     * neither card.
     */
    public void updateTagsSection() {
        //Update the tag list layout according to tags
        ModelGroup modelGroup = databaseHelper.getGroupRepository().getGroup(group.getGroupId());
        if (currentMember == null) {
            currentMember = databaseHelper.getGroupMemberDao().getMember(group, preferences.getLoggedInUserId());
        }
        if (modelGroup != null &&
                modelGroup.getTags() != null &&
                modelGroup.getTags().size() > 0 &&
                currentMember != null &&
                currentMember.getRole().equals("SUPERADMIN")) {
            // The tags are copied into a new ArrayList because the adapter constructor takes that
            // type.
            ArrayList<String> tagList = new ArrayList<String>(modelGroup.getTags());
            tagAdapter = new TagListAdapter(this, group, tagList);

            tagsCardView.setVisibility(View.VISIBLE);
            tagsRecyclerView.setAdapter(tagAdapter);
            tagAdapter.notifyDataSetChanged();
        } else {
            tagsCardView.setVisibility(View.GONE);
        }

        if (currentMember != null && currentMember.isSuperAdmin() && !CollectionUtils.isNotEmpty(modelGroup.getTags())) {
            createTagCard.setVisibility(View.VISIBLE);
        } else {
            createTagCard.setVisibility(View.GONE);
        }
    }

    /**
     * Filters all stored contacts by a case-insensitive substring of the user name. Example: the
     * constraint "AB" matches the user names "xaby" and "Abc". When something matches, the adapter
     * content is replaced by the matches; when nothing matches, onAdapterReady reloads the full
     * contact list rather than leaving the list empty.
     */
    @Override
    public void onSpinnerItemSelected(String constraint, ArrayAdapter arrayAdapter) {
        List<ModelContact> allContacts = databaseHelper.getContactDao()
                .getAll();

        List<ModelContact> filterContacts = new ArrayList<>();
        for (ModelContact contact : allContacts) {
            if (contact.getUserName().toLowerCase().contains(constraint.toLowerCase())) {
                filterContacts.add(contact);
            }
        }

        if (filterContacts.size() > 0) {
            arrayAdapter.clear();
            arrayAdapter.addAll(filterContacts);
            arrayAdapter.notifyDataSetChanged();
        } else {
            onAdapterReady(arrayAdapter);
        }
    }

    /**
     * Dismisses the dialog first, then takes the contact from the list's own adapter at the tapped
     * position. A contact that already has a membership row for this group gets an already-exists
     * toast; otherwise the presenter adds it to the group.
     */
    @Override
    public void onListItemSelected(AdapterView<?> parent, View view, int position, long id, SpinnerDialogFragment spinnerDialog) {
        spinnerDialog.dismiss();
        ModelContact contact = (ModelContact) ((ListView) parent).getAdapter().getItem(position);
        ModelGroupMember currentMembership = databaseHelper.getGroupMemberDao().getMemberOf(group.getGroupId(), contact.getUserId());
        if (currentMembership != null) {
            Toast.makeText(getApplicationContext(), R.string.already_exists, Toast.LENGTH_SHORT).show();

        } else {
            presenter.addGroupMember(group, contact);
        }
    }

    /**
     * Replaces the adapter content with every stored contact, unfiltered; it serves as the initial
     * fill and as the fallback when a filter finds nothing.
     */
    @Override
    public void onAdapterReady(ArrayAdapter arrayAdapter) {
        List<ModelContact> allContacts = databaseHelper.getContactDao()
                .getAll();

        arrayAdapter.clear();
        arrayAdapter.addAll(allContacts);
        arrayAdapter.notifyDataSetChanged();
    }

    /**
     * Any non-OK result is ignored. For request code 919, the SELECTED_MEMBERS extra is read, and
     * when it is non-empty the method returns after handling it, so EasyImage never sees that
     * result. An empty selection falls through to EasyImage. Request code 1001 refreshes tags and
     * also falls through. Any other code is left to EasyImage to match against its own requests.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == 919) {
            List<SelectedMember> selectedMemberList = (List<SelectedMember>) data.getSerializableExtra("SELECTED_MEMBERS");
            if (CollectionUtils.isNotEmpty(selectedMemberList)) {
                List<SelectedMember> filterSelectedMembers = filterCannotRemove(selectedMemberList);
                if (Checks.hasItems(filterSelectedMembers)) {
                    // Only the first member left after filtering is passed to the presenter; any
                    // further selected members are dropped.
                    SelectedMember selectedMember = filterSelectedMembers.get(0);
                    presenter.addMemberFromSelection(group, selectedMember);
                }
                return;
            }
        } else if (requestCode == 1001) {
            //Update the tag list layout according to tags
            updateTagsSection();
        }
        // A single picked image is uploaded and shown at once, the same way as the picker path in
        // bindGroupDetails; multi-image picks and source selection are ignored, and any error
        // shows a generic toast.
        EasyImage.handleActivityResult(requestCode, resultCode, data, 25, this, new EasyImage.EasyImageCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                startGroupImageUpload(imageFile.getAbsolutePath(), group.getGroupId().toString());
                loadGroupImage(groupImageView, imageFile.getAbsolutePath(),
                        MediaImageLoader.createColoredLetterDrawable(group.getLocalisedName()));
            }

            @Override
            public void onImagesPicked(ArrayList imageFiles, int type) {

            }

            @Override
            public void onImageError(Exception e, EasyImage.ImageSource source, int type) {
                UiUtils.showShortToastResource(R.string.some_error_occurred);

            }

            @Override
            public void onSourceSelected(EasyImage.ImageSource source, int type) {
            }

        });
    }

    /**
     * Pops a pushed fragment, such as the all-members list, before leaving the activity, so back
     * first closes that overlay.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The setup order matters. Views are found, then the group comes from the intent's "groupId"
     * extra. Initial role-based visibility follows, then the full bind through reloadGroup or the
     * teardown. After that come the media preview, parsed settings and their checkboxes, and the
     * click and toggle listeners, with updateAdminControls last once currentMember has been
     * filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_members);
        ButterKnife.bind(ActivityGroupMembers.this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_group_members);
        disposables = presenter.getCompositeDisposable();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.groupMemberToolbar);
        membersLayout = (LinearLayout) findViewById(R.id.groupMembersView);
        mainCardView = findViewById(R.id.cardView);
        tagsCardView = findViewById(R.id.activity_group_member_cv_tags);
        exitGroupCard = findViewById(R.id.exitGroupCardLayout);
        addMemberCard = findViewById(R.id.addMemberCardLayout);
        featureVisibilityCard = findViewById(R.id.feature_visibility_settings_card_view);
        timelineSwitch = findViewById(R.id.show_timeline_switch);
        schedulerSwitch = findViewById(R.id.show_scheduler_switch);
        mediaFoldersSwitch = findViewById(R.id.show_media_folders_switch);
        pollOptionsSwitch = findViewById(R.id.show_poll_options_switch);
        assignedTasksSwitch = findViewById(R.id.show_assigned_tasks_switch);
        adminGridSwitch = findViewById(R.id.card_layout_for_admins_switch);
        nonAdminGridSwitch = findViewById(R.id.card_layout_for_non_admins_switch);
        addMemberButton = (ImageView) findViewById(R.id.addNewGroupMemberImageButton);
        refreshButton = (ImageView) findViewById(R.id.refreshGroup);
        imagePickerButton = (FloatingActionButton) findViewById(R.id.imagePickerFloatingButton);
        groupImageView = (ImageView) findViewById(R.id.imgView);
        editButton = (ImageButton) findViewById(R.id.editButton);
        membersRecyclerView = (RecyclerView) findViewById(R.id.groupMemberList);
        tagsRecyclerView = (RecyclerView) findViewById(R.id.groupTagList);
        imageRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_for_image);
        exitGroupTextView = (TextView) findViewById(R.id.activity_group_member_tv_group_exit);
        groupTypeTextView = (TextView) findViewById(R.id.activity_group_member_tv_group_type);
        groupDescriptionTextView = (TextView) findViewById(R.id.activity_group_member_tv_group_description);
        companyInfoTextView = (TextView) findViewById(R.id.activity_group_member_tv_company_info);
        createdOnTextView = (TextView) findViewById(R.id.activity_group_member_tv_created_on);
        createdByTextView = (TextView) findViewById(R.id.activity_group_member_tv_created_by);
        aboutTextView = (TextView) findViewById(R.id.aboutGroupInfoTextView);
        groupTitleTextView = (TextView) findViewById(R.id.groupTitleTextView);
        toolbarTitleTextView = (TextView) toolbar.findViewById(R.id.toolbarTitleTextView);
        mediaCountTextView = (TextView) findViewById(R.id.count_media);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        mediaTextLayout = (RelativeLayout) findViewById(R.id.media_text_layout);
        exitOrDeleteIcon = (ImageView) findViewById(R.id.group_member_exit_or_delete);
        createTagCard = (CardView) findViewById(R.id.createTagCardLayout);
        mediaCard = (CardView) findViewById(R.id.media_card_view);
        breadcrumbImageView = (ImageView) findViewById(R.id.image_view_breadcrumb);
        moreMembersLayout = (RelativeLayout) findViewById(R.id.moreMembersLayout);
        editSettingsTextView = (TextView) findViewById(R.id.editSettings);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        moreMembersTextView = (TextView) findViewById(R.id.moreGroupMemberTextView);
        moreTagsTextView = (TextView) findViewById(R.id.moreGroupTagListTextView);
        viewBelowAddMember = findViewById(R.id.view_below_add_member);
        // Registered here and unregistered in onDestroy; the handlers named onEventMainThread are
        // delivered on the main thread by this EventBus, so they can touch views directly.
        EventBus.getDefault().register(this);

        createTagCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateTagDialogFragment.showDialog(ActivityGroupMembers.this, group.getGroupId().toString(), false);
            }
        });

        imagePickerButton.setBackgroundTintList(ColorStateList.valueOf(AppColors.getColor("PC_500")));
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityGroupMembers.this, ActivityUpdateGroupName.class);
                try {
                    // Despite the key name, the extra holds the whole group serialized as JSON; if
                    // serialization fails, the activity still starts without the extra.
                    intent.putExtra("groupId", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(group));
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                startActivity(intent);

            }
        });

        // Both lists are vertical, and nested scrolling is turned off further down so the
        // enclosing scrolling layout moves them as part of the page.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        membersRecyclerView.setLayoutManager(linearLayoutManager1);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        tagsRecyclerView.setLayoutManager(linearLayoutManager2);

        // A null or malformed id makes UUID.fromString throw; the catch shows the error, finishes
        // the activity and returns before any group-dependent setup.
        String groupId = getIntent().getStringExtra("groupId");
        try {
            group = databaseHelper.getGroupRepository().getGroup(UUID.fromString(groupId));
        } catch (Exception e) {
            e.printStackTrace();
            showError(ErrorMessageUtils.getErrorMessage(e));
            finish();
            return;
        }
        binding.setGroup(group);

        // This local shadows the field and only drives the initial feature-card and edit-button
        // visibility; the field itself is filled later by bindGroupDetails through reloadGroup.
        ModelGroupMember currentMember = null;
        if (group != null) {
            currentMember = databaseHelper.getGroupMemberDao().getMemberOf(group.getGroupId(), preferences.getLoggedInUserId());
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplicationFile.logAnalyticsEvent(new AnalyticsEvent(Event.GROUP_REFRESH_START));
                presenter.refreshGroup(group);
            }
        });

        // Only super admins see the settings card at first; updateAdminControls applies the same
        // rule again at the end of onCreate.
        if (currentMember != null && currentMember.isSuperAdmin()) {
            featureVisibilityCard.setVisibility(View.VISIBLE);
        } else {
            featureVisibilityCard.setVisibility(View.GONE);
        }

        membersRecyclerView.setNestedScrollingEnabled(false);
        tagsRecyclerView.setNestedScrollingEnabled(false);
        // Renaming or editing the group is offered only when isAdmin is true for the current
        // membership.
        if (currentMember != null && currentMember.isAdmin()) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }

        // Exactly one title is visible at a time: the toolbar title when the app bar is fully
        // collapsed, and the large group title in every other state.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    toolbarTitleTextView.setVisibility(View.VISIBLE);
                    groupTitleTextView.setVisibility(View.GONE);
                } else {
                    toolbarTitleTextView.setVisibility(View.GONE);
                    groupTitleTextView.setVisibility(View.VISIBLE);
                }
            }

        });

        // A member gets the full bind through reloadGroup; a non-member goes through the teardown,
        // which opens the group list and finishes this activity.
        if (currentMember != null) {
            reloadGroup();
        } else {
            handleGroupDeleted();
        }

        // The preview list is reversed in place before being handed to the adapter, and the count
        // label shows the preview size, so it never exceeds 12. Example: 20 media give a label of
        // 12.
        final Pair<ArrayList<BaseMediaInterface>, ArrayList<BaseMediaInterface>>
                chatMedia = loadChatMedia(group.getGroupId());
        Collections.reverse(chatMedia.first);

        if (Checks.isEmptyList(chatMedia.first)) {
            mediaCard.setVisibility(View.GONE);
        } else {
            String size = String.valueOf(chatMedia.first.size());
            mediaCountTextView.setText(size);
            mediaCard.setVisibility(View.VISIBLE);
        }
        // The third argument turns on reverseLayout for the horizontal list, and stackFromEnd is
        // set as well, so both settings shape where the reversed preview items sit.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        layoutManager.setStackFromEnd(true);
        imageRecyclerView.setLayoutManager(layoutManager);
        final MediaGroupAdapter imageGroupAdapter = new MediaGroupAdapter(chatMedia.first, group.getGroupId(),
                this);
        imageRecyclerView.setAdapter(imageGroupAdapter);
        imageRecyclerView.setHasFixedSize(true);

        muteNotificationSwitch = findViewById(R.id.group_member_sw_mute_notification);

        // The gallery receives the complete attachment list, not the capped preview; the cast
        // works because the list is an ArrayList, which implements Serializable.
        mediaTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                intent.putExtra("mediaList", (Serializable) chatMedia.second);
                intent.putExtra("toolBarTittle", group.getLocalisedName());
                startActivity(intent);
            }
        });

        // Custom settings
        ApplicationFile.getInstance().getPreferences().getAppSelectedLanguage();
        // Created once and captured by the save click; every save puts both settings entries into
        // it and sets it as the group's settings, so the group's settings become a map holding
        // only these two keys.
        HashMap<String, Object> modelSettingsMap = new HashMap<>();
        // Each settings entry is converted with the application's ObjectMapper; a missing map or
        // entry falls back to a freshly built object, whose null getters the refresh methods turn
        // into unchecked boxes.
        if (group.getSettings() != null && group.getSettings().get("groupFeatureVisibilityConfiguration") != null) {
            featureVisibility = ApplicationFile.getInstance().getObjectMapper().convertValue(group.getSettings().get
                            ("groupFeatureVisibilityConfiguration"),
                    FeatureVisibilityConfiguration.class);
        } else {
            featureVisibility = new FeatureVisibilityConfiguration();
        }

        if (group.getSettings() != null && group.getSettings().get("groupGridViewSettings") != null) {
            gridViewSettings = ApplicationFile.getInstance().getObjectMapper().convertValue(group.getSettings().get
                            ("groupGridViewSettings"),
                    GridViewSettings.class);
        } else {
            gridViewSettings = new GridViewSettings();
        }

        // Sets the initial state of the seven checkboxes from the parsed settings; none of them
        // has a change listener, so nothing is saved until the save click.
        refreshPollSwitch();
        refreshAssignedTaskSwitch();
        refreshMediaFoldersSwitch();
        refreshTimelineSwitch();
        refreshSchedulerSwitch();
        refreshAdminGridSwitch();
        refreshNonAdminGridSwitch();

        // Set before the change listener is attached below, so restoring the stored mute state
        // does not write to the database or post an event.
        muteNotificationSwitch.setChecked(group.isNotificationMute());

        // A ColorStateList uses the first state set that matches, so the unchecked entry (the
        // negated checked state) comes first and the checked entry second. Thumbs use gray when
        // off and PC_500 when on; tracks use light grey when off and PC_500_10 when on.
        int states[][] = {{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
        int thumbColors[] = {getResources().getColor(R.color.Gray), AppColors.getColor("PC_500")};
        int trackColors[] = {getResources().getColor(R.color.light_grey_color), AppColors.getColor("PC_500_10")};

        ColorStateList checkedColorStateList = new ColorStateList(states, thumbColors);
        ColorStateList thumbColorStateList = new ColorStateList(states, thumbColors);
        ColorStateList trackColorStateList = new ColorStateList(states, trackColors);

        // Writes the new mute flag to the in-memory group and saves it with createOrUpdate; a
        // failed save is only logged. PlaceholderTwo is posted either way, and this activity's own
        // handler for it reloads the screen from the database.
        muteNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                group.setMuteNotifications(isChecked);

                try {
                    databaseHelper.getGroupRepository().getDao().createOrUpdate(group);
                } catch (SQLException e) {
                    e.printStackTrace();
                    AppLogger.logException(e);
                    AppLogger.log(Log.ERROR, getClass().getCanonicalName(), "unable to save instance of " + getClass().getCanonicalName() + " having value " + this);
                }

                PlaceholderTwo placeHolder = new PlaceholderTwo();
                EventBus.getDefault().post(placeHolder);
            }
        });

        // setTrackTintList and setThumbTintList on Switch exist from API 23, so older devices keep
        // the default switch colors.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            muteNotificationSwitch.setTrackTintList(trackColorStateList);
            muteNotificationSwitch.setThumbTintList(thumbColorStateList);
        }

        // The label text doubles as mode state. Showing EDIT, a tap enables and tints the seven
        // checkboxes and relabels itself to save. Showing SAVE, a tap hides the label, shows
        // progress, snapshots the current settings, copies the checkbox values into them and sends
        // the whole group to the server. The checkboxes are disabled right after the request is
        // queued.
        editSettingsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editSettingsTextView.getText().equals(EDIT)) {

                    editSettingsTextView.setText(R.string.save);
                    editSettingsTextView.setTextColor(ContextCompat.getColor(ActivityGroupMembers.this, R.color.Green500));
                    editSettingsTextView.setVisibility(View.VISIBLE);

                    progressBar.setVisibility(View.GONE);
                    assignedTasksSwitch.setEnabled(true);
                    pollOptionsSwitch.setEnabled(true);
                    timelineSwitch.setEnabled(true);
                    schedulerSwitch.setEnabled(true);
                    mediaFoldersSwitch.setEnabled(true);
                    adminGridSwitch.setEnabled(true);
                    nonAdminGridSwitch.setEnabled(true);

                    ArrayList<CompoundButton> buttons = new ArrayList<>();
                    buttons.add(assignedTasksSwitch);
                    buttons.add(pollOptionsSwitch);
                    buttons.add(timelineSwitch);
                    buttons.add(schedulerSwitch);
                    buttons.add(mediaFoldersSwitch);
                    buttons.add(adminGridSwitch);
                    buttons.add(nonAdminGridSwitch);

                    AppColors.tintCompoundButtons(buttons, checkedColorStateList, thumbColorStateList, trackColorStateList);

                } else if (editSettingsTextView.getText().equals(SAVE)) {
                    editSettingsTextView.setText(R.string.edit);
                    editSettingsTextView.setTextColor(AppColors.getColor("PC_500"));
                    editSettingsTextView.setVisibility(View.GONE);

                    progressBar.setVisibility(View.VISIBLE);
                    // Round-tripping through a JSON tree makes independent copies, so the setters
                    // below change featureVisibility and gridViewSettings without touching these
                    // snapshots used for rollback.
                    final FeatureVisibilityConfiguration previousFeatureVisibility = ApplicationFile.getInstance().getObjectMapper()
                            .convertValue(ApplicationFile.getInstance().getObjectMapper().valueToTree(featureVisibility), FeatureVisibilityConfiguration.class);
                    final GridViewSettings previousGridViewSettings = ApplicationFile.getInstance().getObjectMapper()
                            .convertValue(ApplicationFile.getInstance().getObjectMapper().valueToTree(gridViewSettings), GridViewSettings.class);
                    // Mapping from checkbox to field: scheduler sets taskCreation, media folders
                    // sets mediaDirectory, and timeline sets timelineView; the other names match
                    // directly.
                    featureVisibility.setAssignedTask(assignedTasksSwitch.isChecked());
                    featureVisibility.setPoll(pollOptionsSwitch.isChecked());
                    featureVisibility.setTimelineView(timelineSwitch.isChecked());
                    featureVisibility.setTaskCreation(schedulerSwitch.isChecked());
                    featureVisibility.setMediaDirectory(mediaFoldersSwitch.isChecked());
                    gridViewSettings.setShowGridViewForAdmins(adminGridSwitch.isChecked());
                    gridViewSettings.setShowGridViewForNonAdmins(nonAdminGridSwitch.isChecked());
                    modelSettingsMap.put("groupFeatureVisibilityConfiguration", featureVisibility);
                    modelSettingsMap.put("groupGridViewSettings", gridViewSettings);
                    group.setSettings(modelSettingsMap);

                    // Three outcomes come back. onFailure (a thrown error) and onError (an error
                    // response) both restore the snapshot fields, re-sync all seven checkboxes,
                    // bring back the label and hide progress, and then show a network error or the
                    // server's error toast. onSuccess only restores the label and hides progress.
                    ApiClient.enqueueWithStatusCallback(ApiClient.getInstance()
                            .createService(GroupService.class)
                            .updateGroups(group), new FeedCallback() {
                        @Override
                        public void onFailure(Throwable t) {
                            featureVisibility = previousFeatureVisibility;
                            gridViewSettings = previousGridViewSettings;
                            refreshPollSwitch();
                            refreshAssignedTaskSwitch();
                            refreshMediaFoldersSwitch();
                            refreshTimelineSwitch();
                            refreshSchedulerSwitch();
                            refreshAdminGridSwitch();
                            refreshNonAdminGridSwitch();
                            editSettingsTextView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            ApiClient.showNetworkError(t);
                        }

                        @Override
                        public void onSuccess(retrofit2.Response<SPResult> response) {
                            editSettingsTextView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(retrofit2.Response<SPResult> response) {
                            featureVisibility = previousFeatureVisibility;
                            gridViewSettings = previousGridViewSettings;
                            refreshPollSwitch();
                            refreshAssignedTaskSwitch();
                            refreshMediaFoldersSwitch();
                            refreshTimelineSwitch();
                            refreshSchedulerSwitch();
                            refreshAdminGridSwitch();
                            refreshNonAdminGridSwitch();
                            editSettingsTextView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            ApiClient.showErrorToast(response, ApiClient.getInstance().getRetrofit(), null);
                        }
                    });

                    // Tinting grey and disabling happen right after the request is queued, before
                    // any outcome arrives, so the boxes stay read-only until the label, which
                    // every callback shows again, is tapped for a new edit.
                    assignedTasksSwitch.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this,
                            R.color.pf_grey_light)));
                    pollOptionsSwitch.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this,
                            R.color.pf_grey_light)));
                    timelineSwitch.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this,
                            R.color.pf_grey_light)));
                    schedulerSwitch.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this,
                            R.color.pf_grey_light)));
                    mediaFoldersSwitch.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this,
                            R.color.pf_grey_light)));
                    adminGridSwitch.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this,
                            R.color.pf_grey_light)));
                    nonAdminGridSwitch.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this,
                            R.color.pf_grey_light)));

                    assignedTasksSwitch.setEnabled(false);
                    pollOptionsSwitch.setEnabled(false);
                    timelineSwitch.setEnabled(false);
                    schedulerSwitch.setEnabled(false);
                    mediaFoldersSwitch.setEnabled(false);
                    adminGridSwitch.setEnabled(false);
                    nonAdminGridSwitch.setEnabled(false);

                }
            }
        });

        // The all-members fragment is added on top of the current content instead of replacing it,
        // with the group id as its argument and a back-stack entry, which is what lets
        // onBackPressed pop it.
        moreMembersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Fragment fragment = new AllGroupMembersFragment();
                final Bundle bundle = new Bundle();
                bundle.putString("groupId", group.getGroupId().toString());
                fragment.setArguments(bundle);

                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(
                                R.anim.enter_from_right, R.anim.exit_to_right, R.anim.enter_from_right,
                                R.anim.exit_to_right)
                        .add(R.id.frame_layout_fragment_container, fragment)
                        .addToBackStack("back")
                        .commit();
            }
        });

        // Runs last so that currentMember, filled by reloadGroup, and all the controls it toggles
        // already exist.
        updateAdminControls();

    }

    /**
     * Applies settings pushed for this same group: both settings objects are re-parsed from the
     * event's group and all seven checkboxes re-synced, with null values unchecked. Events for
     * other groups, or with a null wrapper or group, are ignored, and the group field itself is
     * not replaced.
     */
    public void onEventMainThread(GroupWrapper groupWrapper) {
        if (Checks.isNotNull(groupWrapper)
                && Checks.isNotNull(groupWrapper.getGroup()) &&
                Checks.isNotNull(group) &&
                Checks.uuidsEqual(groupWrapper.getGroup().getGroupId(),
                        group.getGroupId())) {

            if (groupWrapper.getGroup().getSettings() != null && groupWrapper.getGroup().getSettings()
                    .get("groupFeatureVisibilityConfiguration") != null) {
                featureVisibility = ApplicationFile.getInstance().getObjectMapper().convertValue
                        (groupWrapper.getGroup().getSettings().get
                                        ("groupFeatureVisibilityConfiguration"),
                                FeatureVisibilityConfiguration.class);
            } else {
                featureVisibility = new FeatureVisibilityConfiguration();
            }

            if (groupWrapper.getGroup().getSettings() != null && groupWrapper.getGroup().getSettings()
                    .get("groupGridViewSettings") != null) {
                gridViewSettings = ApplicationFile.getInstance().getObjectMapper().convertValue
                        (groupWrapper.getGroup().getSettings().get
                                        ("groupGridViewSettings"),
                                GridViewSettings.class);
            } else {
                gridViewSettings = new GridViewSettings();
            }

            if (featureVisibility.getTimelineView() != null) {
                timelineSwitch.setChecked(featureVisibility.getTimelineView());
            } else {
                timelineSwitch.setChecked(false);
            }

            if (featureVisibility.getTaskCreation() != null) {
                schedulerSwitch.setChecked(featureVisibility.getTaskCreation());
            } else {
                schedulerSwitch.setChecked(false);
            }

            if (featureVisibility.getAssignedTask() != null) {
                assignedTasksSwitch.setChecked(featureVisibility.getAssignedTask());
            } else {
                assignedTasksSwitch.setChecked(false);
            }

            if (featureVisibility.getPoll() != null) {
                pollOptionsSwitch.setChecked(featureVisibility.getPoll());
            } else {
                pollOptionsSwitch.setChecked(false);
            }

            if (featureVisibility.getMediaDirectory() != null) {
                mediaFoldersSwitch.setChecked(featureVisibility.getMediaDirectory());
            } else {
                mediaFoldersSwitch.setChecked(false);
            }

            if (gridViewSettings.getShowGridViewForAdmins() != null) {
                adminGridSwitch.setChecked(gridViewSettings.getShowGridViewForAdmins());
            } else {
                adminGridSwitch.setChecked(false);
            }

            if (gridViewSettings.getShowGridViewForNonAdmins() != null) {
                nonAdminGridSwitch.setChecked(gridViewSettings.getShowGridViewForNonAdmins());
            } else {
                nonAdminGridSwitch.setChecked(false);
            }
        }
    }

    /**
     * The home arrow follows the same path as the back button, so an open member-list fragment is
     * popped first; true is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    /**
     * Fully rebuilds the screen from the database: reloadGroup rebinds everything, then
     * updateAdminControls recaptures the member lists for the exit rule, and the more-members
     * label is recomputed with the same rule of more than 4 items.
     */
    public void onEventMainThread(PlaceholderTwo placeholder) {
        Log.d("Refreshing group Screen", "Refreshing Group Screen");
        reloadGroup();
        updateAdminControls();

        memberAdapter.notifyDataSetChanged();

        if (membersRecyclerView != null &&
                membersRecyclerView.getAdapter() != null &&
                membersRecyclerView.getAdapter().getItemCount() > 4) {

            long totalMembers = databaseHelper.getGroupMemberDao().countMembers(group);
            if (totalMembers == 5) {
                moreMembersTextView.setVisibility(View.GONE);
                breadcrumbImageView.setVisibility(View.GONE);
            } else {
                moreMembersTextView.setText((totalMembers - 5) + getString(R.string.more_group_member));
                moreMembersTextView.setVisibility(View.VISIBLE);
                breadcrumbImageView.setVisibility(View.VISIBLE);
            }
        } else {
            moreMembersTextView.setVisibility(View.GONE);
            breadcrumbImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads only when the event names this group and the logged-in user as parent and the screen
     * is currently in the removed state; any other matching event is ignored.
     */
    public void onEventMainThread(UuidPair uuidPair) {
        if (uuidPair.getUuid().equals(group.getGroupId()) && uuidPair.getParentUuid().equals
                (preferences.getLoggedInUserId())) {
            if (isGroupRemoved) {
                reloadGroup();
            }
        }
    }

    /**
     * Applies a renamed or re-imaged group to the titles and picture when the event is for this
     * group and carries a name. The group field itself is not updated, so the next reload shows
     * whatever the database holds.
     */
    public void onEventMainThread(GroupHolderTwo groupHolder) {
        if (Checks.isNotNull(groupHolder) && Checks.isNotNull(groupHolder.getGroup()) &&
                Checks.isNotNull(groupHolder.getGroup().getName()) &&
                Checks.isNotNull(group) &&
                Checks.uuidsEqual(groupHolder.getGroup().getGroupId(),
                        group.getGroupId())) {
            groupTitleTextView.setText(groupHolder.getGroup().getName());
            toolbarTitleTextView.setText(groupHolder.getGroup().getName());
            String imageUrl = groupHolder.getGroup().getImageUrl();
            loadGroupImage(groupImageView, imageUrl,
                    MediaImageLoader.createColoredLetterDrawable(groupHolder.getGroup().getName()));
        }
    }

    /**
     * Stores the event's image URL on the in-memory group, without saving it here, and reloads the
     * picture; an empty URL leaves the letter placeholder and clears the image click.
     */
    public void onEventMainThread(GroupChangedEvent event) {
        if (Checks.isNotNull(group)) {
            group.setImageUrl(event.imageUrl);
            if (Checks.isNotEmpty(group.getImageUrl())) {
                loadGroupImage(groupImageView, group.getImageUrl(),
                        MediaImageLoader.createColoredLetterDrawable(group.getLocalisedName()));
            } else {
                loadGroupImage(groupImageView, group.getImageUrl(),
                        MediaImageLoader.createColoredLetterDrawable(group.getLocalisedName()));
            }
        }
    }

    /**
     * When the event names this group and the logged-in user as parent, the screen tears down
     * through handleGroupDeleted.
     */
    public void onEventMainThread(UuidPairTwo uuidPair) {
        if (uuidPair.getUuid().equals(group.getGroupId()) && uuidPair.getParentUuid().equals
                (preferences.getLoggedInUserId())) {
            handleGroupDeleted();
        }
    }

    /**
     * The URL is captured when the image loads, so each loadGroupImage call with a non-empty URL
     * installs a fresh listener. A tap builds a one-item gallery list marked as a downloaded image
     * and opens the full-screen viewer with a transition from the group image. Nothing happens on
     * tap when the group, its id or its name is missing.
     */
    private void setImageClickListener(String imgUrl) {
        groupImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<BaseMediaInterface> mediaList = new ArrayList<>();
                MediaAnswer mediaAnswer = new MediaAnswer();
                mediaAnswer.setUrl(imgUrl);
                mediaAnswer.setContentType("image");
                mediaAnswer.setDownloaded(true);
                if (Checks.isNotNull(group) && Checks.isNotNull(group.getGroupId()) &&
                        Checks.isNotEmpty(group.getName())) {
                    BaseMediaObject baseMediaObject =
                            new BaseMediaObject(group.getGroupId()
                                    .toString(), mediaAnswer, group.getName());
                    baseMediaObject.getMediaAnswer().setFetchedMediaDownloadQueue(true);
                    mediaList.add(baseMediaObject);
                    GalleryInFullScreenActivity.launchActivityWithTransition(
                            mediaAnswer,
                            null,
                            null,
                            mediaList,
                            null,
                            groupImageView,
                            ActivityGroupMembers.this);
                }
            }
        });
    }

    /**
     * Each refresh method maps a null Boolean setting to unchecked, which also keeps setChecked
     * from unboxing a null.
     */
    private void refreshAssignedTaskSwitch() {
        assignedTasksSwitch.setChecked(Checks.isNotNull(featureVisibility.getAssignedTask()) ?
                featureVisibility.getAssignedTask() : false);
    }

    private void refreshAdminGridSwitch() {
        adminGridSwitch.setChecked(Checks.isNotNull(gridViewSettings.getShowGridViewForAdmins()) ?
                gridViewSettings.getShowGridViewForAdmins() : false);
    }

    private void refreshNonAdminGridSwitch() {
        nonAdminGridSwitch.setChecked(Checks.isNotNull(gridViewSettings.getShowGridViewForNonAdmins()) ?
                gridViewSettings.getShowGridViewForNonAdmins() : false);
    }

    private void refreshMediaFoldersSwitch() {
        mediaFoldersSwitch.setChecked(Checks.isNotNull(featureVisibility.getMediaDirectory()) ?
                featureVisibility.getMediaDirectory() : false);
    }

    private void refreshPollSwitch() {
        pollOptionsSwitch.setChecked(Checks.isNotNull(featureVisibility.getPoll()) ?
                featureVisibility.getPoll() : false);
    }

    private void refreshSchedulerSwitch() {
        schedulerSwitch.setChecked(Checks.isNotNull(featureVisibility.getTaskCreation()) ?
                featureVisibility.getTaskCreation() : false);
    }

    private void refreshTimelineSwitch() {
        timelineSwitch.setChecked(Checks.isNotNull(featureVisibility.getTimelineView()) ?
                featureVisibility.getTimelineView() : false);
    }

    /**
     * Called from bindGroupDetails for non-admin roles and from handleGroupDeleted.
     */
    public void hideAddMemberButton() {
        imagePickerButton.setVisibility(View.GONE);

    }

    public void showAddMemberButton() {
        imagePickerButton.setVisibility(View.VISIBLE);

    }

    /**
     * The presenter's loading signal runs the removed-group teardown here, which hides the details
     * and leaves for the group list.
     */
    @Override
    public void showLoading() {
        handleGroupDeleted();
    }

    @Override
    public void showError(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Balances the registration made in onCreate, so events stop reaching this instance once it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Does not start the intent: it stores it as this activity's OK result for whichever caller
     * started the screen.
     */
    @Override
    public void startActivityIntent(Intent intent) {
        setResult(RESULT_OK, intent);
    }

    @Override
    public String getScreenName() {
        return "ActivityGroupMembers";
    }
}
