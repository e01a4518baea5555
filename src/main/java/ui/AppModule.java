package ui;

import android.content.Context;
import android.location.LocationManager;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.callevik.android.types.Preferences;

import java.util.HashMap;

import events.EventHub;
import navigation.AppContainer;
import permissions.PermissionManager;

/**
 * Application-wide bindings of the object graph. Each method builds a new object; the graph keeps
 * one instance of every scoped binding, so these run once per process (the HashMap and the
 * analytics instance are asked for again on every injection).
 */
public class AppModule {

    /**
     * The service locator over the app's database. It is the same container that
     * AppContainer.getInstance() hands out, so injected and static callers share it.
     */
    public AppContainer provideAppClient(Context context, ObjectMapper objectMapper,
            Preferences preferences) {
        return AppContainer.getInstance();
    }

    /**
     * Server replies carry fields the models do not declare; they are skipped instead of failing
     * the whole reply.
     */
    public ObjectMapper provideObjectMapper() {
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        return objectMapper;
    }

    public Preferences providePreferences(Context context) {
        return new Preferences(context);
    }

    public LocationManager provideLocationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The media queue (uploads and downloads).
     */
    public JobManager provideJobQueue(Context context) {
        return newJobManager(context, "media");
    }

    /**
     * The plain queue (chats, forms and other server calls).
     */
    public JobManager provideSecondJobQueue(Context context) {
        return newJobManager(context, "plain");
    }

    /**
     * The sync queue (background refreshes).
     */
    public JobManager provideThirdJobQueue(Context context) {
        return newJobManager(context, "sync");
    }

    public EventHub provideAppCache(Context context) {
        return new EventHub(context);
    }

    public PermissionManager provideAppStore(Preferences preferences) {
        return PermissionManager.getInstance();
    }

    public FirebaseAnalytics provideAnalytics(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }

    public HashMap provideHashMap(Context context) {
        return new HashMap();
    }

    /**
     * Each queue keeps its jobs in its own store, named by its id, so the three never share or
     * steal each other's jobs.
     */
    private static JobManager newJobManager(Context context, String id) {
        Configuration configuration = new Configuration.Builder(context)
                .id(id)
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(120)
                .build();
        return new JobManager(configuration);
    }
}
