// Stand-in for Google Maps' RoundCap, not the real one.
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {
    public RoundCap() {
    }
}
