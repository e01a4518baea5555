/*
 * Connects the view fields of RichTextFieldActivity to its layout. The constructor looks up each
 * view by id in source and stores it on the target, and unbind clears those fields again.
 * ButterKnife.bind(this) in the activity's onCreate creates this object and returns it as the
 * activity's Unbinder.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.callevik.android.R;

import jp.wasabeef.richeditor.RichEditor;

public class RichTextFieldActivity_ViewBinding implements Unbinder {
    private RichTextFieldActivity target;

    public RichTextFieldActivity_ViewBinding(RichTextFieldActivity target, View source) {
        this.target = target;

        // Every lookup here is required. If the layout has no view with the id, or the view is not
        // of the given class, findRequiredViewAsType throws IllegalStateException with the quoted
        // field name in the message. The activity therefore fails at bind time rather than later.
        target.mRichEditor = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.richTextFieldEditor, "field 'mRichEditor'", RichEditor.class);
        target.actionBoldButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.action_bold, "field 'actionBoldButton'", ImageButton.class);
        target.actionItalicButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.action_italic, "field 'actionItalicButton'", ImageButton.class);
        target.actionUnderLineButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.action_underline, "field 'actionUnderLineButton'", ImageButton.class);
        target.actionAlignLeft = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.action_align_left, "field 'actionAlignLeft'", ImageButton.class);
        target.actionAlignCenter = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.action_align_center, "field 'actionAlignCenter'", ImageButton.class);
        target.actionAlignRight = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.action_align_right, "field 'actionAlignRight'", ImageButton.class);
        target.actionInsertBullets = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.action_insert_bullets, "field 'actionInsertBullets'", ImageButton.class);
        target.actionInsertNumbers = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.action_insert_numbers, "field 'actionInsertNumbers'", ImageButton.class);
        target.actionStrikethrough = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.action_strikethrough, "field 'actionStrikethrough'", ImageButton.class);
        target.linearLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    }

    /**
     * Single use: target is cleared first, so a second call finds it null and throws instead of
     * clearing twice. Afterwards the activity holds no reference to these views, but doneImageView
     * and parentLayout are left untouched.
     */
    @Override
    public void unbind() {
        RichTextFieldActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRichEditor = null;
        target.actionBoldButton = null;
        target.actionItalicButton = null;
        target.actionUnderLineButton = null;
        target.actionAlignLeft = null;
        target.actionAlignCenter = null;
        target.actionAlignRight = null;
        target.actionInsertBullets = null;
        target.actionInsertNumbers = null;
        target.actionStrikethrough = null;
        target.linearLayout = null;
    }
}
