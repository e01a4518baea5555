/*
 * Hands out the analytics provider held by PerfModule and fails with a NullPointerException if the
 * module returns null. get delegates to the static method, so both paths apply the same check.
 */
package firebase.perf.inject;

import dagger.internal.Preconditions;

import analytics.AnalyticsService;
import inject.PresenterFactory;
import javax.inject.Provider;

public final class AnalyticsProviderFactory implements PresenterFactory {
  private final PerfModule module;

  public AnalyticsProviderFactory(PerfModule module) {
    this.module = module;
  }

  @Override
  public Provider<AnalyticsService> get() {
    return provideAnalyticsProvider(module);
  }

  public static AnalyticsProviderFactory create(PerfModule module) {
    return new AnalyticsProviderFactory(module);
  }

  /**
   * Returns the provider itself without calling its get, so no analytics service is created here.
   */
  public static Provider<AnalyticsService> provideAnalyticsProvider(PerfModule module) {
    return Preconditions.checkNotNull(
        module.getAnalyticsProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
