// Stand-in for Maps Utils' PolyUtil (com.google.maps.android:android-maps-utils), not the real one:
// the three tests the form validator uses (geo-fences). Edges are straight lines in latitude/longitude,
// distances are measured in metres on a local flat projection around the tested point; the geodesic
// flag is accepted and not otherwise used.
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class PolyUtil {
    private static final double EARTH_RADIUS = 6371009;

    private PolyUtil() {
    }

    /** Whether the point lies inside the polygon (closed implicitly; even-odd rule). */
    public static boolean containsLocation(LatLng point, List<LatLng> polygon, boolean geodesic) {
        int size = polygon.size();
        if (size == 0) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = size - 1; i < size; j = i++) {
            double yi = polygon.get(i).latitude;
            double yj = polygon.get(j).latitude;
            double xi = wrap(polygon.get(i).longitude - point.longitude);
            double xj = wrap(polygon.get(j).longitude - point.longitude);
            if ((yi > point.latitude) != (yj > point.latitude)) {
                double x = xi + (point.latitude - yi) * (xj - xi) / (yj - yi);
                if (0 < x) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    /** Whether the point is within tolerance metres of an edge of the polygon (last point joins the first). */
    public static boolean isLocationOnEdge(LatLng point, List<LatLng> polygon, boolean geodesic, double tolerance) {
        return isNear(point, polygon, true, tolerance);
    }

    /** Whether the point is within tolerance metres of the polyline. */
    public static boolean isLocationOnPath(LatLng point, List<LatLng> polyline, boolean geodesic, double tolerance) {
        return isNear(point, polyline, false, tolerance);
    }

    private static boolean isNear(LatLng point, List<LatLng> poly, boolean closed, double tolerance) {
        int size = poly.size();
        if (size == 0) {
            return false;
        }
        double cosLat = Math.cos(Math.toRadians(point.latitude));
        if (size == 1) {
            return distance(point, poly.get(0), poly.get(0), cosLat) <= tolerance;
        }
        for (int i = 0; i < size - 1; i++) {
            if (distance(point, poly.get(i), poly.get(i + 1), cosLat) <= tolerance) {
                return true;
            }
        }
        return closed && distance(point, poly.get(size - 1), poly.get(0), cosLat) <= tolerance;
    }

    /** Metres from point to the segment a-b, on a flat projection centred on point. */
    private static double distance(LatLng point, LatLng a, LatLng b, double cosLat) {
        double ax = Math.toRadians(wrap(a.longitude - point.longitude)) * cosLat * EARTH_RADIUS;
        double ay = Math.toRadians(a.latitude - point.latitude) * EARTH_RADIUS;
        double bx = Math.toRadians(wrap(b.longitude - point.longitude)) * cosLat * EARTH_RADIUS;
        double by = Math.toRadians(b.latitude - point.latitude) * EARTH_RADIUS;
        double dx = bx - ax;
        double dy = by - ay;
        double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / lengthSquared));
        double x = ax + t * dx;
        double y = ay + t * dy;
        return Math.sqrt(x * x + y * y);
    }

    private static double wrap(double degrees) {
        double d = ((degrees + 180) % 360 + 360) % 360 - 180;
        return d;
    }
}
