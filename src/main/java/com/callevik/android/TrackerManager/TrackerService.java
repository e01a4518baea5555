package com.callevik.android.TrackerManager;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.birbit.android.jobqueue.JobManager;
import com.callevik.android.Jobs.JobEndOFDayDistance;
import com.callevik.android.Jobs.JobSendTrackerBatch;
import com.callevik.android.enums.TrackerState;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.models.TrackerCount;
import com.callevik.android.models.TrackerData;
import com.callevik.android.ApplicationFile;

import navigation.AppContainer;
import app.util3.AppUtils;
import app.util3.NotificationHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.UUID;

public class TrackerService extends IntentService {
    public TrackerService() {
        super("TrackerService");
    }

    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // The extras carry the tracker JSON that setAlarm stores under this key; only its group
        // and tracker ids are used below.
        String tracker_info = intent.getExtras().getString("BUNDLE_KEY_TRACKERINFO");

        JobManager jobQueue = ApplicationFile.getInstance().getPrimaryJobQueue();
        // nothing to do while no current user is stored in the preferences
        if (ApplicationFile.getInstance().getPreferences().getLoggedInUserId() == null) {
            return;
        }

        ModelTracker orig_tracker;
        try {
            ModelTracker tracker = ApplicationFile.getInstance().getObjectMapper().readValue(tracker_info, ModelTracker.class);
            // The tracker is reloaded from the repository, so changes saved after the alarm was
            // set take effect on this run.
            orig_tracker = AppContainer.Companion.getInstance().getTrackerRepository()
                    .findByGroupAndTracker(tracker.getGroupId(), tracker.getTrackerId());

            if (orig_tracker == null) {
                // the tracker is no longer stored, so its alarm is cancelled
                TrackerUtilities.cancelAlarm(tracker);
                return;
            }

            if (!TrackerUtilities.isWithinTimeWindow(orig_tracker)) {
                // outside the time window: reschedule the alarm and send the collected data
                TrackerUtilities.resetAlarm(orig_tracker);

                // Leaving the window flushes both the unsent points and the distance data; without
                // a stored group neither job is built.
                ModelGroup group = AppContainer.Companion.getInstance().getGroupRepository()
                        .getGroup(orig_tracker.getGroupId());

                if (group != null) {
                    ArrayList<TrackerData> trackerLocations = (ArrayList<TrackerData>) AppContainer.Companion.getInstance()
                            .getTrackerDataRepository().findUnsentByGroupAndTracker(orig_tracker.getGroupId(), orig_tracker.getTrackerId());
                    // Jobs are built only for non-empty lists, so a tick with nothing pending adds
                    // no work.
                    if (trackerLocations != null && trackerLocations.size() > 0) {
                        jobQueue.addJobInBackground(new JobSendTrackerBatch(group, orig_tracker, trackerLocations));
                    }

                    ArrayList<TrackerData> endofdaylocation = (ArrayList<TrackerData>) AppContainer.Companion.getInstance()
                            .getTrackerDataRepository().findByGroupAndTracker(orig_tracker.getGroupId(), orig_tracker.getTrackerId());

                    if (endofdaylocation != null && endofdaylocation.size() > 0) {

                        jobQueue.addJobInBackground(new JobEndOFDayDistance(orig_tracker, group, endofdaylocation));
                    }
                }
            } else if (!orig_tracker.getTrackerState().equals(TrackerState.OFF.toString())) {

                ModelGroup group = AppContainer.Companion.getInstance().getGroupRepository()
                        .getGroup(orig_tracker.getGroupId());
                NotificationHelper.checkLocationTrackingNotifications(null, orig_tracker, group);
                Log.d("Schedule Service", "gather tracker info");

                // Acquire a reference to the system Location Manager
                LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

                Boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                Boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                // With both providers disabled, neither the count nor the point is stored on this
                // tick.
                if (gpsEnabled || networkEnabled) {
                    // The tick count is stored before the location check below, so a tick without
                    // a fix still moves the submit cycle forward.
                    int locationCount = AppContainer.Companion.getInstance().getTrackerCountRepository()
                            .getTrackerCount(orig_tracker.getTrackerId());

                    TrackerCount locationCountModel;
                    // A new row is created on the first tick and updated afterwards; both paths
                    // store the previous count plus one.
                    if (!AppContainer.Companion.getInstance().getTrackerCountRepository().getTrackerCountDao()
                            .idExists(orig_tracker.getTrackerId())) {
                        locationCountModel = new TrackerCount(orig_tracker.getTrackerId(), locationCount + 1);
                        AppContainer.Companion.getInstance().getTrackerCountRepository().getTrackerCountDao().create(locationCountModel);
                    } else {
                        locationCountModel = new TrackerCount(orig_tracker.getTrackerId(), locationCount + 1);
                        AppContainer.Companion.getInstance().getTrackerCountRepository().getTrackerCountDao().update(locationCountModel);
                    }

                    // Without a current fix the method returns after the count update and before
                    // any point is written.
                    if (ApplicationFile.lastLocation == null) {
                        return;
                    }

                    TrackerData trackerLocation = new TrackerData();
                    trackerLocation.setClientDataId(UUID.randomUUID());
                    trackerLocation.setLatitude(ApplicationFile.lastLocation.getLatitude());
                    trackerLocation.setLongitude(ApplicationFile.lastLocation.getLongitude());
                    trackerLocation.setWifi(String.valueOf(TrackerService.getNetworkDetails().get("name")));
                    trackerLocation.setProvider(ApplicationFile.lastLocation.getProvider());
                    trackerLocation.setNetwork(String.valueOf(TrackerService.getNetworkDetails().get("provider")));
                    trackerLocation.setTrackerId(orig_tracker.getTrackerId());
                    trackerLocation.setGroupId(orig_tracker.getGroupId());
                    // New points start unsent so that getTrackerDataToSend picks them up in a
                    // later batch.
                    trackerLocation.setSent(false);

                    // The pattern writes the zone as an offset such as +0000. SimpleDateFormat is
                    // not thread-safe, so it stays local to this call.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    String now = sdf.format(new Date());
                    trackerLocation.setDeviceTime(now);

                    trackerLocation.setAccuracy(ApplicationFile.lastLocation.getAccuracy());
                    trackerLocation.setTrackingDate();
                    AppContainer.Companion.getInstance().getTrackerDataRepository().getDao().create(trackerLocation);
                    int submitFrequencyCount = 0;

                    if (orig_tracker.getSubmitFrequency() == 0) {
                        submitFrequencyCount = 0;
                    } else {
                        // The submit interval is counted in ticks. With submit frequency 60 and
                        // frequency 15 the result is 4, so every fourth point sends a batch. A
                        // submit frequency below the frequency gives 0, and the modulo then throws
                        // ArithmeticException, which the catch below logs after the point has been
                        // stored.
                        int submitFrequency = orig_tracker.getSubmitFrequency() / orig_tracker.getFrequency();
                        submitFrequencyCount = (locationCount + 1) % submitFrequency;
                    }

                    // The count goes back to 0 on each send, so the stored count cycles through
                    // 1..n.
                    if (submitFrequencyCount == 0) {
                        locationCountModel.setCount(0);
                        AppContainer.Companion.getInstance().getTrackerCountRepository().getTrackerCountDao().update(locationCountModel);
                        ArrayList<TrackerData> trackerLocations = (ArrayList<TrackerData>) AppContainer.Companion.getInstance()
                                .getTrackerDataRepository().findUnsentByGroupAndTracker(trackerLocation.getGroupId(), trackerLocation.getTrackerId());
                        if (trackerLocations != null && trackerLocations.size() > 0) {

                            // When the group is missing, the count is still reset and the points
                            // stay unsent until a later batch.
                            if (group != null) {
                                jobQueue.addJobInBackground(new JobSendTrackerBatch(group, orig_tracker, trackerLocations));
                            }
                        }

                    }
                }
            }
        } catch (final Exception e) {
            // Any failure, from JSON parsing to the repositories, only gets logged; the run ends
            // and IntentService stops itself.
            AppUtils.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Returns "" when there is no connected active network or no SSID; otherwise returns the MAC
     * with a leading space and with quotes removed.
     */
    public static String getConnectedWifiMac(Context context) {
        Log.d("Schedule Service", "getCurrentSsid");
        String macAdress = "";
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
                macAdress = " " + connectionInfo.getMacAddress();
            }
        }

        if (macAdress != null) {
            macAdress = macAdress.replace("\"", "");
        }

        return macAdress;
    }

    /**
     * "name" and "mac" are set only while Wi-Fi is connected or connecting. "type" is always set,
     * and "provider" is set only on devices with telephony.
     */
    public static LinkedHashMap getNetworkDetails() {
        Log.d("Schedule Service", "getNetworkInfo");

        LinkedHashMap networkInfo = new LinkedHashMap<String, String>();

        ConnectivityManager cm = (ConnectivityManager) ApplicationFile.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        String mac = null;
        String name = null;

        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (wifi != null && wifi.isAvailable() && wifi.isConnectedOrConnecting()) {
            name = wifi.getExtraInfo();
            mac = getConnectedWifiMac(ApplicationFile.getInstance());
            networkInfo.put("name", name);
            networkInfo.put("mac", mac);
        }
        NetworkInfo g2 = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Only GPRS or EDGE counts as "2g". Any other subtype, or no mobile network at all, is
        // reported as "3g".
        if (g2 != null && (g2.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS || g2.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE)) {
            networkInfo.put("type", "2g");
        } else {
            networkInfo.put("type", "3g");
        }

        NetworkInfo g4 = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
        // A connected WiMAX network overrides the mobile type with "4g".
        if (g4 != null && g4.isAvailable() && g4.isConnectedOrConnecting()) {
            networkInfo.put("type", "4g");
        }

        PackageManager packageManager = ApplicationFile.getInstance().getPackageManager();
        TelephonyManager tel;

        if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            tel = (TelephonyManager) ApplicationFile.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String network = tel.getNetworkOperatorName();
            if (networkInfo.get("type") != null) {
                String x = (String) networkInfo.get("type");
                // Gives e.g. "3g - " followed by the operator name.
                String mergeString = x + " - " + network;
                networkInfo.put("provider", mergeString);
            } else {
                networkInfo.put("provider", network);
            }
        }

        return networkInfo;
    }
}
