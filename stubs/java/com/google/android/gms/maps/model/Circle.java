// Stand-in for Google Maps' Circle, not the real one: a circle the stand-in GoogleMap keeps.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final LatLng center;
    private final double radius;
    private List<PatternItem> strokePattern;
    private float strokeWidth = 10.0f;
    private int strokeColor = 0xff000000, fillColor;

    public Circle(CircleOptions options) {
        center = options.getCenter();
        radius = options.getRadius();
    }

    public void setStrokePattern(List<PatternItem> pattern) { this.strokePattern = pattern; }
    public void setStrokeWidth(float width) { this.strokeWidth = width; }
    public void setStrokeColor(int color) { this.strokeColor = color; }
    public void setFillColor(int color) { this.fillColor = color; }
}
