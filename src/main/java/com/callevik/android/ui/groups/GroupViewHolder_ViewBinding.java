/*
 * ButterKnife binding for GroupViewHolder. The constructor fills each of the holder's view fields
 * from the row view by resource id, and unbind sets them back to null exactly once. The fields it
 * touches must match the @BindView fields on the holder, because ButterKnife.bind runs this class
 * on the holder's behalf.
 */
package com.callevik.android.ui.groups;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class GroupViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder until unbind; null afterwards marks this binding as already cleared.
     */
    private GroupViewHolder target;

    /**
     * Every lookup is required: a missing id or a view of the wrong type throws, and the quoted
     * field name appears in that error.
     */
    public GroupViewHolder_ViewBinding(GroupViewHolder target, View source) {
        this.target = target;

        target.imgViewLinearLayout = Utils.findRequiredViewAsType(source, R.id.imgViewLinearLayout, "field 'imgViewLinearLayout'", LinearLayout.class);
        target.bannerImgViewLinearLayout = Utils.findRequiredViewAsType(source, R.id.bannerImgViewLinearLayout, "field 'bannerImgViewLinearLayout'", LinearLayout.class);
        target.smallCardImgViewLinearLayout = Utils.findRequiredViewAsType(source, R.id.smallCardImgViewLinearLayout, "field 'smallCardImgViewLinearLayout'", LinearLayout.class);
        target.bannerTextView = Utils.findRequiredViewAsType(source, R.id.bannerTextView, "field 'bannerTextView'", TextView.class);
        target.smallCardTextView = Utils.findRequiredViewAsType(source, R.id.smallCardTextView, "field 'smallCardTextView'", TextView.class);
        target.smallCardImgView = Utils.findRequiredViewAsType(source, R.id.smallCardImgView, "field 'smallCardImgView'", ImageView.class);
        target.bannerImgView = Utils.findRequiredViewAsType(source, R.id.bannerImgView, "field 'bannerImgView'", ImageView.class);
        target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
        target.trackerStateInfoImgVw = Utils.findRequiredViewAsType(source, R.id.trackerStateView, "field 'trackerStateInfoImgVw'", ImageView.class);
        target.latestChatTextView = Utils.findRequiredViewAsType(source, R.id.latestChatTextTxt, "field 'latestChatTextView'", TextView.class);
        target.unreadMsgCountTxt = Utils.findRequiredViewAsType(source, R.id.txtUnreadMsg, "field 'unreadMsgCountTxt'", TextView.class);
        target.scheduleFormCountTextView = Utils.findRequiredViewAsType(source, R.id.scheduleFormCountTextView, "field 'scheduleFormCountTextView'", TextView.class);
        target.dateTxt = Utils.findRequiredViewAsType(source, R.id.dateTxt, "field 'dateTxt'", TextView.class);
        target.clusterView = Utils.findRequiredViewAsType(source, R.id.clusterView, "field 'clusterView'", LinearLayout.class);
        // Fields declared as plain View use findRequiredView, which needs no cast.
        target.clusterTopBorder = Utils.findRequiredView(source, R.id.clusterTopBorderView, "field 'clusterTopBorder'");
        target.unreadMsgCountLayout = Utils.findRequiredView(source, R.id.layoutUnreadMsg, "field 'unreadMsgCountLayout'");
        target.groupNameTextView = Utils.findRequiredViewAsType(source, R.id.textViewGroupName, "field 'groupNameTextView'", TextView.class);
        target.closedGroupImageView = Utils.findRequiredViewAsType(source, R.id.imageViewCloseLabel, "field 'closedGroupImageView'", ImageView.class);
        target.muteGroupImageView = Utils.findRequiredViewAsType(source, R.id.image_muteIcon, "field 'muteGroupImageView'", ImageView.class);
        target.selectedImageView = Utils.findRequiredViewAsType(source, R.id.selectedImageView, "field 'selectedImageView'", ImageView.class);
        target.groupContainerLayout = Utils.findRequiredViewAsType(source, R.id.tab_group_container, "field 'groupContainerLayout'", LinearLayout.class);
        target.constraintLayoutGroupName = Utils.findRequiredViewAsType(source, R.id.constraint_layout_group_name, "field 'constraintLayoutGroupName'", ConstraintLayout.class);
        target.belowDivider = Utils.findRequiredView(source, R.id.below_divider, "field 'belowDivider'");
    }

    @Override
    public void unbind() {
        GroupViewHolder target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the binding counts as unbound even if a later
        // step fails.
        this.target = null;

        // Nulling each field releases the row's views from the holder after unbinding.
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
