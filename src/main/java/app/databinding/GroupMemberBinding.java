/*
 * Declares the typed view handles and the bindable group for a group-details screen. A subclass
 * looks the views up in the inflated layout and hands them to the protected constructor in one
 * fixed order, which stores each in a public final field. Because the fields never change after
 * construction, callers read them directly instead of searching the view tree. The nullable group
 * is the only data input. setGroup is left abstract so the subclass can record the new value and
 * schedule a binding pass that writes the group's text into nameText and aboutText.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.models.ModelGroup;
import com.vanniktech.emoji.EmojiTextView;

/**
 * Abstract so that the set of fields is fixed here while lookup and binding live in
 * GroupMemberBindingImpl; code holding a GroupMemberBinding can use every view field and setGroup
 * without knowing the subclass.
 */
public abstract class GroupMemberBinding extends ViewDataBinding {
    /**
     * Filled from slot 2 by GroupMemberBindingImpl, and one of only two fields that binding code
     * writes: executeBindings sets it from the group's about text.
     */
    public final TextView aboutText;
    /**
     * Like most fields here, this is only looked up by id (slot 52) and never written by binding
     * code, so any content or visibility change must come from the code using this binding.
     */
    public final CardView activityGroupMemberCvTags;
    public final TextView tvCompanyInfo;
    public final TextView tvCreatedBy;
    public final TextView tvCreatedOn;
    public final TextView tvGroupDescription;
    public final TextView tvGroupExit;
    /**
     * Filled from slot 17. Like the other tv* text fields (slots 17 to 21, 43 and 66), it is found
     * by id only and never written during a binding pass.
     */
    public final TextView tvGroupType;
    public final TextView tvTagDescription;
    public final CardView addMemberCardLayout;
    public final ImageView addMemberImage;
    public final ImageButton addNewGroupMemberImageButton;
    public final AppBarLayout appBar;
    /**
     * Declared as ImageView whatever its name says; the cast in GroupMemberBindingImpl must match
     * this declared type or construction fails with a ClassCastException.
     */
    public final ImageView breadCrumbTextView;
    public final TextView cardLayoutForAdmins;
    /**
     * A CheckBox, not a Switch. Each cardLayoutFor* and show* label here is paired with a CheckBox
     * named with a Switch suffix, while groupMemberSwMuteNotification is the only field of type
     * Switch.
     */
    public final CheckBox cardLayoutForAdminsSwitch;
    public final TextView cardLayoutForNonAdmins;
    public final CheckBox cardLayoutForNonAdminsSwitch;
    public final TextView cardText;
    public final CardView cardView;
    public final CollapsingToolbarLayout collapsingToolbar;
    /**
     * Slot 3, found by id. It is a separate slot from the root CoordinatorLayout that
     * GroupMemberBindingImpl keeps privately at slot 0.
     */
    public final CoordinatorLayout coordinatorLayout;
    public final TextView countMedia;
    public final CardView createTagCardLayout;
    public final LinearLayout createTagLayout;
    public final RelativeLayout createTagRelativeLayout;
    public final ImageView createTagTextView;
    public final ImageButton editButton;
    public final TextView editSettings;
    public final CardView exitGroupCardLayout;
    public final CardView featureVisibilitySettingsCardView;
    public final FrameLayout frameLayoutFragmentContainer;
    public final CardView groupInfoCardView;
    public final ImageView groupMemberExitOrDelete;
    /**
     * One of three RecyclerViews, with groupTagList and recyclerViewForImage. None of them gets an
     * adapter from binding code, so any adapter must be attached by the code using this binding.
     */
    public final RecyclerView groupMemberList;
    /**
     * The only Switch field; like the CheckBoxes, its checked state is never set by a binding
     * pass.
     */
    public final Switch groupMemberSwMuteNotification;
    public final Toolbar groupMemberToolbar;
    public final LinearLayout groupMembersView;
    public final RecyclerView groupTagList;
    /**
     * Slot 1, an EmojiTextView. Besides aboutText, this is the only field written during binding:
     * executeBindings fills it with the group's localised name.
     */
    public final EmojiTextView nameText;
    public final FloatingActionButton imagePickerFloatingButton;
    /**
     * A LinearLayout despite its name (slot 6); the declared type, not the name, is what the
     * subclass cast must match.
     */
    public final LinearLayout imageView;
    public final ImageView imageViewBreadcrumb;
    public final ImageView imgView;
    public final CardView mediaCardView;
    public final RelativeLayout mediaTextLayout;
    public final TextView mediaTextView;
    public final TextView moreGroupMemberTextView;
    public final TextView moreGroupTagListTextView;
    public final RelativeLayout moreMembersLayout;
    public final LinearLayout optionLayout;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerViewForImage;
    public final ImageButton refreshGroup;
    public final TextView showAssignedTasks;
    public final CheckBox showAssignedTasksSwitch;
    public final TextView showMediaFolders;
    public final CheckBox showMediaFoldersSwitch;
    public final TextView showPollOptions;
    public final CheckBox showPollOptionsSwitch;
    public final TextView showScheduler;
    public final CheckBox showSchedulerSwitch;
    public final TextView showTimeline;
    public final CheckBox showTimelineSwitch;
    public final TextView textView;
    public final EmojiTextView toolbarTitleTextView;
    /**
     * Typed only as View, so callers get visibility and layout control but no widget-specific
     * methods without a cast.
     */
    public final View viewBelowAddMember;
    public final CardView viewLayout;
    public final LinearLayout detailsLayout;
    /**
     * The last value passed to setGroup, and null until the first call. executeBindings reads it
     * once per pass, so when it is null both bound text views receive null.
     */
    @Nullable
    protected ModelGroup group;

    /**
     * Stores each argument in the field of the same name. Arguments are positional and many share
     * a type, so a caller that swaps two TextViews or two CardViews still compiles but wires the
     * wrong view to a field. GroupMemberBindingImpl's cast list must therefore follow this
     * parameter order exactly.
     */
    protected GroupMemberBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView aboutText
            , CardView activityGroupMemberCvTags
            , TextView tvCompanyInfo
            , TextView tvCreatedBy
            , TextView tvCreatedOn
            , TextView tvGroupDescription
            , TextView tvGroupExit
            , TextView tvGroupType
            , TextView tvTagDescription
            , CardView addMemberCardLayout
            , ImageView addMemberImage
            , ImageButton addNewGroupMemberImageButton
            , AppBarLayout appBar
            , ImageView breadCrumbTextView
            , TextView cardLayoutForAdmins
            , CheckBox cardLayoutForAdminsSwitch
            , TextView cardLayoutForNonAdmins
            , CheckBox cardLayoutForNonAdminsSwitch
            , TextView cardText
            , CardView cardView
            , CollapsingToolbarLayout collapsingToolbar
            , CoordinatorLayout coordinatorLayout
            , TextView countMedia
            , CardView createTagCardLayout
            , LinearLayout createTagLayout
            , RelativeLayout createTagRelativeLayout
            , ImageView createTagTextView
            , ImageButton editButton
            , TextView editSettings
            , CardView exitGroupCardLayout
            , CardView featureVisibilitySettingsCardView
            , FrameLayout frameLayoutFragmentContainer
            , CardView groupInfoCardView
            , ImageView groupMemberExitOrDelete
            , RecyclerView groupMemberList
            , Switch groupMemberSwMuteNotification
            , Toolbar groupMemberToolbar
            , LinearLayout groupMembersView
            , RecyclerView groupTagList
            , EmojiTextView nameText
            , FloatingActionButton imagePickerFloatingButton
            , LinearLayout imageView
            , ImageView imageViewBreadcrumb
            , ImageView imgView
            , CardView mediaCardView
            , RelativeLayout mediaTextLayout
            , TextView mediaTextView
            , TextView moreGroupMemberTextView
            , TextView moreGroupTagListTextView
            , RelativeLayout moreMembersLayout
            , LinearLayout optionLayout
            , ProgressBar progressBar
            , RecyclerView recyclerViewForImage
            , ImageButton refreshGroup
            , TextView showAssignedTasks
            , CheckBox showAssignedTasksSwitch
            , TextView showMediaFolders
            , CheckBox showMediaFoldersSwitch
            , TextView showPollOptions
            , CheckBox showPollOptionsSwitch
            , TextView showScheduler
            , CheckBox showSchedulerSwitch
            , TextView showTimeline
            , CheckBox showTimelineSwitch
            , TextView textView
            , EmojiTextView toolbarTitleTextView
            , View viewBelowAddMember
            , CardView viewLayout
            , LinearLayout detailsLayout
    ) {
        // The binding component, root and count of observed fields go up first, as Java requires.
        // GroupMemberBindingImpl passes 0, so no observable field changes are tracked.
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutText = aboutText;
        this.activityGroupMemberCvTags = activityGroupMemberCvTags;
        this.tvCompanyInfo = tvCompanyInfo;
        this.tvCreatedBy = tvCreatedBy;
        this.tvCreatedOn = tvCreatedOn;
        this.tvGroupDescription = tvGroupDescription;
        this.tvGroupExit = tvGroupExit;
        this.tvGroupType = tvGroupType;
        this.tvTagDescription = tvTagDescription;
        this.addMemberCardLayout = addMemberCardLayout;
        this.addMemberImage = addMemberImage;
        this.addNewGroupMemberImageButton = addNewGroupMemberImageButton;
        this.appBar = appBar;
        this.breadCrumbTextView = breadCrumbTextView;
        this.cardLayoutForAdmins = cardLayoutForAdmins;
        this.cardLayoutForAdminsSwitch = cardLayoutForAdminsSwitch;
        this.cardLayoutForNonAdmins = cardLayoutForNonAdmins;
        this.cardLayoutForNonAdminsSwitch = cardLayoutForNonAdminsSwitch;
        this.cardText = cardText;
        this.cardView = cardView;
        this.collapsingToolbar = collapsingToolbar;
        this.coordinatorLayout = coordinatorLayout;
        this.countMedia = countMedia;
        this.createTagCardLayout = createTagCardLayout;
        this.createTagLayout = createTagLayout;
        this.createTagRelativeLayout = createTagRelativeLayout;
        this.createTagTextView = createTagTextView;
        this.editButton = editButton;
        this.editSettings = editSettings;
        this.exitGroupCardLayout = exitGroupCardLayout;
        this.featureVisibilitySettingsCardView = featureVisibilitySettingsCardView;
        this.frameLayoutFragmentContainer = frameLayoutFragmentContainer;
        this.groupInfoCardView = groupInfoCardView;
        this.groupMemberExitOrDelete = groupMemberExitOrDelete;
        this.groupMemberList = groupMemberList;
        this.groupMemberSwMuteNotification = groupMemberSwMuteNotification;
        this.groupMemberToolbar = groupMemberToolbar;
        this.groupMembersView = groupMembersView;
        this.groupTagList = groupTagList;
        this.nameText = nameText;
        this.imagePickerFloatingButton = imagePickerFloatingButton;
        this.imageView = imageView;
        this.imageViewBreadcrumb = imageViewBreadcrumb;
        this.imgView = imgView;
        this.mediaCardView = mediaCardView;
        this.mediaTextLayout = mediaTextLayout;
        this.mediaTextView = mediaTextView;
        this.moreGroupMemberTextView = moreGroupMemberTextView;
        this.moreGroupTagListTextView = moreGroupTagListTextView;
        this.moreMembersLayout = moreMembersLayout;
        this.optionLayout = optionLayout;
        this.progressBar = progressBar;
        this.recyclerViewForImage = recyclerViewForImage;
        this.refreshGroup = refreshGroup;
        this.showAssignedTasks = showAssignedTasks;
        this.showAssignedTasksSwitch = showAssignedTasksSwitch;
        this.showMediaFolders = showMediaFolders;
        this.showMediaFoldersSwitch = showMediaFoldersSwitch;
        this.showPollOptions = showPollOptions;
        this.showPollOptionsSwitch = showPollOptionsSwitch;
        this.showScheduler = showScheduler;
        this.showSchedulerSwitch = showSchedulerSwitch;
        this.showTimeline = showTimeline;
        this.showTimelineSwitch = showTimelineSwitch;
        this.textView = textView;
        this.toolbarTitleTextView = toolbarTitleTextView;
        this.viewBelowAddMember = viewBelowAddMember;
        this.viewLayout = viewLayout;
        this.detailsLayout = detailsLayout;
    }

    /**
     * Accepts null. In GroupMemberBindingImpl the call only records the value and requests a
     * rebind, so the text views change on the next binding pass, not during the call.
     */
    public abstract void setGroup(@Nullable ModelGroup group);

}
