/*
 * Binds ImageSelectionActivity's view fields to views found in a source view and wires the
 * pick-attachment click to the activity's pickAttachments method; unbind later reverses both. The
 * constructor must run once with the inflated layout before the fields are used, and unbind may
 * run only once, after which the activity's view fields are null.
 */
package com.callevik.android;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.widgets.ChatEditText;

public class ImageSelectionActivity_ViewBinding implements Unbinder {
    private ImageSelectionActivity target;
    /**
     * Keeps the pick-attachment view so unbind can remove its click listener after the activity's
     * own field has been cleared.
     */
    private View imagePickView;

    public ImageSelectionActivity_ViewBinding(ImageSelectionActivity target, View source) {
        this.target = target;

        // Each required lookup throws an exception naming the field when the id is absent from
        // source, so a layout missing any of these views stops the binding here rather than
        // leaving a null field.
        target.viewPagerSliderSelectedAttachment = Utils.findRequiredViewAsType(source, R.id.imageViewPager, "field 'viewPagerSliderSelectedAttachment'", ViewPager.class);
        target.contentView = Utils.findRequiredView(source, R.id.content_image_selection, "field 'contentView'");
        target.recyclerViewSelectAttachment = Utils.findRequiredViewAsType(source, R.id.horizontal_recycler_view, "field 'recyclerViewSelectAttachment'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.image_pick_attachment, "field 'imgPickAttachment' and method 'pickAttachments'");
        target.imgPickAttachment = Utils.castView(view, R.id.image_pick_attachment, "field 'imgPickAttachment'", ImageView.class);
        imagePickView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // calls pickAttachments once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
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
        // Clearing target first makes a second unbind call fail here instead of nulling the fields
        // a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPagerSliderSelectedAttachment = null;
        target.contentView = null;
        target.recyclerViewSelectAttachment = null;
        target.imgPickAttachment = null;
        target.captionEditText = null;
        target.emoticonIcon = null;
        target.actionSendImageView = null;

        // Removing the listener drops the anonymous class's captured reference to the activity.
        imagePickView.setOnClickListener(null);
        imagePickView = null;
    }
}
