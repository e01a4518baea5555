/*
 * Lets the user pick a location to share, either the device's current fix or a place from a nearby
 * or text search. Once the map fragment calls onMapReady, requestLocationUpdates passes fixes
 * through LocationHelper to onLocationChanged, which feeds showLocationOnMap. That method marks
 * the point, fills the address header by reverse geocoding and, the first time, loads nearby
 * places into the list through fetchPlaces. A search submit swaps the list to text-search
 * candidates, and the toggle view swaps it back. Choosing a row calls selectLocation, while
 * sendLocation shares the last fix; both paths stop location updates and open a
 * LocationShareSheet.
 */
package com.callevik.android.ui.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.R;

import api.ApiClient;
import api.BlobStorageApi;

import app.bridatro.BridaTro;
import app.bridatro.LocationHelper;
import app.formfields.DialogBuilder;
import app.bralenix.LocationShareSheet;
import app.util.Checks;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ui.contract.ActionCallback;
import ui.contract.OnSecondaryListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LocationAttachmentActivity extends LocationBaseActivity implements OnMapReadyCallback, LocationListener, MaterialSearchView.OnQueryTextListener, MaterialSearchView.SearchViewListener {
    GoogleMap googleMap;
    SupportMapFragment mapFragment;
    LocationAdapter adapter;
    /**
     * selectedLatLng is the point currently marked; nearbyCenter is where the nearby list was
     * loaded, which resetMapToLastLocation uses to return there.
     */
    LatLng selectedLatLng, nearbyCenter;
    /**
     * Last device fix, written only by onLocationChanged; 0.0 in both means sendLocation has no
     * usable fix yet.
     */
    double latitude, longitude;
    /**
     * Last reverse-geocoded address line, null until reverseGeocode finds one.
     */
    String address;
    private TextView locationNameView, nearByPlacesToggleView, searchResultsView;
    private LocationManager locationManager;
    RecyclerView nearByPlacesRecycler;
    ArrayList<HashMap> nearByResults, candidateResults;
    LinearLayout attachmentLayout, mapLayout, mainLayout;
    View dividerLine;
    public Toolbar toolbar;
    /**
     * nearbyLoaded stops repeat nearby requests; internetAvailable is sampled once in onCreate and
     * decides whether reverse geocoding runs.
     */
    Boolean nearbyLoaded = false, locationSelected=false, internetAvailable =false;
    String isModelGroup, modelId;

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Runs the request asynchronously and, on a successful response, replaces the list's adapter;
     * nearby selects which JSON key is read and how the header views change. Retrofit delivers
     * these callbacks on the main thread, so the view updates are made there.
     */
    private void fetchPlaces(String url, final Boolean nearby){
        BlobStorageApi api = ApiClient.getInstance().createService(BlobStorageApi.class);
        Call<HashMap> call = api.fetchUrl(url);
        call.enqueue(new Callback<HashMap>() {
            @Override
            public void onResponse(Call<HashMap> call, Response<HashMap> response) {
                // An unsuccessful HTTP status changes nothing, so nearbyLoaded stays set and the
                // list keeps its previous adapter.
                if(response.isSuccessful()){
                    Log.d("", "");
                    if(nearby){
                        getSearchResultsView().setVisibility(View.GONE);
                        nearByResults = (ArrayList<HashMap>)response.body().get("results");
                        adapter = new LocationAdapter(LocationAttachmentActivity.this, nearByResults, nearby);
                    }
                    else{
                        dividerLine.setVisibility(View.VISIBLE);
                        getSearchResultsView().setVisibility(View.VISIBLE);
                        // While candidates are shown, the toggle view offers the way back to the
                        // nearby list.
                        getNearByPlacesToggleView().setText(R.string.back_to_near_by_places);
                        candidateResults = (ArrayList<HashMap>)response.body().get("candidates");
                        adapter = new LocationAdapter(LocationAttachmentActivity.this, candidateResults, nearby);
                    }
                    nearByPlacesRecycler.setAdapter(adapter);
                    // A new adapter and layout manager are set on each response, replacing
                    // whatever list was showing.
                    nearByPlacesRecycler.setLayoutManager(new LinearLayoutManager(LocationAttachmentActivity.this));
                }
            }

            @Override
            public void onFailure(Call<HashMap> call, Throwable t) {
                Log.d("", "", t);
                // Only a network failure clears nearbyLoaded, so the next showLocationOnMap call
                // sends the nearby request again.
                if (nearby) {
                    nearbyLoaded = false;
                }
            }
        });
    }

    private void showLocationOnMap(LatLng latLng) {
        // Clearing first leaves exactly one marker, at the new point, and the camera jumps there
        // without animation at zoom 14.
        googleMap.clear();
        Marker actualLocation = googleMap.addMarker(new MarkerOptions().position(latLng));
        actualLocation.setDraggable(true);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
        // Reverse geocoding reads the latitude and longitude fields, the last device fix, rather
        // than latLng.
        if(internetAvailable){
            reverseGeocode(latitude, longitude, LocationAttachmentActivity.this);
        }
        // Nearby places are only loaded once, around the first location shown (again after a failed
        // load)
        if(!nearbyLoaded){
            nearbyCenter = latLng;
            // Every caller sets selectedLatLng to latLng before calling, so the request is centred
            // on the point just shown, within a 1500 metre radius.
            String url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location="+selectedLatLng.latitude+","+selectedLatLng.longitude+"&radius=1500&key=YOUR_GOOGLE_MAPS_API_KEY";
            fetchPlaces(url,true);
            // Set right after enqueueing, before any response arrives, so fixes that come in while
            // the request is in flight do not start another one.
            nearbyLoaded=true;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        requestLocationUpdates();
        // The my-location layer is enabled only when fine or coarse permission is already granted;
        // with neither, the method returns after the update request alone.
        if (ContextCompat.checkSelfPermission
                (this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
           googleMap.setMyLocationEnabled(true);
        }

    }

    /**
     * Called when a list row is tapped. With weightSum 7 and a map weight of 6, the map takes 6/7
     * of the height once the attachment panel is hidden. Updates stop so later fixes cannot move
     * the marker off the chosen place.
     */
    public void selectLocation(LatLng latLng){
        mainLayout.setWeightSum(7.0f);
        LinearLayout.LayoutParams mapParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        mapParams.weight = 6.0f;
        mapParams.height = 0;
        mapLayout.setLayoutParams(mapParams);
        selectedLatLng = latLng;
        showLocationOnMap(selectedLatLng);
        LocationHelper.stopLocationUpdates();
        locationSelected = true;
        attachmentLayout.setVisibility(View.GONE);
    }

    /**
     * Geocoder.getFromLocation blocks the calling thread and asks for at most one result; an
     * IOException leaves the header text unchanged.
     */
    public void reverseGeocode(double latitude, double longitude, Context context) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addressList = null;
        try {
            addressList = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (addressList != null && addressList.size() > 0) {
            Address address = addressList.get(0);
            //You can get other location details from this address
            //I'm just fetching the address text
            this.address = address.getAddressLine(0);
            locationNameView.setText(this.address);
        }
    }

    /**
     * Until the first fix or selection sets selectedLatLng, the search is sent without a location
     * bias.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Encode the query so it cannot add parameters to the request URL
        String encodedQuery;
        try {
            // String.valueOf turns a null query into the text null; Java always supports UTF-8, so
            // the fallback branch is not reached in practice.
            encodedQuery = URLEncoder.encode(String.valueOf(query), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedQuery = query;
        }
        // Results are biased to a 10000 m (10 km) circle around selectedLatLng, once it is known.
        String url = "https://maps.googleapis.com/maps/api/place/findplacefromtext/json?input="+encodedQuery+"&inputtype=textquery&fields=photos,formatted_address,name,opening_hours,rating,geometry"+(selectedLatLng != null ? "&locationbias=circle:10000@"+selectedLatLng.latitude+","+selectedLatLng.longitude : "")+"&key=YOUR_GOOGLE_MAPS_API_KEY";
        fetchPlaces(url, false);

        // Returning false leaves the search view's own submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Log.d("", "");
        // Typing sends no request; searches run only on submit.
        return false;
    }

    @Override
    public void onSearchViewShown() {

    }

    @Override
    public void onSearchViewClosed() {

    }

    /**
     * Restores the split layout: of weightSum 7, the map gets 3/7 of the height and the attachment
     * panel 4/7. It recentres on nearbyCenter, and getMapAsync runs onMapReady again, which
     * requests location updates once more.
     */
    public void resetMapToLastLocation(){
        mainLayout.setWeightSum(7.0f);
        LinearLayout.LayoutParams mapParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        mapParams.weight = 3.0f;
        mapParams.height = 0;
        mapLayout.setLayoutParams(mapParams);
        LinearLayout.LayoutParams attachParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        attachParams.weight = 4.0f;
        attachParams.height = 0;
        attachmentLayout.setLayoutParams(attachParams);
        attachmentLayout.setVisibility(View.VISIBLE);
        selectedLatLng = nearbyCenter;
        showLocationOnMap(selectedLatLng);
        mapFragment.getMapAsync(this);
        LocationHelper.stopLocationUpdates();
        locationSelected=true;

    }

    @SuppressLint("ResourceType")
    public void showPermissionDialog() {

        // 1333 is the request code that onActivityResult matches for this location flow.
        DialogBuilder locationDialog = BridaTro.buildLocationRequiredDialog(this, 1333, true);
        locationDialog.withConfirmListener(new ActionCallback() {
            @Override
            public void onAction() {
                retryLocation(LocationAttachmentActivity.this);

            }
        });
        locationDialog.withActionListener(new OnSecondaryListener() {
            @Override
            public void onSecondaryAction() {
                finish();
            }
        });

        ConfirmBoxDialogFragment.show(locationDialog, getSupportFragmentManager(), "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1333){
            // A cancelled result brings the dialog back, so the user either allows location or
            // leaves; any other result retries the updates.
            if(resultCode == Activity.RESULT_CANCELED){
                showPermissionDialog();
            }
            else{
                requestLocationUpdates();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Static helper so the dialog's anonymous listener can restart updates on the given activity.
     */
    static void retryLocation(LocationAttachmentActivity locationAttachmentActivity) {
        locationAttachmentActivity.requestLocationUpdates();
    }

    private void requestLocationUpdates() {
        // Each received fix goes through onLocationChanged as if it came from the platform
        // LocationListener; a location error finishes the activity.
        LocationHelper.checkLocationPermissions(this, 1333, true,
                new LocationHelper.LocationCallback() {
                    @Override
                    public void onLocationRequired(Context context, LocationHelper.LocationCallback locationCallback) {
                        LocationHelper.startLocationUpdates(context, locationCallback);
                    }

                    @Override
                    public void onLocationReceived(Location location) {
                        onLocationChanged(location);
                    }

                    @Override
                    public void onLocationError() {
                        finish();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Views are looked up before getMapAsync, because onMapReady leads to showLocationOnMap
        // and reverseGeocode, which use them.
        setContentView(R.layout.activity_location_attachment);
        Intent i = this.getIntent();
        isModelGroup = i.getStringExtra("IsModelGroup");
        modelId = i.getStringExtra("Id");
        locationNameView = findViewById(R.id.locationName);
        nearByPlacesRecycler = findViewById(R.id.nearByPlacesRecyclerView);
        nearByPlacesToggleView = findViewById(R.id.nearByPlacesTextView);
        attachmentLayout = findViewById(R.id.linearLayoutLocationAttachment);
        mapLayout = findViewById(R.id.linearLayoutMapFragment);
        mainLayout = findViewById(R.id.linearLayoutMain);
        dividerLine = findViewById(R.id.line);
        dividerLine.setVisibility(View.GONE);
        searchResultsView = findViewById(R.id.searchResults);
        searchResultsView.setVisibility(View.GONE);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.share_location);

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.googleMap);

        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Connectivity is sampled once here; a later change does not switch reverse geocoding on
        // or off.
        internetAvailable = isNetworkAvailable();
        if(!internetAvailable){
            locationNameView.setText(R.string.internet_is_not_available);
        }
        else{
            locationNameView.setText(R.string.fetching_address);
        }


        nearByPlacesToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSearchResultsView().setVisibility(View.GONE);
                getNearByPlacesToggleView().setText(R.string.nearby_places);
                dividerLine.setVisibility(View.GONE);
                // Without loaded nearby results the headers still reset, but the current list
                // stays.
                if(Checks.isNotNull(nearByResults)){
                    adapter = new LocationAdapter(LocationAttachmentActivity.this, nearByResults, true);
                    nearByPlacesRecycler.setAdapter(adapter);
                    nearByPlacesRecycler.setLayoutManager(new LinearLayoutManager(LocationAttachmentActivity.this));
                }

            }
        });
    }

    @Override
    public String getScreenName() {
        return "LocationAttachmentActivity";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated; the only action handled is the toolbar's home button in
        // onOptionsItemSelected.
        return true;
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // A coordinate of exactly 0.0, on the equator or the prime meridian, is treated as no fix
        // and ignored.
        if (latitude != 0D && longitude != 0D) {
            selectedLatLng = new LatLng(latitude, longitude);
            showLocationOnMap(selectedLatLng);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        // Every item is reported as handled, including unknown ones.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates stop whenever the screen pauses; onResume does not restart them, so they resume
        // only through onMapReady, onActivityResult or sendLocation.
        LocationHelper.stopLocationUpdates();
    }

    /**
     * With a non-zero fix, stops updates, gives the map the whole screen and opens the share sheet
     * with the last geocoded address, which is null if geocoding has not succeeded; otherwise asks
     * for location again.
     */
    public void sendLocation(View v){
        if( Checks.doublesDiffer(latitude,0.0) && Checks.doublesDiffer(longitude,0.0)){
            mapFragment.getMapAsync(this);
            LocationHelper.stopLocationUpdates();
            locationSelected=true;
            attachmentLayout.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            LinearLayout.LayoutParams mapParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            mapLayout.setLayoutParams(mapParams);
            FragmentManager fragmentManager = getSupportFragmentManager();
            LocationShareSheet shareSheet = new LocationShareSheet(address, latitude, longitude, LocationAttachmentActivity.this);
            shareSheet.show(fragmentManager, "");
        }
        else{
            requestLocationUpdates();
        }

    }

    private TextView getNearByPlacesToggleView() {
        return nearByPlacesToggleView;
    }

    private TextView getSearchResultsView() {
        return searchResultsView;
    }

}
