/*
 * Renders a form label: the field's localised title is loaded into one bound TextView, which is
 * then styled either from the field's display configuration or from a preset chosen by the schema
 * property's layout name. Edit and read-only initialisation follow the same path.
 * commonInitializer inflates the layout into this view and binds mTextViewLabel.
 * renderWithRespectToMode then passes the layout name to the styling method. Binding must
 * therefore happen before any styling touches the TextView, and the mode flag does not change what
 * is shown.
 */
package com.callevik.android.ui.form.fields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.form.FormFragment;
import app.formfields.FormFieldUtils;
import app.util3.UiUtils;

import loader.ImageLoader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.models.BackgroundConfiguration;
import com.callevik.android.models.CornerRadius;
import com.callevik.android.models.MarginConfiguration;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ApplicationFile;

import static app.util.Checks.isNotEmpty;
import static app.util.Checks.isNotNull;
import static app.util.Checks.isNull;
import static app.util.Checks.stringsEqualIgnoreCase;

/**
 * A custom form field class which inflates a TextView with the provided label
 */
public class LabelFormField extends BaseFormField {
    private LayoutInflater inflater;
    /**
     * Handle returned by ButterKnife.bind in commonInitializer; calling unbind on it sets
     * mTextViewLabel back to null.
     */
    private Unbinder unbinder;
    View rootView;

    /**
     * Set by binding in commonInitializer, so it is null before that call and after unbind, and
     * styling may run only between the two.
     */
    @BindView(R.id.text_view_label)
    TextView mTextViewLabel;





    /**
     * Loads the title, then styles the label. When fieldDisplayConfiguration is set, it alone
     * decides margin, background, text colour and gravity, and the layout name is ignored.
     * Otherwise the layout name selects an icon, background drawable and text colour preset.
     */
    @SuppressLint("ResourceType")
    private void setUpLabelLayoutBasedOnLayoutType(String layout) {

        
        // Replaced because a switch on a null string throws; "default" matches no case below, so
        // it reaches the default branch.
        if (isNull(layout)) {

            layout = "default";

        }

        ImageLoader imageLoader = ImageLoader.getInstance(UiUtils.unwrapContext(getContext()));

        imageLoader.loadText(mTextViewLabel, modelSchemaProperty.getLocalisedTitle());


        TextConfiguration titleTextConfiguration;

        BackgroundConfiguration containerBackground;

        MarginConfiguration containerSpacing;

        CornerRadius borderRadius;



        if(fieldDisplayConfiguration != null) {

            titleTextConfiguration = FormFieldUtils.getTitleTextConfiguration(fieldDisplayConfiguration);

            containerBackground = FormFieldUtils.getContainerBackground(fieldDisplayConfiguration.getFieldContainerConfiguration());

            containerSpacing = FormFieldUtils.getContainerSpacing(fieldDisplayConfiguration.getFieldContainerConfiguration());

            // Apply margin
            if (isNotNull(containerSpacing)) {

                FormFieldUtils.applyMargin(mTextViewLabel, containerSpacing);

            }

            // A display configuration without a container background gets a built-in style: radius
            // 5, a 1f border in Cyan600 and a Blue500Alpha10 fill.
            if(isNull(containerBackground)) {

                containerBackground = new BackgroundConfiguration();

                borderRadius = new CornerRadius();

                borderRadius.setRadius(5);

                containerBackground.setBorderRadius(borderRadius);

                containerBackground.setColor(getContext().getString(R.color.Blue500Alpha10));

                containerBackground.setBorderColor(getContext().getString(R.color.Cyan600));

                containerBackground.setBorderThickness(1f);

            }

            FormFieldUtils.applyBackground(mTextViewLabel, containerBackground);

            // Clear compound drawables
            mTextViewLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; with
            // no font colour at any level, the text falls back to Cyan600.
            if (titleTextConfiguration != null && titleTextConfiguration.getFontConfiguration() != null && titleTextConfiguration.getFontConfiguration().getFontColor() != null) {

                mTextViewLabel.setTextColor(Color.parseColor(titleTextConfiguration.getFontConfiguration().getFontColor()));

            } else {

                mTextViewLabel.setTextColor(getResources().getColor(R.color.Cyan600));

            }


            if(isNotNull(titleTextConfiguration) && isNotEmpty(titleTextConfiguration.getTextAlignment())) {
                // Lowercased before matching, so "Right" maps to RIGHT; an unrecognised value such
                // as "justify" centres the text, just as a missing one does.
                switch (titleTextConfiguration.getTextAlignment().toLowerCase()) {

                    case "left" :
                        mTextViewLabel.setGravity(Gravity.LEFT);

                        break;

                    case "center" :
                        mTextViewLabel.setGravity(Gravity.CENTER);

                        break;

                    case "right" :
                        mTextViewLabel.setGravity(Gravity.RIGHT);

                        break;

                    default :
                        mTextViewLabel.setGravity(Gravity.CENTER);

                        break;

                }
            }

            else {
                mTextViewLabel.setGravity(Gravity.CENTER);
            }


        }

        else {
            //By default make the gravity to center

            mTextViewLabel.setGravity(Gravity.CENTER);

            // Unlike alignment, this match is case-sensitive, so "Info" gets the default preset.
            // Each named case sets a left icon, and the default branch clears all four to 0.
            switch (layout) {

                case "info":

                    mTextViewLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_blue_24dp, 0, 0, 0);

                    mTextViewLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.label_info_layout));

                    mTextViewLabel.setTextColor(getResources().getColor(R.color.SectionYellowBackground));

                    break;

                case "warn":

                    mTextViewLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warn_24dp, 0, 0, 0);

                    mTextViewLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.label_warn_layout));

                    mTextViewLabel.setTextColor(getResources().getColor(R.color.warn_color));

                    break;

                case "error":

                    mTextViewLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_critical_24dp, 0, 0, 0);

                    mTextViewLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.label_critical_layout));

                    mTextViewLabel.setTextColor(getResources().getColor(R.color.critical_color));

                    break;

                default:

                    mTextViewLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    mTextViewLabel.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(), R.drawable.form_field_header_layout_back_ground));

                    mTextViewLabel.setTextColor(getResources().getColor(R.color.Cyan600));
            }
        }

    }






    @Override
    public void commonInitializer() {
        super.commonInitializer();

        inflater = (LayoutInflater) UiUtils.unwrapContext(getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a non-null root, inflate attaches the layout to this view and returns it, so
        // rootView is this form field itself.
        rootView = inflater.inflate(R.layout.label_form_field, this);

        unbinder = ButterKnife.bind(this, rootView);

    }

    @Override
    public void initializeFormFieldInEditMode() {

        // Must run before rendering, because rendering writes to mTextViewLabel, which only
        // binding sets.
        commonInitializer();

        renderWithRespectToMode(false);

    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {

        commonInitializer();

        renderWithRespectToMode(true);

    }

    public LabelFormField(ModelSchemaProperty modelSchemaProperty, Object response, Object skipOrValidationRules, String mode, FormFragment formFragment, Context context) {

        super(modelSchemaProperty, response, skipOrValidationRules, mode, formFragment, context);

    }

    @Override
    public boolean isSameValue(Object formFieldValue, Object contextualValue) {
        // Both values are cast to String, so a non-String argument throws ClassCastException; case
        // is ignored in the comparison.
        return stringsEqualIgnoreCase((String)formFieldValue, (String)contextualValue);
    }


    @Override
    public void updateFormFieldInEditMode() {



    }

    @Override
    public void updateFormFieldInReadOnlyMode() {



    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }


    @Override
    public void renderWithRespectToMode(boolean isReadOnlyMode) {

        this.setUpLabelLayoutBasedOnLayoutType(modelSchemaProperty.getLayout());
    }
}
