// Stand-in for Maps Utils' HeatmapTileProvider, not the real one: it keeps its points and gradient; with
// no map to render for, it draws no tiles.
package com.google.maps.android.heatmaps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HeatmapTileProvider implements TileProvider {
    private final List<LatLng> data;
    private final Gradient gradient;

    private HeatmapTileProvider(Builder builder) {
        data = new ArrayList<>(builder.data);
        gradient = builder.gradient;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        return NO_TILE;
    }

    public static class Builder {
        private Collection<LatLng> data;
        private Gradient gradient;

        public Builder data(Collection<LatLng> latLngs) {
            if (latLngs.isEmpty()) throw new IllegalArgumentException("No input points.");
            this.data = latLngs;
            return this;
        }

        public Builder gradient(Gradient gradient) {
            this.gradient = gradient;
            return this;
        }

        public HeatmapTileProvider build() {
            if (data == null) throw new IllegalStateException("No input data: you must use either .data or .weightedData before building");
            return new HeatmapTileProvider(this);
        }
    }
}
