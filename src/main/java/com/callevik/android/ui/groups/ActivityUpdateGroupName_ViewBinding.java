/*
 * Connects the seven view fields of ActivityUpdateGroupName to views in a root view, and clears
 * them again. The constructor looks up each id with ButterKnife's Utils.findRequiredViewAsType,
 * which fails with an error naming the field when a view is missing or has the wrong type. unbind
 * nulls the same fields and can run only once.
 */
package com.callevik.android.ui.groups;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.callevik.android.R;
import com.callevik.android.widgets.ChatEditText;

public class ActivityUpdateGroupName_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind. Setting it to null there is what marks the bindings
     * as cleared.
     */
    private ActivityUpdateGroupName target;

    public ActivityUpdateGroupName_ViewBinding(ActivityUpdateGroupName target, View source) {
        this.target = target;

        // Each field gets the view with the matching id in source, cast to the field's declared
        // type.
        target.textCount = Utils.findRequiredViewAsType(source, R.id.textCount, "field 'textCount'", TextView.class);
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", ConstraintLayout.class);
        target.groupNameEditText = Utils.findRequiredViewAsType(source, R.id.enter_group_name, "field 'groupNameEditText'", ChatEditText.class);
        target.emoticonIcon = Utils.findRequiredViewAsType(source, R.id.emoticon_icon, "field 'emoticonIcon'", ImageButton.class);
        target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancel'", Button.class);
        target.ok = Utils.findRequiredViewAsType(source, R.id.ok_button, "field 'ok'", Button.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_update_name, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        ActivityUpdateGroupName target = this.target;
        // A second call throws, because the first one already set target to null.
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
