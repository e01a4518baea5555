/*
 * Chip for one selected member. The constructor finds its views and clips both the image and the
 * initials to the listener's outline. bind sets the name, hides the cancel icon for members that
 * cannot be removed, loads the avatar and installs a click handler. Tapping a removable member
 * reports the removal and then the click.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.Checks;
import app.util3.ChatTextUtils;

import com.callevik.android.R;

public class SelectedMemberViewHolder extends BaseSelectedViewHolder {

    private Context context;
    private SelectedMemberListener listener;

    private TextView nameTextView;
    private TextView textView;
    private ImageView imageView;
    private ImageView cancelImageView;
    private RelativeLayout parentLayout;

    public SelectedMemberViewHolder(@NonNull View itemView, Context context, SelectedMemberListener listener) {
        super(itemView);

        this.listener = listener;
        imageView = itemView.findViewById(R.id.imgView);
        textView = itemView.findViewById(R.id.textView);
        cancelImageView = itemView.findViewById(R.id.cancel_image_view);
        nameTextView = itemView.findViewById(R.id.name_text_view);
        parentLayout = itemView.findViewById(R.id.parent_forward_selected_relative_layout);

        this.context = context;
        applyOutline(listener.getOutlineProvider());
    }

    /**
     * The image and the initials text are both clipped, so whichever one the avatar shows has the
     * same shape.
     */
    private void applyOutline(ViewOutlineProvider outlineProvider){
        imageView.setOutlineProvider(outlineProvider);
        imageView.setClipToOutline(true);

        textView.setOutlineProvider(outlineProvider);
        textView.setClipToOutline(true);
    }

    /**
     * Contacts use an address built from their entity id, and groups use their own picture URL.
     * Other types keep whatever avatar the recycled view last showed.
     */
    private void bindProfilePicture(SelectedMember member){

        if(Checks.stringsEqualIgnoreCase(member.getEntityType(), "MODEL_CONTACT")){
            String imageId = "https://static.media.example/" + member.getEntityId() + "/profile";
            ChatTextUtils.bindAvatar(imageView, textView, member.getEntityName(), imageId, context, false);
        } else if(Checks.stringsEqualIgnoreCase(member.getEntityType(), "MODEL_GROUP")){
            ChatTextUtils.bindAvatar(imageView, textView, member.getEntityName(), member.getProfilePictureUrl(), context, false);
        }

    }

    private void bindName(SelectedMember member){
        nameTextView.setText(member.getEntityName());
        // Cannot-remove members get no cancel icon, which matches the click handler ignoring them.
        cancelImageView.setVisibility(member.isCannotRemove() ? View.GONE : View.VISIBLE);
    }

    private void clearName(){
        nameTextView.setText("");
    }

    private void setClickListener(SelectedMember member){
        // Replaced on every bind so that the handler always refers to the member now shown.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Checks.not(member.isCannotRemove())) {
                    listener.onMemberRemoved(member);
                    // onMemberClicked always follows onMemberRemoved for the same member.
                    listener.onMemberClicked(member);
                }
            }
        });
    }

    void bind(SelectedMember member){
        bindMember(member);
        bindClick(member);
    }

    void bindMember(SelectedMember member){
        bindName(member);
        bindProfilePicture(member);
    }

    private void bindClick(SelectedMember member){
        setClickListener(member);
    }

    /**
     * Only the name is reset; the cancel icon and the avatar are set again by bind.
     */
    void clearView(){
        clearName();
    }
}
