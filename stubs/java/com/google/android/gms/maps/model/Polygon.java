// Stand-in for Google Maps' Polygon, not the real one: an area the stand-in GoogleMap keeps.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<LatLng> points;
    private List<PatternItem> strokePattern;
    private float strokeWidth = 10.0f;
    private int strokeColor = 0xff000000, fillColor;

    public Polygon(PolygonOptions options) {
        points = new ArrayList<>(options.getPoints());
    }

    public void setStrokePattern(List<PatternItem> pattern) { this.strokePattern = pattern; }
    public void setStrokeWidth(float width) { this.strokeWidth = width; }
    public void setStrokeColor(int color) { this.strokeColor = color; }
    public void setFillColor(int color) { this.fillColor = color; }
}
