/*
 * Connects the view fields of RichTextFormField to its inflated layout, and unbind clears them
 * again.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

import jp.wasabeef.richeditor.RichEditor;

public class RichTextFormField_ViewBinding implements Unbinder {
    private RichTextFormField target;

    public RichTextFormField_ViewBinding(RichTextFormField target, View source) {
        this.target = target;

        // The first three lookups are optional and leave the field null when the layout lacks the
        // id. The last three are required and throw IllegalStateException when the view is missing
        // or of another class.
        target.mRichEditor = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.rich_editor, "field 'mRichEditor'", RichEditor.class);
        target.mRichEditorLayout = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.rich_editor_layout, "field 'mRichEditorLayout'", LinearLayout.class);
        target.mHorizontalScrollView = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.horizontal_scroll_edit_options, "field 'mHorizontalScrollView'", HorizontalScrollView.class);
        target.seeMoreTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.seeMoreTextView, "field 'seeMoreTextView'", TextView.class);
        target.enterSignImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.enter_sign, "field 'enterSignImageView'", ImageView.class);
        target.seeMoreLinearLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.seeMore_Layout, "field 'seeMoreLinearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RichTextFormField target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes this single use, so a second call throws. Afterwards the
        // field holds no references to these views.
        this.target = null;

        target.mRichEditor = null;
        target.mRichEditorLayout = null;
        target.mHorizontalScrollView = null;
        target.seeMoreTextView = null;
        target.enterSignImageView = null;
        target.seeMoreLinearLayout = null;
    }
}
