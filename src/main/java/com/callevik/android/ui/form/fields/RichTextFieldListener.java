/*
 * Callback contract through which a rich text field activity is reported as selected.
 */
package com.callevik.android.ui.form.fields;

public interface RichTextFieldListener {
    void onRichTextFieldSelected(RichTextFieldActivity richTextFieldActivity);
}
