/*
 * A form field that shows a stored geofence answer as a static map thumbnail with a text summary,
 * and opens a location screen with the full fence when the map is tapped. Initialization inflates
 * and binds the layout once and installs the tap handler. Each update converts the value to a
 * GeoFenceAnswer, picks a center point, renders the details text and fetches a map image for that
 * center. The center is kept in a field so the tap handler can pass the same coordinates to the
 * next screen, and a static helper validates a value against the schema's mandatory rules without
 * needing a field instance.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fueled.snippety.core.Snippety;
import com.callevik.android.R;
import com.callevik.android.models.GeoFenceAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ApplicationFile;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;

import app.form.FormFragment;
import app.util.Checks;
import app.util3.UiUtils;
import spans.CustomTypefaceSpan;
import com.callevik.android.widgets.SpannableBuilder;

import java.util.HashMap;

public class GeoFenceFormField extends BaseFormField {


    /**
     * Set in commonInitializer. All three views are looked up as optional, so each stays null if
     * the layout lacks its id.
     */
    @BindView(R.id.image_view_map)
    ImageView imageViewMap;
    @BindView(R.id.progress_bar_map_image)
    ProgressBar progressBarMapImage;
    @BindView(R.id.geoFenceDetails)
    TextView geoFenceDetailsTextView;

    View rootView;
    private LayoutInflater layoutInflater;
    // Center of the displayed fence.
    private Location centerLocation;

    /**
     * Only an empty value can fail: null, or a value whose string form is empty, is checked
     * against the mandatory rules, and any other value is valid. The mandatory flag is settled in
     * steps, each later step overriding the earlier ones: the required flag, then the access
     * matrix's mandatory flag when it is set, then FormValidator.applyAccessMatrix evaluated in
     * scriptContext when the property has predicates. For example, required true with
     * access-matrix mandatory false and no predicates gives a valid empty field.
     */
    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty modelSchemaProperty, org.liquidplayer.javascript.JSContext scriptContext) {
        ValidationObject validationStatus = new ValidationObject();

        if (value == null || value.toString().isEmpty()) {
            boolean isMandatoryField = false;
            if (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField()) {
                isMandatoryField = modelSchemaProperty.isRequiredField();
            }
            if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
                isMandatoryField = modelSchemaProperty.getAccessMatrix().isMandatory();
            }


            if (Checks.hasItems(modelSchemaProperty.getPredicates())) {
                isMandatoryField = FormValidator.applyAccessMatrix(modelSchemaProperty, scriptContext, isMandatoryField);
            }

            if (isMandatoryField) {
                validationStatus.setValid(false);
                // The message is read from the application context, so no view or field instance
                // is needed.
                validationStatus.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext().getString(com.callevik.android.R.string.this_field_mandatory));
            } else {
                validationStatus.setValid(true);
            }
        } else {
            validationStatus.setValid(true);
        }
        return validationStatus;
    }


    @Override
    public void commonInitializer() {
        super.commonInitializer();

        layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The guard means that repeated calls, such as from both initialize methods, inflate and
        // bind the layout only once.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.tab_form_geo_fence_field, this);
            ButterKnife.bind(this, rootView);
        }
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

    public GeoFenceFormField(ModelSchemaProperty modelSchemaProperty, Object defaultValue, Object additionalValue, String activity, FormFragment formFragment, Context context) {
        super(modelSchemaProperty, defaultValue, additionalValue, activity, formFragment, context);
    }

    @Override
    public void renderWithRespectToMode(boolean readOnlyMode) {

        // Both modes install the same tap handler, which opens the fence screen whenever a value
        // exists.
        setImageViewClickListener(readOnlyMode);
    }

    @Override
    public void updateFormFieldInEditMode() {
        updateMapPreview();
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        updateMapPreview();
    }

    @Override
    public boolean isSameValue(Object oldValue, Object newValue) {
        // Never reports two values as equal, so every new value is treated as a change.
        return false;
    }

    private void setImageViewClickListener(boolean readOnlyMode) {

        imageViewMap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a value is set.
                if (getValue() != null) {

                    GeoFenceAnswer geoFenceAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), GeoFenceAnswer.class);
                    Intent intent = new Intent(getContext(), AttachLocationOnFormFieldActivity.class);
                    intent.putExtra("showGeoFence", true);
                    // The coordinates come from centerLocation, which updateMapPreview sets. A
                    // preview must therefore be built for the current value before a tap can
                    // supply a location.
                    intent.putExtra("lat", getCenterLocation(GeoFenceFormField.this).getLatitude());
                    intent.putExtra("long", getCenterLocation(GeoFenceFormField.this).getLongitude());
                    intent.putExtra("toolbarTitle", modelSchemaProperty.getTitle());
                    intent.putExtra("geoFenceAnswer", geoFenceAnswer);

                    UiUtils.unwrapContext(getContext()).startActivity(intent);
                }
            }
        });
    }

    private String buildStaticMapUrl(Double latitude, Double longitude, int width, int height, int zoom) {
        // For example, latitude 12.5, longitude 77.6, a 100 by 100 size and zoom 12 give
        // ?center=12.5,77.6&zoom=12&size=100x100&markers=size:small%7Ccolor:red%7Clabel:S%7C12.5,77.6&key=
        // followed by the maps key resource. %7C is the URL-encoded pipe that separates the marker
        // options.
        String staticMapUrl = "https://maps.googleapis.com/maps/api/staticmap" + "?center=" + latitude + "," + longitude + "&zoom=" + zoom + "&size=" + width + "x" + height + "&markers=" + "size:" + "small" + "%7C" + "color:" + "red" + "%7C" + "label:" + "S" + "%7C" + latitude + "," + longitude + "&key=" + getContext().getString(R.string.google_maps_key);
        return staticMapUrl;
    }

    private void loadMapImage(ImageView imageView, String url, ProgressBar progressBar) {
        // A null image view skips the load and leaves the progress bar as it is. Otherwise the
        // spinner stays visible until Glide reports success or failure.
        if (Checks.isNotNull(imageView)) {
            progressBar.setVisibility(View.VISIBLE);
            com.callevik.android.widgets.GlideApp
                    .with(imageView.getContext())
                    .asBitmap()
                    .load(url)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            imageView.setImageBitmap(bitmap);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadFailed(Drawable drawable) {
                            super.onLoadFailed(drawable);
                            // A failed download falls back to the same location icon that is shown
                            // when there is no value.
                            imageView.setImageResource(R.drawable.ic_location_form_field);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        }
    }


    private void updateMapPreview() {
        if (rootView != null) {
            // Without a value the preview shows the placeholder icon and a no-fence message
            // instead of a map.
            if (getValue() != null) {
                GeoFenceAnswer geoFenceAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), GeoFenceAnswer.class);
                HashMap point;
                // The fence center is preferred. When it is absent the first fence point is used,
                // which needs a non-empty point list.
                if (Checks.isNotNull(geoFenceAnswer.getCenterOfFence())) {
                    point = geoFenceAnswer.getCenterOfFence();
                } else {
                    point = (HashMap) geoFenceAnswer.getFencePoints().get(0);
                }
                // Each point is a map whose "lat" and "lng" keys hold Double values.
                Double latitude = (Double) point.get("lat");
                Double longitude = (Double) point.get("lng");
                showFenceDetails(geoFenceAnswer, latitude, longitude);

                // Stored before the image load starts, so the tap handler has coordinates even
                // while the map is still downloading.
                centerLocation = new Location("");
                centerLocation.setLatitude(latitude);
                centerLocation.setLongitude(longitude);

                // Requests a 100 by 100 pixel image at zoom 12.
                String mapUrl = buildStaticMapUrl(centerLocation.getLatitude(), centerLocation.getLongitude(), 100, 100, 12);
                loadMapImage(imageViewMap, mapUrl, progressBarMapImage);
            } else {
                imageViewMap.setImageResource(com.callevik.android.R.drawable.ic_location_form_field);
                geoFenceDetailsTextView.setText(com.callevik.android.R.string.no_geo_fence_present);
            }
        }
    }

    /**
     * Builds three lines of styled text, each a grey normal-weight label followed by a
     * medium-weight value in the primary text color: the fence type, a detail that depends on the
     * type, and the center coordinates.
     */
    private void showFenceDetails(GeoFenceAnswer geoFenceAnswer, Double latitude, Double longitude) {
        String fenceType = geoFenceAnswer.getType();
        String fenceDetailTitle = "";
        String fenceDetailValue = "";

        SpannableBuilder builder = new SpannableBuilder();
        builder.openSpan(new CustomTypefaceSpan(Typeface.create("sans-serif", Typeface.NORMAL)))
                .append(getContext().getString(com.callevik.android.R.string.fence_type), new Snippety().textColor(Color.parseColor("#757575")))
                .closeSpan().append(" ")
                .openSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
                .append(fenceType, new Snippety().textColor(androidx.core.content.ContextCompat.getColor(getContext(), com.callevik.android.R.color.colorTextPrimary)))
                .closeSpan().append("\n");


        // A circle shows its radius in meters, a polygon its number of sides, and a line its
        // tolerance in meters. Any other type leaves the detail title and value empty, so the
        // second line holds only a space.
        if (fenceType.equals("circle")) {
            fenceDetailTitle = getContext().getString(com.callevik.android.R.string.radius) + " ";
            fenceDetailValue = geoFenceAnswer.getRadius() + " m";// radius in meters.

        } else if (fenceType.equals("polygon")) {
            fenceDetailTitle = getContext().getString(com.callevik.android.R.string.sides) + " ";
            Integer numberOfSides = geoFenceAnswer.getNumberOfSides();
            // Without an explicit side count, the number of fence points is used instead; for
            // example, five points show 5.
            if (Checks.isNotNull(numberOfSides)) {
                fenceDetailValue = String.valueOf(numberOfSides);
            } else {
                fenceDetailValue = String.valueOf(geoFenceAnswer.getFencePoints().size());
            }
        } else if (fenceType.equals("line")) {
            fenceDetailTitle = getContext().getString(com.callevik.android.R.string.tolerance) + " ";
            fenceDetailValue = geoFenceAnswer.getToleranceInMeters() + " m";
        }

        // In the center line, %2f sets a minimum width of 2 and keeps the default six decimals, so
        // latitude 12.5 prints as 12.500000.
        builder.openSpan(new CustomTypefaceSpan(Typeface.create("sans-serif", Typeface.NORMAL)))
                .append(fenceDetailTitle, new Snippety().textColor(Color.parseColor("#757575")))
                .closeSpan().append(" ")
                .openSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
                .append(fenceDetailValue, new Snippety().textStyle(Snippety.FontStyle.BOLD).textColor(androidx.core.content.ContextCompat.getColor(getContext(), com.callevik.android.R.color.colorTextPrimary)))
                .closeSpan()
                .append("\n")
                .openSpan(new CustomTypefaceSpan(Typeface.create("sans-serif", Typeface.NORMAL)))
                .append("Center :", new Snippety().textColor(Color.parseColor("#757575")))
                .closeSpan().append(" ")
                .openSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
                .append(String.format("%2f", latitude) + ", " + String.format("%2f", longitude), new Snippety().textColor(androidx.core.content.ContextCompat.getColor(getContext(), com.callevik.android.R.color.colorTextPrimary)))
                .closeSpan();
        geoFenceDetailsTextView.setText(builder.build());
    }

    /**
     * Returns the center stored by the most recent updateMapPreview that had a value, and null
     * until one has run.
     */
    static Location getCenterLocation(GeoFenceFormField field) {
        return field.centerLocation;
    }

}
