// Stand-in for Google Maps' Dot pattern item, not the real one.
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
    public Dot() {
        super(1, null);
    }
}
