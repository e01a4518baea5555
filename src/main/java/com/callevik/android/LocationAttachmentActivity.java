/*
 * Lets the user pick a location on a map and share it. A Google API client connects, and its
 * onConnected starts fused location updates every 5000 ms. Each fix is stored, reverse-geocoded
 * into the title text and drawn as a marker. Every getMapAsync call ends in onMapReady, which
 * redraws from currentLocation and starts the nearby-places request once. Search text queries a
 * text search biased to a 10 km circle, and the results replace the list below the map.
 * sendLocation, showLocationOnMap and showSavedLocation stop updates, set locationShared and
 * resize the map layout.
 */
package com.callevik.android;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import api.ApiClient;
import api.BlobStorageApi;
import com.callevik.android.injection.app.component.ActivityComponent;
import com.callevik.android.utils.validation.ValidationUtils;

import java.io.IOException;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onLocationChanged from LocationListener is called here by the fused locationCallback;
 * locationManager is fetched in onCreate but no listener is registered on it in this class.
 */
public class LocationAttachmentActivity extends BaseActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, MaterialSearchView.OnQueryTextListener, MaterialSearchView.SearchViewListener {

    SupportMapFragment mapFragment;
    PlacesAdapter placesAdapter;
    /**
     * currentLocation is the position onMapReady draws. savedLocation is a copy taken when the
     * nearby search is first requested, and showSavedLocation puts it back.
     */
    com.google.android.gms.maps.model.LatLng currentLocation, savedLocation;
    /**
     * latitude and longitude hold the last fix; 0.0 is treated as "no fix yet" by sendLocation and
     * onLocationChanged.
     */
    double latitude;
    double longitude;
    /**
     * First address line from the last successful geocode; null until one succeeds, and handed to
     * ShareLocationDialog.
     */
    String address;
    /** location name present on top of the map fragment, */
    private TextView locationNameView;
    /** nearby places text view which found on the bottom anchor with current location information */
    private TextView nearByPlacesToggle;
    /** search result title */
    private TextView searchResultsView;
    //Google ApiClient
    private GoogleApiClient googleApiClient;
    private LocationManager locationManager;
    /**
     * isModelGroup and recordId are copied from the "IsModelGroup" and "Id" intent extras in
     * onCreate.
     */
    String isModelGroup;
    String recordId;
    RecyclerView placesRecyclerView;
    /**
     * nearbyPlaces holds the "results" array of the nearby search and candidates the "candidates"
     * array of the text search, each entry a raw JSON object map.
     */
    ArrayList<HashMap> nearbyPlaces, candidates;

    LinearLayout locationAttachmentLayout;

    LinearLayout mapFragmentLayout;
    LinearLayout mainLayout;
    View divider;
    public Toolbar toolbar;
    /** receives updates about location change */
    LocationCallback locationCallback;

    /** google map object to perform different operations on  */
    GoogleMap googleMap;

    /** to receive the latest location periodically */
    private LocationRequest locationRequest;
    /** flag to retain the nearby places object and avoid API call each time when location changes */
    Boolean nearbyLoaded = false;
    /** set once a location has been picked and location updates are stopped */
    Boolean locationShared = false;

    /** internet availability to prevent api call when there is no internet */
    Boolean hasInternet = false;

    @Override
    protected void injectComponent(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    public String getScreenName() {
        return "LocationAttachmentActivity";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no menu items; the toolbar only carries the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, which also finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * True only when there is an active network and it reports connected; onCreate calls it once,
     * so hasInternet keeps that first answer for the rest of the activity.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_attachment);
        // Shows the "open location settings" dialog at once if both the GPS and network providers
        // are off.
        checkGpsEnabled();
        Intent intent = getIntent();
        isModelGroup = intent.getStringExtra("IsModelGroup");
        recordId = intent.getStringExtra("Id");

        /** cache the reference of textView which shows the name of the location above the map fragment */
        locationNameView = (TextView) findViewById(R.id.locationName);
        /** cache the reference of recyclerView which shows the near by places */
        placesRecyclerView = (RecyclerView) findViewById(R.id.nearByPlacesRecyclerView);
        /** cache the reference of view which acts as a bottom anchor for toggling nearby place */
        nearByPlacesToggle = (TextView) findViewById(R.id.nearByPlacesTextView);
        /** cache the reference of view which lays the location information layout */
        locationAttachmentLayout = (LinearLayout) findViewById(R.id.linearLayoutLocationAttachment);
        /** cache the reference of view which lays the map view layout */
        mapFragmentLayout = (LinearLayout) findViewById(R.id.linearLayoutMapFragment);
        mainLayout = (LinearLayout) findViewById(R.id.linearLayoutMain);
        divider = (View) findViewById(R.id.line);
        divider.setVisibility(View.GONE);
        searchResultsView = (TextView) findViewById(R.id.searchResults);
        /** cache the reference of toolbar view which shows the back button and share icon */
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().A(R.string.share_location);

        searchResultsView.setVisibility(View.GONE);

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .X(R.id.googleMap);
        locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        /** check if internet is available or not */
        hasInternet = isNetworkAvailable();
        // hasInternet also gates geocoding in onLocationChanged, so without a network the title
        // keeps this message.
        if (!hasInternet) {
            /** if not then show internet not available message */
            locationNameView.setText(R.string.internet_is_not_available);
        } else {
            /** if available then show fetching address message */
            locationNameView.setText(R.string.fetching_address);
        }

        // onConnected on this client starts location updates; onResume replaces the client with a
        // fresh one and connects it again.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        googleApiClient.connect();

        // The permission result is ignored here; updates start only if permission is already
        // granted when startLocationUpdates runs.
        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
            }
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues straight to the system dialog without showing a custom rationale.
                token.continuePermissionRequest();
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.ACCESS_FINE_LOCATION);

        // Switches the list back from search results to nearby places; if nearbyPlaces has no
        // entries, the adapter is not replaced and the current list stays on screen.
        nearByPlacesToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchResultsView.setVisibility(View.GONE);
                nearByPlacesToggle.setText(R.string.nearby_places);
                divider.setVisibility(View.GONE);
                if (ValidationUtils.isPresent(nearbyPlaces)) {
                    placesAdapter = new PlacesAdapter(LocationAttachmentActivity.this, nearbyPlaces, true);
                    placesRecyclerView.setAdapter(placesAdapter);
                    placesRecyclerView.setLayoutManager(new LinearLayoutManager(LocationAttachmentActivity.this));
                }
            }
        });
    }

    /**
     * Needs a nonzero latitude and longitude, so a fix at exactly 0.0 in either coordinate counts
     * as missing and only re-runs the GPS check. Otherwise it freezes the location, hides the info
     * panel and toolbar, gives the map the whole screen and opens ShareLocationDialog with the
     * address and coordinates.
     */
    public void sendLocation(View view) {
        if (ValidationUtils.isNotEqual(latitude, 0.0) && ValidationUtils.isNotEqual(longitude, 0.0)) {
            mapFragment.getMapAsync(this);
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
            locationShared = true;
            locationAttachmentLayout.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mapFragmentLayout.setLayoutParams(lp);
            FragmentManager fm = getSupportFragmentManager();
            ShareLocationDialog someDialogFragment = new ShareLocationDialog(address, latitude, longitude, this);
            someDialogFragment.show(fm, "");
        } else {
            checkGpsEnabled();
        }
    }

    /**
     * Runs the GET asynchronously through Retrofit. isNearByPlace picks both the JSON key
     * ("results" or "candidates") and how the header and toggle look. Responses that are not
     * successful change nothing.
     */
    private void fetchPlaces(String url, Boolean isNearByPlace) {
        BlobStorageApi apiService = ApiClient.getInstance().createService(BlobStorageApi.class);
        Call<HashMap> call = apiService.fetchUrl(url);

        call.enqueue(new Callback<HashMap>() {
            @Override
            public void onResponse(Call<HashMap> call, Response<HashMap> response) {
                if (response.isSuccessful()) {
                    Log.d("", "");
                    if (isNearByPlace) {
                        searchResultsView.setVisibility(View.GONE);
                        // The body is an untyped map, so the cast assumes the "results" value is a
                        // list of object maps.
                        nearbyPlaces = (ArrayList<HashMap>) response.body().get("results");
                        placesAdapter = new PlacesAdapter(LocationAttachmentActivity.this, nearbyPlaces, isNearByPlace);
                    } else {
                        divider.setVisibility(View.VISIBLE);
                        searchResultsView.setVisibility(View.VISIBLE);
                        nearByPlacesToggle.setText(R.string.back_to_near_by_places);
                        candidates = (ArrayList<HashMap>) response.body().get("candidates");
                        placesAdapter = new PlacesAdapter(LocationAttachmentActivity.this, candidates, isNearByPlace);
                    }
                    // The adapter and layout manager are replaced on every successful response.
                    placesRecyclerView.setAdapter(placesAdapter);
                    placesRecyclerView.setLayoutManager(new LinearLayoutManager(LocationAttachmentActivity.this));
                }
            }

            @Override
            public void onFailure(Call<HashMap> call, Throwable t) {
                Log.d("", "", t);
                if (isNearByPlace) {
                    // Clearing the flag makes the next onMapReady retry the nearby search.
                    nearbyLoaded = false;
                }
            }

        });
    }

    /**
     * Gives the map 6 of 7 weight units, hides the info panel, and freezes on the given position
     * by stopping updates before the map redraws.
     */
    public void showLocationOnMap(com.google.android.gms.maps.model.LatLng location) {
        mainLayout.setWeightSum(7);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height 0 with a weight lets the LinearLayout share space by weight: with weightSum 7 and
        // weight 6 the map gets 6/7 of mainLayout's height.
        lp.height = 0;
        lp.weight = 6;
        mapFragmentLayout.setLayoutParams(lp);

        currentLocation = location;
        mapFragment.getMapAsync(this);
        LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        locationShared = true;
        locationAttachmentLayout.setVisibility(View.GONE);
    }

    /**
     * Blocking lookup of at most one address on the calling thread. On IOException or an empty
     * result, the previous address and title text are kept.
     */
    public void updateAddress(double latitude, double longitude, Context context) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;

        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only the first address line is kept, both in the field and on screen.
        if (addresses != null && addresses.size() > 0) {
            String address = addresses.get(0).getAddressLine(0);
            this.address = address;
            locationNameView.setText(address);
        }
    }

    /**
     * Shows the dialog only when both the GPS and network providers report disabled. An exception
     * from isProviderEnabled counts as disabled.
     */
    public void checkGpsEnabled(){
        LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = lm
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (!gps_enabled && !network_enabled) {
            // notify user
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(R.string.gps_is_not_enabled);
            dialog.setPositiveButton(R.string.open_location_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface,
                                    int paramInt) {
                    // Opens the system location source settings; there is no result callback, so
                    // the state is checked again only when sendLocation or onCreate call this
                    // method.
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });

            dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface,
                                    int paramInt) {
                }
            });
            dialog.show();
        }
    }

    /**
     * Requests high-accuracy fixes with 5000 ms timings. When neither location permission is
     * granted it returns before locationCallback is assigned, so the field keeps its previous value.
     */
    private void startLocationUpdates() {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest mLocationSettingsRequest = builder.build();

        LocationServices.getSettingsClient(this).checkLocationSettings(mLocationSettingsRequest);
        // checking permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED )
            return;
        // Removes the previous callback first, so that reconnecting from onResume does not leave
        // two callbacks delivering fixes.
        if (locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        }
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                onLocationChanged(locationResult.getLastLocation());
            }
        };
        // Fixes arrive on the looper of the thread that calls this method, so onLocationChanged
        // runs there and updates views from that thread.
        LocationServices
                .getFusedLocationProviderClient(this)
                .requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    }

    @Override
    protected void onResume() {
        // Disconnects any earlier client before building a new one; its onConnected restarts the
        // updates that onPause removed.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        googleApiClient.connect();
        super.onResume();
    }

    @Override
    public void onConnected(Bundle arg0) {
        startLocationUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        //Stop location updates when Activity is no longer active
        if (AccessController.getContext() != null) {
            if ( locationCallback != null) {
                LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult arg0) {
    }
    /**
     * Always stores the raw fix, but moves currentLocation only when both coordinates are nonzero.
     * For example, a fix of (0.0, 10.0) updates latitude and longitude but leaves the marker where
     * it was. The map is then redrawn, and geocoded if hasInternet is true.
     */
    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (latitude != 0 && longitude != 0) {
            currentLocation = new LatLng(latitude, longitude);
        }
        mapFragment.getMapAsync(this);
        if (hasInternet) {
            updateAddress(latitude, longitude, this);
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
     * Each getMapAsync ends here. With a position, it clears the map, adds one marker, moves there
     * and zooms to level 15. Without location permission it returns before the my-location layer,
     * geocoding and the nearby search.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap =googleMap;
        if (currentLocation != null) {
            googleMap.clear();
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(currentLocation);
            googleMap.addMarker(markerOptions);
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(currentLocation));
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            googleMap.setMyLocationEnabled(true);
            // Unlike onLocationChanged, this geocode runs whether or not hasInternet is set.
            updateAddress(currentLocation.latitude, currentLocation.longitude, LocationAttachmentActivity.this);
            // Only one nearby search is started until a failure clears the flag; savedLocation
            // records the position it was made for.
            if (!nearbyLoaded) {
                savedLocation = currentLocation;
                // Nearby search within a 1500 m radius of currentLocation.
                String url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location="+currentLocation.latitude+","+currentLocation.longitude+"&radius=1500&key=YOUR_PLACES_API_KEY";
                //REQUEST PLACE
                fetchPlaces(url, true);
                // Set as soon as the request is queued, so a second onMapReady before the response
                // does not queue another.
                nearbyLoaded = true;
            }
        }
    }

    /**
     * Splits mainLayout 3:4 between map and info panel, then redraws at savedLocation and stops
     * updates. If no nearby search was ever started, savedLocation is null and onMapReady draws
     * nothing.
     */
    public void showSavedLocation() {
        mainLayout.setWeightSum(7);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.height = 0;
        lp1.weight = 3;
        mapFragmentLayout.setLayoutParams(lp1);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.height = 0;
        lp2.weight = 4;
        locationAttachmentLayout.setLayoutParams(lp2);
        locationAttachmentLayout.setVisibility(View.VISIBLE);
        currentLocation = savedLocation;
        mapFragment.getMapAsync(this);
        LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        locationShared = true;
    }

    @Override
    public void onBackPressed() {
        // Finishes explicitly after the default back handling.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onSearchViewShown() {

    }

    @Override
    public void onSearchViewClosed() {

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.d("", "");
        // Returning false leaves submit handling to the search view; queries are sent from
        // onQueryTextChange instead.
        return false;
    }

    /**
     * Sends one text search per text change, with the input escaped by Uri.encode and biased to a
     * 10000 m circle around currentLocation. It reads currentLocation's coordinates, so a position
     * must already be set. Returns false to keep the search view's default behaviour.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        String url = "https://maps.googleapis.com/maps/api/place/findplacefromtext/json?input="+Uri.encode(newText)+"&inputtype=textquery&fields=photos,formatted_address,name,opening_hours,rating,geometry&locationbias=circle:10000@"+currentLocation.latitude+","+currentLocation.longitude+"&key=YOUR_PLACES_API_KEY";
        fetchPlaces(url, false);
        return false;
    }
}
