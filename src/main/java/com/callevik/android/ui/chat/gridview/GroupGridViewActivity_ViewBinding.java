/*
 * Binds the group grid view activity's toolbar, header and back controls from a root view, and
 * sends refresh-button clicks to fetchAllNotifications. The constructor fills the activity's
 * fields and keeps the refresh view, so that unbind can later clear those fields and detach the
 * listener. Unbind may run only once; a second call throws.
 */
package com.callevik.android.ui.chat.gridview;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class GroupGridViewActivity_ViewBinding implements Unbinder {
    private GroupGridViewActivity target;

    private View refreshButtonView;

    public GroupGridViewActivity_ViewBinding(GroupGridViewActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the string
        // names the field in that error.
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
        target.actionBarConversationWithTxt = Utils.findRequiredViewAsType(source, R.id.conversationWithTxt, "field 'actionBarConversationWithTxt'", TextView.class);
        target.profileImageView = Utils.findRequiredViewAsType(source, R.id.associateImgVw, "field 'profileImageView'", LinearLayout.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imageView'", ImageView.class);
        target.txtView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'txtView'", TextView.class);
        target.backView = Utils.findRequiredViewAsType(source, R.id.backLayoutView, "field 'backView'", LinearLayout.class);
        target.backBtnImageView = Utils.findRequiredViewAsType(source, R.id.backBtnImageView, "field 'backBtnImageView'", ImageView.class);
        View view;
        // The view is first found untyped, so the same view can be cast for the field and can also
        // receive the click listener.
        view = Utils.findRequiredView(source, R.id.refreshButton, "field 'refreshButton' and method 'fetchAllNotifications'");
        target.refreshButton = Utils.castView(view, R.id.refreshButton, "field 'refreshButton'", ImageButton.class);
        refreshButtonView = view;
        // The debouncing listener ignores further clicks until the current click has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.fetchAllNotifications();
            }
        });
    }

    @Override
    public void unbind() {
        GroupGridViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBar = null;
        target.actionBarConversationWithTxt = null;
        target.profileImageView = null;
        target.imageView = null;
        target.txtView = null;
        target.backView = null;
        target.backBtnImageView = null;
        target.refreshButton = null;

        // Removing the listener drops the reference to the activity that the view holds through
        // it.
        refreshButtonView.setOnClickListener(null);
        refreshButtonView = null;
    }
}
