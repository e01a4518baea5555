// Stand-in for Google Maps' Polyline, not the real one: a line the stand-in GoogleMap keeps.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private float width;
    private int color;
    private int jointType;
    private Cap startCap = new Cap(), endCap = new Cap();

    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
    }

    public void setWidth(float width) { this.width = width; }
    public void setColor(int color) { this.color = color; }
    public void setJointType(int jointType) { this.jointType = jointType; }
    public void setStartCap(Cap cap) { this.startCap = cap; }
    public void setEndCap(Cap cap) { this.endCap = cap; }
}
