/*
 * Copies the views of the inflated rich text layout into RichTextFormField's fields and clears
 * them again. The editor, its layout and the scroll view are optional and stay null when absent.
 * The see-more text and row are required, so a missing one makes the lookup fail with the field
 * name in the message.
 */
package com.callevik.android;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.wasabeef.richeditor.RichEditor;

public class RichTextFormField_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; while it is null, unbind refuses to run.
     */
    private RichTextFormField target;

    /**
     * source is the inflated layout root passed to ButterKnife.bind in commonInitializer.
     */
    public RichTextFormField_ViewBinding(RichTextFormField target, View source) {
        this.target = target;

        target.mRichEditor = Utils.findOptionalViewAsType(source, R.id.rich_editor, "field 'mRichEditor'", RichEditor.class);
        target.mRichEditorLayout = Utils.findOptionalViewAsType(source, R.id.rich_editor_layout, "field 'mRichEditorLayout'", LinearLayout.class);
        target.mHorizontalScrollView = Utils.findOptionalViewAsType(source,R.id.horizontal_scroll_edit_options, "field 'mHorizontalScrollView'", HorizontalScrollView.class);
        target.seeMoreTextView = Utils.findRequiredViewAsType(source,R.id.seeMoreTextView, "field 'seeMoreTextView'", TextView.class);
        target.seeMoreLinearLayout = Utils.findRequiredViewAsType(source,R.id.seeMore_Layout, "field 'seeMoreLinearLayout'", LinearLayout.class);
        
    }

    @Override

    public void unbind() {
        RichTextFormField target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so a second unbind call throws instead of
        // clearing anything again.
        this.target = null;

        target.mRichEditor = null;
        target.mRichEditorLayout = null;
        target.mHorizontalScrollView = null;
        target.seeMoreTextView = null;
        target.seeMoreLinearLayout = null;

    }
}
