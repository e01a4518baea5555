// Stand-in for com.lamudi.phonefield.PhoneEditText (the phone-field library; not the real one): it is not served by
// the registries reachable here. A PhoneField with a plain EditText.
package com.lamudi.phonefield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** Country picker plus a plain phone number field. */
public class PhoneEditText extends PhoneField {

    public PhoneEditText(Context context) {
        super(context);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected EditText createEditText(Context context) {
        return new EditText(context);
    }
}
