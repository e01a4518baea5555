/*
 * Wires the views of the profile screen's layout into fields of a ProfileActivity and later clears
 * them again. The constructor looks up each view by its resource id inside the given root view and
 * assigns it to the matching activity field. unbind sets those same fields back to null. An
 * instance holds the activity from construction until unbind, and unbind may run only once,
 * because a second call throws. Every field assigned in the constructor is cleared in unbind, so a
 * field added to one list must also be added to the other.
 */
package com.callevik.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Custom Profile Page used in the application
 * View Binding Configuration for Butterknife
 */
public class ProfileActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is non-null from construction until unbind, after which null marks
     * the bindings as cleared and makes a repeated unbind fail.
     */
    private ProfileActivity target;

    /**
     * Each lookup uses Butterknife's findRequiredViewAsType, which throws when the id is absent
     * under view or the view found is not of the given class. The quoted string names the field in
     * that failure message. The layout inside view must therefore contain every id used below,
     * including the three shimmer containers and both linear layouts, or construction stops at the
     * first one missing.
     */
    public ProfileActivity_ViewBinding(ProfileActivity target, View view) {
        this.target = target;

        // Fields are assigned one after another. If a lookup fails partway, the fields before it
        // are already set on target and the later ones keep whatever they held before.
        target.imgViewLinearLayout = Utils.findRequiredViewAsType(view, R.id.imgViewLinearLayout, "field 'imgViewLinearLayout'", LinearLayout.class);
        target.imageView = Utils.findRequiredViewAsType(view, R.id.imgView, "field 'imageView'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(view, R.id.textView, "field 'textView'", TextView.class);
        target.cameraActionsImage = Utils.findRequiredViewAsType(view, R.id.camera_actions, "field 'cameraActionsImage'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.backBtn = Utils.findRequiredViewAsType(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
        target.toolbarText = Utils.findRequiredViewAsType(view, R.id.toolbarText, "field 'toolbarText'", TextView.class);
        target.refreshMenu = Utils.findRequiredViewAsType(view, R.id.refresh_menu, "field 'refreshMenu'", TextView.class);
        target.editDetails = Utils.findRequiredViewAsType(view, R.id.edit_details, "field 'editDetails'", TextView.class);
        target.profileImageLayout = Utils.findRequiredViewAsType(view, R.id.profile_image_layout, "field 'profileImageLayout'", ConstraintLayout.class);
        target.lastSyncedTextView = Utils.findRequiredViewAsType(view, R.id.last_synced_textView, "field 'lastSyncedTextView'", TextView.class);
        target.userNameTextView = Utils.findRequiredViewAsType(view, R.id.user_name, "field 'userNameTextView'", TextView.class);
        target.uniqueIdTextView = Utils.findRequiredViewAsType(view, R.id.unique_id, "field 'uniqueIdTextView'", TextView.class);
        target.emailTextView = Utils.findRequiredViewAsType(view, R.id.email_value, "field 'emailTextView'", TextView.class);
        target.phoneTextView = Utils.findRequiredViewAsType(view, R.id.phone_value, "field 'phoneTextView'", TextView.class);
        target.designationTextView = Utils.findRequiredViewAsType(view, R.id.designation_value, "field 'designationTextView'", TextView.class);
        target.accountExpiryTextView = Utils.findRequiredViewAsType(view, R.id.account_expiry_value, "field 'accountExpiryTextView'", TextView.class);
        target.viewRolesLayout = Utils.findRequiredViewAsType(view, R.id.view_roles_layout, "field 'viewRolesLayout'", ConstraintLayout.class);
        target.rolesTextView = Utils.findRequiredViewAsType(view, R.id.roles_text_view, "field 'rolesTextView'", TextView.class);
        target.additionalDetailsTextView = Utils.findRequiredViewAsType(view, R.id.additional_details_text_view, "field 'additionalDetailsTextView'", TextView.class);
        target.viewAdditionalDetailsLayout = Utils.findRequiredViewAsType(view, R.id.view_additional_details_layout, "field 'viewAdditionalDetailsLayout'", ConstraintLayout.class);
        target.progressBarRoles = Utils.findRequiredViewAsType(view, R.id.progress_bar_roles, "field 'progressBarRoles'", ProgressBar.class);
        target.progressBarAdditionalDetails = Utils.findRequiredViewAsType(view, R.id.progress_bar_additional_details, "field 'progressBarAdditionalDetails'", ProgressBar.class);
        target.resetPasswordLayout = Utils.findRequiredViewAsType(view, R.id.reset_password_layout, "field 'resetPasswordLayout'", ConstraintLayout.class);
        target.poweredByText = Utils.findRequiredViewAsType(view, R.id.powered_by_text, "field 'poweredByText'", TextView.class);
        target.applicationVersion = Utils.findRequiredViewAsType(view, R.id.application_version, "field 'applicationVersion'", TextView.class);
        target.textViewVersion = Utils.findRequiredViewAsType(view, R.id.textViewVersion, "field 'textViewVersion'", TextView.class);
        //shimmer
        target.shimmerFrameLayoutActionBar = Utils.findRequiredViewAsType(view, R.id.shimmer_view_container_action_bar, "field 'shimmerFrameLayoutActionBar'", ShimmerFrameLayout.class);
        target.shimmerFrameLayoutUserProfile = Utils.findRequiredViewAsType(view, R.id.shimmer_view_container_user_profile, "field 'shimmerFrameLayoutUserProfile'", ShimmerFrameLayout.class);
        target.shimmerFrameLayoutUserDetails = Utils.findRequiredViewAsType(view, R.id.shimmer_view_container_user_details, "field 'shimmerFrameLayoutUserDetails'", ShimmerFrameLayout.class);
        //linear layout shimmer
        target.linearLayoutShimmer = Utils.findRequiredViewAsType(view, R.id.linearLayoutShimmerEffect, "field 'linearLayoutShimmer'", LinearLayout.class);
        //linear layout user profile
        target.linearLayoutUserProfile = Utils.findRequiredViewAsType(view, R.id.linearLayoutUserProfile, "field 'linearLayoutUserProfile'", LinearLayout.class);
    }

    /**
     * Clears every field the constructor set, so that afterwards each bound view field on the
     * activity reads as null.
     */
    @Override
    public void unbind() {
        // The target is copied to a local and the instance field is nulled before any field is
        // cleared. A second unbind then finds null and throws instead of clearing again.
        ProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The order of these assignments has no effect, since each one only sets a field to null.
        target.imgViewLinearLayout = null;
        target.imageView = null;
        target.textView = null;
        target.cameraActionsImage = null;
        target.toolbar = null;
        target.backBtn = null;
        target.toolbarText = null;
        target.refreshMenu = null;
        target.editDetails = null;
        target.profileImageLayout = null;
        target.lastSyncedTextView = null;
        target.userNameTextView = null;
        target.uniqueIdTextView = null;
        target.emailTextView = null;
        target.phoneTextView = null;
        target.designationTextView = null;
        target.accountExpiryTextView = null;
        target.viewRolesLayout = null;
        target.rolesTextView = null;
        target.additionalDetailsTextView = null;
        target.viewAdditionalDetailsLayout = null;
        target.progressBarRoles = null;
        target.progressBarAdditionalDetails = null;
        target.resetPasswordLayout = null;
        target.poweredByText = null;
        target.applicationVersion = null;
        target.textViewVersion = null;
        target.shimmerFrameLayoutActionBar = null;
        target.shimmerFrameLayoutUserProfile = null;
        target.shimmerFrameLayoutUserDetails = null;
        //linear  layout shimmer
        target.linearLayoutShimmer = null;
        //linear layout user profile
        target.linearLayoutUserProfile = null;
    }
}
