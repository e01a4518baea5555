/*
 * Process-wide application object that starts the app's libraries, builds the dependency graph and
 * holds shared state, which other classes reach through the static getInstance. onCreate injects
 * public fields from the component and then copies several of them into private aliases. The
 * getters and the location code read those aliases, so they work only after onCreate. For a
 * logged-in user, onCreate also registers the stored trackers and schedules a repeating sync
 * broadcast. The object is also the LocationListener: startLocationTracking secures permissions,
 * requestLocationUpdates picks a provider, and each fix lands in the static lastLocation.
 */
package com.callevik.android;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.CursorWindow;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.birbit.android.jobqueue.JobManager;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.giphy.sdk.ui.Giphy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.TrackerManager.TrackerState;
import app.analytics.AnalyticsEvent;
import com.callevik.android.data.AppDataManager;
import com.callevik.android.di.injection.Injector;
import com.callevik.android.di.injection.app.AppComponent;
import com.callevik.android.helpers.ErrorReporter;
import app.util3.MediaImageLoader;
import app.util3.PermissionUtils;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.base.AppLifecycleObserver;
import com.callevik.android.utils.locale.LocaleManager;
import app.bridatro.AppLogger;
import events.EventHub;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ApplicationFile extends Application implements LocationListener, dagger.hilt.internal.GeneratedComponentManager<Object> {

    /**
     * Injected job managers; onCreate copies jobQueueMain, jobQueue and jobManager into the
     * primary, secondary and tertiary queue fields.
     */
    public JobManager jobManager;
    public JobManager jobQueue;
    public JobManager jobQueueMain;
    /**
     * Set in the constructor, so getInstance returns null only before the system creates the
     * Application.
     */
    private static ApplicationFile instance;

    /**
     * Created in onCreate and null until then.
     */
    public HashMap<UUID, ModelChat> chatsById;

    public HashMap cacheMap;
    public HashMap cacheMapView;
    public ObjectMapper objectMapper;
    public ArrayList<ModelContact> contactList = new ArrayList<>();
    public ActivityAssociatedUserAndGroupList activeUserAndGroups;
    public LocationManager locationManager;
    public FirebaseAnalytics firebaseAnalytics;
    private FirebaseAnalytics analytics;

    public DisplayImageOptions imageLoader;
    public ImageLoaderConfiguration imageLoaderConfig;
    private Context context;
    public AppDataManager databaseHelper;
    public Preferences preferences;
    public EventHub eventBus;
    /**
     * Keyed by title: saveSchemaProperty overwrites an entry with the same key, and
     * getSchemaProperty returns null for an unknown key.
     */
    private HashMap<String, ModelSchemaProperty> schemaProperties = new HashMap<>();
    /**
     * Alias of the injected eventBus, assigned in onCreate; logAnalyticsEvent drops events while
     * it is null.
     */
    EventHub analyticsTracker;
    protected AppComponent component;
    private JobManager primaryJobQueue;
    private JobManager secondaryJobQueue;
    private JobManager tertiaryJobQueue;
    /**
     * Copied from the injected locationManager in onCreate; requestLocationUpdates and
     * stopLocationUpdates both use it.
     */
    private LocationManager activeLocationManager;
    // The chat whose form payment is in progress; set before the checkout opens, read when it answers.
    private ModelChat currentChat;

    public ApplicationFile() {
        instance = this;
    }

    public static ApplicationFile getInstance() {
        return instance;
    }

    public static void logAnalyticsEvent(AnalyticsEvent event) {
        // Returns quietly when called before onCreate has run, so an early event is lost and
        // nothing crashes.
        if (getInstance() == null || getInstance().analyticsTracker == null)
            return;
        getInstance().analyticsTracker.track(event);
    }

    /*
     * Requests location updates, asking for the location permissions first
     * when they are missing and trackers are stored
     */
    public void startLocationTracking() {
        if (!PermissionUtils.hasLocationPermission()) {
            try {
                AppDataManager dbHelper = databaseHelper;
                // With no stored trackers, no permission is requested and no updates start.
                if (dbHelper.getDatabaseHelper().getTrackerDao().queryForAll().size() > 0) {
                    // Prevents a second permission request while one is in progress; this early
                    // return also skips the log line at the end.
                    if (Dexter.isRequestOngoing())
                        return;
                    Dexter.checkPermissions(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport
                                                                 multiplePermissionsReport) {
                            if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                getInstance().requestLocationUpdates();
                            } else {
                                ToastUtils.showResource(R.string.location_permission);
                                // On denial, this object is removed as a listener, ending any
                                // updates it was registered for earlier.
                                getInstance().stopLocationUpdates();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest>
                                                                               list, PermissionToken permissionToken) {
                            // The rationale step is passed over, and the request goes straight on
                            // to the system dialog.
                            permissionToken.continuePermissionRequest();
                        }
                    }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            getInstance().requestLocationUpdates();
        }
        Log.d("Schedule Service", "Start Location Service");
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context applies the locale from LocaleManager to resources from the
        // start; MultiDex is installed here, before onCreate, so classes in secondary dex files
        // can load.
        super.attachBaseContext(LocaleManager.INSTANCE.wrap(base));
        MultiDex.install(this);
    }

    public EventHub getAnalyticsTracker() {
        return analyticsTracker;
    }

    public AppComponent getComponent() {
        return component;
    }

    /**
     * Hilt's activity and fragment component managers reach the graph through the Application.
     */
    @Override
    public Object generatedComponent() {
        return component;
    }

    public ModelChat getCurrentChat() {
        return currentChat;
    }

    public void setCurrentChat(ModelChat currentChat) {
        this.currentChat = currentChat;
    }

    public HashMap getCacheMapView() {
        return cacheMapView;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the alias of jobQueueMain set in onCreate; it is null before then.
     */
    public synchronized JobManager getPrimaryJobQueue() {
        return primaryJobQueue;
    }

    @Override
    public Context getApplicationContext() {
        // On API 23 and below the plain context is returned; newer versions get the application
        // context of the locale-wrapped context.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return super.getApplicationContext();
        }
        return LocaleManager.INSTANCE.wrap(super.getApplicationContext())
                .getApplicationContext();
    }

    /**
     * Unlike getApplicationContext, this returns the wrapped context itself on every API level.
     */
    public Context getWrappedAppContext() {
        return LocaleManager.INSTANCE.wrap(super.getApplicationContext());
    }

    public ModelSchemaProperty getSchemaProperty(String key) {
        return schemaProperties.get(key);
    }

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    /**
     * getSettings and getPreferences both return the same injected Preferences object.
     */
    public Preferences getSettings() {
        return preferences;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public synchronized JobManager getSecondaryJobQueue() {
        return secondaryJobQueue;
    }

    public void runOnMainThread(Runnable runnable) {
        // A new Handler on the main looper is made per call, so this can be called from any
        // thread; the runnable is queued, not run inline, even when already on the main thread.
        new Handler(getMainLooper()).post(runnable);
    }

    public void runOnMainThreadDelayed(Runnable runnable, long delay) {
        new Handler(getMainLooper()).postDelayed(runnable, delay);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        EmojiManager.install(new GoogleEmojiProvider());
        Giphy.INSTANCE.configure(this, "YOUR_GIPHY_API_KEY", true, null);
        com.google.firebase.FirebaseApp.initializeApp(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        ProcessLifecycleOwner.get().getLifecycle()
                .addObserver(new AppLifecycleObserver(this));
        AppLogger.init();
        try {
            Dexter.initialize(this);
            chatsById = new HashMap<>();
            EasyImage.builder(this).setFolderName("Callevik").setPublicTemp(true);
            // The component must be created and must inject before the aliases below are copied,
            // since the injected fields are null until then.
            component = Injector.create(this);
            component.inject(this);

            this.activeLocationManager = locationManager;
            this.primaryJobQueue = jobQueueMain;
            this.cacheMapView = cacheMap;
            this.secondaryJobQueue = jobQueue;
            this.tertiaryJobQueue = jobManager;
            this.analytics = firebaseAnalytics;
            this.analyticsTracker = eventBus;
            // Per-user setup runs only when a logged-in user id is stored.
            if (getSettings().getLoggedInUserId() != null) {
                ErrorReporter.setupUser();
                registerTrackers();
                MediaImageLoader.initImageLoader();
            }
            // enlarge the cursor window to 5 MB
            try {
                // Sets the private static window size by reflection to 5 * 1024 * 1024 = 5,242,880
                // bytes. Any failure, such as the field being absent, is printed and startup
                // continues.
                Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
                field.setAccessible(true);
                field.set(null, 5 * 1024 * 1024);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Other startup failures are reported and then rethrown, so the app still fails to
            // start.
            ErrorReporter.report(e);
            throw e;
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d("location update", "location update application file");
        // Kept in a static, so any class can read the latest fix without a reference to the
        // listener.
        lastLocation = location;
    }

    /**
     * Status and provider changes are ignored; only new fixes are recorded.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    //sets the context
    public void setContext(Context context) {
        this.context = context;
    }

    public void saveSchemaProperty(String title, ModelSchemaProperty property) {
        schemaProperties.put(title, property);
    }

    /**
     * Registers the stored trackers, starts those that are on
     * and schedules the periodic sync broadcast
     */
    public void registerTrackers() {
        ArrayList<ModelTracker> allTrackers = null;
        try {
            // Each stored tracker is registered, and it is started only if its saved state is on.
            allTrackers = (ArrayList<ModelTracker>) databaseHelper.getDatabaseHelper().getTrackerDao().queryForAll();
            for (ModelTracker tracker : allTrackers) {
                TrackerState.register(tracker);
                if (tracker.isTrackerStateOn())
                    TrackerState.start(tracker);
            }
        } catch (SQLException e) {
            // A database failure skips the trackers, but the sync alarm below is still scheduled.
            e.printStackTrace();
        }
        Intent intent = new Intent("ServiceSync");
        // FLAG_UPDATE_CURRENT with the same request code reuses one PendingIntent, so calling this
        // again replaces the alarm instead of adding a second one.
        PendingIntent alarmSender = PendingIntent.getBroadcast(this, 40001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Setup periodic alarm every 10 minutes.
        long period = 10 * 60 * 1000;
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The period is 10 * 60 * 1000 = 600,000 ms. A trigger time of 0 on the elapsed-realtime
        // clock is already past, so the first broadcast is due at once, and the inexact schedule
        // lets the system batch later ones.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0, period, alarmSender);
    }

    public static Location lastLocation;

    public void requestLocationUpdates() {
        // GPS is preferred when the device lists it; otherwise the network provider is used, and
        // with neither, nothing is requested.
        if (activeLocationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            try {
                // Returns only when both fine and coarse location are denied; with either one
                // granted, the GPS request is attempted.
                if ((androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) !=
                        PackageManager.PERMISSION_GRANTED && (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                    return;
                }
                // Asks for fixes with a minimum interval of 1000 ms and a minimum movement of 3 m,
                // delivered to onLocationChanged.
                activeLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 3, this);
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.report(e);
                // If the GPS request throws, the error is reported, and the network provider is
                // tried instead when present.
                if (activeLocationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                    activeLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 3, this);
                }
            }
        } else if (activeLocationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            activeLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 3, this);
        }
    }

    public void stopLocationUpdates() {
        // Removes this object as the listener for every provider it was registered with.
        activeLocationManager.removeUpdates(this);
    }
}
