/*
 * Supplies the ConfigResolver through PerfModule, which fetches the library's shared instance each
 * time rather than storing it. A null result throws a NullPointerException with the message below.
 */
package firebase.perf.inject;

import dagger.internal.Preconditions;

import inject.PresenterFactory;

public final class PerfConfigFactory implements PresenterFactory {
  private final PerfModule module;

  public PerfConfigFactory(PerfModule module) {
    this.module = module;
  }

  @Override
  public com.google.firebase.perf.config.ConfigResolver get() {
    return providePerfConfig(module);
  }

  public static PerfConfigFactory create(PerfModule module) {
    return new PerfConfigFactory(module);
  }

  public static com.google.firebase.perf.config.ConfigResolver providePerfConfig(PerfModule module) {
    return Preconditions.checkNotNull(
        module.getPerfConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
