package com.callevik.android.ui.groups;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.callevik.android.R;

import bindings.ViewFinder;

/**
 * Assigns the holder's view fields from the row layout and clears them again on unbind.
 */
public class GroupViewHolder_ViewBinding implements Unbinder {
    private GroupViewHolder target;

    public GroupViewHolder_ViewBinding(GroupViewHolder target, View source) {
        this.target = target;

        // Each view is looked up in the row's item view by its layout id and taken as the field's
        // type.
        target.imgViewLinearLayout = ViewFinder.findRequiredViewAsType(source, R.id.imgViewLinearLayout, "field 'imgViewLinearLayout'", LinearLayout.class);
        target.bannerImgViewLinearLayout = ViewFinder.findRequiredViewAsType(source, R.id.bannerImgViewLinearLayout, "field 'bannerImgViewLinearLayout'", LinearLayout.class);
        target.smallCardImgViewLinearLayout = ViewFinder.findRequiredViewAsType(source, R.id.smallCardImgViewLinearLayout, "field 'smallCardImgViewLinearLayout'", LinearLayout.class);
        target.bannerTextView = ViewFinder.findRequiredViewAsType(source, R.id.bannerTextView, "field 'bannerTextView'", TextView.class);
        target.smallCardTextView = ViewFinder.findRequiredViewAsType(source, R.id.smallCardTextView, "field 'smallCardTextView'", TextView.class);
        target.smallCardImgView = ViewFinder.findRequiredViewAsType(source, R.id.smallCardImgView, "field 'smallCardImgView'", ImageView.class);
        target.bannerImgView = ViewFinder.findRequiredViewAsType(source, R.id.bannerImgView, "field 'bannerImgView'", ImageView.class);
        target.imgView = ViewFinder.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", ImageView.class);
        target.textView = ViewFinder.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
        // Several field names differ from their layout ids, for example trackerStateInfoImgVw is
        // R.id.trackerStateView and unreadMsgCountTxt is R.id.txtUnreadMsg. Renaming either side
        // must keep the pairing.
        target.trackerStateInfoImgVw = ViewFinder.findRequiredViewAsType(source, R.id.trackerStateView, "field 'trackerStateInfoImgVw'", ImageView.class);
        target.latestChatTextView = ViewFinder.findRequiredViewAsType(source, R.id.latestChatTextTxt, "field 'latestChatTextView'", TextView.class);
        target.unreadMsgCountTxt = ViewFinder.findRequiredViewAsType(source, R.id.txtUnreadMsg, "field 'unreadMsgCountTxt'", TextView.class);
        target.scheduleFormCountTextView = ViewFinder.findRequiredViewAsType(source, R.id.scheduleFormCountTextView, "field 'scheduleFormCountTextView'", TextView.class);
        target.dateTxt = ViewFinder.findRequiredViewAsType(source, R.id.dateTxt, "field 'dateTxt'", TextView.class);
        target.clusterView = ViewFinder.findRequiredViewAsType(source, R.id.clusterView, "field 'clusterView'", LinearLayout.class);
        // Fields declared as plain View are looked up without a type.
        target.clusterTopBorder = ViewFinder.findRequiredView(source, R.id.clusterTopBorderView, "field 'clusterTopBorder'");
        target.unreadMsgCountLayout = ViewFinder.findRequiredView(source, R.id.layoutUnreadMsg, "field 'unreadMsgCountLayout'");
        target.groupNameTextView = ViewFinder.findRequiredViewAsType(source, R.id.textViewGroupName, "field 'groupNameTextView'", TextView.class);
        target.closedGroupImageView = ViewFinder.findRequiredViewAsType(source, R.id.imageViewCloseLabel, "field 'closedGroupImageView'", ImageView.class);
        target.muteGroupImageView = ViewFinder.findRequiredViewAsType(source, R.id.image_muteIcon, "field 'muteGroupImageView'", ImageView.class);
        target.selectedImageView = ViewFinder.findRequiredViewAsType(source, R.id.selectedImageView, "field 'selectedImageView'", ImageView.class);
        target.groupContainerLayout = ViewFinder.findRequiredViewAsType(source, R.id.tab_group_container, "field 'groupContainerLayout'", LinearLayout.class);
        target.constraintLayoutGroupName = ViewFinder.findRequiredViewAsType(source, R.id.constraint_layout_group_name, "field 'constraintLayoutGroupName'", ConstraintLayout.class);
        target.belowDivider = ViewFinder.findRequiredView(source, R.id.below_divider, "field 'belowDivider'");
    }

    @Override
    public void unbind() {
        GroupViewHolder target = this.target;
        // Unbinding works only once. A second call throws because the target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field drops the holder's references to the row views.
        target.imgViewLinearLayout = null;
        target.bannerImgViewLinearLayout = null;
        target.smallCardImgViewLinearLayout = null;
        target.bannerTextView = null;
        target.smallCardTextView = null;
        target.smallCardImgView = null;
        target.bannerImgView = null;
        target.imgView = null;
        target.textView = null;
        target.trackerStateInfoImgVw = null;
        target.latestChatTextView = null;
        target.unreadMsgCountTxt = null;
        target.scheduleFormCountTextView = null;
        target.dateTxt = null;
        target.clusterView = null;
        target.clusterTopBorder = null;
        target.unreadMsgCountLayout = null;
        target.groupNameTextView = null;
        target.closedGroupImageView = null;
        target.muteGroupImageView = null;
        target.selectedImageView = null;
        target.groupContainerLayout = null;
        target.constraintLayoutGroupName = null;
        target.belowDivider = null;
    }
}
