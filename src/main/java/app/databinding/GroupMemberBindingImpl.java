/*
 * Binds the group-details layout. A static table maps view ids to slot numbers, mapBindings fills
 * an array of slots from the inflated tree, and the private constructor casts each slot into the
 * matching field of GroupMemberBinding. A long of dirty bits records what needs rebinding:
 * setGroup sets one bit and invalidateAll sets another. executeBindings snapshots and clears those
 * bits under the object lock, then reads the group and writes its localised name and about text
 * through TextBindingAdapters. hasPendingBindings reports whether any bit is still set.
 */
package app.databinding;

import android.util.SparseIntArray;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.R;
import com.callevik.android.models.ModelGroup;
import com.vanniktech.emoji.EmojiTextView;

import adapters.TextBindingAdapters;

public class GroupMemberBindingImpl extends GroupMemberBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; static and shared by every instance,
     * filled once when the class loads.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts, so mapBindings gets null here and is guided by the id table and the
        // tagged views alone.
        sIncludes = null;
        // Slots 3 to 69 are found by id. Slots 0 to 2 (root, nameText, aboutText) do not appear
        // here because they are the tagged views with expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coordinatorLayout, 3);
        sViewsWithIds.put(R.id.app_bar, 4);
        sViewsWithIds.put(R.id.collapsing_toolbar, 5);
        sViewsWithIds.put(R.id.image_view, 6);
        sViewsWithIds.put(R.id.textView, 7);
        sViewsWithIds.put(R.id.imgView, 8);
        sViewsWithIds.put(R.id.groupMemberToolbar, 9);
        sViewsWithIds.put(R.id.toolbarTitleTextView, 10);
        sViewsWithIds.put(R.id.optionLayout, 11);
        sViewsWithIds.put(R.id.editButton, 12);
        sViewsWithIds.put(R.id.refreshGroup, 13);
        sViewsWithIds.put(R.id.addNewGroupMemberImageButton, 14);
        sViewsWithIds.put(R.id.groupMembersView, 15);
        sViewsWithIds.put(R.id.groupInfoCardView, 16);
        sViewsWithIds.put(R.id.activity_group_member_tv_group_type, 17);
        sViewsWithIds.put(R.id.activity_group_member_tv_group_description, 18);
        sViewsWithIds.put(R.id.activity_group_member_tv_company_info, 19);
        sViewsWithIds.put(R.id.activity_group_member_tv_created_by, 20);
        sViewsWithIds.put(R.id.activity_group_member_tv_created_on, 21);
        sViewsWithIds.put(R.id.group_member_sw_mute_notification, 22);
        sViewsWithIds.put(R.id.feature_visibility_settings_card_view, 23);
        sViewsWithIds.put(R.id.card_text, 24);
        sViewsWithIds.put(R.id.editSettings, 25);
        sViewsWithIds.put(R.id.progress_bar, 26);
        sViewsWithIds.put(R.id.show_timeline, 27);
        sViewsWithIds.put(R.id.show_timeline_switch, 28);
        sViewsWithIds.put(R.id.show_scheduler, 29);
        sViewsWithIds.put(R.id.show_scheduler_switch, 30);
        sViewsWithIds.put(R.id.show_assigned_tasks, 31);
        sViewsWithIds.put(R.id.show_assigned_tasks_switch, 32);
        sViewsWithIds.put(R.id.show_media_folders, 33);
        sViewsWithIds.put(R.id.show_media_folders_switch, 34);
        sViewsWithIds.put(R.id.show_poll_options, 35);
        sViewsWithIds.put(R.id.show_poll_options_switch, 36);
        sViewsWithIds.put(R.id.card_layout_for_admins, 37);
        sViewsWithIds.put(R.id.card_layout_for_admins_switch, 38);
        sViewsWithIds.put(R.id.card_layout_for_non_admins, 39);
        sViewsWithIds.put(R.id.card_layout_for_non_admins_switch, 40);
        sViewsWithIds.put(R.id.createTagCardLayout, 41);
        sViewsWithIds.put(R.id.createTagLayout, 42);
        sViewsWithIds.put(R.id.activity_group_member_tv_tag_description, 43);
        sViewsWithIds.put(R.id.createTagRelativeLayout, 44);
        sViewsWithIds.put(R.id.createTagTextView, 45);
        sViewsWithIds.put(R.id.media_card_view, 46);
        sViewsWithIds.put(R.id.media_text_layout, 47);
        sViewsWithIds.put(R.id.media_text_view, 48);
        sViewsWithIds.put(R.id.count_media, 49);
        sViewsWithIds.put(R.id.breadCrumbTextView, 50);
        sViewsWithIds.put(R.id.recycler_view_for_image, 51);
        sViewsWithIds.put(R.id.activity_group_member_cv_tags, 52);
        sViewsWithIds.put(R.id.groupTagList, 53);
        sViewsWithIds.put(R.id.moreGroupTagListTextView, 54);
        sViewsWithIds.put(R.id.addMemberCardLayout, 55);
        sViewsWithIds.put(R.id.addMemberImage, 56);
        sViewsWithIds.put(R.id.viewLayout, 57);
        sViewsWithIds.put(R.id.view_below_add_member, 58);
        sViewsWithIds.put(R.id.cardView, 59);
        sViewsWithIds.put(R.id.groupMemberList, 60);
        sViewsWithIds.put(R.id.moreMembersLayout, 61);
        sViewsWithIds.put(R.id.image_view_breadcrumb, 62);
        sViewsWithIds.put(R.id.moreGroupMemberTextView, 63);
        sViewsWithIds.put(R.id.exitGroupCardLayout, 64);
        sViewsWithIds.put(R.id.group_member_exit_or_delete, 65);
        sViewsWithIds.put(R.id.activity_group_member_tv_group_exit, 66);
        sViewsWithIds.put(R.id.imagePickerFloatingButton, 67);
        sViewsWithIds.put(R.id.frame_layout_fragment_container, 68);
        sViewsWithIds.put(R.id.details_layout, 69);
    }

    /**
     * The root CoordinatorLayout from slot 0, kept privately because GroupMemberBinding declares
     * no field for the root.
     */
    @NonNull
    private final CoordinatorLayout rootLayout;
    /**
     * Bit 0x1 means the group changed and bit 0x2 means full invalidation. Starting at -1, with
     * every bit set, makes hasPendingBindings true even before the constructor's invalidateAll
     * narrows the value to 0x2. Read and written only inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public GroupMemberBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 70 is the highest slot plus one, so adding a view by id means raising this count along
        // with the slot numbers.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 70, sIncludes, sViewsWithIds));
    }

    /**
     * Casts each slot to the type its field declares. The order follows GroupMemberBinding's
     * constructor parameters, not slot numbers: slot 2 (aboutText) comes first, and slot 1
     * (nameText) appears partway down the list.
     */
    private GroupMemberBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing observable is registered, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (CardView) bindings[52]
                , (TextView) bindings[19]
                , (TextView) bindings[20]
                , (TextView) bindings[21]
                , (TextView) bindings[18]
                , (TextView) bindings[66]
                , (TextView) bindings[17]
                , (TextView) bindings[43]
                , (CardView) bindings[55]
                , (ImageView) bindings[56]
                , (ImageButton) bindings[14]
                , (AppBarLayout) bindings[4]
                , (ImageView) bindings[50]
                , (TextView) bindings[37]
                , (CheckBox) bindings[38]
                , (TextView) bindings[39]
                , (CheckBox) bindings[40]
                , (TextView) bindings[24]
                , (CardView) bindings[59]
                , (CollapsingToolbarLayout) bindings[5]
                , (CoordinatorLayout) bindings[3]
                , (TextView) bindings[49]
                , (CardView) bindings[41]
                , (LinearLayout) bindings[42]
                , (RelativeLayout) bindings[44]
                , (ImageView) bindings[45]
                , (ImageButton) bindings[12]
                , (TextView) bindings[25]
                , (CardView) bindings[64]
                , (CardView) bindings[23]
                , (FrameLayout) bindings[68]
                , (CardView) bindings[16]
                , (ImageView) bindings[65]
                , (RecyclerView) bindings[60]
                , (Switch) bindings[22]
                , (Toolbar) bindings[9]
                , (LinearLayout) bindings[15]
                , (RecyclerView) bindings[53]
                , (EmojiTextView) bindings[1]
                , (FloatingActionButton) bindings[67]
                , (LinearLayout) bindings[6]
                , (ImageView) bindings[62]
                , (ImageView) bindings[8]
                , (CardView) bindings[46]
                , (RelativeLayout) bindings[47]
                , (TextView) bindings[48]
                , (TextView) bindings[63]
                , (TextView) bindings[54]
                , (RelativeLayout) bindings[61]
                , (LinearLayout) bindings[11]
                , (ProgressBar) bindings[26]
                , (RecyclerView) bindings[51]
                , (ImageButton) bindings[13]
                , (TextView) bindings[31]
                , (CheckBox) bindings[32]
                , (TextView) bindings[33]
                , (CheckBox) bindings[34]
                , (TextView) bindings[35]
                , (CheckBox) bindings[36]
                , (TextView) bindings[29]
                , (CheckBox) bindings[30]
                , (TextView) bindings[27]
                , (CheckBox) bindings[28]
                , (TextView) bindings[7]
                , (EmojiTextView) bindings[10]
                , (View) bindings[58]
                , (CardView) bindings[57]
                , (LinearLayout) bindings[69]
        );
        // Clears the tags that marked the three expression views for mapBindings; the other views
        // were found by id, so their tags are left as they were.
        this.aboutText.setTag(null);
        this.nameText.setTag(null);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Runs last, once every field is assigned, because it marks everything dirty and requests
        // the first pass that writes aboutText and nameText.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending; only executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs. That is enough because 0x2 alone still falls inside the
            // 0x3 mask checked by executeBindings, so a group change already recorded in 0x1 is
            // still rebound.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setGroup(@Nullable ModelGroup group) {
        // Assigned before the dirty bit is set, so a pass that sees bit 0x1 reads this value.
        this.group = group;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners with field id 1, then requests a rebind; the views
        // themselves are updated later in executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields were registered (local field count 0).
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears the flags in one locked step. A setGroup arriving during the
            // pass sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String groupIsAbout = null;
        java.lang.String groupLocalisedName = null;
        // Read once into a local, so both strings below come from the same group object even if
        // setGroup runs meanwhile.
        ModelGroup group = this.group;

        // The 0x3 mask covers both bits, so either setGroup or invalidateAll leads to a refresh.
        // For example, right after construction the flags are 0x2, and 0x2 & 0x3 = 0x2 is
        // non-zero, so both texts are written.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null group both strings stay null and are still handed to the adapter below.
            if (group != null) {
                // read group.localisedName
                groupLocalisedName = group.getLocalisedName();
                // read group.about
                groupIsAbout = group.getAbout();
            }
        }
        // Same mask as above, so the writes happen exactly when the reads did; both views are
        // written together even if only one value changed.
        if ((dirtyFlags & 0x3L) != 0) {

            TextBindingAdapters.setText(this.aboutText, groupIsAbout);
            TextBindingAdapters.setText(this.nameText, groupLocalisedName);
        }
    }
}
