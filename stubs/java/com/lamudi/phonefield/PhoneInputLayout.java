// Stand-in for com.lamudi.phonefield.PhoneInputLayout (the phone-field library; not the real one): it is not served by
// the registries reachable here. A PhoneField whose number field sits in a material TextInputLayout (hint, error).
package com.lamudi.phonefield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Country picker plus a phone number field in a TextInputLayout. */
public class PhoneInputLayout extends PhoneField {

    private TextInputLayout textInputLayout;

    public PhoneInputLayout(Context context) {
        super(context);
    }

    public PhoneInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected EditText createEditText(Context context) {
        return new TextInputEditText(context);
    }

    @Override
    protected View wrapEditText(Context context, EditText editText) {
        textInputLayout = new TextInputLayout(context);
        textInputLayout.addView(editText);
        return textInputLayout;
    }

    public TextInputLayout getTextInputLayout() {
        return textInputLayout;
    }

    @Override
    public void setHint(int resId) {
        textInputLayout.setHint(getContext().getString(resId));
    }

    @Override
    public void setError(String error) {
        textInputLayout.setError(error);
    }
}
