package com.callevik.android.ui.groups;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import binding.ViewFinder;

import com.callevik.android.R;
import com.callevik.android.widgets.ChatEditText;

/**
 * Binds the activity's fields to views by id and clears them again on unbind. Each field must
 * exist in the layout with the type given.
 */
public class ActivityUpdateGroupName_ViewBinding implements Unbinder {
    private ActivityUpdateGroupName target;

    public ActivityUpdateGroupName_ViewBinding(ActivityUpdateGroupName target, View source) {
        this.target = target;

        target.textCount = ViewFinder.findViewAsType(source, R.id.textCount, "field 'textCount'", TextView.class);
        target.parentLayout = ViewFinder.findViewAsType(source, R.id.parent_layout, "field 'parentLayout'", ConstraintLayout.class);
        target.groupNameEditText = ViewFinder.findViewAsType(source, R.id.enter_group_name, "field 'groupNameEditText'", ChatEditText.class);
        target.emoticonIcon = ViewFinder.findViewAsType(source, R.id.emoticon_icon, "field 'emoticonIcon'", ImageButton.class);
        target.cancel = ViewFinder.findViewAsType(source, R.id.cancel_button, "field 'cancel'", Button.class);
        target.ok = ViewFinder.findViewAsType(source, R.id.ok_button, "field 'ok'", Button.class);
        target.toolbar = ViewFinder.findViewAsType(source, R.id.toolbar_update_name, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        ActivityUpdateGroupName target = this.target;
        // A second unbind throws, because target is set to null before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textCount = null;
        target.parentLayout = null;
        target.groupNameEditText = null;
        target.emoticonIcon = null;
        target.cancel = null;
        target.ok = null;
        target.toolbar = null;
    }
}
