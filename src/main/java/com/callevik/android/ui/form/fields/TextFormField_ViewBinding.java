/*
 * Connects TextFormField's seven view fields to views found by id in an inflated view, checking
 * each against its field type. Every lookup is required except the scan icon, and unbind clears
 * them all.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

public class TextFormField_ViewBinding implements Unbinder {
    private TextFormField target;

    public TextFormField_ViewBinding(TextFormField target, View source) {
        this.target = target;

        target.mEditTextEditMode = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edit_text_edit_mode, "field 'mEditTextEditMode'", EditText.class);
        target.mImageViewSpeechToText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_button_speech_to_text, "field 'mImageViewSpeechToText'", ImageView.class);
        target.getOTPTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.get_otp_text_view, "field 'getOTPTextView'", TextView.class);
        target.greenTickIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.green_tick_icon, "field 'greenTickIcon'", ImageView.class);
        target.searchIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", ImageView.class);
        // Optional lookup: a layout without this id leaves the field null instead of failing,
        // unlike the other six.
        target.mImageViewCaptureQRCodeOrBarCode = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.image_capture_qr_code_or_bar_code, "field 'mImageViewCaptureQRCodeOrBarCode'", ImageView.class);
        target.validateTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.validation_text_view, "field 'validateTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        TextFormField target = this.target;
        // A second unbind throws here, because the target reference is cleared before the fields
        // are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditTextEditMode = null;
        target.mImageViewSpeechToText = null;
        target.getOTPTextView = null;
        target.greenTickIcon = null;
        target.searchIcon = null;
        target.mImageViewCaptureQRCodeOrBarCode = null;
        target.validateTextView = null;
    }
}
