/*
 * Connects UserProfileActivity's view fields to the views in its layout and releases them again.
 * The constructor looks up each view by id in the given root and stores it in the matching field
 * of the target. unbind clears the same fields and forgets the target, and may be called only
 * once.
 */
package com.callevik.android.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.callevik.android.R;

public class UserProfileActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null to mark the bindings as cleared.
     */
    private UserProfileActivity target;

    /**
     * source is the root view to search. Every lookup here is required, so a missing view, or one
     * of another type, fails at once with an exception whose message names the field given in the
     * description string.
     */
    public UserProfileActivity_ViewBinding(UserProfileActivity target, View source) {
        // Kept so unbind can reach the same instance.
        this.target = target;

        // The ids and types must agree with the layout inflated in onCreate, and each field must
        // stay non-private for this class to assign it.
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.profilePictureLinearLayout = Utils.findRequiredViewAsType(source, R.id.profile_picture_linear_layout, "field 'profilePictureLinearLayout'", ConstraintLayout.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.txtView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'txtView'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.memberToolbar, "field 'toolbar'", Toolbar.class);
        target.memberName = Utils.findRequiredViewAsType(source, R.id.member_name, "field 'memberName'", TextView.class);
        target.phoneImageView = Utils.findRequiredViewAsType(source, R.id.phone_image_view, "field 'phoneImageView'", ImageView.class);
        target.chatIconImageView = Utils.findRequiredViewAsType(source, R.id.chat_icon_image_view, "field 'chatIconImageView'", ImageView.class);
        target.contactAnswerTextView = Utils.findRequiredViewAsType(source, R.id.contact_answer_text_view, "field 'contactAnswerTextView'", TextView.class);
        target.mediaTextLayout = Utils.findRequiredViewAsType(source, R.id.mediaTextLayout, "field 'mediaTextLayout'", ConstraintLayout.class);
        target.openAllMedia = Utils.findRequiredViewAsType(source, R.id.files_image_view, "field 'openAllMedia'", TextView.class);
        target.breadCrumb = Utils.findRequiredViewAsType(source, R.id.breadCrumbTextView, "field 'breadCrumb'", ImageView.class);
        target.mediaImagesCardView = Utils.findRequiredViewAsType(source, R.id.mediaImagesCardView, "field 'mediaImagesCardView'", CardView.class);
        target.recyclerViewMedia = Utils.findRequiredViewAsType(source, R.id.recycler_view_for_images, "field 'recyclerViewMedia'", RecyclerView.class);
        target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name_textview, "field 'companyName'", TextView.class);
        target.emailTextView = Utils.findRequiredViewAsType(source, R.id.email_text_view, "field 'emailTextView'", TextView.class);
        target.emailAnswerTextView = Utils.findRequiredViewAsType(source, R.id.email_answer_text_view, "field 'emailAnswerTextView'", TextView.class);
        target.companyNameAnswer = Utils.findRequiredViewAsType(source, R.id.company_name_answer, "field 'companyNameAnswer'", TextView.class);
        target.roleTextView = Utils.findRequiredViewAsType(source, R.id.role_answer_text_view, "field 'roleTextView'", TextView.class);
        target.role = Utils.findRequiredViewAsType(source, R.id.role_textview, "field 'role'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBarUserProfile, "field 'progressBar'", ProgressBar.class);
    }

    /**
     * Drops every view reference set by the constructor, so the activity no longer refers to its
     * views after unbinding.
     */
    @Override
    public void unbind() {
        UserProfileActivity target = this.target;
        // A second call finds target already null and throws, so unbind must be called exactly
        // once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that the guard above trips on any later call.
        this.target = null;

        // This list must cover every field assigned in the constructor.
        target.collapsingToolbarLayout = null;
        target.profilePictureLinearLayout = null;
        target.imageView = null;
        target.txtView = null;
        target.toolbar = null;
        target.memberName = null;
        target.phoneImageView = null;
        target.chatIconImageView = null;
        target.contactAnswerTextView = null;
        target.mediaTextLayout = null;
        target.openAllMedia = null;
        target.breadCrumb = null;
        target.mediaImagesCardView = null;
        target.recyclerViewMedia = null;
        target.companyName = null;
        target.emailTextView = null;
        target.emailAnswerTextView = null;
        target.companyNameAnswer = null;
        target.roleTextView = null;
        target.role = null;
        target.progressBar = null;
    }
}
