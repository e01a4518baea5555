/*
 * Shows and stores a location form field. In edit mode it asks the parent fragment for the device
 * location. When online it looks up the address in the background, then stores a map of lonlat,
 * address and geofence status through setValue. A stored value is shown as six-decimal
 * coordinates, an address line and a small static map image loaded with Glide. Tapping the map
 * either opens the location in a maps app or starts the in-app picker. commonInitializer must run
 * before anything touches the views, and renderWithRespectToMode creates the disposables container
 * that updateAddress adds tasks to.
 */
package com.callevik.android.ui.form.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import tasks.AsyncTaskBuilder;
import app.formfields.FormFieldUtils;
import app.form.FormFragment;
import app.bridatro.LocationHelper;
import outline.RoundedOutlineProvider;
import app.util3.UiUtils;
import app.util.Checks;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ApplicationFile;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.android.widgets.GlideApp;

import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Of the LocationListener callbacks, only onLocationChanged does any work, and the location
 * request callback in requestCurrentLocation calls it directly.
 */
public class LocationFormField extends BaseFormField implements LocationListener {
    private Unbinder unbinder;
    @BindView(R.id.text_view_latitude_longitude)
    TextView mTextViewLatitudeLongitude;
    @BindView(R.id.locationName)
    TextView mTextViewLocation;
    @BindView(R.id.update_location_button)
    TextView mUpdateLocationButton;
    @BindView(R.id.linear_layout_location_information)
    LinearLayout linearLayoutLocationInformation;
    @BindView(R.id.image_view_map)
    ImageView imageViewMap;
    @BindView(R.id.progress_bar_map_image)
    ProgressBar progressBarMapImage;

    View rootView;
    PublishSubject<Integer> locationSubject = PublishSubject.create();
    // location
    private Location lastLocation;
    /**
     * Written by reverseGeocode on the background thread and read by onSuccess when the task
     * completes, so it holds whatever the latest lookup left there.
     */
    private String addressText = "";
    private final boolean mapEnabled = false;
    /**
     * Kept in step with the window attach and detach callbacks, so loadMapImage requests no image
     * for a view that is not on screen.
     */
    private boolean attachedToWindow = false;
    /**
     * Created at the end of renderWithRespectToMode and disposed in onDetachedFromWindow. RxJava
     * disposes anything added to it after that until a new render replaces it.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private LayoutInflater layoutInflater;

    public LocationFormField(ModelSchemaProperty modelSchemaProperty, Object value, Object previousValue, String renderMode, FormFragment parentFragment, Context context) {
        super(modelSchemaProperty, value, previousValue, renderMode, parentFragment, context);
    }

    /**
     * Only a null value, or one whose toString() is empty, can fail. Any other value is valid at
     * once. For an empty value, isRequiredField sets the starting flag.
     */
    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty modelSchemaProperty, org.liquidplayer.javascript.JSContext javaScriptContext) {
        ValidationObject validationObject = new ValidationObject();
        if (value == null || value.toString().isEmpty()) {
            boolean isMandatoryFieldAsPerRegularConfig = false;
            if (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField()) {
                isMandatoryFieldAsPerRegularConfig = modelSchemaProperty.isRequiredField();
            }
            // A non-null access-matrix mandatory flag overrides isRequiredField. For example,
            // required true but isMandatory false, with no predicates, gives a valid empty field.
            if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
                isMandatoryFieldAsPerRegularConfig = modelSchemaProperty.getAccessMatrix().isMandatory();
            }
            //predicate check
            boolean isMandatoryAfterCheckingPredicates = false;
            // When predicates exist, FormValidator.applyAccessMatrix decides the final flag, using
            // the JavaScript context and the flag worked out so far as its base.
            if (Checks.hasItems(modelSchemaProperty.getPredicates())) {
                isMandatoryAfterCheckingPredicates = FormValidator.applyAccessMatrix(modelSchemaProperty, javaScriptContext, isMandatoryFieldAsPerRegularConfig);
            } else {
                isMandatoryAfterCheckingPredicates = isMandatoryFieldAsPerRegularConfig;
            }
            if (isMandatoryAfterCheckingPredicates) {
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(true);
            }
        } else {
            validationObject.setValid(true);
        }
        return validationObject;
    }

    /**
     * Runs on the background thread and writes addressText for onSuccess to read. If the lookup
     * throws, addressText becomes the no_internet string, as when offline. If it finds nothing,
     * addressText keeps its earlier value, initially "".
     */
    private void reverseGeocode(final double latitude, final double longitude) {
        List<Address> addresses = null;
        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        try {
            // Asks for at most one match, so only the first address line of the nearest result can
            // end up in addressText.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            addressText = getContext().getString(R.string.no_internet);
        }

        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            addressText = address.getAddressLine(0);
        }
    }

    /**
     * Online, the lookup runs through AsyncTaskBuilder and the value is stored in onSuccess.
     * Offline, the value is stored at once with the no_internet string as its address. The
     * geofence status is always FALSE.
     */
    private void updateAddress(final double latitude, final double longitude) {
        if (isNetworkAvailable()) {
            disposables.add(new AsyncTaskBuilder<>()
                    .execute(new AsyncTaskBuilder.TaskCallback() {
                        @Override
                        public void doInBackground() {
                            reverseGeocode(latitude, longitude);
                        }

                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            // A field whose access-matrix visibility is GONE, in any letter case,
                            // keeps its old value even though the lookup ran.
                            if (Checks.isNotNull(modelSchemaProperty.getAccessMatrix()) && Checks.stringsEqualIgnoreCase(getModelSchemaProperty().getAccessMatrix().getVisibility(), "GONE")) {
                                return;
                            }
                            // buildLocationValue takes longitude first, so the coordinates here
                            // are passed in the reverse of this method's parameter order.
                            HashMap<String, Object> location = buildLocationValue(longitude, latitude, addressText, Boolean.FALSE);
                            setValue(location, null);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    }));
        } else {
            // Same GONE rule as the online path, so hidden fields are never written by either
            // branch.
            if (Checks.isNotNull(modelSchemaProperty.getAccessMatrix()) && Checks.stringsEqualIgnoreCase(getModelSchemaProperty().getAccessMatrix().getVisibility(), "GONE")) {
                return;
            }
            HashMap<String, Object> location = buildLocationValue(longitude, latitude, getContext().getString(R.string.no_internet), Boolean.FALSE);
            setValue(location, null);
        }
    }


    // builds the stored location value: lonlat list, address and geofence status
    public static HashMap<String, Object> buildLocationValue(Double longitude, Double latitude, String address, Boolean geoFenceValidationStatus) {
        // Longitude comes first. buildLocationValue(77.6, 12.9, ...) stores lonlat [77.6, 12.9],
        // which is why readers take get(1) as latitude and get(0) as longitude.
        ArrayList<Double> lonlat = new ArrayList<>();
        lonlat.add(longitude);
        lonlat.add(latitude);

        HashMap<String, Object> locationMap = new HashMap<>();
        locationMap.put("lonlat", lonlat);
        locationMap.put("address", address);
        locationMap.put("geoFenceValidationStatus", geoFenceValidationStatus);

        return locationMap;
    }

    // building the maps API call
    private String buildStaticMapUrl(Double latitude, Double longitude, int width, int height, int zoom) {
        StringBuilder mapUrl = new StringBuilder();
        mapUrl.append("https://maps.googleapis.com/maps/api/staticmap?");
        mapUrl.append("center=" + latitude + "," + longitude);
        mapUrl.append("&zoom=" + zoom);
        mapUrl.append("&size=" + width + "x" + height);
        // %7C is the URL-encoded "|" that separates the marker style options from the marker
        // position.
        mapUrl.append("&markers=size:mid%7Ccolor:red%7Clabel:S%7C" + latitude + "," + longitude);
        mapUrl.append("&key=").append(getContext().getString(R.string.google_maps_key));
        return mapUrl.toString();
    }

    private boolean isNetworkAvailable() {
        // True only when there is an active network and it reports itself connected. A network
        // that exists but is not connected counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void loadMapImage(final ImageView imageView, final String mapUrl) {
        // Skipped while the view is detached. The click listener is then also left as it was.
        if (!Checks.isNotNull(imageView) || !attachedToWindow) {
            return;
        }
        progressBarMapImage.setVisibility(View.VISIBLE);
        GlideApp
                .with(imageView.getContext())
                .asBitmap()
                .load(mapUrl)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable placeholder) {
                        super.onLoadFailed(placeholder);
                        imageView.setImageResource(R.drawable.ic_location_form_field);
                        progressBarMapImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        if (!Checks.isNotNull(imageView)) {
                            return;
                        }
                        imageView.setImageBitmap(resource);
                        progressBarMapImage.setVisibility(View.GONE);
                    }
                });
        // Reinstalls the map click handler, replacing the retry handler that showPermissionDenied
        // may have set.
        setMapClickListener();
    }


    /**
     * Used by the read-only path. Unlike loadMapImage, it does not check attachedToWindow and does
     * not reset the click listener.
     */
    private void loadMapImageWithSpinner(final ImageView imageView, final String mapUrl, final ProgressBar progressBar) {
        if (!Checks.isNotNull(imageView)) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        GlideApp
                .with(imageView.getContext())
                .asBitmap()
                .load(mapUrl)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable placeholder) {
                        super.onLoadFailed(placeholder);
                        imageView.setImageResource(R.drawable.ic_location_form_field);
                        progressBarMapImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    // opens the stored location in a maps app
    private void openInMapsApp() {
        if (lastLocation != null) {
            // lastLocation is set only by the two update methods. Before either runs, a tap opens
            // nothing.
            String uri = "http://maps.google.com/maps?q=loc:" + lastLocation.getLatitude() + "," + lastLocation.getLongitude();
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
            getContext().startActivity(intent);
        }
    }

    private void startLocationPicker() {
        // Marks this field as selected and attaches parentFieldFragment as injector on the form
        // fragment before the picker activity is launched.
        parentFieldFragment.getParentFormFragment().selectField(modelSchemaProperty.getFieldCompositeKey());
        parentFieldFragment.getParentFormFragment().attachInjector(parentFieldFragment);
        // starts the in-app location picker for a result
        Intent intent = new Intent(getContext(), AttachLocationOnFormFieldActivity.class);
        intent.putExtra("isEditable", modelSchemaProperty.isEditable());
        ((Activity) UiUtils.unwrapContext(getContext())).startActivityForResult(intent, 1331);
    }


    /**
     * Shown for pick-manually fields with no value: hides the update button, shows placeholder
     * texts and the default icon, and restores the tap-to-pick handler.
     */
    private void resetToEmptyState() {
        mUpdateLocationButton.setVisibility(View.GONE);
        mTextViewLocation.setText("Tap image to pick the location");
        mTextViewLatitudeLongitude.setText("Pick the location manually in this field");
        imageViewMap.setImageResource(R.drawable.ic_location_form_field);
        setMapClickListener();
    }

    private void applyRoundedCorners() {
        // Without clipToOutline the outline provider shapes only the shadow, not the drawn image.
        imageViewMap.setOutlineProvider(new RoundedOutlineProvider(0, 4, 0));
        imageViewMap.setClipToOutline(true);
    }

    private void showLocationInfo() {
        // Both branches hide the update button and show the info block. Only fields that are not
        // picked manually fetch the device location right away.
        if (modelSchemaProperty.isPickManually()) {
            mUpdateLocationButton.setVisibility(View.GONE);
            linearLayoutLocationInformation.setVisibility(View.VISIBLE);
        } else {
            mUpdateLocationButton.setVisibility(View.GONE);
            linearLayoutLocationInformation.setVisibility(View.VISIBLE);
            requestCurrentLocation();
        }
    }

    private void showCoordinates(Location location, String addressText) {
        try {
            // Up to six decimals with trailing zeros dropped. For example, 12.1234567 prints as
            // "12.123457" and 12.5 prints as "12.5".
            DecimalFormat decimalFormat = new DecimalFormat("#.######");
            mTextViewLatitudeLongitude.setText(decimalFormat.format(location.getLatitude()) + " " + decimalFormat.format(location.getLongitude()));
            mTextViewLocation.setText(addressText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        // map the view
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both initialize modes call this, so inflating and binding happen only once per view.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.tab_form_location_field, this);
            // Fills the @BindView fields through LocationFormField_ViewBinding. The views stay
            // null until this runs.
            unbinder = ButterKnife.bind(this, rootView);
            applyRoundedCorners();
        }
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        // false selects edit mode, which also starts the location request for fields that are not
        // picked manually.
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    public boolean isSameValue(Object oldData, Object newData) {
        // Two nulls count as the same. Exactly one null counts as different. Two non-null values
        // must be HashMaps for the casts below to succeed.
        if (oldData == null && newData != null) {
            return false;
        } else if (newData == null && oldData != null) {
            return false;
        } else if (newData == null && oldData == null) {
            return true;
        } else {
            HashMap<String, Object> newVal = (HashMap) newData;
            HashMap<String, Object> oldVal = (HashMap) oldData;
            try {
                // The maps are compared by their JSON text from the parent fragment's
                // ObjectMapper. A serialization failure counts as a change.
                if (parentFieldFragment.getObjectMapper().writeValueAsString(newVal).equals(parentFieldFragment.getObjectMapper().writeValueAsString(oldVal))) {
                    return true;
                }
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        attachedToWindow = false;
        // Assumes renderWithRespectToMode has already created disposables. This disposes every
        // geocoding task that updateAddress added.
        disposables.dispose();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Locations from a mock provider are never stored. Only a red warning is shown.
        if (Checks.isTrue(location.isFromMockProvider())) {
            mTextViewLocation.setText(R.string.please_disable_your_mock_location);
            mTextViewLocation.setTextColor(getContext().getResources().getColor(R.color.red));
        } else {
            // Resets the text color that a mock-location warning may have turned red.
            mTextViewLocation.setTextColor(getContext().getResources().getColor(R.color.Purple500));
            updateAddress(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Read mode only hides the update button. Edit mode shows placeholder texts, "unknown unknown"
     * coordinates, and may start a location request. Both modes install the map click handler.
     */
    @Override
    public void renderWithRespectToMode(boolean isReadMode) {
        if (isReadMode) {
            mUpdateLocationButton.setVisibility(View.GONE);
        } else {
            if (!isNetworkAvailable()) {
                // The placeholder shows no_internet or fetching_address depending on connectivity
                // at render time, styled through the field's display configuration.
                mTextViewLocation.setText(FormFieldUtils.buildStyledText(mTextViewLocation, getContext().getString(R.string.no_internet), FormFieldUtils.getValueText(fieldDisplayConfiguration)));
            } else {
                mTextViewLocation.setText(FormFieldUtils.buildStyledText(mTextViewLocation, getContext().getString(R.string.fetching_address), FormFieldUtils.getValueText(fieldDisplayConfiguration)));
            }
            mTextViewLatitudeLongitude.setText(getContext().getString(R.string.unknown) + " " + getContext().getString(R.string.unknown));

            showLocationInfo();
        }
        setMapClickListener();
        // The container is created only after showLocationInfo has run.
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }


    public void requestCurrentLocation() {
        // Hidden fields neither request a location nor, in the callback below, react to one.
        if(FormFieldUtils.isGone(modelSchemaProperty)){
            return;
        }
        parentFieldFragment.getParentFormFragment().selectField(modelSchemaProperty.getFieldCompositeKey());
        // Delegates permission handling and location retrieval to the parent field fragment, and
        // gets either a location or an error back.
        parentFieldFragment.requestLocation(1333, new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(Location location) {
                if(FormFieldUtils.isGone(modelSchemaProperty)){
                    return;
                }
                // A new fix replaces the stored value only if it differs at the fifth decimal
                // place. This avoids rewriting the value for tiny moves.
                if (getValue() != null && getValue() instanceof HashMap) {
                    HashMap<String, Object> attrVal = (HashMap<String, Object>) getValue();
                    try {
                        ArrayList<Double> geoPointList = (ArrayList<Double>) attrVal.get("lonlat");
                        if (Checks.hasItems(geoPointList)) {
                            // The int cast truncates toward zero. For example, stored 77.123456
                            // and current 77.123459 both give 7712345, so nothing is updated.
                            int keptLong = (int) (geoPointList.get(0) * 100000);
                            int keptLat = (int) (geoPointList.get(1) * 100000);
                            int currentLong = (int) (location.getLongitude() * 100000);
                            int currentLat = (int) (location.getLatitude() * 100000);
                            if (currentLat != keptLat || currentLong != keptLong) {
                                onLocationChanged(location);
                            }
                        } else {
                            onLocationChanged(location);
                        }
                    } catch (Exception e) {
                        // A stored value that cannot be read as a lonlat list is treated as
                        // absent, so the new location is applied.
                        onLocationChanged(location);
                        e.printStackTrace();
                    }
                } else {
                    onLocationChanged(location);
                }
            }

            @Override
            public void onLocationRequired(Context context, LocationHelper.LocationCallback locationCallback) {

            }

            @Override
            public void onLocationError() {
                // Any location error is shown as a permission denial with a tap-to-retry map.
                showPermissionDenied();
            }
        });
    }

    @Override
    public void updateFormFieldInEditMode() {
        // show location
        if (rootView != null && getValue() != null) {
            // Assumes the stored value is a HashMap shaped like buildLocationValue's output, with
            // lonlat as an ArrayList of Double.
            HashMap<String, Object> locationMap = (HashMap<String, Object>) getValue();
            ArrayList<Double> lonlat = (ArrayList<Double>) locationMap.get("lonlat");
            linearLayoutLocationInformation.setVisibility(View.VISIBLE);
            // A new Location starts at latitude and longitude 0, and keeps those when lonlat is
            // empty, so the coordinates and map URL then show 0,0.
            lastLocation = new Location("");
            if (Checks.hasItems(lonlat)) {
                lastLocation.setLatitude(lonlat.get(1));
                lastLocation.setLongitude(lonlat.get(0));
            }
            String address = (String) locationMap.get("address");
            // Only pick-manually fields get a visible update button, and it opens the in-app
            // picker.
            if (modelSchemaProperty.isPickManually()) {
                mUpdateLocationButton.setVisibility(View.VISIBLE);
                mUpdateLocationButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLocationPicker();
                    }
                });
            } else {
                mUpdateLocationButton.setVisibility(View.GONE);
            }
            showCoordinates(lastLocation, address);
            // Requests a 100 by 100 image at zoom 16, centered on the stored point with a red
            // marker.
            String mapUrl = buildStaticMapUrl(lastLocation.getLatitude(), lastLocation.getLongitude(), 100, 100, 16);
            loadMapImage(imageViewMap, mapUrl);
        } else if (rootView != null && getValue() == null) {
            if (modelSchemaProperty.isPickManually()) {
                resetToEmptyState();
            }
        }

    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        // show location
        if (rootView != null && getRenderMode().equals("READ")) {
            // update
            if (rootView != null && getValue() != null) {
                HashMap<String, Object> locationMap = (HashMap<String, Object>) getValue();
                ArrayList<Double> lonlat = (ArrayList<Double>) locationMap.get("lonlat");
                String address = (String) locationMap.get("address");
                // The no_internet placeholder stored by offline capture is shown as text_na in
                // read mode.
                if (getContext().getString(R.string.no_internet).equalsIgnoreCase(address)) {
                    address = getContext().getString(R.string.text_na);
                }
                linearLayoutLocationInformation.setVisibility(View.VISIBLE);
                lastLocation = new Location("");
                if (Checks.hasItems(lonlat)) {
                    lastLocation.setLatitude(lonlat.get(1));
                    lastLocation.setLongitude(lonlat.get(0));
                }
                showCoordinates(lastLocation, address);
                String mapUrl = buildStaticMapUrl(lastLocation.getLatitude(), lastLocation.getLongitude(), 100, 100, 16);
                loadMapImageWithSpinner(imageViewMap, mapUrl, progressBarMapImage);
            }
        }
        // Runs in any render mode, unlike the block above, so an empty pick-manually field always
        // shows the empty state.
        if (rootView != null && getValue() == null) {
            if (modelSchemaProperty.isPickManually()) {
                resetToEmptyState();
            }
        }

    }

    /**
     * Replaces the map click handler with a retry that calls requestCurrentLocation again. The
     * next setMapClickListener call restores the normal handler.
     */
    public void showPermissionDenied() {
        mTextViewLocation.setText("Location permissions denied");
        mTextViewLatitudeLongitude.setText("Please retry to fetch the location");
        imageViewMap.setImageResource(R.drawable.ic_retry_location_form_field);
        imageViewMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCurrentLocation();
            }
        });
    }

    /**
     * A pick-manually field with no value opens the picker. Every other case opens the stored
     * location in a maps app.
     */
    private void setMapClickListener() {
        imageViewMap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modelSchemaProperty.isPickManually()) {
                    if (Checks.isNotNull(getValue())) {
                        openInMapsApp();
                    } else {
                        startLocationPicker();
                    }
                } else {
                    openInMapsApp();
                }
            }
        });
    }
}
