/*
 * Renders a form field as a scan button that, when editable, opens the camera through a
 * permission-checking listener and passes the scanned result to the parent form. Both initialize
 * methods first inflate and bind the layout in commonInitializer and then call
 * renderWithRespectToMode. That method sets whether the button can be tapped, then picks the
 * label, its text styling and the icon tint from the field's display configuration. The two update
 * hooks are empty, so the button keeps the look it gets at initialization. Values are compared as
 * case-insensitive strings.
 */
package com.callevik.android.ui.form.fields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.forms2.CameraPermissionClickListener;
import ui.contract.ValueExtractor;
import ui.contract.ValueHolder;
import app.form.FormFragment;
import app.formfields.FormFieldUtils;
import app.util3.UiUtils;
import app.util.Checks;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.TextConfiguration;

public class QrCodeButtonFormField  extends BaseFormField {
    private LayoutInflater inflater;
    /**
     * Filled in by ButterKnife during commonInitializer and null before then, so every method that
     * touches this view or the text view must run after it.
     */
    @BindView(R.id.qr_code_layout)
    LinearLayout qrCodeLayout;
    @BindView(R.id.qr_code_text_view)
    TextView qrCodeTextView;
    private Unbinder unbinder;
    View rootView;

    /**
     * Used in view mode: the layout is marked disabled and its click listener is removed, so a tap
     * starts no scan.
     */
    private void disableQrCodeLayout() {
        qrCodeLayout.setEnabled(false);
        qrCodeLayout.setClickable(true);
        qrCodeLayout.setOnClickListener(null);
    }

    /**
     * Sets the scan icon in the left compound slot and passes 0 for the other three, so the icon
     * is the only non-null entry the loop tints.
     */
    private void setDrawableStartTint(int color){
        qrCodeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qrcode_scan, 0, 0, 0);
        Drawable[] drawables = qrCodeTextView.getCompoundDrawables();
        for(Drawable drawable : drawables) {
            if(drawable != null) {
                // SRC_ATOP keeps the icon's own alpha shape and replaces its colours with the
                // given one.
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        // Must run before any bound field is used; both initialize methods call it first.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because this field is passed as the root, the layout is attached as its children and
        // inflate returns the field itself.
        rootView = inflater.inflate(R.layout.tab_form_qrcode, this);
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    public void updateFormFieldInEditMode() {
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
    }

    /**
     * Label order is button-config text, else the localised hint, else the default scan string.
     * When fieldDisplayConfiguration is null, all label, tint and styling work is skipped and the
     * text view keeps whatever the layout gave it.
     */
    @SuppressLint({"ResourceAsColor", "ResourceType"})
    @Override
    public void renderWithRespectToMode(boolean isInViewMode) {
        if(isInViewMode) {
            disableQrCodeLayout();
        } else {
            qrCodeLayout.setEnabled(true);
            qrCodeLayout.setClickable(true);
            attachQrCodeClickListener();
        }
        // Default label, kept only when neither override below applies.
        String label = this.getContext().getString(R.string.scan);
        if(Checks.isNotNull(fieldDisplayConfiguration)) {
            if (Checks.isNotNull(fieldDisplayConfiguration.getButtonConfig()) && Checks.isNotEmpty(fieldDisplayConfiguration.getButtonConfig().getText())) {
                label = fieldDisplayConfiguration.getButtonConfig().getText();
            }
            else if(Checks.isNotEmpty(modelSchemaProperty.getLocalisedHint())) {
                label = modelSchemaProperty.getLocalisedHint();
            }
            // Stays null unless one of the branches below finds a configuration; a null value is
            // still passed to buildStyledText.
            TextConfiguration textConfiguration = null;
            // If a button config exists but has no text configuration, textConfiguration stays
            // null and the value-text fallback in the else branch is not used.
            if(Checks.isNotNull(fieldDisplayConfiguration.getButtonConfig())) {
                if(Checks.isNotNull(fieldDisplayConfiguration.getButtonConfig().getTextConfiguration())) {
                    textConfiguration = fieldDisplayConfiguration.getButtonConfig().getTextConfiguration();
                }
            }
            else {
                textConfiguration = FormFieldUtils.getValueText(fieldDisplayConfiguration);
            }

            if(Checks.isNotNull(textConfiguration) && Checks.isNotNull(textConfiguration.getFontConfiguration()) && Checks.isNotEmpty(textConfiguration.getFontConfiguration().getFontColor())) {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for any other string, which is not caught here.
                setDrawableStartTint(Color.parseColor(textConfiguration.getFontConfiguration().getFontColor()));
            }
            else {
                // With no font colour configured, the icon takes the theme's primary text colour
                // so it matches the default label.
                setDrawableStartTint(ContextCompat.getColor(getContext(), R.color.colorTextPrimary));
            }

            qrCodeTextView.setText(FormFieldUtils.buildStyledText(qrCodeTextView, label, textConfiguration));
        }
    }

    public QrCodeButtonFormField(ModelSchemaProperty modelSchemaProperty, Object value, Object defaultValue, String abstractRepositoryClass, FormFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, defaultValue, abstractRepositoryClass, parentFieldFragment, context);
    }

    /**
     * On each tap, this field is first marked as selected in the parent form. Then a new
     * CameraPermissionClickListener is built from the schema's camera options (auto-dismiss,
     * flash, multimedia config, barcode display) and the same click is passed to it. That listener
     * handles the permission and the camera launch.
     */
    private void attachQrCodeClickListener() {
        qrCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentFieldFragment.getParentFormFragment().selectField(modelSchemaProperty.getFieldCompositeKey());
                CameraPermissionClickListener cameraPermissionClickListener = new CameraPermissionClickListener(UiUtils.unwrapContext(getContext()),
                        modelSchemaProperty.isShouldNotAutoDismissCameraView(),
                        modelSchemaProperty.getEnforceCameraFlash(),
                        modelSchemaProperty.getMultimediaConfig(),
                        modelSchemaProperty.getScanDisplayValueForBarCode(), new ValueHolder() {
                            @Override
                            public void setValue(Object value) {
                                // The scanned value goes to the parent form's onQuickieValue, not
                                // to this field's own setValue.
                                parentFieldFragment.getParentFormFragment().onQuickieValue(value);
                            }

                            @Override
                            public String getLabel() {
                                return ValueExtractor.extractValue(this);
                            }
                        });
                cameraPermissionClickListener.onClick(v);
            }
        });
    }

    @Override
    public boolean isSameValue(Object oldValue, Object newValue) {
        // Both values are cast to String, so a value of any other type throws ClassCastException.
        return Checks.stringsEqualIgnoreCase((String)oldValue, (String)newValue);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
