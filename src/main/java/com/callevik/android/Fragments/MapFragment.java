/*
 * Shows a list of tracker readings on a Google map, either as a heat map or as a route with
 * numbered markers and a distance figure. Once onMapReady supplies the map, the heat map is drawn
 * first. The route button hands work to RouteLoadTask, which redraws markers on the main thread
 * and computes the distance off it through filterPoints, filterBySpeed and the directions service.
 * It then draws the polyline and removes the heat overlay. The static routePoints list is shared
 * by those steps and by drawRoutePolyline, and trackerData must be set through setTrackerData for
 * either view to show points.
 */
package com.callevik.android.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.callevik.android.ActivityTrackerInfo;
import com.callevik.android.R;
import com.callevik.android.models.ModelOverlay;
import com.callevik.android.models.TrackerData;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;

import app.util3.AppUtils;
import app.util3.CollectionUtils;
import app.util3.RouteParser;
import app.dialogs.SpinnerDialogFragment;
import navigation.AppContainer;
import api.ApiClient;
import api.BlobStorageApi;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MapFragment extends Fragment implements OnMapReadyCallback {
    /**
     * Raw readings given by setTrackerData; both the heat map and the route are built from this
     * list.
     */
    ArrayList<TrackerData> trackerData;

    @BindView(R.id.heatMapBtn)
    RadioButton showHeatMapBtn;
    @BindView(R.id.showRouteMap)
    RadioButton showRouteMap;
    @BindView(R.id.distanceCoveredTextView)
    TextView distanceCoverdTextView;
    @BindView(R.id.overLaytextView)
    TextView overlaytextView;
    @BindView(R.id.showLessCheckBox)
    CheckBox checkBox;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    Boolean heatMapVisible = true;
    /**
     * Cache of filterPoints(trackerData), filled by the first redrawRoute and reused afterwards;
     * setTrackerData does not clear it, so later redraws keep the first filtered list.
     */
    ArrayList<TrackerData> filteredTrackerData ;
    /**
     * Null until onMapReady runs; every drawing method dereferences it, so none of them can run
     * before the map is ready.
     */
    public GoogleMap map;

    ActivityTrackerInfo trackerActivity;
    FragmentManager fragmentManager;
    /**
     * Whole kilometres from the last route load, written by RouteLoadTask; computeTotalDistance
     * uses a local of the same name and never touches this field.
     */
    static int totalDistance;
    PolylineOptions routePolyline  = null;
    /**
     * Base of the directions request; fetchDirectionsDistance appends the query string built from
     * a chunk of points.
     */
    static String directionsUrl = "https://maps.googleapis.com/maps/api/directions/json?";
    /**
     * Route geometry shared across instances: replaced by loadRouteInBackground and
     * computeTotalDistance, handed to RouteParser for each chunk, and drawn by drawRoutePolyline.
     */
    static List<LatLng> routePoints ;
    /**
     * Set by showHeatMap; RouteLoadTask.onPostExecute calls remove on it, so a heat map must have
     * been shown before a route load finishes, which onMapReady ensures.
     */
    TileOverlay heatMapOverlay ;
    /**
     * Straight-line distance in metres between two coordinates, using
     * android.location.Location.distanceTo.
     */
    public static float distanceBetween(LatLng a, LatLng b) {
        Location gpsA = new Location("");
        gpsA.setLatitude(a.latitude);
        gpsA.setLongitude(a.longitude);
        Location gpsB = new Location("");
        gpsB.setLatitude(b.latitude);
        gpsB.setLongitude(b.longitude);
        return gpsA.distanceTo(gpsB);
    }

    /**
     * Thins the readings to points more than 1 km apart, then drops speed outliers. The first
     * element is read unconditionally, so an empty list throws IndexOutOfBoundsException.
     */
    public static ArrayList<TrackerData> filterPoints(ArrayList<TrackerData> contacts ) {
        TrackerData lastLatLng = null;
        ArrayList<TrackerData> refined = new ArrayList<>();

        //Aerial distance check
        lastLatLng = contacts.get(0);
        refined.add(lastLatLng);
        for(int i =1 ; i < contacts.size() ; i++){
            final TrackerData momentObj = contacts.get(i);
            final float distance = distanceBetween( momentObj.getLatLong(),lastLatLng.getLatLong());
            Log.d("distance in meters","distance :"+distance);
            // Each point is measured against the last kept point, not its neighbour, so slow drift
            // is kept once it builds past 1000 m; e.g. points at 0, 400, 800 and 1200 m along a
            // line keep 0 and 1200.
            if(distance > 1000 ){
                lastLatLng = momentObj;
                refined.add(lastLatLng);
            }
        }
        // The last reading is appended regardless, so the route ends where the data ends; if it
        // already passed the 1000 m test it appears twice.
        refined.add(contacts.get(contacts.size() - 1));
        Log.d("total points",""+refined.size());
        ArrayList<TrackerData> refined2 = filterBySpeed(refined);
        Log.d("total points-filtering",""+refined2.size());
        return refined2;
    }

    // Drops points whose implied speed is implausible compared to the running average.
    public static ArrayList<TrackerData>  filterBySpeed(ArrayList<TrackerData> contacts) {
        // j indexes the last accepted point in refined, the reference the next candidate is
        // measured from; it drops to -1 when the first point is rejected.
        int j = 0;
        ArrayList<TrackerData> refined = new ArrayList<>();
        refined.add(contacts.get(j));
        // Holds a speed in metres per second: the candidate's own speed on the first comparison,
        // afterwards the mean speed from refined's first point to the latest accepted point.
        Float previousDistance = 0F;
        // Pattern for ISO-style times with milliseconds and a numeric zone offset; parseTimestamp
        // falls back to epoch milliseconds when a string does not match.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        for(int i =1 ; i < contacts.size() ; i++) {
            // After the reference has been removed from an empty refined, the next point is taken
            // unchecked as a fresh start and the speed baseline is reset.
            if(j<0) {
                refined.add(contacts.get(i));
                j = 0;
                previousDistance = 0f;
                continue;
            }

            final Float distance = distanceBetween(refined.get(j).getLatLong(),contacts.get(i).getLatLong());

            final Long refTime = parseTimestamp(refined.get(j).getDeviceTime(), sdf);
            final Long curTime = parseTimestamp(contacts.get(i).getDeviceTime(),sdf);

            // A zero time gap gives no usable speed, so processing stops here and only the points
            // accepted so far are returned.
            if(refTime.equals(curTime))
                return refined;
            // Timestamps are in seconds, so this is metres per second, and abs makes the order of
            // the two times irrelevant; e.g. 1500 m over 300 s gives 5.
            Float speed = Math.abs(distance/(refTime-curTime));
            if(j == 0) {
                previousDistance = speed;
            }
            // Accept when the speed is under 30 m/s and exceeds the baseline by less than its
            // threshold. E.g. baseline 4.7 truncates to 4, threshold 25: a candidate at 12 passes
            // (12 - 4.7 = 7.3), one at 31 fails the cap.
            if( speed - previousDistance  < getSpeedThreshold(previousDistance.intValue()) && speed < 30){
                refined.add(contacts.get(i));
                j++;
                final Float resetDistance = distanceBetween(refined.get(0).getLatLong(),contacts.get(i).getLatLong());

                final Long resetRefTime = parseTimestamp(refined.get(0).getDeviceTime(), sdf);
                final Long resetCurTime = parseTimestamp(contacts.get(i).getDeviceTime(),sdf);

                if(resetRefTime.equals(resetCurTime))
                    return refined;

                // The baseline becomes the mean speed from the first kept point to this one, so a
                // single fast leg shifts it only slightly.
                previousDistance = Math.abs(resetDistance/(resetRefTime-resetCurTime));
            }else{
                // On rejection the current reference is removed rather than the candidate, and j
                // steps back so the next candidate is compared with the point before it; the
                // rejected candidate is never added.
                refined.remove(j);
                j--;
            }
        }
        return refined;
    }

    /**
     * Allowed rise over the baseline in m/s: 25 for 1 to 5, 20 for 6 to 10, 10 for 11 to 20, and 5
     * for 0, negatives or anything above 20. The input is already truncated, so a baseline of 5.9
     * arrives as 5 and gets 25.
     */
    private static int getSpeedThreshold(int speed)
    {
        if(speed > 0 && speed <= 5)
            return 25;
        else if(speed > 5 && speed <= 10)
            return 20;
        else if(speed > 10 && speed <= 20)
            return 10;
        return 5;
    }

    // Asks the directions service for a walking route, falling back to driving when none is found.
    private static float fetchDirectionsDistance(final ArrayList<TrackerData> contacts) {
        // Blocking call through Retrofit's execute, so it has to run off the main thread, as
        // RouteLoadTask does. Returns 0 for an empty list, an unsuccessful first response, or a
        // JSON or I/O failure.
        int destIndex = contacts.size() - 1;
        int i;
        if(contacts.size() <= 0)
            return 0F;
        StringBuilder waypoints = new StringBuilder();

        waypoints.append("origin=");
        waypoints.append(contacts.get(0).getLatitude());
        waypoints.append(",");
        waypoints.append(contacts.get(0).getLongitude());

        waypoints.append("&destination=");
        waypoints.append(contacts.get(contacts.size() - 1).getLatitude());
        waypoints.append(",");
        waypoints.append(contacts.get(contacts.size() - 1).getLongitude());

        waypoints.append("&sensor=false");

        waypoints.append("&waypoints=");
        // Waypoints are indices 1 through size - 3, each followed by the percent-encoded
        // separator; e.g. for 10 points the origin is 0, the destination 9 and the waypoints 1 to
        // 7.
        for(i = 1 ; i < destIndex - 1 ; i ++){
            final TrackerData point = contacts.get(i);
            waypoints.append(point.getLatitude());
            waypoints.append(",");
            waypoints.append(point.getLongitude());
            waypoints.append("%7C");
        }


        String origin = directionsUrl + waypoints.toString();
        final BlobStorageApi apiService = ApiClient.getInstance().createService(BlobStorageApi.class);
        final Call<HashMap> call =  apiService.fetchUrl(origin+"&mode=walking");
        try {
            Response<HashMap> response =  call.execute();
            JSONObject routesJObj ;
            if (response.isSuccessful()) {
                // The body arrives as a map, so it is serialized back to a JSON string for
                // org.json; a missing routes key throws JSONException and the method returns 0.
                String json = ApplicationFile.getInstance().getObjectMapper().writeValueAsString( response.body());
                routesJObj = new JSONObject(json);
                if(routesJObj.getJSONArray("routes").length() == 0)
                {
                    // If this driving request fails, routesJObj keeps the empty walking result,
                    // which is what gets parsed below.
                    response =  apiService.fetchUrl(origin+"&mode=driving").execute();
                }
                if(response.isSuccessful())
                {
                    json = ApplicationFile.getInstance().getObjectMapper().writeValueAsString( response.body());
                    routesJObj = new JSONObject(json);
                }
                // The chunk's distance comes from RouteParser, which is also given the shared
                // routePoints list.
                return RouteParser.parseRouteAndGetDistance(routesJObj,routePoints);

            }
        }
        catch (JSONException | IOException e){
            AppUtils.logException(e);
            e.printStackTrace();
        }
        return 0F;
    }

    public static float computeTotalDistance(ArrayList<TrackerData> aLookupResponse) {
        // routePoints is replaced with an empty list before any chunk is requested; the local
        // totalDistance below shadows the static field.
        routePoints = new ArrayList<>() ;
        float totalDistance = 0;
        final ArrayList<TrackerData> contacts = filterPoints(aLookupResponse);
        // Chunks hold at most 10 points, and each new chunk starts with the previous chunk's last
        // point so consecutive requests share an endpoint. E.g. 19 points: chunk 0..9 is sent at i
        // = 10, then chunk 9..18 after the loop, two requests in all.
        int MAXRECORDSIZE = 10;
        ArrayList<TrackerData> splitDeta = new ArrayList<>();
        for(int i = 0 ; i < contacts.size(); i++ )
        {

            if(splitDeta.size() == MAXRECORDSIZE && i > 0){
                // Each chunk's distance is truncated to a whole number before it is added.
                totalDistance += (int) fetchDirectionsDistance(splitDeta);
                final TrackerData curElement = splitDeta.get(splitDeta.size() - 1);
                splitDeta = new ArrayList< >();
                splitDeta.add(curElement);
            }
            splitDeta.add(contacts.get(i));
        }
        totalDistance += (int) fetchDirectionsDistance(splitDeta);
        // Divided by 1000 for the kilometre figure RouteLoadTask displays.
        totalDistance /= 1000;
        return totalDistance;
    }

    /**
     * Returns epoch seconds, reading the string first as a formatted time, else as a decimal count
     * of epoch milliseconds; a string that is neither throws NumberFormatException from
     * Long.parseLong.
     */
    public static Long parseTimestamp(String timeStr, SimpleDateFormat sdf){
        try {
            return sdf.parse(timeStr).getTime()/1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Long.parseLong(timeStr)/1000 ;
    }

    static void startRouteLoad(MapFragment mapFragment, Boolean redraw) {
        mapFragment.loadRouteInBackground(redraw);
    }

    /**
     * Needs map to be ready. Resets the checkbox to unchecked (every marker), clears the map and
     * shows the loading dialog that onPostExecute dismisses; the work itself runs in
     * RouteLoadTask.
     */
    private void loadRouteInBackground(Boolean redraw) {
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(false);
        showHeatMapBtn.setChecked(false);
        map.clear();
        routePoints = new ArrayList<>();
        AppUtils.showLoadingDialog("Loading Route Map");
        final RouteLoadTask routeLoadTask = new RouteLoadTask(this,redraw);
        routeLoadTask.execute();

    }

    /**
     * Adds one red marker labelled A per overlay and moves the camera to each, so the view ends on
     * the last; an empty list adds nothing.
     */
    public void showFormMarkers(ArrayList<ModelOverlay> modelOverlays)
    {
        for (ModelOverlay modelOverlay: modelOverlays)
        {
            map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(modelOverlay.latLng));
            Date createdOn = modelOverlay.modelFormAnswer.getCreatedOn();
            com.google.maps.android.ui.IconGenerator tc = new com.google.maps.android.ui.IconGenerator(getContext());
            tc.setColor(Color.RED);
            tc.setTextAppearance(R.style.MapTextView);
            com.google.android.gms.maps.model.BitmapDescriptor icon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(tc.makeIcon("A"));
            final DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().icon(icon).
                    position(modelOverlay.latLng).
                    title(modelOverlay.modelFormAnswer.getName()).
                    snippet(modelOverlay.modelFormAnswer.getCreatedByName()+ " on " + sdf.format(createdOn)));

            // The map keeps a single info window adapter and click listener, so each pass replaces
            // them with an identical pair that serves every marker.
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
                    // Layout for the info window: title and snippet.
                    LinearLayout info = new LinearLayout(requireActivity());
                    info.setOrientation(LinearLayout.VERTICAL);

                    TextView title = new TextView(requireActivity());
                    title.setTextColor(Color.BLACK);
                    title.setGravity(Gravity.CENTER);
                    title.setTypeface(null, Typeface.BOLD);
                    title.setText(marker.getTitle());

                    TextView snippet = new TextView(requireActivity());
                    snippet.setTextColor(Color.GRAY);
                    snippet.setText(marker.getSnippet());

                    info.addView(title);
                    info.addView(snippet);

                    return info;
                }

                @Override
                public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
                    // Returning null keeps the default frame around the contents built above.
                    return null;
                }
            });

            map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
                    Toast.makeText(requireActivity(),marker.getTitle(),Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Numbers markers from 1 in list order. deviceTime must be a decimal string of epoch
     * milliseconds here, since it is read with Long.parseLong rather than parseTimestamp.
     */
    public void addTrackerMarkers(ArrayList<TrackerData> trackerData) {

        Integer stackTrackerOrder = 1;
        final com.google.android.gms.maps.CameraUpdate cu = com.google.android.gms.maps.CameraUpdateFactory.zoomTo(11);
        for (TrackerData trackerObj : trackerData) {
            final LatLng latLng = new LatLng(trackerObj.getLatitude(), trackerObj.getLongitude());
            map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng));
            // Centring on each point and re-zooming to level 11 leaves the view on the last point.
            map.animateCamera(cu);
            Date dob = new Date(Long.parseLong(trackerObj.getDeviceTime()));
            com.google.maps.android.ui.IconGenerator tc = new com.google.maps.android.ui.IconGenerator(getContext());
            tc.setColor(R.color.colorAccent);
            tc.setTextAppearance(R.style.MapTextView);
            com.google.android.gms.maps.model.BitmapDescriptor icon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(tc.makeIcon(stackTrackerOrder.toString()));
            map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().icon(icon).
                    position(latLng).
                    title(trackerObj.getWifi()).
                    snippet(dob.toString()+"\n"+
                            trackerObj.getNetwork()+"\n"+
                            trackerObj.getProvider()+"\n"+
                            "Accuracy : "+trackerObj.getAccuracy()+"\n"));

            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
                    // Layout for the info window: title and snippet.
                    LinearLayout info = new LinearLayout(requireActivity());
                    info.setOrientation(LinearLayout.VERTICAL);

                    TextView title = new TextView(requireActivity());
                    title.setTextColor(Color.BLACK);
                    title.setGravity(Gravity.CENTER);
                    title.setTypeface(null, Typeface.BOLD);
                    title.setText(marker.getTitle());

                    TextView snippet = new TextView(requireActivity());
                    snippet.setTextColor(Color.GRAY);
                    snippet.setText(marker.getSnippet());

                    info.addView(title);
                    info.addView(snippet);

                    return info;
                }

                @Override
                public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
                    return null;
                }
            });

            map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
                    Toast.makeText(requireActivity(),marker.getTitle(),Toast.LENGTH_LONG).show();
                }
            });

            stackTrackerOrder++;
        }
    }

    /**
     * Switches to the heat map: hides the route controls, unchecks the route button and builds the
     * heat layer from every reading.
     */
    public void showHeatMap()
    {
        checkBox.setVisibility(View.GONE);
        distanceCoverdTextView.setVisibility(View.INVISIBLE);
        showRouteMap.setChecked(false);
        heatMapVisible = false;
        List<LatLng> latLngList = new ArrayList<>();
        final com.google.android.gms.maps.CameraUpdate cu = com.google.android.gms.maps.CameraUpdateFactory.zoomTo(11);
        for (TrackerData tracker: CollectionUtils.nonNullIterable(trackerData))
        {
            LatLng latLng = new LatLng(tracker.getLatitude(), tracker.getLongitude());
            LatLng latLng1 = new LatLng(tracker.getLatitude(), tracker.getLongitude());
            map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng1));
            map.animateCamera(cu);

            latLngList.add(latLng);
        }



        int[] colors = {
                Color.BLUE,
                Color.RED
        };

        // Blue is reached at half of the maximum intensity and red at the maximum.
        float[] startPoints = {
                0.5f,   1.0f
        };

        com.google.maps.android.heatmaps.Gradient gradient = new com.google.maps.android.heatmaps.Gradient(colors, startPoints);

        com.google.maps.android.heatmaps.HeatmapTileProvider provider = new com.google.maps.android.heatmaps.HeatmapTileProvider.Builder()
                .data(latLngList)
                .gradient(gradient)
                .build();


        // Clearing first removes any polyline and markers; the new overlay is kept in
        // heatMapOverlay for RouteLoadTask to remove.
        map.clear();
        heatMapOverlay =  map.addTileOverlay(new TileOverlayOptions()
                .tileProvider(provider));

    }

    /**
     * partition true draws a marker for every filtered point; false, used while the checkbox is
     * checked, draws a thinned set.
     */
    public void redrawRoute(Boolean partition) {

        map.clear();
        drawRoutePolyline();
        if(filteredTrackerData==null)
            filteredTrackerData = filterPoints(trackerData);
        if(partition)
            addTrackerMarkers(filteredTrackerData);
        else {
            // Keeps the first point, every interior index divisible by 4 and the last point; e.g.
            // 10 filtered points give indices 0, 4, 8 and 9. With a single point, that point is
            // added twice.
            final ArrayList<TrackerData> removalData = new ArrayList<>();
            removalData.add(filteredTrackerData.get(0));
            for(int i = 1 ; i < filteredTrackerData.size() - 1 ; i ++)
                if(i % 4 == 0)
                    removalData.add(filteredTrackerData.get(i));
            removalData.add(filteredTrackerData.get(filteredTrackerData.size() - 1 ));
            addTrackerMarkers(removalData);
        }

    }

    /**
     * Draws whatever routePoints holds at call time; RouteLoadTask calls it again after the
     * distance has been computed.
     */
    public void drawRoutePolyline() {
        routePolyline = new PolylineOptions();
        routePolyline.addAll(routePoints);
        routePolyline.width(15f);
        // Eight-digit colours put alpha first, so the line is drawn partly transparent.
        routePolyline.color(Color.parseColor("#644D9EB6"));

        map.addPolyline(routePolyline);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Stores the map and shows the heat map, which also creates the heatMapOverlay that a later
     * route load removes.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        map = googleMap;
        showHeatMap();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Binds the views, wires the controls and requests the map; the listeners dereference map,
     * which stays null until onMapReady runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_maps, container, false);

        ButterKnife.bind(this, view);

        showHeatMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlaytextView.setVisibility(View.VISIBLE);
                showHeatMap();
            }
        });

        // Opens a picker listing the forms visible to the activity's group and stores it on the
        // activity as memberPickerDialog.
        overlaytextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList formListings;
                ((ActivityTrackerInfo)requireActivity()).memberPickerDialog = new SpinnerDialogFragment();
                SpinnerDialogFragment activityManageGroupMember = ((ActivityTrackerInfo)requireActivity()).memberPickerDialog;

                formListings = (ArrayList) AppContainer.Companion.getInstance().getFormDao()
                        .listVisibleByGroup(((ActivityTrackerInfo)requireActivity()).group.getGroupId());
                final ArrayAdapter adapter = new ArrayAdapter<>(requireActivity(),
                        android.R.layout.simple_list_item_1, formListings);
                activityManageGroupMember.setAdapter(adapter);
                activityManageGroupMember.setSearchEnabled(false);
                activityManageGroupMember.setTitle("Select a form to Join");
                activityManageGroupMember.show(requireActivity().getFragmentManager(),"selectFormFragment");
                activityManageGroupMember.setAdapter(adapter);
            }
        });
        showRouteMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlaytextView.setVisibility(View.INVISIBLE);
                loadRouteInBackground(Boolean.TRUE);
            }
        });
        checkBox.setChecked(false);
        // Checked shows the thinned markers; unchecked shows every filtered point.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View val) {
                if(((CheckBox)val).isChecked())
                    redrawRoute(Boolean.FALSE);
                else
                    redrawRoute(Boolean.TRUE);
            }
        });
        // These casts require requireActivity() to return an ActivityTrackerInfo that is also a BaseActivity.
        trackerActivity = (ActivityTrackerInfo) requireActivity();

        ((BaseActivity) requireActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) requireActivity()).getSupportActionBar().setTitle(trackerActivity.selectedUserName);
        // Map fragment declared in the inflated layout; getMapAsync later calls onMapReady on this
        // fragment.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

        mapFragment.getMapAsync(this);

        return view;
    }

    public ArrayList<TrackerData> getTrackerData() {
        return trackerData;
    }

    public void setTrackerData(ArrayList<TrackerData> trackerData) {
        this.trackerData = trackerData;
    }

    public void setFragmentManager(FragmentManager childFragmentManager) {
        this.fragmentManager = childFragmentManager;
    }

}
