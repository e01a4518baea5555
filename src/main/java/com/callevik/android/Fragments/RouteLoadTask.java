/*
 * Loads the route for MapFragment off the main thread: it redraws markers on the main thread,
 * computes the distance in the background and posts the distance text, then draws the polyline and
 * removes the heat map.
 */
package com.callevik.android.Fragments;

import android.os.AsyncTask;
import android.view.View;

import com.callevik.android.ApplicationFile;

import app.util3.AppUtils;

class RouteLoadTask extends AsyncTask<Void, Void, Void> {

    final MapFragment fragment;
    final Boolean redraw ;

    RouteLoadTask(MapFragment fragment, Boolean redraw) {
        this.fragment = fragment;
        this.redraw = redraw;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Reset first, so a failed computation leaves 0 in the shared field.
        MapFragment.totalDistance = 0;
        ApplicationFile.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                fragment.redrawRoute(redraw);
            }

        });
        float computed = 0;
        boolean failed = false;
        try {
            // Failures hide the distance text. The shared field keeps its int cast; the text shows
            // the computed value with its decimals.
            computed = MapFragment.computeTotalDistance(fragment.getTrackerData());
            MapFragment.totalDistance =(int) computed;
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        }

        // Copied into final locals so the main-thread Runnable can capture them.
        final float distance = computed;
        final boolean distanceFailed = failed;
        ApplicationFile.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                if (distanceFailed) {
                    fragment.distanceCoverdTextView.setVisibility(View.GONE);
                    return;
                }
                fragment.distanceCoverdTextView.setVisibility(View.VISIBLE);
                fragment.distanceCoverdTextView.setText(String.format("Distance Covered : %.02f  Km",distance));
            }
        });
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the main thread after doInBackground; heatMapOverlay must be non-null, which the
        // showHeatMap call in onMapReady ensures.
        fragment.drawRoutePolyline();
        fragment.heatMapOverlay.remove();
        AppUtils.dismissProgressDialog();
    }
}
