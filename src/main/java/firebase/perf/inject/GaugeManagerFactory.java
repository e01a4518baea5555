/*
 * Supplies the GaugeManager through PerfModule, which asks the library for its shared instance on
 * every call. A null result becomes a NullPointerException.
 */
package firebase.perf.inject;

import com.google.firebase.perf.session.gauges.GaugeManager;

import dagger.internal.Preconditions;

import inject.PresenterFactory;

public final class GaugeManagerFactory implements PresenterFactory {
  private final PerfModule module;

  public GaugeManagerFactory(PerfModule module) {
    this.module = module;
  }

  @Override
  public GaugeManager get() {
    return provideGaugeManager(module);
  }

  /**
   * Static alternative to the constructor; the module is not checked for null here.
   */
  public static GaugeManagerFactory create(PerfModule module) {
    return new GaugeManagerFactory(module);
  }

  public static GaugeManager provideGaugeManager(PerfModule module) {
    return Preconditions.checkNotNull(
        module.getGaugeManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
