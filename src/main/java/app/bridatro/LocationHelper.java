package app.bridatro;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.ui.base.BaseActivity;

import app.formfields.DialogBuilder;
import app.util.Checks;
import ui.contract.OnSecondaryListener;

import java.lang.ref.WeakReference;
import java.util.List;

import com.google.android.gms.tasks.Task;

/**
 * All state is held in static fields shared by every caller, so only one location flow runs at a
 * time. Each entry point overwrites callback and appContext with the latest caller's objects.
 */
public class LocationHelper {
    private static Context appContext;
    private static LocationRequest locationRequest;
    private static com.google.android.gms.location.FusedLocationProviderClient fusedLocationClient;
    private static com.google.android.gms.location.LocationCallback locationCallback;
    private static LocationHelper.LocationCallback callback;

    /**
     * Create (lazily) and return the LocationRequest used for fetching the location.
     *
     * @return LocationRequest for fetching the device location.
     */
    public static LocationRequest getLocationRequest() {
        // The request is built once and then reused, so every later caller gets the same object
        // and settings. requestLocationSettings and startLocationUpdates read the field directly,
        // so this method must have run before either of them.
        if(locationRequest == null) {
            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Update intervals in milliseconds.
            locationRequest.setInterval(50000L);
            // 50000L is 50 s and 10000L is 10 s.
            locationRequest.setFastestInterval(10000L);
        }
        return locationRequest;
    }

    /**
     * Checks the device location settings and, when they can be resolved, asks the user to change them.
     *
     * @param context The context from which we'll request the location.
     */
    private static void requestLocationSettings(final Context context, final int requestCode, LocationCallback iLocationCallback) {
        // Returns without checking anything when appContext is still null. That is the case before
        // checkLocationPermissions or startLocationUpdates has stored a context, and after
        // stopLocationUpdates has cleared it.
        if(Checks.isNull(appContext)){
            return;
        }

        // get() returns the referent at once, so the static fields keep the callback and context
        // themselves until stopLocationUpdates sets them to null.
        callback = new WeakReference<LocationCallback>(iLocationCallback).get();
        appContext = new WeakReference<Context>(context).get();

        com.google.android.gms.location.LocationSettingsRequest.Builder settingsBuilder = new com.google.android.gms.location.LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // The settings result arrives asynchronously, through one of the two listeners registered
        // below.
        Task<com.google.android.gms.location.LocationSettingsResponse> task = com.google.android.gms.location.LocationServices.getSettingsClient(appContext).checkLocationSettings(settingsBuilder.build());

        // The location settings are satisfied.
        task.addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<com.google.android.gms.location.LocationSettingsResponse>() {
            // Reads the static callback and appContext when the result arrives, so a call made in
            // the meantime redirects the result to the newer caller.
            @Override
            public void onSuccess(com.google.android.gms.location.LocationSettingsResponse locationSettingsResponse) {
                // Perform the task that requires the location.
                if (callback != null) {
                    callback.onLocationRequired(appContext, callback);
                }
            }
        });

        // The location settings are not satisfied.
        task.addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only status 6 raised as a ResolvableApiException leads to a prompt. Every other
                // failure is reported through onLocationError.
                if(e instanceof ApiException) {
                    // 6: resolution required
                    if( ((ApiException) e).getStatusCode() == 6) {
                        try {
                            if(e instanceof ResolvableApiException) {
                                // appContext must be an Activity. Otherwise the ClassCastException
                                // below is swallowed and no prompt appears.
                                ResolvableApiException exception = (ResolvableApiException) e;
                                // The result is delivered to the activity of the given context.
                                exception.startResolutionForResult((Activity) appContext, requestCode);
                                return;
                            }
                        } catch (IntentSender.SendIntentException sendEx) {
                            sendEx.printStackTrace();
                        } catch(ClassCastException bad) {
                            // ignored
                        }
                    }
                }
                if (callback != null) {
                    callback.onLocationError();
                }
            }
        });
    }

    /**
     * Stop location requests.
     */
    public static void stopLocationUpdates() {
        // Does nothing unless updates were started. Clearing appContext also makes
        // requestLocationSettings return early until a context is stored again.
        if(fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
            fusedLocationClient = null;
            locationCallback = null;
            appContext = null;
            callback = null;
        }
    }

    /**
     * Requests the location permissions through Dexter. When they are denied, a dialog pointing to the
     * settings is shown.
     *
     * @param context Context in which we're running this function, so we can access the Play Services Location APIs.
     */
    @SuppressLint("MissingPermission")
    public static void checkLocationPermissions(final Context context, final int requestCode, final Boolean dialogFlag, final LocationCallback iLocationCallback) {
        callback = new WeakReference<LocationCallback>(iLocationCallback).get();
        appContext = new WeakReference<Context>(context).get();

        // While Dexter already has a request in flight, this call is ignored and no callback
        // fires.
        if (Checks.not(Dexter.isRequestOngoing())) {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        getLocationRequest();
                        // Builds locationRequest first, because the settings check reads the field
                        // directly.
                        resolveLocationSettings(appContext, requestCode, callback);
                    } else {
                        // Permissions denied: offer the settings dialog.
                        DialogBuilder dialog_permission = BridaTro.buildSettingsPermissionDialog(appContext, requestCode, dialogFlag);
                        dialog_permission.withActionListener(new OnSecondaryListener() {
                            @Override
                            public void onSecondaryAction() {
                                callback.onLocationError();
                            }
                        });
                        // appContext must be a BaseActivity; any other context fails this cast.
                        ConfirmBoxDialogFragment.show(dialog_permission, ((BaseActivity) appContext).getSupportFragmentManager(), "");
                    }
                }

                @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // Continues straight to the system permission prompt without showing a custom
                    // rationale.
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }

    }

    /**
     * Start getting location updates.
     */
    @SuppressLint("MissingPermission")
    public static void startLocationUpdates(final Context context, final LocationCallback iLocationCallback) {
        // Permission is checked against the given context. Either fine or coarse location is
        // enough; with neither granted, the method returns without notifying anyone.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        callback = new WeakReference<LocationCallback>(iLocationCallback).get();
        appContext = new WeakReference<Context>(context).get();

        // Each call creates a new client and listener, after removing the pair left by an earlier
        // call, so stopLocationUpdates removes the only registered pair.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        fusedLocationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(appContext);
        locationCallback = new com.google.android.gms.location.LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // callback is null after stopLocationUpdates, so late results are dropped.
                if (callback != null) {
                    callback.onLocationReceived(locationResult.getLastLocation());
                }
            }
        };

        // Results are delivered on the looper of the thread that called this method.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    }

    /**
     * Package-level access to the shared state for other classes in this package.
     */
    static Context getAppContext() {
        return appContext;
    }

    static LocationCallback getCallback() {
        return callback;
    }

    /**
     * Package-level entry point to the settings check. It overwrites callback and appContext the
     * same way the other entry points do.
     */
    static void resolveLocationSettings(final Context context, final int requestCode, LocationCallback iLocationCallback) {
        requestLocationSettings(context, requestCode, iLocationCallback);
    }

    /**
     * Callbacks for location results.
     */
    public interface LocationCallback {
        /**
         * Called when our app is able to fetch a user's location.
         *
         * @param location The fetched location object.
         */
        void onLocationReceived(Location location);

        /**
         * Called when our app fails to fetch the user's location in some way.
         */
        void onLocationError();

        /**
         * Called when the location settings are satisfied and the location can be requested.
         *
         * @param context The Context in which we'll take action.
         * @param callback The callback object listening in to the result of the action.
         */
        void onLocationRequired(final Context context, final LocationHelper.LocationCallback callback);
    }
}
