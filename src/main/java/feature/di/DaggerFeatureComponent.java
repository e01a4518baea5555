/*
 * Dagger component that wires a PerformanceMonitor from a PerfModule. The Builder requires a
 * module, and initialize turns each module binding into a provider through its factory. It then
 * feeds all seven providers into PerformanceMonitorFactory. That last provider is wrapped in
 * DoubleCheck, so getFeature builds the monitor on its first call and returns the same instance
 * afterwards.
 */
package feature.di;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.gauges.GaugeManager;

import firebase.perf.inject.AnalyticsProviderFactory;
import firebase.perf.inject.FirebaseAppFactory;
import firebase.perf.inject.GaugeManagerFactory;
import firebase.perf.inject.PerfConfigFactory;
import firebase.perf.inject.PerfModule;
import firebase.perf.inject.RemoteConfigManagerFactory;
import firebase.perf.inject.RemoteConfigProviderFactory;
import firebase.perf.inject.TransportFactory;

import inject.LazyDependency;

import installations.InstallationsClient;

import performance.PerformanceMonitor;
import performance.PerformanceMonitorFactory;

import inject.PresenterFactory;

import transport.TransportService;

public final class DaggerFeatureComponent implements FeatureComponent {
  private PresenterFactory<FirebaseApp> firebaseApp;

  private PresenterFactory<LazyDependency<com.google.firebase.remoteconfig.FirebaseRemoteConfig>> remoteConfigProvider;

  private PresenterFactory<InstallationsClient> apiClient;

  private PresenterFactory<LazyDependency<TransportService>> authenticator;

  private PresenterFactory<RemoteConfigManager> remoteConfigManager;

  private PresenterFactory<com.google.firebase.perf.config.ConfigResolver> perfConfig;

  private PresenterFactory<GaugeManager> gaugeManager;

  private PresenterFactory<PerformanceMonitor> feature;

  private DaggerFeatureComponent(PerfModule perfModuleParam) {

    initialize(perfModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once from the constructor. The dependency providers must be assigned before the monitor
   * provider that captures them is built.
   */
  private void initialize(final PerfModule perfModuleParam) {
    this.firebaseApp = FirebaseAppFactory.create(perfModuleParam);
    this.remoteConfigProvider = RemoteConfigProviderFactory.create(perfModuleParam);
    // apiClient is filled from TransportFactory, and authenticator from AnalyticsProviderFactory.
    this.apiClient = TransportFactory.create(perfModuleParam);
    this.authenticator = AnalyticsProviderFactory.create(perfModuleParam);
    this.remoteConfigManager = RemoteConfigManagerFactory.create(perfModuleParam);
    this.perfConfig = PerfConfigFactory.create(perfModuleParam);
    this.gaugeManager = GaugeManagerFactory.create(perfModuleParam);
    this.feature =
        dagger.internal.DoubleCheck.provider(
            PerformanceMonitorFactory.create(
                firebaseApp,
                remoteConfigProvider,
                apiClient,
                authenticator,
                remoteConfigManager,
                perfConfig,
                gaugeManager));
  }

  @Override
  public PerformanceMonitor getFeature() {
    return feature.get();
  }

  public static final class Builder {
    private PerfModule perfModule;

    private Builder() {}

    public FeatureComponent build() {
      // Throws IllegalStateException when module was never called.
      dagger.internal.Preconditions.checkBuilderRequirement(perfModule, PerfModule.class);
      return new DaggerFeatureComponent(perfModule);
    }

    public Builder module(PerfModule perfModule) {
      // A null module is rejected right away with NullPointerException, not later at build time.
      this.perfModule = dagger.internal.Preconditions.checkNotNull(perfModule);
      return this;
    }
  }
}
