/*
 * Parses a Directions-style JSON route response: sums the distance values of every leg of the
 * first route and decodes its overview polyline into points appended to the caller's list.
 */
package app.util3;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteParser {


    /**
     * Method to decode polyline points.
     */
    private static List<LatLng> decodePolyline(String encodedPolyline) {
        // Encoded polyline format: each coordinate is a delta stored in 5-bit chunks, each
        // character minus 63, with 0x20 set while more chunks follow.
        List<LatLng> poly = new ArrayList<>();
        int index = 0, len = encodedPolyline.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                b = encodedPolyline.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // Low bit set means negative: "AB" gives 'A' 2, even, so lat 1, then 'B' 3, odd, so ~1
            // = -2 for lng.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encodedPolyline.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // Deltas accumulate and are scaled by 1e5, so the example above yields (0.00001,
            // -0.00002).
            LatLng p = new LatLng((((double) lat / 1E5)),
                    (((double) lng / 1E5)));
            poly.add(p);
        }
        return poly;
    }

    /**
     * Points are added only after every field parses, so on a JSONException the list is untouched
     * and 0 is returned.
     */
    public static int parseRouteAndGetDistance(JSONObject response, List<LatLng> latLngs) {
        int totalDistance = 0;
        try {
            JSONObject route = response.getJSONArray("routes").getJSONObject(0);
            JSONObject overviewPolyline = route.getJSONObject("overview_polyline"); // getting the overview polyline elements object
            String encodedString = overviewPolyline.getString("points"); // getting the polyline points from elements object
            // The value is discarded, but a missing status throws and makes the result 0.
            response.getString("status"); // getting status

            JSONArray legs = (JSONArray) route.get("legs");
            for (int i = 0; i < legs.length(); i++) {
                JSONObject leg = (JSONObject) legs.get(i);
                JSONObject distance = (JSONObject) leg.get("distance");
                totalDistance += (int)distance.get("value");
                Log.d("distance","total distance is " + distance.get("value"));
            }
            Log.d("test: ", encodedString);

            //Add all decoded points to routelist
            latLngs.addAll(decodePolyline(encodedString));
            return totalDistance;
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
