// Stand-in for Google Maps' Cap (the end of a polyline), not the real one.
package com.google.android.gms.maps.model;

public class Cap {
    Cap() {
    }
}
