/*
 * Shows Places API results as rows of name and address, and turns a tapped row into a chosen
 * location. The activity fetches a list of result maps and builds this adapter over it.
 * onBindViewHolder fills each row from its map and attaches a click listener. selectPlace then
 * moves the activity's map to the place and opens a LocationShareSheet for it. The context passed
 * in must be the LocationAttachmentActivity, because selectPlace casts it to that class.
 */
package com.callevik.android.ui.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.callevik.android.R;
import com.callevik.android.ui.base.BaseActivity;

import app.bralenix.LocationShareSheet;

import java.util.ArrayList;
import java.util.HashMap;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.PlaceViewHolder> {

    private LayoutInflater inflater;
    RecyclerView recyclerView;
    Context context;
    /**
     * Raw JSON result maps; the list must be non-null because getItemCount reads its size.
     */
    ArrayList<HashMap> places;
    /**
     * Chooses the address key for each row: true for nearby-search results, false for text-search
     * candidates. A null value would fail on unboxing in onBindViewHolder.
     */
    Boolean isNearby;

    public void selectPlace( HashMap placeMap, String address){
        // Reads the nested geometry.location.lat and lng values; a missing level throws, and the
        // numbers must arrive as Double for the casts to succeed.
        HashMap geometryMap = (HashMap) placeMap.get("geometry");
        HashMap locationHashMap = (HashMap) geometryMap.get("location");
        Double lat = (Double) locationHashMap.get("lat");
        Double lng = (Double)locationHashMap.get("lng");
        LatLng latLng = new LatLng(lat,lng);
        LocationAttachmentActivity locationAttachmentActivity = (LocationAttachmentActivity) context;
        // The activity is updated first so its map and selectedLatLng show the place before the
        // share sheet opens over it.
        locationAttachmentActivity.selectLocation(latLng);
        locationAttachmentActivity.toolbar.setVisibility(View.GONE);
        FragmentManager fragmentManager = ((BaseActivity)this.context).getSupportFragmentManager();
        LocationShareSheet shareSheet = new LocationShareSheet(address, lat, lng, this.context);
        shareSheet.show(fragmentManager, "");
    }

    public LocationAdapter(Context context, ArrayList<HashMap> places, Boolean isNearby ) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.places = places;
        this.isNearby = isNearby;
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {

        HashMap placeMap = places.get(position);
        String placeName = placeMap.get("name").toString();
        String address = "";
        // Nearby search returns the short address under vicinity, and text search returns it under
        // formatted_address.
        if(isNearby){
            address = (String)placeMap.get("vicinity");
        }
        else{
            address = (String)placeMap.get("formatted_address");
        }
        final String selectedAddress = address;
        holder.placeAddressView.setText(address);
        holder.placeNameView.setText(placeName);

        // A fresh listener is set on every bind, so a recycled row never keeps the place it showed
        // before.
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPlace( placeMap, selectedAddress);

            }
        });

    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.near_by_places_layout, parent, false);
        return new PlaceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView placeNameView, placeAddressView;
        LinearLayout clickLayout;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            placeNameView = itemView.findViewById(R.id.nearByPlaceTextView);
            placeAddressView = itemView.findViewById(R.id.nearByPlaceAddress);
            clickLayout = itemView.findViewById(R.id.nearByLocationLinearLayout);
        }

    }
}
