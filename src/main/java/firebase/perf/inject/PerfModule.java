/*
 * Holds the values performance monitoring needs and exposes them through package-private getters
 * that the factories in this package call. The FirebaseApp, the transport and the two providers
 * are fixed at construction. The config resolver, gauge manager and remote config manager are
 * looked up from library singletons on each call. No value is checked for null here; the factories
 * do that when they read it.
 */
package firebase.perf.inject;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.gauges.GaugeManager;

import analytics.AnalyticsService;
import javax.inject.Provider;
import transport.TransportSource;

public class PerfModule {
    private final com.google.firebase.FirebaseApp firebaseApp;
    private final TransportSource transportFactory;
    /**
     * Providers are stored without calling get, so remote config and analytics are not created
     * when the module is built.
     */
    private final Provider<com.google.firebase.remoteconfig.FirebaseRemoteConfig> remoteConfigProvider;
    private final Provider<AnalyticsService>      analyticsProvider;

    public PerfModule(
            final com.google.firebase.FirebaseApp firebaseApp,
            final TransportSource transportFactory,
            final Provider<com.google.firebase.remoteconfig.FirebaseRemoteConfig> remoteConfigProvider,
            final Provider<AnalyticsService> analyticsProvider
    ) {
        this.firebaseApp = firebaseApp;
        this.transportFactory = transportFactory;
        this.remoteConfigProvider = remoteConfigProvider;
        this.analyticsProvider = analyticsProvider;
    }

    com.google.firebase.perf.config.ConfigResolver getPerfConfig() {
        return com.google.firebase.perf.config.ConfigResolver.getInstance();
    }

    com.google.firebase.FirebaseApp getFirebaseApp() {
        return firebaseApp;
    }

    TransportSource getTransportFactory() {
        return transportFactory;
    }

    GaugeManager getGaugeManager() {
        return GaugeManager.getInstance();
    }

    Provider<com.google.firebase.remoteconfig.FirebaseRemoteConfig> getRemoteConfigProvider() {
        return remoteConfigProvider;
    }

    RemoteConfigManager getRemoteConfigManager() {
        return RemoteConfigManager.getInstance();
    }

    Provider<AnalyticsService> getAnalyticsProvider() {
        return analyticsProvider;
    }
}
