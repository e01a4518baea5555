/*
 * Fills the view fields of a ProfileActivity from an inflated layout and clears them again on
 * request. The constructor looks up each id in the source hierarchy, casts the view to the
 * declared class and assigns it straight into the activity's field. It must therefore run after
 * the layout holding all these ids exists and before the activity touches any of the fields.
 * unbind reverses this by nulling the same fields and may be called only once per instance.
 */
package com.callevik.android.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.callevik.android.R;

import butterknife.internal.Utils;

/**
 * One instance serves one binding: it keeps the activity so unbind can reach the fields, and gives
 * it up on the first unbind.
 */
public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; null is the marker unbind checks to reject a
   * second call.
   */
  private ProfileActivity target;

  /**
   * Each lookup throws, with the quoted field description in its message, if the id is absent from
   * source or the view is not of the requested class. Because the assignments run in order, a
   * failure partway leaves the earlier fields set and the later ones untouched.
   */
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // Java field names and layout ids do not always match: imageView reads imgView and
    // cameraActionsImage reads camera_actions. Renaming either side means editing the matching
    // line here and in unbind.
    target.imgViewLinearLayout = Utils.findRequiredViewAsType(source, R.id.imgViewLinearLayout, "field 'imgViewLinearLayout'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.cameraActionsImage = Utils.findRequiredViewAsType(source, R.id.camera_actions, "field 'cameraActionsImage'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbarText, "field 'toolbarText'", TextView.class);
    target.refreshMenu = Utils.findRequiredViewAsType(source, R.id.refresh_menu, "field 'refreshMenu'", TextView.class);
    target.editDetails = Utils.findRequiredViewAsType(source, R.id.edit_details, "field 'editDetails'", TextView.class);
    target.profileImageLayout = Utils.findRequiredViewAsType(source, R.id.profile_image_layout, "field 'profileImageLayout'", ConstraintLayout.class);
    target.lastSyncedTextView = Utils.findRequiredViewAsType(source, R.id.last_synced_textView, "field 'lastSyncedTextView'", TextView.class);
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameTextView'", TextView.class);
    target.uniqueIdTextView = Utils.findRequiredViewAsType(source, R.id.unique_id, "field 'uniqueIdTextView'", TextView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.email_value, "field 'emailTextView'", TextView.class);
    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.phone_value, "field 'phoneTextView'", TextView.class);
    target.designationTextView = Utils.findRequiredViewAsType(source, R.id.designation_value, "field 'designationTextView'", TextView.class);
    target.accountExpiryTextView = Utils.findRequiredViewAsType(source, R.id.account_expiry_value, "field 'accountExpiryTextView'", TextView.class);
    target.viewRolesLayout = Utils.findRequiredViewAsType(source, R.id.view_roles_layout, "field 'viewRolesLayout'", ConstraintLayout.class);
    target.rolesTextView = Utils.findRequiredViewAsType(source, R.id.roles_text_view, "field 'rolesTextView'", TextView.class);
    target.additionalDetailsTextView = Utils.findRequiredViewAsType(source, R.id.additional_details_text_view, "field 'additionalDetailsTextView'", TextView.class);
    target.viewAdditionalDetailsLayout = Utils.findRequiredViewAsType(source, R.id.view_additional_details_layout, "field 'viewAdditionalDetailsLayout'", ConstraintLayout.class);
    target.progressBarRoles = Utils.findRequiredViewAsType(source, R.id.progress_bar_roles, "field 'progressBarRoles'", ProgressBar.class);
    target.progressBarAdditionalDetails = Utils.findRequiredViewAsType(source, R.id.progress_bar_additional_details, "field 'progressBarAdditionalDetails'", ProgressBar.class);
    target.resetPasswordLayout = Utils.findRequiredViewAsType(source, R.id.reset_password_layout, "field 'resetPasswordLayout'", ConstraintLayout.class);
    target.poweredByText = Utils.findRequiredViewAsType(source, R.id.powered_by_text, "field 'poweredByText'", TextView.class);
    target.applicationVersion = Utils.findRequiredViewAsType(source, R.id.application_version, "field 'applicationVersion'", TextView.class);
    target.textViewVersion = Utils.findRequiredViewAsType(source, R.id.textViewVersion, "field 'textViewVersion'", TextView.class);
    // The three shimmer containers and the two linear layouts below are bound as required views
    // like the rest, so a layout lacking any of them fails here.
    target.shimmerFrameLayoutActionBar = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container_action_bar, "field 'shimmerFrameLayoutActionBar'", ShimmerFrameLayout.class);
    target.shimmerFrameLayoutUserProfile = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container_user_profile, "field 'shimmerFrameLayoutUserProfile'", ShimmerFrameLayout.class);
    target.shimmerFrameLayoutUserDetails = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container_user_details, "field 'shimmerFrameLayoutUserDetails'", ShimmerFrameLayout.class);
    target.linearLayoutShimmer = Utils.findRequiredViewAsType(source, R.id.linearLayoutShimmerEffect, "field 'linearLayoutShimmer'", LinearLayout.class);
    target.linearLayoutUserProfile = Utils.findRequiredViewAsType(source, R.id.linearLayoutUserProfile, "field 'linearLayoutUserProfile'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before the field is nulled, so the view fields can still be
    // cleared through it.
    ProfileActivity target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set by the constructor is nulled here, one for one; a field added to the
    // constructor but not here would keep its view reference after unbind.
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
    target.linearLayoutShimmer = null;
    target.linearLayoutUserProfile = null;
  }
}
