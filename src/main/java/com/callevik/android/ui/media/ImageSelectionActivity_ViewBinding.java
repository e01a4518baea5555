/*
 * Binds ImageSelectionActivity's views. The constructor finds each required view in source by id,
 * stores it in the matching target field, and routes clicks on the pick-attachment image to
 * pickAttachments. unbind clears every field and that click listener, and works only once; a
 * second call throws.
 */
package com.callevik.android.ui.media;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.R;
import com.callevik.android.widgets.ChatEditText;

public class ImageSelectionActivity_ViewBinding implements Unbinder {
    private ImageSelectionActivity target;
    /**
     * Kept only so unbind can remove the click listener this view holds.
     */
    private View imagePickAttachmentView;

    public ImageSelectionActivity_ViewBinding(final ImageSelectionActivity target, View source) {
        this.target = target;
        // This is a required lookup, so a missing id or a view of another type throws. The quoted
        // text names the field in that error message.
        target.viewPagerSliderSelectedAttachment = Utils.findRequiredViewAsType(source, R.id.imageViewPager, "field 'viewPagerSliderSelectedAttachment'", ViewPager.class);
        target.contentView = Utils.findRequiredView(source, R.id.content_image_selection, "field 'contentView'");
        target.recyclerViewSelectAttachment = Utils.findRequiredViewAsType(source, R.id.horizontal_recycler_view, "field 'recyclerViewSelectAttachment'", RecyclerView.class);
        // Looked up once and then cast, so the same view serves both the field and the click
        // handler.
        View view = Utils.findRequiredView(source, R.id.image_pick_attachment, "field 'imgPickAttachment' and method 'pickAttachments'");
        target.imgPickAttachment = (ImageView) Utils.castView(view, R.id.image_pick_attachment, "field 'imgPickAttachment'", ImageView.class);
        imagePickAttachmentView = view;
        // Debounced, so a fast repeat tap does not start pickAttachments twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickAttachments();
            }
        });
        target.captionEditText = Utils.findRequiredViewAsType(source, R.id.edit_selection_caption, "field 'captionEditText'", ChatEditText.class);
        target.emoticonIcon = Utils.findRequiredViewAsType(source, R.id.emoticon_icon, "field 'emoticonIcon'", ImageButton.class);
        target.actionSendImageView = Utils.findRequiredViewAsType(source, R.id.selection_action_send, "field 'actionSendImageView'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        ImageSelectionActivity target = this.target;
        if (target != null) {
            // Clearing target first makes any later unbind fall to the else branch.
            this.target = null;
            target.viewPagerSliderSelectedAttachment = null;
            target.contentView = null;
            target.recyclerViewSelectAttachment = null;
            target.imgPickAttachment = null;
            target.captionEditText = null;
            target.emoticonIcon = null;
            target.actionSendImageView = null;
            // Removing the listener drops the view's reference to target through the anonymous
            // click handler.
            this.imagePickAttachmentView.setOnClickListener((View.OnClickListener) null);
            this.imagePickAttachmentView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
