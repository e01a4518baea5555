/*
 * Row for one forward candidate. The constructor finds the views and clips the avatar layout to
 * the listener's outline. bind fills the name and a company line, taken from a company profile or
 * else from the group record, then the avatar and selection icon, and then installs a click
 * handler that depends on multiSelect. In multi-select mode taps go to the listener, which owns
 * the selection. In single-select mode the row flips member.isSelected itself and updates its icon
 * at once.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.Checks;
import app.util3.ChatTextUtils;

import com.callevik.android.R;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelGroup;

import java.util.UUID;

public class ForwardMemberViewHolder extends BaseMemberViewHolder {

    private Context context;
    private ForwardMemberListener listener;
    private boolean multiSelect;

    private TextView nameTextView;
    private TextView companyNameTextView;
    private TextView initialsTextView;
    private ImageView profileImageView;
    private ImageView selectedImageView;
    private LinearLayout profileImageLayout;
    private RelativeLayout parentLayout;

    private boolean showSelection;

    public ForwardMemberViewHolder(@NonNull View itemView, Context context, ForwardMemberListener forwardMemberListener, boolean multiSelect, boolean showSelection) {
        super(itemView);

        profileImageLayout = itemView.findViewById(R.id.profile_image);
        initialsTextView = itemView.findViewById(R.id.textView);
        profileImageView = itemView.findViewById(R.id.imgView);
        selectedImageView = itemView.findViewById(R.id.selected_image_view);
        nameTextView = itemView.findViewById(R.id.name_text_view);
        companyNameTextView = itemView.findViewById(R.id.company_name_text_view);
        parentLayout = itemView.findViewById(R.id.parent_forward_selected_relative_layout);

        listener = forwardMemberListener;
        this.context = context;
        this.multiSelect = multiSelect;
        this.showSelection = showSelection;

        // The outline provider is fetched once per holder, so every member later bound to this row
        // shares it.
        applyOutline(listener.getOutlineProvider2());
    }

    private void applyOutline(ViewOutlineProvider profile) {
        profileImageLayout.setOutlineProvider(profile);
        profileImageLayout.setClipToOutline(true);
    }

    /**
     * Contacts get an avatar address built from their entity id, and groups use their stored
     * picture URL. Other entity types leave the avatar views as they were. The selection icon is
     * refreshed for every type.
     */
    private void bindProfile(SelectedMember member){
        if(Checks.stringsEqualIgnoreCase(member.getEntityType(), "MODEL_CONTACT")){
            String imageId = "https://static.media.example/" + member.getEntityId() + "/profile";
            ChatTextUtils.bindAvatar(profileImageView, initialsTextView, member.getEntityName(), imageId, context, false);
        } else if(Checks.stringsEqualIgnoreCase(member.getEntityType(), "MODEL_GROUP")){
            ChatTextUtils.bindAvatar(profileImageView, initialsTextView, member.getEntityName(), member.getProfilePictureUrl(), context, false);
        }
        updateSelectionIcon(selectedImageView, member, listener);
    }

    private void hideSelectedImage(){
        selectedImageView.setVisibility(View.GONE);
    }

    /**
     * Shows the member's name, then fills the company line. A profile with a non-empty company
     * name fills that line and lets the name sit higher. Without a profile the group's company is
     * tried. If nothing is found, the line becomes a single space and the name is centred
     * vertically.
     */
    private void bindCompany(SelectedMember member) {
        nameTextView.setText(member.getEntityName());
        // The profile is looked up by the member's company id through the repository the
        // listener's presenter exposes.
        ModelCompanyUserProfile profile = listener.getPresenter().getCompanyProfileRepository().findByCompanyId(member.getCompanyId());
        if(profile != null && Checks.isNotNull(profile.getCompanyName())){
            String userProfileString = profile.getCompanyName();
            // An empty company name blanks the second line and centres the name again.
            if (Checks.isNotEmpty(userProfileString)) {
                // Example: company "North" with designation "Lead" gives "North • Lead". An empty
                // designation gives "North".
                String finalString = Checks.isNotEmpty(member.getDesignation()) ? userProfileString + " \u2022 " + member.getDesignation() : userProfileString;
                companyNameTextView.setText(finalString);
                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) nameTextView.getLayoutParams());
                // Removing the centring rule lets the name sit above the company line. The params
                // are set again so that the next layout pass applies the change.
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                nameTextView.setLayoutParams(layoutParams);
            } else {
                companyNameTextView.setText(" ");
                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) nameTextView.getLayoutParams());
                // The centring rule is added back because a recycled holder may have had it
                // removed for an earlier member.
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                nameTextView.setLayoutParams(layoutParams);
            }
        } else {
            // No company profile: fall back to the group's company, if any.
            ModelGroup group = listener.getPresenter().getGroupRepository().getGroup(UUID.fromString(member.getEntityId()));
            // The entity id was parsed with UUID.fromString just above, so an id that is not a
            // UUID throws IllegalArgumentException before this check is reached.
            if(Checks.isNotNull(group) && Checks.isNotNull(group.getCompanyName())) {
                companyNameTextView.setText(group.getCompanyName());
                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) nameTextView.getLayoutParams());
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                nameTextView.setLayoutParams(layoutParams);
            } else {
                companyNameTextView.setText(" ");
                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) nameTextView.getLayoutParams());
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                nameTextView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Only the name is reset here; the company line and the avatar are written again on the next
     * bind.
     */
    private void clearName(){
        nameTextView.setText("");
    }

    /**
     * A new click listener is installed on every bind, replacing the one that captured this row's
     * previous member.
     */
    private void setClickListener(SelectedMember member){
        if(Checks.isTrue(multiSelect)){
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // While the list is not showing selection, a tap is first reported as a long
                    // press, and only then as a selection.
                    if(Checks.not(showSelection)) {
                        listener.onMemberLongPress(member);
                    }

                    // Members flagged cannot-remove ignore the tap. Otherwise the listener is told
                    // of the selection and then of the action, in that order. The icon is not
                    // changed here, so the listener must rebind or diff the list for it to update.
                    if(Checks.not(member.isCannotRemove())) {
                        listener.onMemberSelected(member);
                        listener.onAction();
                    }
                }
            });
        } else {
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Checks.isNull(listener))
                        return;

                    // Deselection notifies the listener before clearing the flag, and selection
                    // sets the flag before notifying. As a result isSelected is true during both
                    // callbacks.
                    if (Checks.isTrue(member.isSelected())) {
                        listener.onMemberDeselected(member);
                        member.setSelected(false);
                        selectedImageView.setVisibility(View.GONE);
                    } else {
                        member.setSelected(true);
                        listener.onMemberSelected(member);
                        selectedImageView.setVisibility(View.VISIBLE);
                    }

                }
            });
        }
    }

    /**
     * Resets what a recycled row could carry over: the check icon and the name text.
     */
    void clearView(){
        hideSelectedImage();
        clearName();
    }

    /**
     * A null member is skipped, so the row keeps the state clearView left it in.
     */
    void bind(SelectedMember member){
        if(member != null){
            bindFields(member);
            bindClick(member);
        }
    }

    /**
     * Company text is bound before the avatar; bindProfile also refreshes the selection icon.
     */
    void bindFields(SelectedMember member) {
        bindCompany(member);
        bindProfile(member);
    }

    private void bindClick(SelectedMember member){
        setClickListener(member);
    }
}
