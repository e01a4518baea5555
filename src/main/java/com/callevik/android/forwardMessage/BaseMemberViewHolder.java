/*
 * Base for rows in the forward member list. Subclasses supply clearView and bind. They share
 * updateSelectionIcon, which shows the check icon only while the member reports itself selected.
 */
package com.callevik.android.forwardMessage;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;

public abstract class BaseMemberViewHolder extends RecyclerView.ViewHolder {

    public BaseMemberViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    abstract void clearView();

    abstract void bind(SelectedMember member);

    /**
     * Checks.isTrue makes the icon VISIBLE only for a true selection. Any other value gives GONE,
     * which also drops the icon's layout space, so a recycled row never keeps an earlier member's
     * check.
     */
    protected void updateSelectionIcon(ImageView selectedImageView, SelectedMember member, ForwardMemberListener listener){

            if(Checks.isTrue(member.isSelected())){
                selectedImageView.setVisibility(View.VISIBLE);
            } else {
                selectedImageView.setVisibility(View.GONE);
            }

    }

}
