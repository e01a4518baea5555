// Stand-in for Google Maps' TileOverlay, not the real one: an overlay the stand-in GoogleMap keeps until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class TileOverlay {
    private final List<TileOverlay> owner;
    private final TileProvider tileProvider;

    public TileOverlay(TileOverlayOptions options, List<TileOverlay> owner) {
        this.tileProvider = options.getTileProvider();
        this.owner = owner;
    }

    public TileProvider getTileProvider() { return tileProvider; }

    public void remove() {
        owner.remove(this);
    }
}
