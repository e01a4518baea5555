/*
 * A form field for typing an email address, backed by a single edit text inflated from its own
 * layout. Initialization inflates and binds the view, then renderWithRespectToMode either locks
 * the box as read-only or turns it into an email input whose debounced text changes are written
 * into the field value. The update methods work the other way, copying the stored value back into
 * the box. isSameValue compares two addresses without regard to case.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import textevents.TextChangeEvent;
import textevents.TextViewEvents;
import functions.EventCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.util.Checks;
import app.form.FormFragment;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;

import java.util.concurrent.TimeUnit;

public class EmailFormField extends BaseFormField {

    /**
     * Set by ButterKnife in commonInitializer and null before that, so the render and update
     * methods must run after initialization.
     */
    @BindView(R.id.edit_text_edit_mode)
    public AppCompatEditText mEditTextEditMode;
    private Unbinder unbinder;
    private LayoutInflater layoutInflater;
    View rootView;

    @Override
    public void commonInitializer() {
        super.commonInitializer();

        layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(com.callevik.android.R.layout.email_form_field, this);
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();

        // Setup edit text view.
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();

        // Setup edit text view.
        renderWithRespectToMode(true);
    }

    @Override
    public void renderWithRespectToMode(boolean readOnlyMode) {
        // Stops Android from restoring the edit text's own saved text, so the box only ever shows
        // what the field value puts there.
        mEditTextEditMode.setSaveEnabled(false);

        if (readOnlyMode) {
            mEditTextEditMode.setEnabled(false);
            mEditTextEditMode.setClickable(false);
        } else {

            // Handle modes' specific adjustments.
            mEditTextEditMode.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // Single-line, so Enter cannot put a line break into the address.
            mEditTextEditMode.setSingleLine(true);

            // Add listener
            TextViewEvents.textChanges(mEditTextEditMode).debounce(350L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventCallback<TextChangeEvent>() {
                @Override
                public void call(TextChangeEvent onTextChangeEvent) {
                    if (mEditTextEditMode != null) {
                        if (!mEditTextEditMode.getText().toString().trim().isEmpty()) {
                            setValue(mEditTextEditMode.getText().toString(), null);
                        } else {
                            setValue(null, null);
                        }
                    }
                }
            }, new EventCallback<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Errors from the change stream are only logged, and the field value is left
                    // as it was.
                    throwable.printStackTrace();
                }
            });
            mEditTextEditMode.setEnabled(true);
            mEditTextEditMode.setClickable(true);
        }
    }


    @Override
    public void updateFormFieldInEditMode() {
        // A null value empties the box. Otherwise the text is rewritten only when it differs, so
        // text the user just typed, which the listener has already copied into the value, is not
        // set back onto itself and sent through the change listener again.
        if(rootView!=null && getValue()==null) {
            mEditTextEditMode.setText("");
        }
        else {
            if (rootView != null && !((getValue() == null)) && (!((mEditTextEditMode.getText().toString()).equals(getValue().toString())))) {
                mEditTextEditMode.setText(getValue().toString());
            }
        }
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        // Read-only rendering subscribes no change listener, so the value is copied in without
        // first checking whether the text already matches.
        if(rootView!=null && getValue()==null) {
            mEditTextEditMode.setText("");
        }
        else {
            if (rootView != null && !((getValue() == null))) {
                mEditTextEditMode.setText(getValue().toString());
            }
        }
    }

    @Override
    public boolean isSameValue(Object oldValue, Object newValue) {
        String oldEmail = (String) oldValue;
        String newEmail = (String) newValue;
        return Checks.stringsEqualIgnoreCase(oldEmail, newEmail);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    // Creates a field without schema property, value or context.
    protected EmailFormField() {
        super((ModelSchemaProperty) null, (Object) null, (String) null, (FormFragment) null, (Context) null, false);
    }
}
