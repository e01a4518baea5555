/*
 * Runs a map screen in one of two modes, chosen by the showGeoFence extra. In geofence mode it
 * only displays: the bottom bar is hidden, and onMapReady draws the point from the lat and long
 * extras plus a circle, polygon or line built from the geoFenceAnswer extra. Otherwise it picks a
 * location. Once the map is ready, LocationHelper fixes flow into onLocationChanged, which sets
 * selectedLatLng, the coordinate boxes, the marker and, when online, the reverse-geocoded address.
 * Edit mode pauses fixes and takes a map tap or typed numbers instead; Continue returns lat, lng
 * and address to the caller with RESULT_OK.
 */
package com.callevik.android.ui.form.fields;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputEditText;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.R;
import com.callevik.android.models.GeoFenceAnswer;
import com.callevik.android.ui.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.formfields.DialogBuilder;
import app.bridatro.BridaTro;
import app.bridatro.LocationHelper;
import ui.contract.ActionCallback;
import ui.contract.OnSecondaryListener;
import tasks.AsyncTaskBuilder;
import app.util.Checks;

public class AttachLocationOnFormFieldActivity extends BaseActivity implements
        com.google.android.gms.maps.OnMapReadyCallback, LocationListener {

    /**
     * First address line from the latest reverse geocode; it is returned as the address extra only
     * when not empty.
     */
    String address;
    /**
     * Point returned to the caller; it is set by accepted fixes, map taps, typed coordinates, or
     * the lat and long extras in geofence mode.
     */
    LatLng selectedLatLng;

    TextView locationName;

    TextView locationStateText;

    LinearLayout locationInfoLayout;

    LinearLayout mapLayout;

    TextInputEditText latitudeInput;

    TextInputEditText longitudeInput;

    Button continueButton;

    ImageView stateImage;

    Button editButton;

    LinearLayout bottomLayout;

    /**
     * Assigned only in onCreate and only in picking mode, so it stays false in geofence mode and
     * is not refreshed if connectivity changes later; fetchAddress does nothing while it is false.
     */
    Boolean hasInternet = false;

    /**
     * Last fix, or a point built from a tap, that startLocationUpdates compares each new fix
     * against.
     */
    private Location currentLocation;
    private com.google.android.gms.maps.MapFragment mapFragment;
    private com.google.android.gms.maps.GoogleMap googleMap;

    private static final com.google.android.gms.maps.model.PatternItem dotPattern = new com.google.android.gms.maps.model.Dot();
    private static final com.google.android.gms.maps.model.PatternItem dashPattern = new com.google.android.gms.maps.model.Dash(20);
    private static final com.google.android.gms.maps.model.PatternItem gapPattern = new com.google.android.gms.maps.model.Gap(20);
    /**
     * Stroke pattern shared by the circle and polygon fences: a dot, a 20 px dash, a 20 px gap,
     * then the dash again, repeating.
     */
    private static final List<com.google.android.gms.maps.model.PatternItem> linePattern = Arrays.asList(
            dotPattern, dashPattern, gapPattern, dashPattern);
    private static final List<com.google.android.gms.maps.model.PatternItem> dashGapPattern = Arrays.asList(
            dashPattern, gapPattern);
    private static final List<com.google.android.gms.maps.model.PatternItem> circleStrokePattern = Arrays.asList(
            dashPattern, dotPattern);

    /**
     * -1 while searching (showLocationSearching) and 0 once a fix is shown (showLocationAccuracy).
     */
    int locationState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attach_location_on_form);

        locationName = findViewById(R.id.locationName);
        locationStateText = findViewById(R.id.text_view_state);
        locationInfoLayout = findViewById(R.id.linear_layout_location_information);
        mapLayout = findViewById(R.id.linear_layout_map_fragment);
        latitudeInput = findViewById(R.id.text_input_edit_text_latitute);
        longitudeInput = findViewById(R.id.text_input_edit_text_longitude);
        continueButton = findViewById(R.id.button_continue);
        stateImage = findViewById(R.id.image_view_state_color);
        editButton = findViewById(R.id.button_edit);
        bottomLayout = findViewById(R.id.bottom_linear_layout);
        // The map is a platform MapFragment, so it is looked up through the platform fragment
        // manager; if it is absent, the map is never requested here and onMapReady does not run.
        mapFragment = (com.google.android.gms.maps.MapFragment) getFragmentManager()
                .findFragmentById(R.id.fragment_google_map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        setupToolbar();


        // Geofence mode is read-only: hiding the bottom bar removes the Continue and Edit buttons.
        if (isShowingGeoFence()) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            // Continue stays disabled at half opacity until the first accepted fix calls
            // setupContinueButton.
            continueButton.setEnabled(false);
            continueButton.setAlpha(0.5f);
            showLocationSearching();
            disableCoordinateInputs();
            setupEditButton();

            hasInternet = isNetworkAvailable();

            // Offline, the address label shows a notice instead, because no lookup will ever
            // replace it.
            if (!hasInternet) {
                locationName.setText(R.string.no_internet);

            } else {
                locationName.setText(R.string.fetching_address);
            }
        }

    }

    @Override
    public String getScreenName() {
        return "AttachLocationOnFormFieldActivity";
    }

    /**
     * Requires the geoFenceAnswer extra; if it is missing, the cast yields null and the getter
     * throws NullPointerException. Each fence getter reads the extra again.
     */
    private ArrayList getFencePoints() {
        GeoFenceAnswer model = (GeoFenceAnswer) getIntent().getSerializableExtra("geoFenceAnswer");
        return model.getFencePoints();
    }

    private String getFenceType() {
        GeoFenceAnswer model = (GeoFenceAnswer) getIntent().getSerializableExtra("geoFenceAnswer");
        return model.getType();
    }


    /*
     * Helper method to check network availability
     * returns: Boolean, true if network is available.
     * */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /*
     * Helper method to parse String into LatLng object.
     * parameters: String latitude, longitude
     * returns: LatLng object to be used in Map operations
     * */
    private LatLng parseLatLng(String latitude, String longitude) {
        // Double.parseDouble throws NumberFormatException for empty or non-numeric text, and
        // confirmManualLocation catches it.
        return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
    }

    /*
     * To check if intent is sent with enable editing flag of location field.
     * returns: Boolean. Default is false, send enable editing flag in intent to override
     * */
    private boolean isEditable() {
        return getIntent().getBooleanExtra("isEditable", false);
    }


    private void showLocationAccuracy() {
        stateImage.setBackgroundResource(R.drawable.circle_green);
        if (Checks.isNotNull(currentLocation)) {
            locationStateText.setText("Location accurate to " + currentLocation.getAccuracy() + " metres");
        }
        locationState = 0;
    }

    private void showLocationSearching() {
        stateImage.setBackgroundResource(R.drawable.circle_red);
        locationStateText.setText(R.string.trying_to_get_location);
        locationState = -1;
    }

    private void setupContinueButton() {
        continueButton.setEnabled(true);
        continueButton.setAlpha(1);
        // One listener serves two roles, chosen by comparing the button's current label while
        // ignoring case. The continue label saves and finishes; the done label, set by
        // enterEditMode, checks the typed coordinates. Any other label does nothing.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Checks.stringsEqualIgnoreCase(continueButton.getText().toString(), getString(R.string.continue_small))) {
                    saveResultAndFinish();
                } else if (Checks.stringsEqualIgnoreCase(continueButton.getText().toString(), getString(R.string.done))) {
                    confirmManualLocation();
                }
            }
        });
    }

    private void fillCoordinates(LatLng latLng) {
        Double latitude = latLng.latitude;
        Double longitude = latLng.longitude;
        latitudeInput.setText(latitude.toString());
        longitudeInput.setText(longitude.toString());

        // A Location is built only when none exists, so later fixes are compared against the
        // tapped point; an existing fix is kept as it is.
        if (Checks.isNull(currentLocation)) {
            currentLocation = new Location("");
            currentLocation.setLatitude(latitude);
            currentLocation.setLongitude(longitude);
        }
    }

    private void setupEditButton() {
        // With the isEditable extra, the button toggles between the edit and cancel labels.
        // Without it, the label is discard and a click finishes without setting a result, so the
        // caller gets RESULT_CANCELED.
        editButton.setText(isEditable() ? R.string.edit : R.string.discard);
        editButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View view) {
                if (isEditable()) {
                    if (Checks.stringsEqualIgnoreCase(editButton.getText().toString(), getString(R.string.edit))) {
                        enterEditMode();
                    } else if (Checks.stringsEqualIgnoreCase(editButton.getText().toString(), getString(R.string.cancel))) {
                        cancelEdit();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    private void setupToolbar() {
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (isShowingGeoFence()) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("toolbarTitle"));
        } else {
            getSupportActionBar().setTitle(R.string.pick_location);
        }
    }

    private boolean isShowingGeoFence() {
        return getIntent().getBooleanExtra("showGeoFence", false);
    }


    private void applyCircleStyle(com.google.android.gms.maps.model.Circle circleStyle) {
        circleStyle.setStrokePattern(linePattern);
        circleStyle.setStrokeWidth(8);
        circleStyle.setStrokeColor(0xFF388E3C);
        circleStyle.setFillColor(0xFF81C784);
    }

    private void applyPolygonStyle(com.google.android.gms.maps.model.Polygon polygonStyle) {
        polygonStyle.setStrokePattern(linePattern);
        polygonStyle.setStrokeWidth(8);
        polygonStyle.setStrokeColor(0xFFF57F17);
        polygonStyle.setFillColor(0xFFF9A825);
    }

    private void applyPolylineStyle(com.google.android.gms.maps.model.Polyline polylineStyle) {
        polylineStyle.setStartCap(new com.google.android.gms.maps.model.RoundCap());
        polylineStyle.setEndCap(new com.google.android.gms.maps.model.RoundCap());
        polylineStyle.setWidth(12);
        polylineStyle.setColor(Color.BLACK);
        polylineStyle.setJointType(0);
    }

    private double getFenceRadius() {
        GeoFenceAnswer model = (GeoFenceAnswer) getIntent().getSerializableExtra("geoFenceAnswer");
        return model.getRadius();
    }

    /**
     * Clears every overlay before adding the marker, so only one marker remains; does nothing
     * until selectedLatLng is set. The zoom is 14 here and 16 in geofence mode.
     */
    private void showSelectedMarker(com.google.android.gms.maps.GoogleMap map) {
        if (selectedLatLng != null) {
            map.clear();
            map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(selectedLatLng)).setDraggable(true);
            map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(selectedLatLng, 14));
        }
    }

    /**
     * Leaves edit mode: map taps turn off, fixes resume, the inputs lock, and both labels are
     * restored so the click handlers go back to edit and save.
     */
    private void cancelEdit() {
        setMapTapEnabled(false);
        startLocationUpdates();
        disableCoordinateInputs();
        editButton.setText(R.string.edit);
        continueButton.setText(R.string.continue_small);
        if (Checks.isNotNull(currentLocation)) {
            locationStateText.setText("Location accurate to " + currentLocation.getAccuracy() + " metres");
        }
    }

    private void disableCoordinateInputs() {
        longitudeInput.clearFocus();
        latitudeInput.clearFocus();
        latitudeInput.setEnabled(false);
        longitudeInput.setEnabled(false);
    }

    /**
     * Parses both boxes before changing any state, so a bad entry leaves edit mode as it was.
     */
    private void confirmManualLocation() {
        LatLng typed;
        try {
            typed = parseLatLng(latitudeInput.getText().toString(), longitudeInput.getText().toString());
        } catch (NumberFormatException e) {
            // Empty or non-numeric text: manual entry stays open, still asking for both numbers.
            locationStateText.setText(R.string.enter_latitude_and_longitude);
            return;
        }
        setMapTapEnabled(false);
        continueButton.setText(R.string.continue_small);
        selectedLatLng = typed;
        // getMapAsync calls onMapReady again; outside geofence mode, that locks the inputs and
        // calls startLocationUpdates.
        mapFragment.getMapAsync(this);
        editButton.setText(R.string.edit);
        disableCoordinateInputs();
    }

    private void drawCircleFence(List<LatLng> fenceLatLngs) {
        // The first fence point is the centre and getFenceRadius gives the radius in metres; an
        // empty point list makes get(0) throw IndexOutOfBoundsException.
        com.google.android.gms.maps.model.Circle circle = googleMap.addCircle(new com.google.android.gms.maps.model.CircleOptions()
                .radius(getFenceRadius())
                .center(fenceLatLngs.get(0)));
        applyCircleStyle(circle);
    }

    private void drawLineFence(List<LatLng> fenceLatLngs) {
        com.google.android.gms.maps.model.Polyline line = googleMap.addPolyline(new com.google.android.gms.maps.model.PolylineOptions()
                .addAll(fenceLatLngs));
        applyPolylineStyle(line);
    }

    private void drawPolygonFence(List<LatLng> fenceLatLngs) {
        com.google.android.gms.maps.model.Polygon polygon = googleMap.addPolygon(new com.google.android.gms.maps.model.PolygonOptions()
                .addAll(fenceLatLngs));
        applyPolygonStyle(polygon);
    }

    /**
     * Stops fixes so they cannot overwrite a point picked by tap or typing, and swaps the labels
     * so Continue confirms typed coordinates and Edit cancels.
     */
    private void enterEditMode() {
        setMapTapEnabled(true);
        stopLocationUpdates();
        enableCoordinateInputs();
        editButton.setText(R.string.cancel);
        continueButton.setText(R.string.done);
        locationStateText.setText(R.string.enter_latitude_and_longitude);
    }

    private void enableCoordinateInputs() {
        latitudeInput.setEnabled(true);
        // Moves the cursor to the end of the existing latitude text.
        latitudeInput.setSelection(latitudeInput.getText().length());
        longitudeInput.setEnabled(true);
    }

    private void saveResultAndFinish() {
        setMapTapEnabled(false);
        Intent mIntent = new Intent();
        // Each extra is added only when its value is present, but RESULT_OK is sent even when
        // neither exists.
        if (Checks.isNotNull(selectedLatLng)) {
            mIntent.putExtra("lat", selectedLatLng.latitude);
            mIntent.putExtra("lng", selectedLatLng.longitude);
        }
        if (Checks.isNotEmpty(address)) {
            mIntent.putExtra("address", address);
        }
        setResult(Activity.RESULT_OK, mIntent);
        finish();
    }

    private void reverseGeocodeAddress(double lat, double lng) {
        // Asks for at most one match and uses only its first address line; an IOException or an
        // empty result leaves address and the label unchanged.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;

        try {
            addresses = geocoder.getFromLocation(
                    lat,
                    lng,
                    1);
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }

        if (addresses != null && addresses.size() > 0) {
            Address add = addresses.get(0);
            address = add.getAddressLine(0);
            locationName.setText(add.getAddressLine(0));
        }
    }

    private void fetchAddress(double lat, double lng) {
        if (hasInternet) {
            // The lookup runs inside the task callback; failures reported to onError are ignored,
            // so the label keeps its previous text.
            new AsyncTaskBuilder<>()
                .execute(new AsyncTaskBuilder.TaskCallback() {
                    @Override
                    public void run() {
                        reverseGeocodeAddress(lat, lng);
                    }

                    @Override
                    public void onError(Throwable exception) {

                    }
                });
        }
    }

    /*
     * To onMapTap and create custom location on map, while manual editing location
     * */
    public void setMapTapEnabled(Boolean mapTapEnabled) {
        // Does nothing until onMapReady has stored the map; passing false removes the tap
        // listener.
        if (Checks.isNotNull(googleMap)) {
            if (mapTapEnabled) {
                googleMap.setOnMapClickListener(new com.google.android.gms.maps.GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        // A tap replaces the chosen point, fills both boxes, redraws a single
                        // marker and looks up the address when online.
                        selectedLatLng = latLng;
                        fillCoordinates(latLng);
                        getMap(AttachLocationOnFormFieldActivity.this).clear();
                        getMap(AttachLocationOnFormFieldActivity.this).addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(selectedLatLng)).setDraggable(true);
                        fetchAddress(selectedLatLng.latitude, selectedLatLng.longitude);
                    }
                });
            } else {
                googleMap.setOnMapClickListener(null);
            }
        }
    }

    /*
     * function to start location updates in Map, when location preferences are on, map is updated
     * */
    private void startLocationUpdates() {
        // The same request code, 1333, is used in showPermissionDialog and onActivityResult; keep
        // all three equal.
        LocationHelper.checkLocationPermissions(AttachLocationOnFormFieldActivity.this, 1333, true, new LocationHelper.LocationCallback() {
            @Override
            public void onLocationRequired(Context context, LocationHelper.LocationCallback locationCallback) {
                LocationHelper.startLocationUpdates(context, locationCallback);
            }

            @Override
            public void onLocationReceived(Location location) {
                if (Checks.isNotNull(getCurrentLocation(AttachLocationOnFormFieldActivity.this))) {
                    // Fixes are compared after scaling by 10000 and truncating to int, so tiny
                    // moves are ignored. For example, latitudes 51.50731 and 51.50738 both give
                    // 515073 and the new fix is dropped, while 51.50741 gives 515074 and is
                    // applied. A change in either coordinate is enough.
                    int lastLongitude = (int) (getCurrentLocation(AttachLocationOnFormFieldActivity.this).getLongitude() * 10000);
                    int lastLatitude = (int) (getCurrentLocation(AttachLocationOnFormFieldActivity.this).getLatitude() * 10000);
                    int newLongitude = (int) (location.getLongitude() * 10000);
                    int newLatitude = (int) (location.getLatitude() * 10000);

                    if (newLatitude != lastLatitude ||
                            newLongitude != lastLongitude) {
                        AttachLocationOnFormFieldActivity.this.onLocationChanged(location);
                    }
                } else {
                    // With no earlier fix, the first one is always applied.
                    AttachLocationOnFormFieldActivity.this.onLocationChanged(location);
                }
            }

            @Override
            public void onLocationError() {
                // A location error closes the screen without setting a result.
                finish();
            }
        });
    }

    /**
     * Static accessor that lets the anonymous location callback read currentLocation through the
     * activity instance.
     */
    static Location getCurrentLocation(AttachLocationOnFormFieldActivity attachLocationOnFormFieldActivity) {
        return attachLocationOnFormFieldActivity.currentLocation;
    }

    /*
     * function to stop location updates
     * */
    private void stopLocationUpdates() {
        LocationHelper.stopLocationUpdates();
    }

    @SuppressLint("ResourceType")
    public void showPermissionDialog() {
        DialogBuilder dialog = BridaTro.buildLocationRequiredDialog(this,
                1333, true);
        dialog.withConfirmListener(new ActionCallback() {
            @Override
            public void onAction() {
                startLocationUpdates();
            }
        });
        dialog.withActionListener(new OnSecondaryListener() {
            @Override
            public void onSecondaryAction() {
                finish();
            }
        });
        ConfirmBoxDialogFragment.show(dialog, getSupportFragmentManager(), "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result opens the location-required dialog, whose confirm action retries
        // startLocationUpdates and whose secondary action finishes; any other result retries
        // directly.
        if (requestCode == 1333) {
            if (resultCode == RESULT_CANCELED) {
                showPermissionDialog();
            } else {
                startLocationUpdates();
            }
        }
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap map) {
        // The map is stored first because the fence drawers and setMapTapEnabled read googleMap,
        // not the parameter.
        setMap(map);
        map.getUiSettings().setZoomControlsEnabled(true);

        if (isShowingGeoFence()) {
            // Reads the point from the lat and long extras, each defaulting to 0.
            selectedLatLng = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("long", 0));
            map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(selectedLatLng)).setDraggable(true);
            ArrayList fencePoints = getFencePoints();
            List<LatLng> fenceLatLngs = new ArrayList<>();
            // Each fence point is a HashMap with Double values under lat and lng; a missing key
            // gives null, which throws NullPointerException when unboxed for LatLng.
            for (int i = 0; i < fencePoints.size(); i++) {
                HashMap points = (HashMap) fencePoints.get(i);
                Double lat = (Double) points.get("lat");
                Double lng = (Double) points.get("lng");
                fenceLatLngs.add(new LatLng(lat, lng));
            }
            String fenceType = getFenceType();
            // A null type throws NullPointerException in the switch; an unknown type draws no
            // fence, but the marker and camera move still happen.
            switch (fenceType) {
                case "circle":
                    drawCircleFence(fenceLatLngs);
                    break;
                case "polygon":
                    drawPolygonFence(fenceLatLngs);
                    break;
                case "line":
                    drawLineFence(fenceLatLngs);
                    break;
            }
            googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(selectedLatLng, 16));
        } else {
            disableCoordinateInputs();
            // Updates start here rather than in onCreate, so googleMap is already set when the
            // first fix is drawn.
            startLocationUpdates();
            // map.setMyLocationEnabled(true) runs only when fine or coarse location permission is already granted.
            if (androidx.core.content.ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || androidx.core.content.ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                map.setMyLocationEnabled(true);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The fix is stored even when it is ignored below, so later comparisons use it.
        currentLocation = location;

        // A fix with latitude or longitude exactly 0 changes nothing on screen; for example, (0.0,
        // 12.5) is skipped.
        if (location.getLatitude() != 0 && location.getLongitude() != 0) {
            selectedLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Each accepted fix re-enables Continue and replaces its listener.
            setupContinueButton();
            showSelectedMarker(googleMap);
            fillCoordinates(selectedLatLng);
            showLocationAccuracy();
            if (hasInternet) {
                fetchAddress(selectedLatLng.latitude, selectedLatLng.longitude);
            }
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Updates stop whenever the activity stops; they resume only when startLocationUpdates
        // runs again, from onMapReady, cancelEdit, the permission result or the dialog.
        stopLocationUpdates();
    }

    static com.google.android.gms.maps.GoogleMap getMap(AttachLocationOnFormFieldActivity attachLocationOnFormFieldActivity) {
        return attachLocationOnFormFieldActivity.googleMap;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Static forwarders that run the named private step on the given activity, for callers that
     * hold only a reference to it.
     */
    static void cancelEditFromListener(AttachLocationOnFormFieldActivity captor) {
        captor.cancelEdit();
    }

    static void saveFromListener(AttachLocationOnFormFieldActivity captor) {
        captor.saveResultAndFinish();
    }

    static void confirmFromListener(AttachLocationOnFormFieldActivity captor) {
        captor.confirmManualLocation();
    }

    static void enterEditModeFromListener(AttachLocationOnFormFieldActivity captor) {
        captor.enterEditMode();
    }

    static void reverseGeocodeFromListener(AttachLocationOnFormFieldActivity captor, double lat, double lng) {
        captor.reverseGeocodeAddress(lat, lng);
    }

    static void fetchAddressFromListener(AttachLocationOnFormFieldActivity captor, double lat, double lng) {
        captor.fetchAddress(lat, lng);
    }

    static boolean isEditableFromListener(AttachLocationOnFormFieldActivity captor) {
        return captor.isEditable();
    }

    static void fillCoordinatesFromListener(AttachLocationOnFormFieldActivity attachLocationOnFormFieldActivity, LatLng latLng) {
        attachLocationOnFormFieldActivity.fillCoordinates(latLng);
    }

    static void startLocationUpdatesFromListener(AttachLocationOnFormFieldActivity attachLocationOnFormFieldActivity) {
        attachLocationOnFormFieldActivity.startLocationUpdates();
    }

    public void setMap(com.google.android.gms.maps.GoogleMap map) {
        googleMap = map;
    }

}
