// Stand-in for Google Maps' Marker, not the real one: a marker the stand-in GoogleMap keeps until it
// is removed or the map is cleared.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private String title, snippet;
    private BitmapDescriptor icon;
    private boolean draggable;

    /** Made by the stand-in GoogleMap.addMarker; the marker is listed in owner while it is on the map. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void remove() {
        owner.remove(this);
    }
}
